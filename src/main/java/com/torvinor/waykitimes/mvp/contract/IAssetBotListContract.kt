/*
 * Declares two view and presenter pairs, one for the asset list and one for lock positions, which
 * share a single AssetBotListApi whose calls return RxJava Observables. Presenter methods take a
 * Context or nothing, while the api needs a uid, a RequestBody or a url, so the presenter has to
 * supply those values.
 */
package com.torvinor.waykitimes.mvp.contract

import android.content.Context

import io.reactivex.Observable

import com.torvinor.waykitimes.bean.AddSymbolBean
import com.torvinor.waykitimes.bean.AllAssetModel
import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.BaseModel
import com.torvinor.waykitimes.http.model.LockPositionModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.IPresenter

import okhttp3.RequestBody

/**
 * 模块名称： 资产-我的-底部资产列表
 */
interface IAssetBotListContract {

    interface View : IListView<Presenter> {

        /**
         * Typed as Any, so nothing here fixes what is delivered and the receiver must cast.
         */
        fun getDataSuccess(any: Any)

    }

    interface Presenter : IPresenter<View, AssetBotListApi> {

        fun getWalletAssets(context: Context)

        fun getAllAsset(context: Context)

        /**
         * The api version takes a RequestBody, so the presenter has to turn this bean into one.
         */
        fun addAsset(model: AddSymbolBean)
    }

    interface LockView : IListView<LockPresenter> {
        fun getDataSuccess(any: Any)
    }

    /**
     * Reuses AssetBotListApi, so one api implementation must provide all four calls for both
     * presenters.
     */
    interface LockPresenter : IPresenter<LockView,AssetBotListApi>{
        fun getLockPositionList()
    }

    interface AssetBotListApi : IDisposableView {

        fun getWalletAssets(uid: String): Observable<AssetWalletListModel>

        fun getAllAsset(uid: String): Observable<AllAssetModel>

        fun addAsset(body: RequestBody): Observable<BaseModel>

        /**
         * Takes a whole url, unlike the uid or body taken by the other calls.
         */
        fun getLockPositions(url:String):Observable<LockPositionModel>


    }
}
