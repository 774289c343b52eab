/*
 * Keeps one shared scan setup for the app: init stores the QrConfig, startScan stores the result
 * callback and opens QrActivity, and the package-private getters let the scan screen read both
 * back. Only one callback is held, so a later startScan replaces the earlier one. getOptions gives
 * null until init has run.
 */
package com.torvinor.waykitimes.qrcode;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the scan screen with a {@link QrConfig} and hands its result to the caller.
 */
public class QrManager {
    private static final QrManager INSTANCE = new QrManager();

    private QrConfig options;
    private OnScanResultCallback resultCallback;

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        resultCallback = callback;
        activity.startActivity(new Intent(activity, QrActivity.class));
    }

    QrConfig getOptions() {
        return options;
    }

    OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    public interface OnScanResultCallback {
        /** The scan screen stays open; the callback closes it. */
        void onScanSuccess(String result, Activity activity);
    }
}
