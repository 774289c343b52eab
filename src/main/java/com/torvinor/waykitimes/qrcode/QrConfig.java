/*
 * Holds the scan screen's options. QrActivity reads the package-private fields directly, and
 * Builder fills a single instance through chained setters. Any field that is never set keeps
 * Java's default of false, 0 or null.
 */
package com.torvinor.waykitimes.qrcode;

/**
 * Options of the scan screen, made with {@link Builder}.
 */
public class QrConfig {
    String desText;
    boolean showDes;
    boolean showLight;
    boolean showTitle;
    boolean showAlbum;
    /**
     * Colours are ARGB ints, and 0 is fully transparent, so an unset corner colour draws an
     * invisible border.
     */
    int cornerColor;
    int lineColor;
    /**
     * This is the number of milliseconds for one sweep of the scan line, and it is 0 if never set.
     */
    int lineSpeed;
    // 1 QR code, 2 bar codes, 4 only customBarcodeFormat, other: all kinds
    int scanType;
    // 1 square scan frame, other: a wide frame for bar codes
    int scanViewType;
    /**
     * QrActivity copies this into Symbol.scanFormat, and the scanType note ties it to type 4.
     */
    int customBarcodeFormat;
    boolean playSound;
    /**
     * A raw resource id handed to MediaPlayer.create when playSound is on. If that resource cannot
     * be played, no sound is heard and the result is still delivered.
     */
    int dingPath;
    /**
     * QrActivity copies this into Symbol.is_only_scan_center.
     */
    boolean isOnlyCenter;
    String titleText;
    int titleBackgroundColor;
    int titleTextColor;

    public static class Builder {
        /**
         * The setters write straight into this one instance.
         */
        private final QrConfig config = new QrConfig();

        public Builder setDesText(String desText) {
            config.desText = desText;
            return this;
        }

        public Builder setShowDes(boolean showDes) {
            config.showDes = showDes;
            return this;
        }

        public Builder setShowLight(boolean showLight) {
            config.showLight = showLight;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            config.showTitle = showTitle;
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            config.showAlbum = showAlbum;
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            config.cornerColor = cornerColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            config.lineColor = lineColor;
            return this;
        }

        public Builder setLineSpeed(int lineSpeed) {
            config.lineSpeed = lineSpeed;
            return this;
        }

        public Builder setScanType(int scanType) {
            config.scanType = scanType;
            return this;
        }

        public Builder setScanViewType(int scanViewType) {
            config.scanViewType = scanViewType;
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            config.customBarcodeFormat = format;
            return this;
        }

        public Builder setPlaySound(boolean playSound) {
            config.playSound = playSound;
            return this;
        }

        public Builder setDingPath(int dingPath) {
            config.dingPath = dingPath;
            return this;
        }

        public Builder setIsOnlyCenter(boolean isOnlyCenter) {
            config.isOnlyCenter = isOnlyCenter;
            return this;
        }

        public Builder setTitleText(String titleText) {
            config.titleText = titleText;
            return this;
        }

        public Builder setTitleBackgroudColor(int titleBackgroundColor) {
            config.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            config.titleTextColor = titleTextColor;
            return this;
        }

        public QrConfig create() {
            // This returns the same instance every time, so a setter called after create still
            // changes a config that was already handed out.
            return config;
        }
    }
}
