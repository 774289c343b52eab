// Stands in for the camera preview: there is no camera device here, so frames come from an image (showFrame).
package com.torvinor.waykitimes.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CameraPreview extends FrameLayout {
    private final CameraScanAnalysis analysis = new CameraScanAnalysis();
    private Camera camera;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanCallback(ScanCallback callback) {
        analysis.setScanCallback(callback);
    }

    public void start() {
        camera = Camera.open();
        camera.setPreviewCallback(analysis);
        camera.startPreview();
        analysis.onStart();
    }

    public void stop() {
        analysis.onStop();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setFlash(boolean on) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    /** Hands the preview one frame: the image in the grey (Y800) form of a camera frame. */
    public void showFrame(Bitmap image) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(image.getWidth(), image.getHeight());
        camera.setParameters(parameters);
        analysis.onPreviewFrame(QrActivity.toGrey(image), camera);
    }
}
