/*
 * Static Android helpers that cover screen size and unit conversion, fixed-pattern formatting of
 * BigDecimal amounts, mapping error and category codes to localized strings, clipboard copying,
 * Glide bitmap loading, view snapshots and the app's version name. The methods without a Context
 * parameter get resources through getAppContext, which reads the context held by LibApplication.
 * isActivityRunning uses the WaykiApp instance instead. The other methods use the Context passed
 * in. No state is shared between calls: each formatter builds its own DecimalFormat and each
 * metrics query builds a new DisplayMetrics.
 */
package com.torvinor.waykitimes.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Size;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torvinor.waykitimes.R;
import com.torvinor.waykitimes.application.WaykiApp;
import com.torvinor.waykitimes.base.LibApplication;
import com.torvinor.waykitimes.callback.BitmapLoadCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class ActivityUtils {

    /**
     * 获取屏幕的宽度
     *
     * @return Screen width.
     */
    public static int getScreenWidth() {
        // The size comes from the default display's metrics, so width and height follow the
        // current orientation.
        final DisplayMetrics metrics = getScreenMetrics();
        return metrics.widthPixels;
    }

    /**
     * 格式化数字 最多4位小数
     */
    public static String formatDecimalFourPlaces(BigDecimal amount) {
        if (amount == null)
            return "0";

        // Locale.CHINA fixes '.' as the decimal mark and ',' as the grouping mark whatever the
        // device locale is. The all-'#' pattern keeps up to four fraction digits, drops trailing
        // zeros and rounds half-even, so 1.23456 gives "1.2346" and 2.50 gives "2.5".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.CHINA);
        decimalFormat.applyPattern("############.####");
        return decimalFormat.format(amount);
    }

    /**
     * 获取屏幕的高度
     *
     * @return Screen height.
     */
    public static int getScreenHeight() {
        final DisplayMetrics metrics = getScreenMetrics();
        return metrics.heightPixels;
    }

    /**
     * 获取屏幕尺寸
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Size getSystemScreenSize() {
        // Reads the system Resources rather than the application context, so no app context is
        // needed here.
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        return new Size(widthPixels, heightPixels);
    }

    public static boolean isActivityRunning(Class<?> claz) {
        boolean isRunning = false;

        // Resolves the class to a component first; if no activity resolves, the method returns
        // false without querying tasks.
        Intent activityIntent = new Intent(WaykiApp.Companion.getInstance(), claz);
        ComponentName activityComponent = activityIntent.resolveActivity(WaykiApp.Companion.getInstance().getPackageManager());

        if (null != activityComponent) {
            ActivityManager am = (ActivityManager) WaykiApp.Companion.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            // Only up to 10 tasks are examined, and a match needs the class to be a task's base
            // (root) activity, not just present in the task.
            List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(10);
            ActivityManager.RunningTaskInfo runningTaskInfo = taskInfos.get(0);
            int numActivities = taskInfos.get(0).numActivities;
            for (ActivityManager.RunningTaskInfo info : taskInfos) {
                if (info.baseActivity.equals(activityComponent)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * 获取DisplayMetrics.
     *
     * @return DisplayMetrics.
     */
    public static DisplayMetrics getScreenMetrics() {
        // A fresh DisplayMetrics is filled from the default display of the application's
        // WindowManager on every call.
        final DisplayMetrics metrics = new DisplayMetrics();
        final WindowManager wm = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's description label; setting it replaces the current primary
        // clip.
        ClipData mClipData = ClipData.newPlainText("text", text);
        cm.setPrimaryClip(mClipData);
    }

    public static String getStringError(Context context, int errorCode) {
        String errorMessage = "";
        // Code 0 returns the literal "success" rather than a string resource, and any code not
        // listed returns an empty string.
        switch (errorCode) {
            case 0:
                errorMessage = "success";
                break;
            case 102:
                errorMessage = context.getResources().getString(R.string.operation_failed);
                break;
            case 2000:
                errorMessage = context.getResources().getString(R.string.no_wallet_create);
                break;
            case 2100:
                errorMessage = context.getResources().getString(R.string.wallet_not_activated);
                break;
            case 5000:
                errorMessage = context.getResources().getString(R.string.illegal_parameter);
                break;
            case 7000:
                errorMessage = context.getResources().getString(R.string.user_denied);
                break;
        }
        return errorMessage;
    }

    /**
     * 获取分类名称
     */
    public static String getCategoryName(Context context, String category) {
        String name = "";
        // Switching on a String throws NullPointerException for a null category; any other
        // unlisted value, including "", maps to the "others" string.
        switch (category) {
            case "1":
                name = context.getResources().getString(R.string.game);
                break;
            case "2":
                name = context.getResources().getString(R.string.tools);
                break;
            default:
                name = context.getResources().getString(R.string.others);
                break;
        }
        return name;
    }

    public static void loadBitmapInto(Context context, String url, BitmapLoadCallback callback) {
        // Glide ties the request to the given context's lifecycle and decodes the url as a Bitmap.
        // The callback gets the bitmap on success, or an empty message on failure.
        Glide.with(context).asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        callback.onBitmapLoaded(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The superclass handling runs before the callback is told about the
                        // failure.
                        super.onLoadFailed(errorDrawable);
                        callback.onBitmapFailed("");
                    }
                });
    }

    /**
     * 根据钱包错误码获取提示信息
     */
    public static String getWalletErrorMessage(String errorCode) {
        String errorMessage = "";
        // Concatenating "" turns a null code into "null", which matches no case, so null and
        // unknown codes both give an empty string.
        switch (errorCode + "") {
            case "4010":
                errorMessage = getAppContext().getResources().getString(R.string.wallet_password_wrong);
                break;
            case "4020":
                errorMessage = getAppContext().getResources().getString(R.string.illegal_parameter);
                break;
            case "4030":
                errorMessage = getAppContext().getResources().getString(R.string.dest_address_error);
                break;
            case "4040":
                errorMessage = getAppContext().getResources().getString(R.string.sign_error);
                break;
        }
        return errorMessage;
    }

    public static String formatDecimalTwoPlaces(BigDecimal amount) {
        if (amount == null)
            return "0";

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.CHINA);
        // Up to two fraction digits with no grouping: 3.14159 gives "3.14".
        decimalFormat.applyPattern("############.##");
        return decimalFormat.format(amount);
    }

    public static String formatGroupedFourPlaces(BigDecimal amount) {
        if (amount == null)
            return "0";

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.CHINA);
        // The commas set a grouping size of three, so 1234567.891 gives "1,234,567.891".
        decimalFormat.applyPattern("###,###,###.####");
        return decimalFormat.format(amount);
    }

    /*
     * 格式化数字
     * 最多2位小数，千位用逗号隔开
     * */
    public static String formatAmountTwoDecimals(BigDecimal amount) {
        if (amount == null)
            return "0";

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.CHINA);
        // 1234.567 gives "1,234.57", and 1234.5 gives "1,234.5" because trailing zeros are
        // dropped.
        decimalFormat.applyPattern("###,###,###.##");
        return decimalFormat.format(amount);
    }

    public static String formatDecimalEightPlaces(BigDecimal amount) {
        if (amount == null)
            return "0";

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.CHINA);
        // Up to eight fraction digits with no grouping: 12.123456789 gives "12.12345679".
        decimalFormat.applyPattern("############.########");
        return decimalFormat.format(amount);
    }

    public static String formatGroupedEightPlaces(BigDecimal amount) {
        if (amount == null)
            return "0";

        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.CHINA);
        // Grouped by thousands with up to eight fraction digits: 1000000.5 gives "1,000,000.5".
        decimalFormat.applyPattern("###,###,###.########");
        return decimalFormat.format(amount);
    }

    public static String getStringResource(int id) {
        return getAppResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return getAppResources().getStringArray(id);
    }

    public static int getColor(int id) {
        // Resolves the color without a theme; getThemedColor resolves it against a given theme on
        // API 23 and above.
        return getAppResources().getColor(id);
    }

    public static Drawable getDrawable(int id) {
        return getAppResources().getDrawable(id);
    }

    public static int parseColor(String colorString) {
        // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and named colors, and throws
        // IllegalArgumentException for anything else.
        return Color.parseColor(colorString);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int getThemedColor(int id, Resources.Theme theme) {
        return getAppResources().getColor(id, theme);
    }

    public static int spToPx(float sp) {
        // applyDimension scales by the font-scaled density and the cast truncates, so 14sp at a
        // scaled density of 2.0 gives 28.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getAppResources().getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(float pxValue) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest integer: 50px
        // at density 3.0 is 16.67 + 0.5, giving 17.
        return (int) (pxValue / getAppResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dip) {
        final float scale = getAppResources().getDisplayMetrics().density;
        // Uses the same rounding: 10dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dip * scale + 0.5f);
    }

    /*
     *根据view获取截图，宽高中较小的值作为宽度
     * @param view the view.
     * @return the image in view.
     */
    public static Bitmap captureViewBitmap(View view, int width, int height) {
        // Swapping makes width the smaller side, so 1920 by 1080 is measured as 1080 wide and 1920
        // tall, which is always portrait.
        if (width > height) {
            int t = width;
            width = height;
            height = t;
        }

        //对View测量size
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        //对View布局layout
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());

        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        // After layout the view's width and height equal its measured size. createBitmap rejects a
        // zero width or height.
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent parts of the view come out white in the
        // bitmap.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    public static String getVersionName(Context context) {

        PackageInfo info = null;
        try {
            // Looks up this app's own package so that the version name can be read from its
            // manifest info.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.versionName.toString();
    }

    /**
     * The resource helpers share this path, so they read whatever context LibApplication currently
     * holds.
     */
    private static Resources getAppResources() {
        return getAppContext().getResources();
    }

    private static Context getAppContext() {
        return LibApplication.Companion.getMContext();
    }

}
