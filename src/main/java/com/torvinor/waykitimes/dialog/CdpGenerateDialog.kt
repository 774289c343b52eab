/*
 * Shows a confirmation dialog for a CDP stake, liquidation or redemption, filling shared
 * label/value rows from the bean according to txType and hiding rows that do not apply. On confirm
 * it uses the password stored for the current address if there is one; otherwise it opens
 * InputPasswordDialog, whose verfifySuccess callback continues the flow. Either path then asks the
 * presenter for the block height. The getters expose the bean, password, seek-bar fee, txType, fee
 * symbol and JS callback through IDappContract.View. requestSuccess and the back button both close
 * the dialog, and dismiss detaches the presenter first.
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
import com.torvinor.waykitimes.bean.CdpLiquidateBean
import com.torvinor.waykitimes.bean.CdpRedeemBean
import com.torvinor.waykitimes.bean.CdpStakeBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.view.FeeSeekBar
import kotlinx.android.synthetic.main.dialog_cdp.*
import java.math.BigDecimal

/**
 * @desc cdp生成、追加、赎回、清算 dialog
 */
class CdpGenerateDialog(
    var mContext: Context, theme: Int, var bean: Any?,
    val callBackFunction: CallBackFunction, var txType: Int//交易类型
) :
    MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, theme),
    View.OnClickListener, IDappContract.View, InputPasswordDialog.CheckPassword {

    private var pwdDialog: InputPasswordDialog? = null
    //mPresenter赋值
    override var mPresenter: IDappContract.Presenter = DappPresenter()
    override fun getContentLayout(): Int {
        return R.layout.dialog_cdp
    }

    override fun initView() {
        // The address comes from shared preferences with an empty-string default, and every branch
        // below shows it in row 1.
        val walletAddress = SharedPrefUtils.get(mContext, "WALLET_ADDRESS", "").toString()
        when (txType) {
            WaykiTxType.TX_CDPSTAKE.value -> {
                val cdpStakeBean = bean as CdpStakeBean
                //新建的话，字符串为空
                if (cdpStakeBean?.cdpTxID.isNullOrBlank()) {
                    tv_title.setText(R.string.cdp_create)
                    tv_cdp_title1.setText(R.string.cdp_create_address)
                    ll_cdp_title2.visibility = View.GONE
                    ll_cdp_title5.visibility = View.GONE
                    tv_cdp_title3.setText(R.string.cdp_stake_num)
                    tv_cdp_title4.setText(R.string.cdp_get_num)
                } else {//追加抵押
                    tv_title.setText(R.string.cdp_stake_add)
                    tv_cdp_title1.setText(R.string.cdp_create_address)
                    tv_cdp_title2.setText(R.string.cdp_create_hash)
                    tv_cdp_title3.setText(R.string.cdp_stake_append)
                    tv_cdp_title4.setText(R.string.cdp_get_append)
                    ll_cdp_title2.visibility = View.GONE
                    // Interest is truncated, not rounded, to 4 decimals, e.g. "1.23456" becomes
                    // "1.2345".
                    tv_cdp_content5.text = "${BigDecimal(cdpStakeBean?.interest).setScale(4, BigDecimal.ROUND_DOWN).toString()} WUSD"

                }
                tv_cdp_content1.setText(walletAddress)
                // Raw amounts are divided by 100000000, stripped of trailing zeros and printed
                // without exponent, e.g. "150000000" becomes "1.5". Only the first assetMap entry
                // is shown.
                tv_cdp_content3.setText("${(BigDecimal(cdpStakeBean?.assetMap?.get(0)?.bCoinToStake).divide(BigDecimal.valueOf(100000000L)).stripTrailingZeros()).toPlainString()} ${cdpStakeBean?.assetMap?.get(0)?.coinSymbol}")
                tv_cdp_content4.setText("${BigDecimal(cdpStakeBean?.scoinNum).divide(BigDecimal.valueOf(100000000L)).stripTrailingZeros().toPlainString()} ${cdpStakeBean?.scoinSymbol}")

            }
            WaykiTxType.TX_CDPLIQUIDATE.value -> {
                val cdpLiuBean = bean as CdpLiquidateBean
                tv_title.setText(R.string.cdp_liquite)
                tv_cdp_title1.setText(R.string.cdp_liu_address)
                tv_cdp_title3.setText(R.string.cdp_liquidation_num)
                ll_cdp_title4.visibility = View.GONE
                ll_cdp_title5.visibility = View.GONE
                tv_cdp_content1.setText(walletAddress)
                ll_cdp_title2.visibility = View.GONE
                tv_cdp_content4.visibility = View.GONE
                // Liquidation shows only the address and the liquidation amount; rows 2, 4 and 5
                // are hidden.
                tv_cdp_content3.text = "${(BigDecimal(cdpLiuBean?.liquidateNum).divide(BigDecimal.valueOf(100000000L)).stripTrailingZeros()).toPlainString()} WUSD"
            }
            WaykiTxType.TX_CDPREDEEM.value -> {
                val cdpRedeemBean = bean as CdpRedeemBean

                // Both values are compared as the exact string "0", so only that literal selects
                // the interest-only repayment layout. In that layout rows 3 and 4 are hidden and
                // only the interest remains.
                if ("0" == cdpRedeemBean?.repayNum && "0" == cdpRedeemBean?.assetMap?.get(0)?.redeemCoinNum) {
                    tv_title.setText(R.string.repay_interest)
                    tv_cdp_title1.setText(R.string.cdp_create_address)
                    tv_cdp_content1.setText(walletAddress)
                    ll_cdp_title2.visibility = View.GONE
                    ll_cdp_title3.visibility = View.GONE
                    ll_cdp_title4.visibility = View.GONE
                    tv_cdp_content5.text = "${BigDecimal(cdpRedeemBean?.interest).setScale(4, BigDecimal.ROUND_DOWN).toString()} WUSD"
                } else {
                    tv_title.setText(R.string.cdp_redem)
                    tv_cdp_title1.setText(R.string.cdp_create_address)
                    tv_cdp_title3.setText(R.string.cdp_call_back)
                    ll_cdp_title2.visibility = View.GONE
                    tv_cdp_title4.setText(R.string.cdp_redem_num)
                    // In the redeem layout the interest string is shown as given, without scaling
                    // or truncation.
                    tv_cdp_content5.text = "${cdpRedeemBean?.interest} WUSD"
                    tv_cdp_content1.setText(walletAddress)
                    tv_cdp_content4.setText("${(BigDecimal(cdpRedeemBean?.assetMap?.get(0)?.redeemCoinNum).divide(BigDecimal.valueOf(100000000L)).stripTrailingZeros()).toPlainString()} ${cdpRedeemBean?.assetMap?.get(0)?.coinSymbol}")
                    tv_cdp_content3.setText("${(BigDecimal(cdpRedeemBean?.repayNum).divide(BigDecimal.valueOf(100000000L)).stripTrailingZeros()).toPlainString()}  WUSD")
                }

            }

        }
        // The fee slider spans 0.01 to 0.1 WICC and starts at progress 0; getFee reads its value
        // later.
        seekbar.setMaxWICCFee(0.1)
        seekbar.setMinWICCFee(0.01)
        seekbar.setCurrentProgress(0)
        tv_select_fee.visibility = View.VISIBLE
    }

    override fun initData() {
        // The back icon also uses this listener and falls into the else branch of onClick, which
        // dismisses the dialog.
        tv_confirm.setOnClickListener(this)

        iv_copy1.setOnClickListener(this)
        iv_copy2.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    override fun lazyLoad() {
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_confirm -> {
                // The password is looked up for the current address; a null or blank result means
                // the user must type it.
                val storedPwd = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
                if (storedPwd.isNullOrBlank()) {
                    pwdDialog = InputPasswordDialog(context, this)
                    pwdDialog?.show()
                } else {
                    // With a stored password the prompt is skipped and the transaction flow starts
                    // at once.
                    mPresenter?.getBlockHeight()
                }
            }

            R.id.iv_copy1 -> {
                try {
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val myClip = ClipData.newPlainText("Label", tv_cdp_content1.text.toString())
                    // Any failure while copying is only printed, so the user simply sees no toast.
                    cm!!.primaryClip = myClip
                    showToast(mContext.resources.getString(R.string.wallet_contract_copy_success))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            R.id.iv_copy2 -> {
                try {
                    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val myClip = ClipData.newPlainText("Label", tv_cdp_content2.text.toString())
                    cm!!.primaryClip = myClip
                    showToast(mContext.resources.getString(R.string.wallet_contract_copy_success))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            else -> {
                dismiss()
            }
        }
    }

    override fun dismiss() {
        // Every close path, including requestSuccess, detaches the presenter before the dialog
        // itself closes.
        mPresenter?.detachView()
        super.dismiss()
    }

    override fun getJsCallBack(): CallBackFunction {
        return callBackFunction
    }

    override fun getParames(): Any {
        // Callers rely on a non-null bean, since it was already cast for display in initView.
        return bean!!
    }

    override fun getPassword(): String {
        // This uses the same lookup as onClick, so the password comes from the same source that
        // was used to confirm.
        val storedPwd = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
        return if (storedPwd.isNullOrBlank()) {
            pwdDialog?.getPassword().toString()
        } else {
            storedPwd
        }
    }

    override fun getFee(): Long {
        // The fee is whatever the slider currently shows when the presenter asks for it.
        return seekbar.getCurrentFees()
    }

    override fun getTxtype(): Int {
        return txType
    }

    override fun requestSuccess(any: Any) {
        dismiss()
    }

    override fun verfifySuccess() {
        // This is reached through the CheckPassword interface handed to InputPasswordDialog, and
        // it resumes the same path as a stored password.
        mPresenter!!.getBlockHeight()
    }

    override fun getSymbol(): String {
        // The fee symbol is read from the fee-type label's text, not from the bean.
        return tv_feetype.text.toString()
    }
}
