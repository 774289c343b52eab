/*
 * Requests trading-pair tabs, a symbol list and a hot list through the model, and hands each
 * result to the view's getDataSuccess. Tabs results that have a version code are also cached as
 * JSON in shared preferences. Whether that cache was blank beforehand is passed into the
 * subscription.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.google.gson.Gson
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.http.model.DexListRequestBean
import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.ISynthContract
import com.torvinor.waykitimes.mvp.model.SynthModel
import com.torvinor.waykitimes.subscribeWithStatus
import com.torvinor.waykitimes.subscribeWithState
import com.torvinor.waykitimes.util.SharedPrefUtils

class SynthPresent : ViewHolder<ISynthContract.View>(), ISynthContract.Presenter {
    /**
     * If mModel is set to null, each request method below does nothing.
     */
    private var model: ISynthContract.Model? = SynthModel()

    override var mModel: ISynthContract.Model?
        get() = model
        set(value) {
            model = value
        }

    override fun getTabs() {
        // 本地是否还没有缓存的交易对数据
        val old = SharedPrefUtils.get(WaykiApp.instance, "WaykiXSYMBOLS", "").toString()
        // True while the cached string is blank, for example before any tabs result has been
        // stored.
        val oldData: Boolean = old.isBlank()
        mModel?.let {
            it.getTabs()?.subscribeWithState(mView, mModel, false, oldData) { temp ->
                if (temp.data.versionCode != null) {
                    SharedPrefUtils.put(WaykiApp.instance, "WaykiXSYMBOLS", Gson().toJson(temp))
                    mView?.getDataSuccess(temp!!)
                }
            }
        }

    }

    /**
     * 请求交易对列表
     */
    override fun getSymbolList(type: DexListRequestBean) {
        mModel?.let { model ->
            model.getSymbolList(type)?.also {
                it.subscribeWithStatus(mView, mModel) {
                    mView?.getDataSuccess(it)
                }
            }
        }
    }

    /**
     * 请求热门列表
     */
    override fun getHotList() {
        mModel?.let { model ->
            model.getHotList()?.also {
                it.subscribeWithStatus(mView, mModel) {
                    mView?.getDataSuccess(it)
                }
            }
        }
    }


}
