/*
 * Fills the order summary from WaykiConfirmDialogModel in onCreate, then waits for a click.
 * Confirm checks the typed password with verifyPassword, then either shows a toast and stays open
 * or closes and calls the checker. Any other click closes the dialog without calling the checker.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.bean.WaykiConfirmDialogModel
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.verifyPassword

/**
 * Shows the order to confirm and asks for the wallet password; a right password closes the
 * dialog and goes to the checker with the fee coin.
 */
class WaykixPwdDialog(context: Context, private val model: WaykiConfirmDialogModel, private val checker: CheckPassword) :
    AppCompatDialog(context), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_waykix_pwd)
        // "0.01&WICC" splits into "0.01" and "WICC" and shows as "0.01 WICC"; a fee without "&"
        // shows unchanged.
        val fee = model.fee.split("&")
        // Only the exact string "SELL" gives the sell title; any other opType, null included,
        // shows buy.
        findViewById<TextView>(R.id.tv_pwd_title)?.setText(if ("SELL" == model.opType) R.string.sell else R.string.buy)
        findViewById<TextView>(R.id.tv_pwd_symbol)?.text = model.tradeAmountSymbol
        findViewById<TextView>(R.id.tv_pwd_amount)?.text = model.tradeAmountxUSD
        findViewById<TextView>(R.id.tv_pwd_servicefee)?.text = context.getString(R.string.service_fee) + " " + model.serviceFee
        findViewById<TextView>(R.id.tv_pwd_fee)?.text = context.getString(R.string.waykix_miner_fee) + " " + fee.joinToString(" ")
        findViewById<TextView>(R.id.tv_pwd_cancel)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_confirm)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_pwd_confirm -> {
                val pwd = findViewById<EditText>(R.id.et_pwd)?.text.toString()
                // A wrong password keeps the dialog open so the user can try again.
                if (!verifyPassword(pwd)) {
                    showToast(context.getString(R.string.wallet_password_wrong))
                    return
                }
                dismiss()
                // The last part after "&" is the fee coin, such as "WICC"; with no "&", the whole
                // fee string is passed. The password goes on exactly as typed.
                checker.verfifySuccess(model.fee.split("&").last(), pwd)
            }
            else -> dismiss()
        }
    }

    /**
     * Unlike InputPasswordDialog.CheckPassword, this callback also receives the fee coin and the
     * password itself.
     */
    interface CheckPassword {
        fun verfifySuccess(feeType: String, pwd: String)
    }
}
