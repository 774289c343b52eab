/*
 * Shows a small popup offering two fee choices and reports the tapped one to a FeeSelectListener.
 * The constructor picks a portrait or landscape layout from the current orientation and wires both
 * options to onClick. showAtView repeats that orientation check to size the window and place it
 * against an anchor view.
 */
package com.torvinor.waykitimes.view

import android.content.Context
import android.content.res.Configuration
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.util.ActivityUtils

class FeesPopupWindow(context: Context?, selectFees: FeeSelectListener) : PopupWindow(context), View.OnClickListener{

    var context : Context?= null
    val selectListener : FeeSelectListener

    init {
        this.context = context
        this.selectListener = selectFees

        // A null context gives a null orientation, which is not equal to landscape, so the
        // portrait layout is chosen.
        val orientation = this.context?.getResources()?.getConfiguration()?.orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // 竖屏
            setContentView(LayoutInflater.from(context).inflate(R.layout.layout_fees, null))
        } else {
            // 横屏
            setContentView(LayoutInflater.from(context).inflate(R.layout.layout_fees_land, null))
        }
        // Lets a touch outside the window dismiss it.
        isOutsideTouchable = true
        setBackgroundDrawable(this.context?.resources?.getDrawable(R.drawable.fees_bg))
        // Only these two views report to onClick, and each maps to one fee code there.
        contentView.findViewById<TextView>(R.id.tv_wicc).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_wusd).setOnClickListener(this)
    }

    /**
     * Sends the fee code for the tapped view to the listener, then dismisses. Any other id sends
     * nothing but still dismisses.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_wusd -> {
                selectListener?.onFeeSelected("WUSD")
            }
            R.id.tv_wicc -> {
                selectListener?.onFeeSelected("WICC")
            }
        }
        dismiss()
    }

    /**
     * Portrait uses 80dp width and wrap-content height, dropped below the anchor. Landscape uses a
     * fixed 110dp by 100dp box (1100f/10 and 1000f/10).
     */
    fun showAtView(view:View) {
        val orientation = context?.getResources()?.getConfiguration()?.orientation
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // 竖屏
            width = ActivityUtils.dpToPx(80f);height = ViewGroup.LayoutParams.WRAP_CONTENT
            showAsDropDown(view)
        } else {
            // 横屏
            width = ActivityUtils.dpToPx(1100f/10);height = ActivityUtils.dpToPx(1000f/10)
            val localtion = IntArray(2)
            view.getLocationOnScreen(localtion);
            val mWindowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // 获取屏幕的宽、高
            val contentWidth = mWindowManager.defaultDisplay.width
            val contentHeight = mWindowManager.defaultDisplay.height
            // x,y
            showAtLocation(view, Gravity.RIGHT, localtion[1] - view.height, (localtion[0] - contentWidth))
        }
    }

    interface FeeSelectListener {
        fun onFeeSelected(fee: String)
    }
}
