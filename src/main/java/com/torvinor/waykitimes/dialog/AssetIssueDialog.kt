/*
 * Shows an asset-issue request passed in as a bean, lets the user pick a miner fee, and on confirm
 * asks the presenter for the owner's account info. If a password is saved for the current address,
 * confirm calls the presenter directly; otherwise it opens InputPasswordDialog, whose
 * verfifySuccess callback makes the same call. The overridden getters supply the fee, password,
 * bean, symbol, transaction type and JS callback through the IDappContract.View contract.
 * requestSuccess closes the dialog, and dismissing it detaches the presenter.
 */
package com.torvinor.waykitimes.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.AssetIssueBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.util.AccountStorage
import kotlinx.android.synthetic.main.dialog_assetissue.*
import java.math.BigDecimal

// 资产发行
class AssetIssueDialog(mContext: Context,  theme: Int,var bean: AssetIssueBean?,val callBackFunction: CallBackFunction) : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, theme),IDappContract.View, View.OnClickListener ,InputPasswordDialog.CheckPassword{

    var mContext = mContext
    override var mPresenter: IDappContract.Presenter = DappPresenter()
    /**
     * Set only when no password is saved; getPassword then reads the typed password from it.
     */
    private var pwdDialog: InputPasswordDialog? = null

    override fun dismiss() {
        // Detach before the dialog closes so the presenter no longer holds this view.
        mPresenter.detachView()
        super.dismiss()
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_assetissue

    }

    override fun getFee(): Long {
        return invoke_miner_seekbar.currentFees
    }

    override fun getJsCallBack(): CallBackFunction {
        return callBackFunction
    }

    override fun getParames(): Any {
        // The bean must be non-null here, or this throws.
        return bean!!
    }

    override fun getPassword(): String {
        val app = WaykiApp.instance
        // A saved password for the current address takes priority over the dialog's input.
        var passWord = AccountStorage.getPassword(app.getCurrentAddress())?.toString()
        if (passWord.isNullOrBlank()) {
            return pwdDialog?.password.toString()
        }
        return passWord

    }
    override fun getSymbol(): String {
        return tv_feetype.text.toString()
    }
    override fun getTxtype(): Int {
        return WaykiTxType.ASSET_ISSUE_TX.value
    }
    override fun initData() {
        iv_faddress_copy.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        invoke_accept_btn.setOnClickListener(this)
        asset_symbol.text = bean?.assetSymbol
        asset_name.text = bean?.assetName
        asset_owner.text = bean?.assetOwnerId
        // The supply is stored in units of 10^8, so "150000000" shows as "1.5".
        asset_supply.text = bean?.assetSupply?.let { BigDecimal(it).divide(BigDecimal.valueOf(100000000L)).stripTrailingZeros().toPlainString() }
        // Any value other than "true" is rewritten to "false" in the bean, so later reads see only
        // these two values; a null value throws.
        asset_mintable.text = if ("true" == bean?.assetMintable!!) context.getString(R.string.can_be_increased) else{  bean?.assetMintable = "false";context.getString(R.string.can_not_increased) }

    }

    override fun initView() {
        // The fee range runs from 0.01 to 0.1, starting at the lowest position.
        invoke_miner_seekbar.setMaxWICCFee(0.1)
        invoke_miner_seekbar.setMinWICCFee(0.01)
        invoke_miner_seekbar.setCurrentProgress(0)
        tv_select_fee.visibility = View.VISIBLE
        tv_title.text = getContext().getString(R.string.asset_issue)
    }

    override fun lazyLoad() {
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.invoke_accept_btn -> {
                val app = WaykiApp.instance
                val passWord = AccountStorage.getPassword(app.getCurrentAddress())?.toString()
                if (!passWord.isNullOrBlank()) {
                    mPresenter.getAccountInfo(bean?.assetOwnerId!!)
                }else{
                    //没有保存密码
                    pwdDialog = InputPasswordDialog(getContext(), this)
                    pwdDialog?.show()
                }
            }
            R.id.iv_faddress_copy -> {
                // Any exception while copying is ignored, so no toast is shown.
                try {
                    val cmb = getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    cmb.setPrimaryClip(ClipData.newPlainText("Label", asset_owner.text.toString()))
                    var tips = mContext.resources.getString(R.string.wallet_contract_copy_success)
                    showToast(tips)
                } catch (e: Exception) {
                }
            }
            else -> {
                // The back button and any other registered view close the dialog.
                dismiss()
            }
        }
    }

    override fun requestSuccess(any: Any) {
        dismiss()
    }

    override fun verfifySuccess() {
        mPresenter.getAccountInfo(bean?.assetOwnerId!!)
    }
}
