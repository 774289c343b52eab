/*
 * Shows a UCoin transfer request taken from the bean, lets the user pick a miner fee, and starts
 * the transfer through the presenter once a password is available. Confirming either uses the
 * password already stored for the current address or opens an InputPasswordDialog, whose
 * verfifySuccess callback continues the same way. The overridden getters hand the fee, transaction
 * type, fee symbol, bean, password and JS callback to the presenter through the view contract, and
 * requestSuccess closes the dialog.
 */
package com.torvinor.waykitimes.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.UCoinTransferBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.view.FeeSeekBar
import kotlinx.android.synthetic.main.dialog_ucointransfer.*
import java.math.BigDecimal

class UCoinTransferDialog(
    mContext: Context,
    theme: Int,
    var bean: UCoinTransferBean?,
    callBackFunction: CallBackFunction
) : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(
    mContext, theme
), IDappContract.View, View.OnClickListener, InputPasswordDialog.CheckPassword {

    var mContext: Context = mContext
    val callBackFunction: CallBackFunction
    override var mPresenter: IDappContract.Presenter = DappPresenter()

    init {
        this.callBackFunction = callBackFunction
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_ucointransfer
    }

    override fun dismiss() {
        // Detaches the presenter before the dialog closes, on every path that dismisses it.
        mPresenter?.detachView()
        super.dismiss()
    }

    override fun initView() {
        tv_title.text = context.resources.getString(R.string.wallet_title_wicc_transfer)
        // The seek bar starts at progress 0, and its fee range is 0.001 to 0.01 WICC.
        transfer_miner_seekbar.maxWICCFee = 0.01
        transfer_miner_seekbar.minWICCFee = 0.001
        transfer_miner_seekbar.currentProgress = 0
        tv_select_fee.visibility = View.VISIBLE
        val address = SharedPrefUtils.get(mContext, "WALLET_ADDRESS", "") as String
        transfer_from_address_tv.text = address
        val dests = bean?.destArr
        // Each destination address goes on its own line, and a null destination leaves an empty
        // line so the lines stay aligned with the amount column.
        transfer_to_address_tv.text = dests?.joinToString("\n") { dest -> dest?.destAddr ?: "" }
        transfer_memo.text = bean?.memo
        transfer_amount_tv.text = dests?.joinToString("\n") { dest ->
            val baseMoney = dest?.amount
            val bigAmount = baseMoney?.let {
                // Amounts are scaled down by 10^8 and printed without trailing zeros, so an amount
                // of 150000000 shows as "1.5" followed by the coin symbol.
                BigDecimal(it).divide(BigDecimal.valueOf(1_0000_0000))?.stripTrailingZeros()
                    ?.toPlainString()
            }
            bigAmount + " " + dest?.coinSymbol + ""
        }
    }

    override fun initData() {
        transfer_accept_btn.setOnClickListener(this)
        iv_taddress_copy.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        iv_faddress_copy.setOnClickListener(this)
    }

    private var pwdDialog: InputPasswordDialog? = null
    override fun getFee(): Long {
        return transfer_miner_seekbar.getCurrentFees()
    }

    override fun getTxtype(): Int {
        return WaykiTxType.TX_UCOIN_TRANSFER.value
    }

    override fun getSymbol(): String {
        // The fee symbol is read back from the fee-type label, not from the bean.
        return tv_feetype.text.toString()
    }

    override fun getParames(): Any {
        // This needs a non-null bean, or the !! throws.
        return bean!!
    }

    override fun getPassword(): String {
        // A password stored for the current address wins, and the text typed into pwdDialog is
        // used only when the stored one is null or blank. At least one of them must exist, or the
        // !! throws.
        val password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
        val pwd: String? = if (password.isNullOrBlank()) pwdDialog?.getPassword()
            ?.toString() else password
        return pwd!!
    }

    override fun getJsCallBack(): CallBackFunction {
        return callBackFunction
    }

    override fun lazyLoad() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.transfer_accept_btn -> {
                // Performs the same stored-password check as getPassword, so the block-height
                // request starts only when getPassword can return without prompting.
                val password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
                if (!password.isNullOrBlank()) {
                    mPresenter?.getBlockHeight()
                } else {
                    // The dialog is kept in pwdDialog so getPassword can read the entered text
                    // later.
                    pwdDialog = InputPasswordDialog(context, this)
                    pwdDialog?.show()
                }
            }
            R.id.iv_taddress_copy -> {
                try {
                    val cm: ClipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", transfer_to_address_tv.text.toString()))
                    showToast(mContext.resources.getString(R.string.wallet_contract_copy_success))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            R.id.iv_faddress_copy -> {
                try {
                    val cm: ClipboardManager =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("Label", transfer_from_address_tv.text.toString()))
                    showToast(mContext.resources.getString(R.string.wallet_contract_copy_success))
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            R.id.iv_back -> {
                dismiss()
            }
            else -> {
                dismiss()
            }
        }
    }

    /**
     * Called after the password dialog accepts the input, and resumes the same block-height step
     * as a stored password.
     */
    override fun verfifySuccess() {
        mPresenter?.getBlockHeight()
    }

    override fun requestSuccess(any: Any) {
        dismiss()
    }
}
