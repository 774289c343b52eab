// Stands in for the native barcode decoder's symbol (ZBar-style binding), plus the scan settings the scan screen sets.
package com.torvinor.waykitimes.qrcode.Qr;

public class Symbol {
    public static int scanType;
    public static int scanFormat;
    public static boolean is_only_scan_center;
    public static int cropWidth;
    public static int cropHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static int cropX;
    public static int cropY;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
