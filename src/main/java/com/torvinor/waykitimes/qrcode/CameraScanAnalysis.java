/*
 * Decodes barcodes from camera preview frames on a single background thread and hands the decoded
 * text to a ScanCallback on the main thread. onPreviewFrame wraps a frame as an Image, optionally
 * crops it to the centre, and queues mAnalysisTask. The volatile allowAnalysis flag is shared by
 * the camera callback, the worker and onStart/onStop, and it lets only one frame be analysed at a
 * time. After a successful decode the flag stays false, so scanning pauses until onStart is
 * called.
 */
package com.torvinor.waykitimes.qrcode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.torvinor.waykitimes.qrcode.Qr.Image;
import com.torvinor.waykitimes.qrcode.Qr.ImageScanner;
import com.torvinor.waykitimes.qrcode.Qr.Symbol;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class CameraScanAnalysis implements Camera.PreviewCallback {
    private static final String TAG = "CameraScanAnalysis";

    // 单线程解析
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    // 是否允许解析，若正在解析则忽略下一帧
    private volatile boolean allowAnalysis = true;
    /**
     * Written by onPreviewFrame and read by the worker. The allowAnalysis gate keeps a new frame
     * from replacing it while a scan is running.
     */
    private Image barcode;
    private ScanCallback mCallback;
    private ImageScanner mImageScanner;
    private Handler mHandler;

    CameraScanAnalysis() {

        mImageScanner = new ImageScanner();

        // 按扫码类型配置扫描器：setConfig(码制, 配置项, 值)
        if (Symbol.scanType == 1) {
            mImageScanner.setConfig(0, 0, 0);
            mImageScanner.setConfig(64, 0, 1);
        } else if (Symbol.scanType == 2) {
            mImageScanner.setConfig(0, 0, 0);
            mImageScanner.setConfig(128, 0, 1);
            mImageScanner.setConfig(39, 0, 1);
            mImageScanner.setConfig(13, 0, 1);
            mImageScanner.setConfig(8, 0, 1);
            mImageScanner.setConfig(12, 0, 1);
            mImageScanner.setConfig(9, 0, 1);
            mImageScanner.setConfig(9, 0, 1);
        } else if (Symbol.scanType == 3) {
            mImageScanner.setConfig(0, 256, 3);
            mImageScanner.setConfig(0, 257, 3);
        } else if (Symbol.scanType == 4) {
            mImageScanner.setConfig(0, 0, 0);
            mImageScanner.setConfig(Symbol.scanFormat, 0, 1);
        } else {
            mImageScanner.setConfig(0, 256, 3);
            mImageScanner.setConfig(0, 257, 3);
        }

        // Bound to the main looper, so onScanResult runs on the UI thread even though decoding
        // runs on the executor. Results that arrive before setScanCallback are dropped.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                if (mCallback != null) {
                    mCallback.onScanResult((String) inputMessage.obj);
                }
            }
        };
    }

    /**
     * 待解析的图片数据
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (allowAnalysis) {
            // Cleared before the task is queued, so later frames are ignored until the task fails
            // to decode or onStart resets the flag.
            allowAnalysis = false;
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();

            // 构造灰度图像数据
            barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            // 设置裁剪有效区域参数
            if (Symbol.is_only_scan_center) {
                // Scales the on-screen crop box into preview pixels, mapping screen width to
                // preview height. Example: a 1920x1080 preview, a 1080x1920 screen and a 600x600
                // box keep both sides at 600, so cropX = 960 - 300 = 660 and cropY = 540 - 300 =
                // 240.
                int cropHeight = (int) (Symbol.cropWidth * ((float) size.height / Symbol.screenWidth));
                int cropWidth = (int) (Symbol.cropHeight * ((float) size.width / Symbol.screenHeight));
                Symbol.cropX = size.width / 2 - cropWidth / 2;
                Symbol.cropY = size.height / 2 - cropHeight / 2;
                barcode.setCrop(Symbol.cropX, Symbol.cropY, cropWidth, cropHeight);
            }
            executorService.execute(mAnalysisTask);
        }
    }

    /**
     * 计算任务
     */
    private Runnable mAnalysisTask = new Runnable() {

        @Override
        public void run() {
            String result = null;
            int scanResult = mImageScanner.scanImage(barcode);
            if (scanResult != 0) {
                // When several symbols are found, only the last one's data is kept.
                for (Symbol sym : mImageScanner.getResults()) {
                    result = sym.getData();
                }
            }
            if (!TextUtils.isEmpty(result)) {
                Message m = mHandler.obtainMessage();
                m.obj = result;
                m.sendToTarget();
            } else {
                // Only an empty result re-enables analysis; a successful decode leaves it off, so
                // one code is reported once.
                allowAnalysis = true;
            }
        }
    };

    void onStart() {
        allowAnalysis = true;
    }

    void onStop() {
        // Stops new frames from being accepted; a task that is already queued still runs.
        allowAnalysis = false;
    }

    void setScanCallback(ScanCallback callback) {
        mCallback = callback;
    }
}
