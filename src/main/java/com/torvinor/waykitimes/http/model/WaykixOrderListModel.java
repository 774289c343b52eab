/*
 * One page of the order list: the page's entries and totalCount, read through getters.
 */
package com.torvinor.waykitimes.http.model;

import java.util.List;

/**
 * One page of orders; totalCount counts all pages.
 */
public class WaykixOrderListModel extends BaseModel {

    private DataBean data;

    public WaykixOrderListModel() {
        super(0, null);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * May be null, so check it before use.
         */
        private List<WaykixOrderOperateInfo> operateInfoList;
        /**
         * A primitive int, so a missing count reads as 0.
         */
        private int totalCount;

        public List<WaykixOrderOperateInfo> getOperateInfoList() {
            return operateInfoList;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }
}
