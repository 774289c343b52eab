/*
 * Shows a confirmation dialog for a DEX buy or sell order, which is a limit or market order
 * depending on `txType`, and gathers the fee and password before the presenter is asked for the
 * block height. `initData` fills the rows from `bean` and reuses the same layout for every order
 * type by relabelling or hiding rows. Tapping confirm either uses a stored password for the
 * current address or opens `InputPasswordDialog`, whose `verfifySuccess` callback continues the
 * flow. The `IDappContract.View` getters expose the order, fee, type, symbol, password and JS
 * callback. `requestSuccess` closes the dialog, and `dismiss` detaches the presenter.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.view.View
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.DexBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.view.FeeSeekBar
import kotlinx.android.synthetic.main.dialog_dextx.*
import java.math.BigDecimal

class DexTxGenerateDialog(var mContext: Context, theme: Int, var bean: DexBean?
                          , val callBackFunction: CallBackFunction, var txType: Int)
    : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, theme),
        IDappContract.View, View.OnClickListener, InputPasswordDialog.CheckPassword {

    override var mPresenter: IDappContract.Presenter = DappPresenter()
    private var pwdDialog: InputPasswordDialog? = null

    /**
     * Throws if the dialog was built with a null `bean`.
     */
    override fun getParames(): Any = bean!!


    override fun getFee(): Long = seekbar.currentFees


    override fun getTxtype(): Int = txType


    override fun getSymbol(): String = tv_feetype.text.toString()


    override fun getPassword(): String {
        // A non-blank stored password for the current address takes priority over anything typed.
        val pwd = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
        if(!pwd.isNullOrBlank()) return pwd
        // Falls back to the typed password, which exists only after confirm opened `pwdDialog`
        // because no stored password was found.
        return pwdDialog?.password?.toString()!!
    }

    override fun getJsCallBack(): CallBackFunction = callBackFunction

    /**
     * Called by `InputPasswordDialog` through `CheckPassword` once the entered password is
     * accepted, and resumes the same step confirm takes when a password is stored.
     */
    override fun verfifySuccess() {
        mPresenter?.getBlockHeight()
    }

    override fun initData() {
        tv_confirm.setOnClickListener(this)
        iv_back.setOnClickListener(this)


        // Each order type relabels or hides shared rows rather than using separate layouts; an
        // unmatched `txType` leaves the layout's defaults.
        if(txType == WaykiTxType.DEX_BUY_LIMIT_ORDER_TX.value){
            //买单限价交易
            tv_title.setText(R.string.dex_limit_buy)
            tv_dex_title3.setText(R.string.cost)


            // Raw values are divided by 100000000 before display, so amount 150000000 shows as
            // "1.5" after trailing zeros are stripped. `divide` without a scale is exact here
            // because the divisor is a power of ten.
            tv_dex_content1.setText("${bean?.amount?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000))?.stripTrailingZeros()?.toPlainString()} ${bean?.assetType}")
            tv_dex_content2.setText("${bean?.price?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000))?.stripTrailingZeros()?.toPlainString()} ${bean?.coinType}")
            // The total is amount times price after scaling both, so 200000000 and 50000000 give 2
            // × 0.5 = "1".
            tv_dex_content3.setText("${bean?.amount?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000))?.multiply(bean?.price?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000)))?.stripTrailingZeros()?.toPlainString()} ${bean?.coinType}")
            tv_dex_title4.visibility = View.INVISIBLE
        }else if(txType == WaykiTxType.DEX_BUY_MARKET_ORDER_TX.value){
            //买单市价交易
            tv_title.setText(R.string.dex_markrt_buy)
            tv_dex_title1.setText(R.string.cost)


            tv_dex_content1.setText("${bean?.amount?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000))?.stripTrailingZeros()?.toPlainString()} ${bean?.coinType}")
            // Market orders have no price, so the second row shows a label text instead of a
            // computed amount.
            tv_dex_content2.setText("${mContext.getString(R.string.expected_get_num)}(${bean?.assetType})")
            tv_dex_title2.setText(R.string.expected_to_get)
            ll_dex_title3.visibility = View.GONE
            v_dex_line4.visibility = View.GONE
        }else if(txType == WaykiTxType.DEX_SELL_LIMIT_ORDER_TX.value){
            //卖单限价交易
            tv_title.setText(R.string.dex_limit_sell)
            tv_dex_title3.setText(R.string.get_num)

            tv_dex_content1.setText("${bean?.amount?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000))?.stripTrailingZeros()?.toPlainString()} ${bean?.assetType}")
            tv_dex_content2.setText("${bean?.price?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000))?.stripTrailingZeros()?.toPlainString()} ${bean?.coinType}")
            tv_dex_content3.setText("${bean?.amount?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000))?.multiply(bean?.price?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000)))?.stripTrailingZeros()?.toPlainString()} ${bean?.coinType}")
            tv_dex_title4.visibility = View.INVISIBLE
        }else if(txType == WaykiTxType.DEX_SELL_MARKET_ORDER_TX.value){
            //卖单市价交易
            tv_title.setText(R.string.dex_market_sell)
            v_dex_line4.visibility = View.GONE

            tv_dex_content1.setText("${bean?.amount?.toBigDecimal()?.divide(BigDecimal.valueOf(100000000))?.stripTrailingZeros()?.toPlainString()} ${bean?.assetType}")
            tv_dex_content2.setText("${mContext.getString(R.string.expected_get_num)}(${bean?.coinType})")
            tv_dex_title2.setText(R.string.expected_to_get)
            ll_dex_title3.visibility = View.GONE
        }
    }

    override fun getContentLayout(): Int = R.layout.dialog_dextx

    override fun initView() {
        // Bounds the fee slider between 0.001 and 0.01, starting at the lowest position.
        seekbar.setMaxWICCFee(0.01)
        seekbar.setMinWICCFee(0.001)

        seekbar.setCurrentProgress(0)
        tv_select_fee.setVisibility(View.VISIBLE)
    }

    override fun lazyLoad() {

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_confirm -> {
                val pwd = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
                // With a stored password, no password dialog is shown.
                if(!pwd.isNullOrBlank()) mPresenter?.getBlockHeight()
                else {
                    pwdDialog = InputPasswordDialog(context, this)
                    pwdDialog?.show()
                }
            }
            else -> this.dismiss()
        }
    }

    override fun dismiss() {
        // Detaches the presenter before the dialog closes, covering the back button, the
        // confirmation result and any other `dismiss` call.
        mPresenter?.detachView()
        super.dismiss()
    }

    override fun requestSuccess(any: Any) {
        dismiss()
    }
}
