/*
 * Inputs for signing a transfer: the password, recipients that each carry an amount, coin symbol
 * and address, a memo, block height, regId, and a fee with its own symbol. All start null.
 */
package com.torvinor.waykitimes.bean;

import java.util.List;

public class WalletUCoinTransferSignHexBean {
    public String password;
    public List<DestArrBean> destArr;
    public String memo;
    public Integer height;
    public String regId;
    public String fee;
    public String feeSymbol;

    public static class DestArrBean {
        public String amount;
        public String coinSymbol;
        public String destAddr;
    }
}
