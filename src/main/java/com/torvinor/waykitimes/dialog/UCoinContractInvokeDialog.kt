/*
 * Confirms a contract call from a DApp page and sends it through DappPresenter, reading the call
 * from whichever bean the page supplied. initView fills in the caller address, contract id,
 * amount, call data and memo, and sets the fee range. Once a password is remembered or typed,
 * confirm asks for the block height, and every later result closes the dialog. The fee, fee
 * symbol, password, bean and transaction type reach the presenter through the IDappContract.View
 * overrides.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.ContractInvokeBean
import com.torvinor.waykitimes.bean.UCoinContractBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.SharedPrefUtils
import kotlinx.android.synthetic.main.dialog_ucontractinvoke.*

/**
 * 合约调用: a UCoinContractBean is a multi-coin call (UCONTRACT_INVOKE_TX), a ContractInvokeBean a
 * WICC call (TX_CONTRACT).
 */
class UCoinContractInvokeDialog(
    var mContext: Context,
    theme: Int,
    var bean: Any?,
    val callBackFunction: CallBackFunction
) : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, theme), IDappContract.View,
    View.OnClickListener, InputPasswordDialog.CheckPassword {

    // Attached in BaseBottomDialog.onCreate and detached in dismiss.
    override var mPresenter: IDappContract.Presenter = DappPresenter()
    // Set only when no password is remembered; getPassword then reads the text typed into it.
    private var pwdDialog: InputPasswordDialog? = null

    override fun dismiss() {
        mPresenter.detachView()
        super.dismiss()
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_ucontractinvoke
    }

    override fun getFee(): Long {
        return seekbar.currentFees
    }

    override fun getJsCallBack(): CallBackFunction {
        return callBackFunction
    }

    // bean must be non-null here, because !! throws otherwise.
    override fun getParames(): Any {
        return bean!!
    }

    // A password remembered for the current address wins; otherwise the text typed into pwdDialog
    // is used.
    override fun getPassword(): String {
        val password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())
        if (password.isNullOrBlank()) {
            return pwdDialog?.password.toString()
        }
        return password
    }

    // The fee coin is whatever tv_feetype shows at call time.
    override fun getSymbol(): String {
        return tv_feetype.text.toString()
    }

    // Anything that is not a UCoinContractBean, including a ContractInvokeBean, counts as
    // TX_CONTRACT.
    override fun getTxtype(): Int {
        return if (bean is UCoinContractBean) WaykiTxType.UCONTRACT_INVOKE_TX.value else WaykiTxType.TX_CONTRACT.value
    }

    override fun initData() {
        tv_confirm.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    override fun initView() {
        tv_title.setText(R.string.contract_invoke)
        // The fee range runs from 0.01 to 0.1, and the bar starts at progress 0.
        seekbar.setMaxWICCFee(0.1)
        seekbar.setMinWICCFee(0.01)
        seekbar.setCurrentProgress(0)
        tv_select_fee.visibility = View.VISIBLE
        // Shows the address stored under "WALLET_ADDRESS", with "" as the default.
        tv_caller_address.text = SharedPrefUtils.get(mContext, "WALLET_ADDRESS", "").toString()
        // Copied into a local val so that the smart casts below hold; they would not hold on the
        // mutable property.
        val call = bean
        if (call is UCoinContractBean) {
            tv_contract_regid.text = call.regId
            // A multi-coin amount carries its own coin symbol, so "50000000" shows as "0.5"
            // followed by coinSymbol.
            tv_amount.text = "${coins(call.amount)} ${call.coinSymbol}"
            tv_contract.text = call.contract
            tv_memo.text = call.memo
        } else if (call is ContractInvokeBean) {
            tv_contract_regid.text = call.regId
            // This bean has no coin field, so the unit shown is always WICC, and memo is not set.
            tv_amount.text = "${coins(call.inputAmount)} WICC"
            tv_contract.text = call.contractField
        }
        tv_contract.movementMethod = ScrollingMovementMethod.getInstance()
    }

    // Nothing to fetch here; all content is set in initView.
    override fun lazyLoad() {
    }

    // With a remembered password, confirm goes straight to getBlockHeight. Otherwise
    // InputPasswordDialog asks for one and calls verfifySuccess once it opens the wallet. Any
    // other click closes the dialog.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_confirm -> {
                val password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())
                if (!password.isNullOrBlank()) {
                    mPresenter.getBlockHeight()
                } else {
                    pwdDialog = InputPasswordDialog(context, this)
                    pwdDialog?.show()
                }
            }
            else -> dismiss()
        }
    }

    override fun verfifySuccess() {
        mPresenter.getBlockHeight()
    }

    // Any success result closes the dialog, whatever its type.
    override fun requestSuccess(any: Any) {
        dismiss()
    }
}
