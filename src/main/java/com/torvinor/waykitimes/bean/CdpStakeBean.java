/*
 * Public-field holder of a CDP stake; each nested AssetMapBean pairs a coinSymbol with its
 * bCoinToStake amount, so several coins can be staked at once.
 */
package com.torvinor.waykitimes.bean;

import java.util.List;

/**
 * A CDP stake: a new CDP when cdpTxID is empty, else more stake on that CDP. Amounts in 1e-8.
 */
public class CdpStakeBean {
    public String scoinSymbol;
    public String scoinNum;
    public String cdpTxID;
    public String interest;
    public List<AssetMapBean> assetMap;

    public static class AssetMapBean {
        public String bCoinToStake;
        public String coinSymbol;
    }
}
