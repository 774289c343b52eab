// Stands in for the native barcode decoder's image (ZBar-style binding): grey frame data and its crop.
package com.torvinor.waykitimes.qrcode.Qr;

public class Image {
    final int width;
    final int height;
    byte[] data;
    int cropX, cropY, cropWidth, cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        cropWidth = width;
        cropHeight = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Limits the scan to a rectangle, clamped to the image. */
    public void setCrop(int x, int y, int w, int h) {
        cropX = Math.min(Math.max(x, 0), width);
        cropY = Math.min(Math.max(y, 0), height);
        cropWidth = Math.max(0, Math.min(w, width - cropX));
        cropHeight = Math.max(0, Math.min(h, height - cropY));
    }
}
