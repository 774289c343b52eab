package com.torvinor.waykitimes.mvp.contract

import android.content.Context

import c.a.b0

import com.torvinor.waykitimes.bean.AddSymbolBean
import com.torvinor.waykitimes.bean.AllAssetModel
import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.BaseModel
import com.torvinor.waykitimes.http.model.LockPositionModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.IPresenter

import g.d0

/**
 * 模块名称： 资产-我的-底部资产列表
 */
interface IAssetBotListContract {

    /**
     * Every result reaches the view as Any, so the implementation must check the concrete model
     * type before using it.
     */
    interface View : IListView<Presenter> {

        fun getDataSuccess(any: Any)

    }

    interface Presenter : IPresenter<View, AssetBotListApi> {

        /**
         * Unlike the api call, this takes no uid, so the presenter has to supply the uid itself.
         */
        fun getWalletAssets(context: Context)

        fun getAllAsset(context: Context)

        /**
         * The api version takes a d0 body, so the presenter has to turn this bean into one.
         */
        fun addAsset(model: AddSymbolBean)
    }

    interface LockView : IListView<LockPresenter> {
        fun getDataSuccess(any: Any)
    }

    /**
     * Shares AssetBotListApi with Presenter instead of having its own api type.
     */
    interface LockPresenter : IPresenter<LockView,AssetBotListApi>{
        fun getLockPositionList()
    }

    interface AssetBotListApi : IDisposableView {

        fun getWalletAssets(uid: String): b0<AssetWalletListModel>

        fun getAllAsset(uid: String): b0<AllAssetModel>

        fun addAsset(body: d0): b0<BaseModel>

        fun getLockPositions(uid:String):b0<LockPositionModel>


    }
}
