/*
 * Confirms an asset update that a DApp page asked for, then sends it through DappPresenter.
 * lazyLoad asks for the asset's details so requestSuccess can fill in the present value. Confirm
 * needs a password, either remembered or typed into InputPasswordDialog, before update starts the
 * presenter's chain of requests. The fee, fee symbol, password, bean and transaction type reach
 * the presenter through the IDappContract.View overrides, which also hand over the page's
 * callback.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.view.View
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.AssetUpdateBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.http.model.AssetDetailBean
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.util.AccountStorage
import kotlinx.android.synthetic.main.dialog_assetupdate.*

// 资产更新: shows the asset's present value next to the new one; a new owner is turned into its
// regid (getAccountInfo) before the transaction is built.
class AssetUpdateDialog(mContext: Context, theme: Int, var bean: AssetUpdateBean?, val callBackFunction: CallBackFunction) : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, theme), IDappContract.View, View.OnClickListener, InputPasswordDialog.CheckPassword {

    // Attached to this view in BaseBottomDialog.onCreate and detached again in dismiss.
    override var mPresenter: IDappContract.Presenter = DappPresenter()
    // Set only when no password is remembered; getPassword then reads the text typed into it.
    private var pwdDialog: InputPasswordDialog? = null

    // Detaches the presenter first, so it is released from this view before the dialog closes.
    override fun dismiss() {
        mPresenter.detachView()
        super.dismiss()
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_assetupdate
    }

    // The fee chosen on the seek bar, whose bounds initView sets to 0.01 and 0.1.
    override fun getFee(): Long {
        return seekbar.currentFees
    }

    override fun getJsCallBack(): CallBackFunction {
        return callBackFunction
    }

    // bean must be non-null here, because !! throws a NullPointerException otherwise.
    override fun getParames(): Any {
        return bean!!
    }

    // A password remembered for the current address wins; otherwise the text typed into pwdDialog
    // is used.
    override fun getPassword(): String {
        val passWord = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())
        if (passWord.isNullOrBlank()) {
            return pwdDialog?.password.toString()
        }
        return passWord
    }

    // The fee coin is whatever tv_feetype shows at call time.
    override fun getSymbol(): String {
        return tv_feetype.text.toString()
    }

    override fun getTxtype(): Int {
        return WaykiTxType.ASSET_UPDATE_TX.value
    }

    override fun initData() {
        tv_confirm.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        asset_symbol.text = bean?.assetSymbol
        tv_update_type.setText(updateTypeName())
        // Only type "3", the total supply, is an amount, so only it goes through coins:
        // "250000000" shows as "2.5". Types "1" and "2" show the raw value.
        tv_update_value.text = if ("3" == bean?.updateType) coins(bean?.updateValue) else bean?.updateValue
    }

    // The fee range runs from 0.01 to 0.1, and the bar starts at progress 0.
    override fun initView() {
        seekbar.setMaxWICCFee(0.1)
        seekbar.setMinWICCFee(0.01)
        seekbar.setCurrentProgress(0)
        tv_select_fee.visibility = View.VISIBLE
        tv_title.setText(R.string.asset_update)
    }

    // Runs once the views exist. The AssetDetailBean it returns fills tv_update_current, and
    // assetSymbol must be set or !! throws.
    override fun lazyLoad() {
        mPresenter.getAssetSymbol(bean?.assetSymbol!!)
    }

    // With a remembered password, confirm goes straight to update. Otherwise InputPasswordDialog
    // asks for one and calls verfifySuccess once it opens the wallet. Any other click, such as
    // back, closes the dialog.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_confirm -> {
                val passWord = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())
                if (!passWord.isNullOrBlank()) {
                    update()
                } else {
                    pwdDialog = InputPasswordDialog(context, this)
                    pwdDialog?.show()
                }
            }
            else -> dismiss()
        }
    }

    override fun verfifySuccess() {
        update()
    }

    private fun update() {
        // Type "1" starts at getAccountInfo on updateValue, which must then be non-null. Every
        // other type starts at getBlockHeight.
        if ("1" == bean?.updateType) mPresenter.getAccountInfo(bean?.updateValue!!) else mPresenter.getBlockHeight()
    }

    /**
     * The asset details fill the present value; any other result is the sent transaction.
     */
    override fun requestSuccess(any: Any) {
        if (any is AssetDetailBean) {
            val asset = any.data
            // The present value depends on the update type: "1" shows the owner regid, "2" the
            // name, and anything else the total supply. This matches the labels from
            // updateTypeName.
            tv_update_current.text = when (bean?.updateType) {
                "1" -> asset?.ownerRegid
                "2" -> asset?.name
                else -> asset?.totalSupply
            }
        } else {
            // Any result that is not an AssetDetailBean ends the flow, and dismiss also detaches
            // the presenter.
            dismiss()
        }
    }

    // Uses the same three-way split as the present value, so any type other than "1" or "2" is
    // labelled as total supply.
    private fun updateTypeName(): Int = when (bean?.updateType) {
        "1" -> R.string.asset_update_owner
        "2" -> R.string.asset_update_name
        else -> R.string.asset_update_total
    }
}
