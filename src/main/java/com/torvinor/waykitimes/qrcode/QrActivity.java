/*
 * QrManager supplies the options. onCreate copies the scan settings into Symbol's static fields
 * and styles the frame, line, title, album, description and light controls from those options. The
 * camera preview runs between onResume and onPause and reports decoded text to onScanResult. An
 * album image is decoded on the main thread by decode and toGrey and ends in the same method.
 * onScanResult plays the optional sound and hands both the text and this activity to QrManager's
 * result callback.
 */
package com.torvinor.waykitimes.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvinor.waykitimes.R;
import com.torvinor.waykitimes.qrcode.Qr.Image;
import com.torvinor.waykitimes.qrcode.Qr.ImageScanner;
import com.torvinor.waykitimes.qrcode.Qr.Symbol;
import com.torvinor.waykitimes.qrcode.view.LineView;

import java.io.IOException;
import java.io.InputStream;

/**
 * The scan screen: camera frames go through CameraScanAnalysis, a picked album image through the same
 * decoder, and the result to QrManager's callback.
 */
public class QrActivity extends AppCompatActivity implements ScanCallback {
    /**
     * This request code for the album picker is matched in onActivityResult.
     */
    private static final int REQUEST_ALBUM = 1;

    private QrConfig options;
    private CameraPreview cameraPreview;
    /**
     * Holds the torch state, which the light button toggles; it starts off each time the activity
     * is created.
     */
    private boolean lightOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // QrManager must hold options before this activity starts, or the reads below fail.
        options = QrManager.getInstance().getOptions();
        // Read by CameraScanAnalysis when the preview is made.
        Symbol.scanType = options.scanType;
        Symbol.scanFormat = options.customBarcodeFormat;
        Symbol.is_only_scan_center = options.isOnlyCenter;
        setContentView(R.layout.activity_qr);

        cameraPreview = findViewById(R.id.camera_preview);
        cameraPreview.setScanCallback(this);

        View frame = findViewById(R.id.fl_scan);
        ViewGroup.LayoutParams frameParams = frame.getLayoutParams();
        // Any scanViewType other than 1 halves the height, so a frame 600 px wide becomes 600×300.
        // The width comes from layout params before layout has run, so fl_scan needs a fixed pixel
        // width; a match_parent width is -1 here and would give a height of 0.
        if (options.scanViewType != 1) {
            frameParams.height = frameParams.width / 2;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The frame and screen sizes are stored on Symbol in pixels, alongside the scan settings.
        Symbol.cropWidth = frameParams.width;
        Symbol.cropHeight = frameParams.height;
        Symbol.screenWidth = metrics.widthPixels;
        Symbol.screenHeight = metrics.heightPixels;
        GradientDrawable border = new GradientDrawable();
        // The stroke is 2 dp converted to pixels, which is 6 px on a screen of density 3.
        border.setStroke((int) (2 * metrics.density), options.cornerColor);
        frame.setBackground(border);

        LineView lineView = findViewById(R.id.line_view);
        lineView.setLinecolor(options.lineColor);
        // The line moves down from the top of the frame by the frame's height and then jumps back.
        // lineSpeed is the duration of one pass in milliseconds, so a larger value is slower.
        TranslateAnimation lineAnimation = new TranslateAnimation(0, 0, 0, frameParams.height);
        lineAnimation.setDuration(options.lineSpeed);
        lineAnimation.setRepeatCount(Animation.INFINITE);
        lineView.startAnimation(lineAnimation);

        View titleBar = findViewById(R.id.ll_title);
        titleBar.setVisibility(options.showTitle ? View.VISIBLE : View.GONE);
        titleBar.setBackgroundColor(options.titleBackgroundColor);
        TextView title = findViewById(R.id.tv_title);
        title.setText(options.titleText);
        title.setTextColor(options.titleTextColor);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        TextView album = findViewById(R.id.tv_album);
        album.setTextColor(options.titleTextColor);
        album.setVisibility(options.showAlbum ? View.VISIBLE : View.GONE);
        album.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_ALBUM));

        TextView des = findViewById(R.id.tv_des);
        des.setVisibility(options.showDes ? View.VISIBLE : View.GONE);
        des.setText(options.desText);

        TextView light = findViewById(R.id.tv_light);
        light.setVisibility(options.showLight ? View.VISIBLE : View.GONE);
        light.setOnClickListener(v -> {
            // The light text shows the line colour while the torch is on and white while it is
            // off.
            lightOn = !lightOn;
            cameraPreview.setFlash(lightOn);
            light.setTextColor(lightOn ? options.lineColor : Color.WHITE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened only while the activity is in front, and onPause stops it before
        // calling super.onPause.
        cameraPreview.start();
    }

    @Override
    protected void onPause() {
        cameraPreview.stop();
        super.onPause();
    }

    @Override
    public void onScanResult(String data) {
        if (options.playSound) {
            // null when the sound can't be played
            MediaPlayer player = MediaPlayer.create(this, options.dingPath);
            if (player != null) {
                // Each player releases itself when its sound ends, so overlapping results each get
                // their own player.
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            }
        }
        // Both camera and album results arrive here, and QrManager must have a result callback
        // set.
        QrManager.getInstance().getResultCallback().onScanSuccess(data, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty reply does nothing and shows no
        // toast.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String result = null;
        // try-with-resources closes the stream even when decoding fails. decodeStream returns null
        // for data that is not an image.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                result = decode(bitmap);
            }
        } catch (IOException ignored) {
            // unreadable image: nothing found
        }
        if (result != null) {
            onScanResult(result);
        } else {
            // This toast is shown when the image has no code or cannot be read.
            Toast.makeText(this, R.string.qr_no_code_found, Toast.LENGTH_SHORT).show();
        }
    }

    private static String decode(Bitmap bitmap) {
        // Y800 marks the data as one grey byte per pixel, in the width×height layout that toGrey
        // produces.
        Image image = new Image(bitmap.getWidth(), bitmap.getHeight(), "Y800");
        image.setData(toGrey(bitmap));
        ImageScanner scanner = new ImageScanner();
        String result = null;
        if (scanner.scanImage(image) != 0) {
            for (Symbol symbol : scanner.getResults()) {
                // When one image holds several symbols, the text of the last one is kept.
                result = symbol.getData();
            }
        }
        return result;
    }

    /** The bitmap's grey values, one byte a pixel (Y800, the luminance plane of a camera frame). */
    static byte[] toGrey(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The whole bitmap is read at once: a 4000×3000 photo needs 12 million ints (48 MB), plus
        // 12 MB of grey bytes.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] grey = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Alpha is ignored. The weights 77, 150 and 29 sum to 256, so the shift by 8 gives a
            // value from 0 to 255. White gives 255, and pure red gives (255×77)>>8 = 76. Values
            // above 127 become negative bytes but keep their 8 bits.
            grey[i] = (byte) ((((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 150 + (p & 0xff) * 29) >> 8);
        }
        return grey;
    }
}
