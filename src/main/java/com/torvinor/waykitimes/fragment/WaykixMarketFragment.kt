/*
 * Shows one synthetic asset's commodity price figures and its introduction. The code is kept in
 * the arguments so it survives recreation. lazyLoad sends two requests, and requestSuccess handles
 * each reply by its type, in whatever order they arrive.
 */
package com.torvinor.waykitimes.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.http.model.SymbolDetailModel
import com.torvinor.waykitimes.http.model.WaykiXCommodityModel
import com.torvinor.waykitimes.mvp.BaseMvpFragment
import com.torvinor.waykitimes.mvp.contract.IWaykixContract
import com.torvinor.waykitimes.mvp.presenter.WaykixPricePresenter
import kotlinx.android.synthetic.main.fragment_waykix_market.*
import java.math.BigDecimal

/**
 * The market tab of a synthetic asset: its commodity price and its introduction.
 */
class WaykixMarketFragment(var code: String = "") :
    BaseMvpFragment<IWaykixContract.StateView, IWaykixContract.PricePresenter>(), IWaykixContract.StateView {

    override var mPresenter: IWaykixContract.PricePresenter = WaykixPricePresenter()

    init {
        // The system makes a fragment it recreates (rotation, process restore) with no arguments and hands it this back.
        arguments = Bundle().apply { putString("WAYKIX_CODE", code) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The code is read back from the arguments, so a recreated fragment that starts with ""
        // regains the code it was created with.
        code = requireArguments().getString("WAYKIX_CODE", "")
    }

    override fun getContentView(): Int = R.layout.fragment_waykix_market

    override fun initView(view: View) {
    }

    override fun lazyLoad() {
        // The two requests are independent, and each answer fills only its own views.
        mPresenter.requestCommodity(code)
        mPresenter.requestSymbolDetail(code)
    }

    override fun requestSuccess(any: Any) {
        if (any is WaykiXCommodityModel) {
            // A reply without data leaves the price views unchanged.
            val data = any.data ?: return
            // ROUND_DOWN truncates toward zero: "12.349" shows "12.34" and "-1.239" shows "-1.23".
            // The percent, high and low lines follow the same rule.
            tv_market_price.text = BigDecimal(data.price).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
            tv_market_percent.text = BigDecimal(data.changePercent).setScale(2, BigDecimal.ROUND_DOWN).toPlainString() + "%"
            tv_market_high.text = BigDecimal(data.high).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
            tv_market_low.text = BigDecimal(data.low).setScale(2, BigDecimal.ROUND_DOWN).toPlainString()
        } else if (any is SymbolDetailModel) {
            // A missing introduction clears the text.
            tv_introduction.text = any.data?.introduction ?: ""
        }
    }

    override fun onDestroy() {
        // The presenter is detached before the fragment is destroyed, in the same order as
        // TxPriceFragment's onDestroy.
        mPresenter.detachView()
        super.onDestroy()
    }
}
