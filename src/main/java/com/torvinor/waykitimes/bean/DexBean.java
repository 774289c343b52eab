/*
 * Public-field holder of a DEX order sent by a page; all five values are Strings, the amount and
 * price included.
 */
package com.torvinor.waykitimes.bean;

/**
 * A page's DEX order: dexTxType names the order kind (StringUtils.getDexTxTypeValue); amount and
 * price in 1e-8; assetType is the asset traded, coinType the coin it is priced in.
 */
public class DexBean {
    public String dexTxType;
    public String amount;
    public String assetType;
    public String coinType;
    public String price;
}
