/*
 * Chain contract settings: a service fee, minimum fees for two coins and several contract or coin
 * identifiers. All are returned as strings with getters only.
 */
package com.torvinor.waykitimes.http.model;

/**
 * Minimum fees are in units of 1e-8 coin.
 */
public class ContractInfoModel extends BaseModel {

    private DataBean data;

    public ContractInfoModel() {
        super(0, null);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String serviceFee;
        /**
         * Parse these before use; a value of "100000" means 100000 × 1e-8 = 0.001 coin.
         */
        private String minfeeInWicc;
        private String minfeeInWusd;
        /**
         * These are kept as given; nothing here checks or converts the identifiers.
         */
        private String waykixContract;
        private String systemBank;
        private String mpasContract;
        private String waykixBaseCoin;

        public String getServiceFee() {
            return serviceFee;
        }

        public String getMinfeeInWicc() {
            return minfeeInWicc;
        }

        public String getMinfeeInWusd() {
            return minfeeInWusd;
        }

        public String getWaykixContract() {
            return waykixContract;
        }

        public String getSystemBank() {
            return systemBank;
        }

        public String getMpasContract() {
            return mpasContract;
        }

        public String getWaykixBaseCoin() {
            return waykixBaseCoin;
        }
    }
}
