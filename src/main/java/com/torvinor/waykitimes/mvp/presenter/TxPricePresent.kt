/*
 * Presenter that requests a symbol list by type from PriceModel and passes it to the view, and
 * that tells the model when the view is detached.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.IPriceContract
import com.torvinor.waykitimes.mvp.model.PriceModel
import com.torvinor.waykitimes.subscribeListWithState

class TxPricePresent : ViewHolder<IPriceContract.View>(), IPriceContract.Presenter {
    private var model: IPriceContract.Model? = PriceModel()

    override var mModel: IPriceContract.Model?
        get() = model
        set(value) {
            model = value
        }

    /**
     * 解绑当前界面的mvpView，并通知model
     */
    override fun detachView() {
        // The view is unbound first through the contract interface's detachView, and only then is
        // the model told through onDetach.
        super<IPriceContract.Presenter>.detachView()
        mModel?.onDetach()
    }


    /**
     * 根据类型请求交易对列表
     */
    override fun getSymbolList(type: String) {
        mModel?.let { model ->
            model.getSymbolList(type)?.also {
                it.subscribeListWithState(mView, mModel, true, false, false, false) {
                    mView?.getDataSuccess(it)
                }
            }
        }
    }


}
