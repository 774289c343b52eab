/*
 * For each load it reads the stored wallet address, asks AssetBotListModel for either the wallet's
 * coins or all coins, and passes the reply to the view's getDataSuccess. The helpers subscribeList
 * and subscribeWithLoading are handed both the view and the model. While mView is still null, the
 * null-safe calls drop the replies.
 */
package com.torvinor.waykitimes.mvp.presenter

import android.content.Context
import com.google.gson.Gson
import com.torvinor.waykitimes.bean.AddSymbolBean
import com.torvinor.waykitimes.mvp.contract.IAssetBotListContract
import com.torvinor.waykitimes.mvp.model.AssetBotListModel
import com.torvinor.waykitimes.subscribeList
import com.torvinor.waykitimes.subscribeWithLoading
import com.torvinor.waykitimes.util.SharedPrefUtils
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Loads the wallet's coins and the coin list of the stored address, and shows or hides a coin.
 */
class AssetBotListPresenter : IAssetBotListContract.Presenter {

    override var mView: IAssetBotListContract.View? = null

    override var mModel: IAssetBotListContract.AssetBotListApi? = AssetBotListModel()

    override fun getWalletAssets(context: Context) {
        // With no saved address, the empty default is requested.
        val address = SharedPrefUtils.get(context, "WALLET_ADDRESS", "").toString()
        mModel?.getWalletAssets(address)?.subscribeList(mView, mModel, false, false) {
            mView?.getDataSuccess(it)
        }
    }

    override fun getAllAsset(context: Context) {
        val address = SharedPrefUtils.get(context, "WALLET_ADDRESS", "").toString()
        mModel?.getAllAsset(address)?.subscribeList(mView, mModel, false, false) {
            mView?.getDataSuccess(it)
        }
    }

    /**
     * On success the view gets the bean back, to update the coin it names.
     */
    override fun addAsset(model: AddSymbolBean) {
        // The bean is serialized with Gson and labelled as UTF-8 JSON, the same way SynthModel
        // builds its DEX body.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(model))
        mModel?.addAsset(body)?.subscribeWithLoading(mView, mModel) {
            mView?.getDataSuccess(model)
        }
    }
}
