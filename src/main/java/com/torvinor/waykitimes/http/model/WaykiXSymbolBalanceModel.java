/*
 * Balance response for one coin: data wraps a single SingleCoinInfo, so both getData and
 * getSingleCoinInfo need null checks.
 */
package com.torvinor.waykitimes.http.model;

public class WaykiXSymbolBalanceModel extends BaseModel {

    private DataBean data;

    public WaykiXSymbolBalanceModel() {
        super(0, null);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SingleCoinInfo singleCoinInfo;

        public SingleCoinInfo getSingleCoinInfo() {
            return singleCoinInfo;
        }
    }
}
