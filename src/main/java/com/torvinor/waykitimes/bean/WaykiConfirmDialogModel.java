/*
 * WaykixPwdDialog reads this model. An opType of exactly "SELL" gives the sell title and anything
 * else gives buy. fee is split on "&" for display, and its last part is handed on as the fee coin.
 */
package com.torvinor.waykitimes.bean;

/**
 * What the order confirmation shows. fee is "<amount>&<coin>".
 */
public class WaykiConfirmDialogModel {

    private String opType;
    /**
     * Shown in the amount field exactly as given; no formatting is applied.
     */
    private String tradeAmountxUSD;
    private String serviceFee;
    /**
     * Must be non-null, because WaykixPwdDialog splits it directly. For example, "0.01&WICC" shows
     * as "0.01 WICC" and "WICC" is passed on as the fee coin.
     */
    private String fee;
    private String tradeAmountSymbol;

    public String getOpType() {
        return opType;
    }

    public void setOpType(String opType) {
        this.opType = opType;
    }

    public String getTradeAmountxUSD() {
        return tradeAmountxUSD;
    }

    public void setTradeAmountxUSD(String tradeAmountxUSD) {
        this.tradeAmountxUSD = tradeAmountxUSD;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTradeAmountSymbol() {
        return tradeAmountSymbol;
    }

    public void setTradeAmountSymbol(String tradeAmountSymbol) {
        this.tradeAmountSymbol = tradeAmountSymbol;
    }
}
