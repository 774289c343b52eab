/*
 * Market state holder; state is boxed, so it may be null as well as 1 to 3.
 */
package com.torvinor.waykitimes.http.model;

/**
 * state: 1 trading, 2 market closed, 3 trading stopped.
 */
public class WaykiXMarketDetailData {
    private Integer state;

    public Integer getState() {
        return state;
    }
}
