/*
 * Holds the current step in page. Each tap on the mask increments it and then either asks the
 * listener for the next step or, past the last entry of STEP_TEXTS, stores the finished flag in
 * preferences and dismisses.
 */
package com.torvinor.waykitimes.view

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup
import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.bean.GuideBean
import com.torvinor.waykitimes.util.SharedPrefUtils

/**
 * The asset tab's first-run guide: a full-screen mask (MaskView) with a hole over the part a step
 * explains. A tap moves to the next step, whose frame the listener supplies through onPageLoaded;
 * after the last step NEWGUIDE.assetGuide is set and the guide closes.
 */
class GuideView(context: Context, theme: Int, private val listener: OnStepListener) : Dialog(context, theme) {

    interface OnStepListener {
        fun onNext(page: Int)
    }

    private val maskView = MaskView(context)
    /**
     * Index into STEP_TEXTS for the step now shown, starting at 0.
     */
    private var page = 0

    init {
        setContentView(maskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        maskView.setOnClickListener { next() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate so the dialog window fills the screen instead of wrapping the
        // mask.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Frames rect for the current step: the first two steps put their text below the hole, the
     * list rows above it.
     */
    fun onPageLoaded(rect: Rect) {
        // Reads STEP_TEXTS[page], so it must not be called after page has passed the last step.
        maskView.setMaskData(rect, R.drawable.guide_tip, context.getString(STEP_TEXTS[page]), if (page < 2) 1 else 0)
    }

    private fun next() {
        page++
        if (page < STEP_TEXTS.size) {
            // The listener is called with 1 through 5, the steps after the first.
            listener.onNext(page)
        } else {
            // With no saved value, the JSON of a fresh GuideBean is read instead. Only assetGuide
            // is changed, so the other flags in the stored JSON are kept.
            val guide = SharedPrefUtils.get(context, "NEWGUIDE", Gson().toJson(GuideBean())).toString()
            val guideBean = Gson().fromJson(guide, GuideBean::class.java)
            guideBean.assetGuide = "1"
            SharedPrefUtils.put(context, "NEWGUIDE", Gson().toJson(guideBean))
            dismiss()
        }
    }

    companion object {
        /**
         * There are six steps, shown in the order listed here.
         */
        private val STEP_TEXTS = intArrayOf(R.string.guide_total, R.string.guide_light_ex, R.string.guide_wallet,
            R.string.guide_staking, R.string.guide_waykix, R.string.guide_lock)
    }
}
