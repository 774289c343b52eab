/*
 * Shows a text tip in a full-width popup whose height fits its content; the text is set once into
 * the layout_tip view during construction, and callers still have to show the popup.
 */
package com.torvinor.waykitimes.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.torvinor.waykitimes.R

/**
 * For popup tips like：info could not be empty
 * @param context the host
 */
class TipPopup(context: Context?, tip:String) : PopupWindow(context) {
    /**
     * Only a copy of the constructor text; changing it later doesn't update the label, which init
     * fills once.
     */
    var tipText = tip

    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val contentView: View = inflater.inflate(R.layout.layout_tip, null)
        val popText = contentView.findViewById<TextView>(R.id.tvPopTip)
        popText.text = tip
        setContentView(contentView)
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup can dismiss it.
        isOutsideTouchable = true
        setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.transparent))
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.WRAP_CONTENT
    }
}
