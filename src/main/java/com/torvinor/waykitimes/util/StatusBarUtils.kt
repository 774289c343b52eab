/*
 * Looks up the platform's status bar height dimension and adds it to a view's top padding.
 */
package com.torvinor.waykitimes.util

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * The screens draw under a transparent status bar; their title bars take its height as top padding.
 */
object StatusBarUtils {

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // An id of 0 means the dimension was not found, and the height is then taken as 0.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun setStatusBarPadding(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        // Adds to the existing top padding, so a second call on the same view pads it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + getStatusBarHeight(activity), view.paddingRight, view.paddingBottom)
    }
}
