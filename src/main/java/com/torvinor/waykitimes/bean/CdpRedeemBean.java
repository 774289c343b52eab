/*
 * Public-field holder of a CDP redeem, with one nested AssetMapBean for each staked coin taken
 * back.
 */
package com.torvinor.waykitimes.bean;

import java.util.List;

/**
 * A CDP redeem: repayNum of stable coin repaid, assetMap the staked coins taken back. Amounts in 1e-8.
 */
public class CdpRedeemBean {
    public String cdpTxID;
    public String repayNum;
    public String interest;
    public List<AssetMapBean> assetMap;

    /**
     * Pairs a coinSymbol with its redeemCoinNum.
     */
    public static class AssetMapBean {
        public String redeemCoinNum;
        public String coinSymbol;
    }
}
