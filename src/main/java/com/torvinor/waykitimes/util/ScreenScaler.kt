package com.torvinor.waykitimes.util

import android.content.Context
import android.util.DisplayMetrics

/**
 * Scales sizes from a 1080×1920 design to the real screen using the display metrics captured by
 * initialize. initialize must run first, since every scaling method dereferences those metrics
 * with !!.
 */
object ScreenScaler{
    private var screenWidth: Int?= null
    private var screenHeight: Int?= null
    private var densityDpi: Int?= null

    private var displayMetrics: DisplayMetrics? = null

    private var designWidth = 1080

    private var designHeight = 1920

    fun initialize(context: Context){
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        densityDpi = displayMetrics?.densityDpi
    }

    fun getScreenWidth(): Int? {
        return screenWidth
    }

    fun getScreenHeight(): Int? {
        return screenHeight
    }

    fun scaleHeightBy(value: Int, designForDivisorsOfHieght: Float): Int? {
        // The value is divided before multiplying, and the result is truncated: 100 against 1920
        // on a 2400-pixel-high screen gives 0.0521 × 2400 = 125.
        return ((value/designForDivisorsOfHieght)*getScreenHeight()!!).toInt()
    }

    fun scaleHeightCompat(value: Int): Int? {
        return scaleHeight(value)
    }

    fun scaleHeight(value: Int): Int? {
        return scaleHeightBy(value, designHeight.toFloat())
    }

    fun dpToPx(dp: Float): Int? {
        // Adding 0.5 before truncation rounds to nearest: 10 dp at density 2.625 gives 26.25 + 0.5
        // = 26.75, so 26.
        return (dp * displayMetrics!!.density + 0.5f).toInt()
    }

    fun scaleWidth(value: Int): Int? {
        return scaleWidthBy(value, designWidth.toFloat())
    }

    fun scaleWidthBy(value: Int, designForDivisorsOfWidth: Float): Int? {
        // Width works the same way: 540 against 1080 on a 1440-pixel-wide screen gives 0.5 × 1440
        // = 720.
        return ((value/designForDivisorsOfWidth)* getScreenWidth()!!).toInt()
    }

}
