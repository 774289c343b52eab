/*
 * Plain bean with a getter and setter for each field. Amount and value are strings, so arithmetic
 * needs parsing first. Both the wallet list and the single-balance responses use it, and the
 * setters let code change a coin in place.
 */
package com.torvinor.waykitimes.http.model;

/**
 * One coin of a wallet: amount held and its value in the display currency.
 */
public class SingleCoinInfo {
    private String symbol;
    private String amount;
    private String value;
    private String icon;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
