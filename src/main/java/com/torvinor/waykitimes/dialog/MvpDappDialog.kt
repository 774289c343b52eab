/*
 * Adds two things to BaseBottomDialog: closing the loading message on stop, and the coins helper
 * the DApp dialogs use to show amounts.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import com.torvinor.waykitimes.dialog.bot.BaseBottomDialog
import com.torvinor.waykitimes.mvp.ITopPresenter
import com.torvinor.waykitimes.mvp.ITopView
import java.math.BigDecimal

/**
 * A DApp confirmation sheet with a presenter (see BaseBottomDialog); a loading message still shown
 * ends with the sheet.
 */
abstract class MvpDappDialog<V : ITopView, P : ITopPresenter>(context: Context, theme: Int) :
    BaseBottomDialog<V, P>(context, theme) {

    /**
     * Runs before the base onStop, so the loading message is gone before the lifecycle moves to
     * ON_STOP.
     */
    override fun onStop() {
        dismissLoading()
        super.onStop()
    }

    // amounts are in 1e-8 units: "150000000" shows as "1.5"
    protected fun coins(amount: String?): String? =
        amount?.let { BigDecimal(it).divide(BigDecimal.valueOf(100000000L)).stripTrailingZeros().toPlainString() }
}
