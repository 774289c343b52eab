/*
 * Fixes the bar's range at 0 to 100 and installs its own change listener, which keeps
 * progressFloat up to date and forwards events to the single OnProgressChangedListener that is
 * set. maxValue is only stored and returned; the bar never reads it.
 */
package com.torvinor.waykitimes.view.seekbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat

/**
 * A seek bar over 0-100 percent of maxValue, the amount the caller keeps with it.
 */
class BubbleSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    private var maxValue = "0"
    /**
     * Follows user drags and setProgress(Float); a progress set any other way leaves it unchanged.
     */
    private var progressFloat = 0f
    private var listener: OnProgressChangedListener? = null

    init {
        max = 100
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser) progressFloat = progress.toFloat()
                // Programmatic changes arrive with fromUser false, and setProgress(Float) has
                // already updated the float by then.
                listener?.onProgressChanged(this@BubbleSeekBar, progress, progressFloat, fromUser)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // On release, both the action-up callback and the final callback fire, the final
                // one with fromUser true.
                listener?.getProgressOnActionUp(this@BubbleSeekBar, progress, progressFloat)
                listener?.getProgressOnFinally(this@BubbleSeekBar, progress, progressFloat, true)
            }
        })
    }

    fun setProgress(progress: Float) {
        // Clamped to 0..100 before the bar sees it: 37.6 keeps 37.6 as the float and shows 37, and
        // 150 becomes 100.
        progressFloat = progress.coerceIn(0f, 100f)
        super.setProgress(progressFloat.toInt())
    }

    fun getProgressFloat(): Float = progressFloat

    fun setMaxValue(maxValue: String) {
        this.maxValue = maxValue
    }

    fun getMaxValue(): String = maxValue

    fun setStyle(style: SeekBarStyle) {
        progressTintList = ColorStateList.valueOf(style.getColor())
        // The style's thumb id is resolved here, so setThumbDrawable must have been called with a
        // real drawable.
        thumb = ContextCompat.getDrawable(context, style.getThumbDrawable())
    }

    fun setOnProgressChangedListener(listener: OnProgressChangedListener) {
        this.listener = listener
    }

    interface OnProgressChangedListener {
        fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)

        fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float)

        fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean)
    }
}
