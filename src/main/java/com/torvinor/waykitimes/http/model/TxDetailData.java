/*
 * One transaction's details as strings: a plain coin's symbol and amount next to DEX order fields.
 * There are getters only, and any field may be null.
 */
package com.torvinor.waykitimes.http.model;

/**
 * txtype names the transaction kind, e.g. "DEX_LIMIT_BUY_ORDER_TX".
 */
public class TxDetailData {
    private String txtype;
    private String coinsymbol;
    private String coinamount;
    private String dexassetsymbol;
    private String dexcoinsymbol;
    /**
     * Trade amount and money are separate fields; price is kept as sent and is not computed from
     * them here.
     */
    private String dextradeamount;
    private String dextrademoney;
    private String price;

    public String getTxtype() {
        return txtype;
    }

    public String getCoinsymbol() {
        return coinsymbol;
    }

    public String getCoinamount() {
        return coinamount;
    }

    public String getDexassetsymbol() {
        return dexassetsymbol;
    }

    public String getDexcoinsymbol() {
        return dexcoinsymbol;
    }

    public String getDextradeamount() {
        return dextradeamount;
    }

    public String getDextrademoney() {
        return dextrademoney;
    }

    public String getPrice() {
        return price;
    }
}
