/*
 * Result of importing a private key: an outcome code and message plus the key, its address and
 * mhash, all set through the single constructor.
 */
package com.torvinor.waykitimes.bean;

public class ImportPrivateKeyBean {
    public String code;
    public String privateKey;
    public String address;
    public String mhash;
    public String msg;

    public ImportPrivateKeyBean(String code, String privateKey, String address, String mhash, String msg) {
        this.code = code;
        this.privateKey = privateKey;
        this.address = address;
        this.mhash = mhash;
        this.msg = msg;
    }
}
