/*
 * One order as listed: id, operation, coin pair, amounts, status and submission data. It is
 * Serializable, so it can be passed whole as an Intent or Bundle extra.
 */
package com.torvinor.waykitimes.http.model;

import java.io.Serializable;

/**
 * status 800 means dealt; dealPrice stays null until then. submitAt is in epoch milliseconds.
 */
public class WaykixOrderOperateInfo implements Serializable {
    private String orderId;
    private String opType;
    private String marketCoinSymbol;
    private String baseCoinSymbol;
    private String marketCoinAmount;
    private String baseCoinAmount;
    private String dealPrice;
    /**
     * Boxed, so check it for null before comparing with 800, because unboxing a null throws.
     */
    private Integer status;
    /**
     * A primitive long, 0 when not set; new Date(getSubmitAt()) gives the time directly.
     */
    private long submitAt;
    private String submitHash;

    public String getOrderId() {
        return orderId;
    }

    public String getOpType() {
        return opType;
    }

    public String getMarketCoinSymbol() {
        return marketCoinSymbol;
    }

    public String getBaseCoinSymbol() {
        return baseCoinSymbol;
    }

    public String getMarketCoinAmount() {
        return marketCoinAmount;
    }

    public String getBaseCoinAmount() {
        return baseCoinAmount;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public long getSubmitAt() {
        return submitAt;
    }

    public String getSubmitHash() {
        return submitHash;
    }
}
