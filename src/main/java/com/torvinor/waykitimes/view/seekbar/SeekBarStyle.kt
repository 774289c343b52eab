/*
 * A small builder: each setter returns the same style for chaining, and both values stay 0 until
 * set.
 */
package com.torvinor.waykitimes.view.seekbar

import androidx.annotation.DrawableRes

/**
 * The bar's progress colour and thumb, handed to BubbleSeekBar.setStyle.
 */
class SeekBarStyle {
    /**
     * Used as a colour int, where 0 is fully transparent.
     */
    private var barColor = 0
    private var thumbRes = 0

    fun setColor(color: Int): SeekBarStyle {
        barColor = color
        return this
    }

    fun setThumbDrawable(@DrawableRes thumbDrawable: Int): SeekBarStyle {
        thumbRes = thumbDrawable
        return this
    }

    fun getColor() = barColor

    fun getThumbDrawable() = thumbRes
}
