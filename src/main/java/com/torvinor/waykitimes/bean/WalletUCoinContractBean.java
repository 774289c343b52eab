/*
 * Inputs for signing a multi-coin contract call: password, block height, regId and userId, call
 * data, an amount with its coin symbol, a fee with its own symbol, and a memo. All start null.
 */
package com.torvinor.waykitimes.bean;

public class WalletUCoinContractBean {
    public String password;
    public Integer height;
    public String regId;
    public String userId;
    public String contract;
    public String amount;
    public String fee;
    public String feeSymbol;
    public String coinSymbol;
    public String memo;
}
