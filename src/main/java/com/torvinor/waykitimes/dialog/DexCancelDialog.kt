/*
 * Shows a confirmation dialog for cancelling a DEX order and passes the chosen fee and password to
 * the presenter. The dialog shows the order number from the bean, then fetches that order's
 * transaction details and fills its rows according to the order type. The user picks a fee on a
 * slider. On confirm, it opens a password dialog if no password is stored for the current address;
 * otherwise it goes straight to the presenter's block-height request. The presenter reads the fee,
 * symbol, tx type, bean, password and JS callback back through the getters below.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.DexCancelBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.http.model.TxDetailBean
import com.torvinor.waykitimes.http.model.TxDetailData
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.view.FeeSeekBar

/**
 * The bean is nullable, but getParames, lazyLoad and getTxDetail force it non-null, so the dialog
 * must be constructed with a bean.
 */
class DexCancelDialog(var mContext: Context, theme: Int, var bean: DexCancelBean?, val callBackFunction: CallBackFunction) : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, theme), IDappContract.View, View.OnClickListener, InputPasswordDialog.CheckPassword {

    private var pwdDialog: InputPasswordDialog? = null

    override var mPresenter: IDappContract.Presenter = DappPresenter()


    /**
     * Every close path goes through here, including the back button and any non-detail result, so
     * the presenter is always detached before the dialog closes.
     */
    override fun dismiss() {
        mPresenter?.detachView()
        super.dismiss()
    }


    override fun getFee(): Long {
        // The fee is read from the slider each time it is called, so the presenter gets whatever
        // the user last selected.
        return findViewById<FeeSeekBar>(R.id.seekbar).getCurrentFees()
    }

    override fun getJsCallBack(): CallBackFunction {
        return callBackFunction
    }

    override fun getParames(): Any {
        return bean!!
    }

    // Prefers the stored password; otherwise uses the one entered in the password dialog
    override fun getPassword(): String {
        val sp = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
        if (sp.isNullOrBlank()) {
            // This fallback only works after confirm has opened the password dialog; before that,
            // pwdDialog is null and the forced unwrap throws.
            return pwdDialog?.password?.toString()!!
        }
        return sp
    }


    override fun getSymbol(): String {
        // The symbol is whatever text the fee-type label currently shows.
        return findViewById<TextView>(R.id.tv_feetype).text.toString()
    }

    override fun getTxtype(): Int {
        return WaykiTxType.DEX_CANCEL_ORDER_TX.value
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initView() {
        // The slider runs from 0.001 to 0.01 WICC and starts at progress 0.
        findViewById<FeeSeekBar>(R.id.seekbar).setMaxWICCFee(0.01)
        findViewById<FeeSeekBar>(R.id.seekbar).setMinWICCFee(0.001)
        findViewById<FeeSeekBar>(R.id.seekbar).setCurrentProgress(0)
        findViewById<TextView>(R.id.tv_select_fee).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).setText(R.string.dex_cancel_order)
        findViewById<TextView>(R.id.tv_dex_content1).text = bean?.getDexTxNum()


    }

    override fun lazyLoad() {
        // The detail response comes back through requestSuccess, which fills rows 2 to 5 by order
        // type.
        mPresenter?.getTxDetail(bean?.getDexTxNum()!!)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The password check repeats getPassword's stored lookup, so the password dialog only
            // appears when getPassword would otherwise fail.
            R.id.tv_confirm ->
                if (AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString().isNullOrBlank()) {
                    pwdDialog = InputPasswordDialog(context, this)
                    pwdDialog?.show()
                } else {
                    mPresenter?.getBlockHeight()
                }

            else -> dismiss()
        }
    }

    /**
     * Only a TxDetailBean fills the rows; any other success result closes the dialog. Market
     * orders hide rows 4 and 5 along with their divider lines. Limit orders fill the price and a
     * fifth row, and limit buy relabels that row as cost. An unrecognised tx type leaves the
     * layout's defaults. Exceptions while filling are swallowed, so rows can stay partly filled.
     */
    override fun requestSuccess(any: Any) {
        if (any is TxDetailBean) {
            try {

                when (any.getData()?.getTxtype()) {
                    "DEX_MARKET_BUY_ORDER_TX" -> {

                        findViewById<TextView>(R.id.tv_dex_content2).setText(R.string.dex_markrt_buy)
                        // Market buy shows the coin amount with the dex coin symbol, while market
                        // sell shows the trade amount with the asset symbol.
                        findViewById<TextView>(R.id.tv_dex_content3).text = "${any.getData()?.getCoinamount()} ${any.getData()?.getDexcoinsymbol()}"
                        findViewById<LinearLayout>(R.id.ll_dex_title4).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_dex_title5).visibility = View.GONE
                        findViewById<View>(R.id.v_dex_line4).visibility = View.GONE
                        findViewById<View>(R.id.v_dex_line5).visibility = View.GONE

                    }
                    "DEX_LIMIT_BUY_ORDER_TX" -> {

                        findViewById<TextView>(R.id.tv_dex_content2).setText(R.string.dex_limit_buy)
                        findViewById<TextView>(R.id.tv_dex_content3).text = "${any.getData()?.getDextradeamount()} ${any.getData()?.getDexassetsymbol()}"
                        findViewById<TextView>(R.id.tv_dex_content4).text = "${any.getData()?.getPrice()} ${any.getData()?.getCoinsymbol()}"
                        findViewById<TextView>(R.id.tv_dex_title5).setText(R.string.cost)
                        findViewById<TextView>(R.id.tv_dex_content5).text = "${any.getData()?.getCoinamount()} ${any.getData()?.getCoinsymbol()}"
                    }
                    "DEX_LIMIT_SELL_ORDER_TX" -> {
                        findViewById<TextView>(R.id.tv_dex_content2).setText(R.string.dex_limit_sell)
                        findViewById<TextView>(R.id.tv_dex_content3).text = "${any.getData()?.getDextradeamount()} ${any.getData()?.getDexassetsymbol()}"
                        findViewById<TextView>(R.id.tv_dex_content4).text = "${any.getData()?.getPrice()} ${any.getData()?.getDexcoinsymbol()}"
                        findViewById<TextView>(R.id.tv_dex_content5).text = "${any.getData()?.getDextrademoney()} ${any.getData()?.getDexcoinsymbol()}"
                    }
                    "DEX_MARKET_SELL_ORDER_TX" -> {
                        findViewById<TextView>(R.id.tv_dex_content2).setText(R.string.dex_market_sell)
                        findViewById<TextView>(R.id.tv_dex_content3).text = "${any.getData()?.getDextradeamount()} ${any.getData()?.getDexassetsymbol()}"
                        findViewById<LinearLayout>(R.id.ll_dex_title4).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_dex_title5).visibility = View.GONE
                        findViewById<View>(R.id.v_dex_line4).visibility = View.GONE
                        findViewById<View>(R.id.v_dex_line5).visibility = View.GONE

                    }

                }
            } catch (e: Exception) {

            }

        } else {
            dismiss()
        }

    }


    /**
     * Runs after the password dialog accepts the entry and continues the same block-height path as
     * a confirm with a stored password.
     */
    override fun verfifySuccess() {
        mPresenter?.getBlockHeight()
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_dexcancel
    }


}
