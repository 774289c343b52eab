/*
 * Presenter that fetches either a symbol's product detail or its commodity data by code from
 * WaykixModel and sends each result to the view's requestSuccess. Both requests go through
 * subscribeWithLoading, and detaching unbinds the view before notifying the model.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.IWaykixContract
import com.torvinor.waykitimes.mvp.model.WaykixModel
import com.torvinor.waykitimes.subscribeWithLoading

class WaykixPricePresenter : ViewHolder<IWaykixContract.StateView>(), IWaykixContract.PricePresenter {
    private var model: IWaykixContract.WaykixApiService? = WaykixModel()

    override var mModel: IWaykixContract.WaykixApiService?
        get() = model
        set(value) {
            model = value
        }

    /**
     * 解绑当前界面的mvpView，并通知model
     */
    override fun detachView() {
        // Order matters: the view is dropped through the PricePresenter contract's detachView
        // before mModel's onDetach runs.
        super<IWaykixContract.PricePresenter>.detachView()
        mModel?.onDetach()
    }


    /**
     * 根据币种code 请求产品信息
     */
    override fun requestSymbolDetail(code: String) {
        mModel?.let { model ->
            model.getSymbolDetail(code)?.also {
                it.subscribeWithLoading(mView, mModel) { symbolDetailModel ->
                    mView?.requestSuccess(symbolDetailModel)
                }
            }
        }
    }

    /**
     * 根据币种code 请求商品信息
     */
    override fun requestCommodity(code: String) {
        mModel?.let { model ->
            model.getCommodity(code)?.also {
                // Same flow as requestSymbolDetail; only the model call and the result type
                // differ.
                it.subscribeWithLoading(mView, mModel) { waykixCommodityModel ->
                    mView?.requestSuccess(waykixCommodityModel)
                }
            }
        }
    }

}
