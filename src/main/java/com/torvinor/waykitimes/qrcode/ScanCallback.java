package com.torvinor.waykitimes.qrcode;

/**
 * 扫码回调
 */
public interface ScanCallback {

    /**
     * @param data 扫码结果信息
     */
    void onScanResult(String data);
}
