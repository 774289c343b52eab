/*
 * Market detail response wrapping the market state; getData may return null.
 */
package com.torvinor.waykitimes.http.model;

public class WaykiXMarketDetailModel extends BaseModel {

    private WaykiXMarketDetailData data;

    public WaykiXMarketDetailModel() {
        super(0, null);
    }

    public WaykiXMarketDetailData getData() {
        return data;
    }
}
