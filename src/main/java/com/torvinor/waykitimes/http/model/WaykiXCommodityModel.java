/*
 * Commodity quote response: price, change, low, high and unit, all strings read through getters.
 * getData may return null.
 */
package com.torvinor.waykitimes.http.model;

/**
 * cnyPrice is the price in the display currency.
 */
public class WaykiXCommodityModel extends BaseModel {

    private DataBean data;

    public WaykiXCommodityModel() {
        super(0, null);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String price;
        private String cnyPrice;
        /**
         * A string, not a number; parse it before comparing or formatting.
         */
        private String changePercent;
        private String low;
        private String high;
        /**
         * The unit comes back as plain text alongside the quote.
         */
        private String unit;

        public String getPrice() {
            return price;
        }

        public String getCnyPrice() {
            return cnyPrice;
        }

        public String getChangePercent() {
            return changePercent;
        }

        public String getLow() {
            return low;
        }

        public String getHigh() {
            return high;
        }

        public String getUnit() {
            return unit;
        }
    }
}
