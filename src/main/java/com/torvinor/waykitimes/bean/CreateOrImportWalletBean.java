/*
 * Result of creating or importing a wallet: code, status and msg describe the outcome, while
 * words, address and mHash describe the wallet, and the constructor sets them all together.
 */
package com.torvinor.waykitimes.bean;

public class CreateOrImportWalletBean {
    public String code;
    public String status;
    public String words;
    public String address;
    public String mHash;
    public String msg;

    public CreateOrImportWalletBean(String code, String status, String words, String address,
                                    String mHash, String msg) {
        this.code = code;
        this.status = status;
        this.words = words;
        this.address = address;
        this.mHash = mHash;
        this.msg = msg;
    }
}
