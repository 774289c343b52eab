/*
 * Holds an asset list inside a response that also carries the code and message handed to
 * BaseModel. The constructor sets only those two, so the asset data is attached afterwards through
 * setData. Its nested DataBean then holds a list of per-symbol entries.
 */
package com.torvinor.waykitimes.bean;

import com.torvinor.waykitimes.http.model.BaseModel;

import androidx.annotation.Nullable;

import java.util.List;

public class AllAssetModel extends BaseModel {

    /**
     * Not set by the constructor, so getData returns null until setData stores a value.
     */
    private DataBean data;

    public AllAssetModel(int code, @Nullable String message) {
        super(code, message);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<CoinSymbolVOBean> coinSymbolVO;

        public List<CoinSymbolVOBean> getCoinSymbolVO() {
            return coinSymbolVO;
        }

        /**
         * The list reference is stored as given, not copied, so later changes to the caller's list
         * show up here.
         */
        public void setCoinSymbolVO(List<CoinSymbolVOBean> coinSymbolVO) {
            this.coinSymbolVO = coinSymbolVO;
        }

        public static class CoinSymbolVOBean {
            /**
             * Balance is kept as text, and nothing in this class parses or checks it as a number.
             */
            private String balance;
            private String icon;
            /**
             * A primitive int, so it reads 0 rather than null until setShow is called.
             */
            private int show;
            private String symbol;

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getShow() {
                return show;
            }

            public void setShow(int show) {
                this.show = show;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }
    }

}
