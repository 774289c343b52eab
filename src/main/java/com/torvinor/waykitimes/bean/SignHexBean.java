/*
 * Signing result: a code, an error message and the signed hex, all set by the constructor.
 */
package com.torvinor.waykitimes.bean;

public class SignHexBean {
    public String code;
    public String errorMsg;
    public String signHex;

    public SignHexBean(String code, String errorMsg, String signHex) {
        this.code = code;
        this.errorMsg = errorMsg;
        this.signHex = signHex;
    }
}
