/*
 * Inputs for signing a contract call, including the password and block height; all fields start
 * null.
 */
package com.torvinor.waykitimes.bean;

public class WalletContractBean {
    public String password;
    public Integer height;
    public String regId;
    public String appid;
    public String contract;
    public String amount;
    public String fee;
}
