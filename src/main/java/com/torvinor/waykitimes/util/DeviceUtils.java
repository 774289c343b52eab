/*
 * Static helpers that read display metrics, convert dp to pixels, build a persistent device
 * identifier, capture the window as a bitmap and probe the platform. Nearly every size helper goes
 * through getDisplayMetrics, so all of them use the metrics of the given context's resources.
 * getUniqueDeviceId tries several hardware identifiers in turn and falls back to getUuid, which
 * creates and stores a random value in shared preferences on first use. No helper keeps state in
 * this class.
 */
package com.torvinor.waykitimes.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 手机设备工具类
 */
public class DeviceUtils {
    /**
     * 获取手机屏幕高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        return dm;
    }

    /**
     * 获取键盘顶部超出输入框的高度
     */
    public static int getOverlapHeight(Context context, View llType) {
        int height = llType.getHeight();//输入框的高度
        int[] location = new int[2];
        llType.getLocationInWindow(location);//输入框左上角  Y 的坐标
        int y = location[1];
        //小键盘的高度
        int jianpangaodu = (getScreenWidth(context) * 80 * 5 / 10 / 48);
        //输入框左上角  Y 的坐标与小键盘的距离
        int lefty = getScreenHeight(context) - y - jianpangaodu;
        // With a 200 px tall view and 120 px of room, the result is 200 - 120 = 80; once the room
        // exceeds the view's height, nothing is covered and 0 is returned.
        if (lefty > height)
            return 0;
        else
            return height - lefty;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    /**
     * dp转像素，返回的像素为代表相同dp大小手机的像素，不同手机，同样大小的dp，占用的像素是不同的
     */
    public static int dp2px(Context context, float value) {
        return dpToPxByDensity(context, value);
    }

    /**
     * 通过密度转化
     */
    public static int dpToPxByDensity(Context context, float value) {
        float scale = getDensity(context) / 1f;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 10 dp at
        // density 2.625 gives 26.25 + 0.5, which truncates to 26.
        return (int) (value * scale + 0.5f);
    }

    /**
     * 通过密度DPI转化
     */
    public static int dpToPxByDensityDpi(Context context, float value) {
        // getDensityDpi returns a float, so the division is not truncated; 480 dpi gives 3.0, and
        // 10 dp becomes 30.5, which truncates to 30.
        return (int) (value * (getDensityDpi(context) / 160) + 0.5f);
    }

    /**
     * 获取当前手机的版本号
     *
     * @return 当前系统的API版本号
     */
    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * 获取设备的Id号码
     */
    public static String getUniqueDeviceId(Context context) {
        StringBuilder sb = new StringBuilder();
        // Each result starts with "a" followed by a tag naming its source (wifi, imei, sn or id),
        // so values from different sources cannot collide.
        sb.append("a");// android
        try {
            WifiManager wm = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            String wmac = wm.getConnectionInfo().getMacAddress();
            // Android 6 and later report this same placeholder on every device instead of the MAC.
            if (!StringUtils.isEmpty(wmac) && !"02:00:00:00:00:00".equals(wmac)) {
                sb.append("wifi").append(wmac);
                return sb.toString();
            } else {
                // Reached when the MAC is empty or the placeholder; IMEI and then SIM serial are
                // tried before the stored UUID.
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                if (!StringUtils.isEmpty(imei)) {
                    sb.append("imei").append(imei);
                    return sb.toString();
                } else {
                    String sn = tm.getSimSerialNumber();
                    if (!StringUtils.isEmpty(sn)) {
                        sb.append("sn").append(sn);
                        return sb.toString();
                    } else {
                        String uuid = getUuid(context);
                        if (!StringUtils.isEmpty(uuid)) {
                            sb.append("id").append(uuid);
                            return sb.toString();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing service or a denied permission, skips the remaining
            // sources and uses the stored UUID.
            sb.append("id").append(getUuid(context));
        }
        return sb.toString();
    }

    /**
     * 获取设备的唯一识别码
     */
    public static String getUuid(Context context) {
        String uuid = null;
        // The preference file "deviceuuid" and key "uuid" hold the value, so it stays the same
        // until the app's data is cleared.
        SharedPreferences shared = context.getSharedPreferences("deviceuuid",
                Context.MODE_PRIVATE);
        if (shared != null) {
            uuid = shared.getString("uuid", "");
        }
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("uuid", uuid);
            // commit writes synchronously, so the new value is stored before it is returned and a
            // later call reads the same one.
            editor.commit();
        }
        return uuid;
    }

    /**
     * 设置webview显示效果
     */
    public static void applyDefaultZoom(Context context, WebSettings settings) {
        double density = getDensity(context);
        // Exact float comparisons: only density 0.75 maps to CLOSE and 1.0 to MEDIUM; any other
        // density, such as 1.5 or 3.0, gets FAR.
        if (density == 0.75) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == 1.0) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
    }

    /**
     * 获取缩放密度
     */
    private static float getDensity(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.density; // DisplayMetrics.DENSITY_DEFAULT=160
        // (1 dp = 1 px on a 160 dpi screen)
    }

    /**
     * 获取Dpi密度
     */
    private static float getDensityDpi(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.densityDpi;
    }

    /**
     * 截图截屏功能
     */
    public static Bitmap captureScreenshot(Activity actitvity) {

        View view = actitvity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache can return the
        // rendered window.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        Rect rect = new Rect();
        actitvity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int width = actitvity.getWindowManager().getDefaultDisplay().getWidth();
        int height = actitvity.getWindowManager().getDefaultDisplay().getHeight();
        // The copy is taken before the cache is destroyed, covering the display's full width and
        // height from the top-left corner.
        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity mActivity) {
        // The content view's top inside the window equals the height of the decor above it; before
        // layout has run, getTop is 0.
        return mActivity.getWindow().findViewById(android.R.id.content).getTop();
    }

    /**
     * 获取当前手机的OS版本号
     *
     * @return 当前手机的OS版本号
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        if (StringUtils.isEmpty(android.os.Build.MODEL)) {
            return "Android_Device";
        } else {
            return android.os.Build.MODEL;
        }
    }

    /**
     * 判断Android设备是否已经root了
     */
    public static boolean isRooted() {
        Process process = null;
        OutputStream out = null;
        try {
            // Only the IOException raised when no su binary can be started yields false; any other
            // exception propagates to the caller.
            process = Runtime.getRuntime().exec("su");
            out = process.getOutputStream();
            // only the start is checked: the su process and its streams are let go here
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Reached only when exec succeeded, so any started su process counts as rooted.
        return out != null;
    }
}
