/*
 * A bottom sheet dialog base that builds its content from a subclass layout and, when the device
 * is in landscape, turns that content 270 degrees to fill the screen. onCreate inflates the
 * layout, runs the subclass hooks initData then initView, and registers a show listener. That
 * listener records the content view's starting size and then calls setRotation(Int), which sizes,
 * centers and animates the content view.
 */
package com.torvinor.waykitimes.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torvinor.waykitimes.util.ActivityUtils

/**
 * 支持旋转的BottomSheetDialog
 */
abstract class BaseBottomDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    private var mBeginDialogWidth: Int = 0
    private var mBeginDialogHeight: Int = 0
    /**
     * The window's content frame, looked up only once the dialog is shown; while it is null
     * setRotation(Int) does nothing.
     */
    private var mContentView: View? = null
    /**
     * 是否第一次创建dialog
     */
    protected var isFirstCreateDialog = true

    @LayoutRes
    protected abstract fun getContentLayout(): Int

    abstract fun initData()

    abstract fun initView()

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setRotation() {
        val resources = context.resources
        val orientation = resources.configuration.orientation
        // In portrait no listener is registered, so the dialog shows unrotated.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setOnShowListener {
                val window = window
                if (window != null) {
                    mContentView = window.findViewById(android.R.id.content)
                    mBeginDialogWidth = mContentView!!.width
                    // 24dp is added here and taken off again when returning to rotation 0 or 180,
                    // so the restored height equals the measured one.
                    mBeginDialogHeight = mContentView!!.height + ActivityUtils.dpToPx(24f)

                    //设置显示方向
                    setRotation(Surface.ROTATION_270)
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun setRotation(rotation: Int) {
        val size = ActivityUtils.getSystemScreenSize()

        val window = window
        if (window != null && mContentView != null) {
            val width: Int
            val height: Int
            val l: Int
            val t: Int
            // Quarter turns swap the axes: a screen size of 1920 by 1080 gives width 1080 and
            // height 1920, so l = 420 and t = -420, which move the rotated view's center onto the
            // window's center.
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                width = (size.height + 0.5f).toInt()
                height = size.width
                l = (height - width) / 2
                t = (width - height) / 2
                window.setLayout(height, width)
            } else {
                width = mBeginDialogWidth
                height = mBeginDialogHeight - ActivityUtils.dpToPx(24f)
                l = 0
                t = 0
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            if (mContentView != null) {
                val lp = mContentView!!.layoutParams
                lp?.width = width
            }
            if (mContentView != null) {
                val lp = mContentView!!.layoutParams
                lp?.height = height
            }
            if (mContentView != null) {
                // Reassigning the same params makes the view request a new layout, so the changed
                // width and height take effect.
                mContentView!!.layoutParams = mContentView!!.layoutParams
            }
            // Surface rotation constants run from 0 to 3, so 90 times ROTATION_270 gives 270
            // degrees.
            val duration = if (isFirstCreateDialog) 0 else 200 //第一次动画没有时长
            (mContentView?.animate())!!
                .rotation((90 * rotation).toFloat())
                .translationX(l.toFloat())
                .translationY(t.toFloat())
                .setDuration(duration.toLong())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Only after the first animation completes do later rotations animate over
                        // 200 ms.
                        isFirstCreateDialog = false
                    }
                })
        }

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set before the hooks so that initView can find the layout's views;
        // setRotation only registers the show listener.
        setContentView(getContentLayout())
        initData()
        initView()
        setRotation()
    }
}
