/*
 * Presenter that fetches one order's details by id from WaykixModel, subscribes with
 * subscribeWithLoading and passes the result to the view's requestSuccess.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.IWaykixContract
import com.torvinor.waykitimes.mvp.model.WaykixModel
import com.torvinor.waykitimes.subscribeWithLoading

class WaykixOrderDetailPresenter : ViewHolder<IWaykixContract.OrderStateView>(), IWaykixContract.OrderDetailPresenter {
    /**
     * If mModel is set to null, requestOrderDetail does nothing and the view gets no callback.
     */
    private var model: IWaykixContract.WaykixApiService? = WaykixModel()

    override var mModel: IWaykixContract.WaykixApiService?
        get() = model
        set(value) {
            model = value
        }

    /**
     * 根据订单id 请求订单详情
     */
    override fun requestOrderDetail(orderId: String) {
        mModel?.let { model ->
            model.getOrderDetail(orderId)?.also {
                it.subscribeWithLoading(mView, mModel) {
                    mView?.requestSuccess(it)
                }
            }
        }
    }

}
