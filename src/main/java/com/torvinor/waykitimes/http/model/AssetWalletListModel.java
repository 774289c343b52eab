/*
 * Wallet asset list response: the coins held, their total value as a string, an icon and a show
 * flag. The fields have no setters, and every getter may return null.
 */
package com.torvinor.waykitimes.http.model;

import java.util.List;

public class AssetWalletListModel extends BaseModel {

    private DataBean data;

    public AssetWalletListModel() {
        super(0, null);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null rather than empty, so check it before iterating.
         */
        private List<SingleCoinInfo> singleCoinInfoList;
        private String totalSynValueAmount;
        private String synIcon;
        /**
         * "1" shows the link to the coin management page.
         */
        private String show;

        public List<SingleCoinInfo> getSingleCoinInfoList() {
            return singleCoinInfoList;
        }

        public String getTotalSynValueAmount() {
            return totalSynValueAmount;
        }

        public String getSynIcon() {
            return synIcon;
        }

        public String getShow() {
            return show;
        }
    }
}
