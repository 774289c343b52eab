/*
 * A non-cancelable disclaimer dialog sizes its window from the display size and the ori flag, then
 * shows five joined string resources in a scrollable text view. Both buttons dismiss it, and the
 * no-tip button first stores "1" under SHOWTIP in shared preferences. setGone hides that button
 * and a blank view, and works only after onCreate has set the content view.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.util.SharedPrefUtils

class DeclareDialog : AlertDialog, View.OnClickListener {
    var ori: Int = 0
    val mContext: Context

    constructor(mContext: Context, themeResId: Int, ori: Int) : super(mContext, themeResId) {
        this.mContext = mContext
        this.ori = ori
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_declare)

        // The back key and outside touches cannot close it, so only the two buttons dismiss it.
        setCancelable(false)

        val m = window?.windowManager
        val d = m?.defaultDisplay
        val width = d?.width
        val height = d?.height
        // For a 1080x1920 display, ori 0 gives 1152x864 (60% of 1920 by 80% of 1080), and any
        // other ori gives 864x1152 (80% of the width by 60% of the height).
        if (ori == 0) {
            // The longer screen side sizes the width, the shorter one the height
            val w1 = if (width!! > height!!) {
                width
            } else {
                height
            }
            // When width equals height, both branches give the same value.
            val h1 = if (height > width) {
                width
            } else {
                height
            }

            val p = window?.attributes
            p?.width = (w1 * 0.6f).toInt()
            p?.height = (h1 * 0.8f).toInt()
            window?.attributes = p
        } else {
            val p = window?.attributes
            p?.width = (width!! * 0.8f).toInt()
            p?.height = (height!! * 0.6f).toInt()
            window?.attributes = p
        }

        // This lets the joined disclaimer scroll inside its TextView when it runs longer than the
        // view.
        findViewById<TextView>(R.id.tv_content).movementMethod = ScrollingMovementMethod.getInstance()
        val line1 = mContext.getString(R.string.disclaimer_content1)
        val line2 = mContext.getString(R.string.disclaimer_content2)
        val line3 = mContext.getString(R.string.disclaimer_content3)
        val line4 = mContext.getString(R.string.disclaimer_content4)
        val line5 = mContext.getString(R.string.disclaimer_content5)
        findViewById<TextView>(R.id.tv_content).text = "$line1$line2$line3$line4$line5"

        findViewById<TextView>(R.id.tv_notip_again).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(this)
    }

    fun setGone() {
        findViewById<TextView>(R.id.tv_blank).visibility = View.GONE
        findViewById<TextView>(R.id.tv_notip_again).visibility = View.GONE
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_notip_again->{
                // The value is stored as the string "1", not as a boolean or number.
                SharedPrefUtils.put(mContext, "SHOWTIP", "1")
                dismiss()
            }
            R.id.tv_agree->{
                dismiss()
            }
        }
    }
}
