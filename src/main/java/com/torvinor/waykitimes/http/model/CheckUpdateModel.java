/*
 * Version check answer with the update choice, release notes in two languages and a nested channel
 * status, all read through getters.
 */
package com.torvinor.waykitimes.http.model;

/**
 * forceUpgrade: -1 up to date, 0 update offered, 1 update required. downloadType: 0 app store, 1 in-app
 * download of releasePackageUrl.
 */
public class CheckUpdateModel extends BaseModel {

    private DataBean data;

    public CheckUpdateModel() {
        super(0, null);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive int, so a missing value reads as 0, which the scheme above treats as an
         * offered update rather than up to date.
         */
        private int forceUpgrade;
        /**
         * Also an int, so a missing value reads as 0, the app store path.
         */
        private int downloadType;
        private String verName;
        private String releasePackageUrl;
        private String releaseNoteEn;
        private String releaseNoteZh;
        private ChannelStatVOBean channelStatVO;

        public int getForceUpgrade() {
            return forceUpgrade;
        }

        public int getDownloadType() {
            return downloadType;
        }

        public String getVerName() {
            return verName;
        }

        public String getReleasePackageUrl() {
            return releasePackageUrl;
        }

        public String getReleaseNoteEn() {
            return releaseNoteEn;
        }

        public String getReleaseNoteZh() {
            return releaseNoteZh;
        }

        public ChannelStatVOBean getChannelStatVO() {
            return channelStatVO;
        }
    }

    public static class ChannelStatVOBean {
        /**
         * A boxed Integer, so null tells a missing value apart from 0.
         */
        private Integer tradingOpen;

        public Integer getTradingOpen() {
            return tradingOpen;
        }
    }
}
