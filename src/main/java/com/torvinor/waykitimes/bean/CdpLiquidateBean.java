/*
 * Holds assetSymbol, cdpTxID and liquidateNum for a CDP liquidation as public String fields.
 */
package com.torvinor.waykitimes.bean;

public class CdpLiquidateBean {
    public String assetSymbol;
    public String cdpTxID;
    public String liquidateNum;
}
