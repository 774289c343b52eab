/*
 * A text view that acts as its own fee picker listener and forwards each pick to an optional
 * Callback.
 */
package com.torvinor.waykitimes.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the fee coin; a click opens FeesPopupWindow and the chosen coin replaces the text.
 */
class SelectFeeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), FeesPopupWindow.FeeSelectListener {

    private var callback: Callback? = null

    init {
        // A new popup is built on every click, with this view as its selection listener.
        setOnClickListener { FeesPopupWindow(context, this).showAtView(this) }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onFeeSelected(fee: String) {
        text = fee
        // With no callback set, only the text changes.
        callback?.changeFeeType(fee)
    }

    interface Callback {
        fun changeFeeType(feeType: String)
    }
}
