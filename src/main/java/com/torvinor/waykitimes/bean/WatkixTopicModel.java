/*
 * Groups two pieces of price data: a RateMapBean holding two rate strings, and a list of
 * PushPriceModulesBean entries. Each of those entries has a type label and its own list of
 * per-symbol price records. Every class here only stores and returns values through paired getters
 * and setters, with no checks, conversion or derived fields. As a result, nulls and any string
 * content pass through unchanged.
 */
package com.torvinor.waykitimes.bean;

import java.util.List;

public class WatkixTopicModel {

    private RateMapBean rateMap;
    private List<PushPriceModulesBean> pushPriceModules;

    public RateMapBean getRateMap() {
        return rateMap;
    }

    public void setRateMap(RateMapBean rateMap) {
        this.rateMap = rateMap;
    }

    public List<PushPriceModulesBean> getPushPriceModules() {
        return pushPriceModules;
    }

    public void setPushPriceModules(List<PushPriceModulesBean> pushPriceModules) {
        this.pushPriceModules = pushPriceModules;
    }

    public static class RateMapBean {
        /**
         * Both rates are separate strings; setting one does not update or check the other.
         */
        private String cny_usd;
        private String usd_cny;

        public String getCny_usd() {
            return cny_usd;
        }

        public void setCny_usd(String cny_usd) {
            this.cny_usd = cny_usd;
        }

        public String getUsd_cny() {
            return usd_cny;
        }

        public void setUsd_cny(String usd_cny) {
            this.usd_cny = usd_cny;
        }
    }

    public static class PushPriceModulesBean {
        private String type;
        /**
         * Stored by reference as given and not copied, and null until setPriceModules is called.
         */
        private List<PriceModulesBean> priceModules;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<PriceModulesBean> getPriceModules() {
            return priceModules;
        }

        public void setPriceModules(List<PriceModulesBean> priceModules) {
            this.priceModules = priceModules;
        }

        public static class PriceModulesBean {
            /**
             * Percent and price stay as text; this class does no numeric parsing of them.
             */
            private String changePercent;
            private String coinSymbol;
            private String price;
            /**
             * A primitive long, so it reads 0 rather than null before setUpdateStamp is called.
             */
            private long updateStamp;

            public String getChangePercent() {
                return changePercent;
            }

            public void setChangePercent(String changePercent) {
                this.changePercent = changePercent;
            }

            public String getCoinSymbol() {
                return coinSymbol;
            }

            public void setCoinSymbol(String coinSymbol) {
                this.coinSymbol = coinSymbol;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public long getUpdateStamp() {
                return updateStamp;
            }

            public void setUpdateStamp(long updateStamp) {
                this.updateStamp = updateStamp;
            }
        }
    }
}
