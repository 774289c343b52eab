/*
 * Defines the contract for the asset list screen: a View with a single requestSuccess(Any)
 * callback, a Presenter with seven fetch operations and an AssetApi of seven Observable-returning
 * calls. Most presenter methods take no arguments while the matching api calls need an address,
 * uid or regid, so the presenter must obtain these itself.
 */
package com.torvinor.waykitimes.mvp.contract

import io.reactivex.Observable

import com.torvinor.waykitimes.http.model.AccountInfoBean
import com.torvinor.waykitimes.http.model.ApiVersionModel
import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.BannerModel
import com.torvinor.waykitimes.http.model.CDPUserModel
import com.torvinor.waykitimes.http.model.CheckUpdateModel
import com.torvinor.waykitimes.http.model.WakiAssetListModel
import com.torvinor.waykitimes.http.model.WaykiXUserModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IPresenter
import com.torvinor.waykitimes.mvp.IView

/**
 * 模块名称：Asset->List
 */
interface IAssetContract {

    interface View : IView<Presenter> {

        /**
         * Every result shares this untyped callback, so the receiver has to tell results apart by
         * runtime type.
         */
        fun requestSuccess(any: Any)


    }

    /**
     * Five of the seven methods take no arguments; only checkUpgrade and getAccountInfo receive
     * input from the caller.
     */
    interface Presenter : IPresenter<View, AssetApi> {

        /**
         * 获取资产列表
         */
        fun getAssetList()

        /**
         * 获取CDP持仓列表
         */
        fun getCdp()


        /**
         * The api version needs an address, which this method does not receive.
         */
        fun getWalletAssets()


        /**
         * Backed by AssetApi.getWaykiXUser, which needs both an address and a regid.
         */
        fun getWaykiXModel()

        /**
         * 检测升级
         */
        fun checkUpgrade(text: String?)

        /**
         * 获取banner
         */
        fun getBanners()

        /**
         * 获取用户信息
         */
        fun getAccountInfo(uid: String)

    }

    /**
     * Each call returns an Observable typed to its response model.
     */
    interface AssetApi : IDisposableView {


        /**
         * Takes a uid, whereas the wallet and asset calls take an address.
         */
        fun getCdpUser(uid: String): Observable<CDPUserModel>

        fun getWalletAssets(address: String): Observable<AssetWalletListModel>

        /**
         * Both parameters are Strings, so the order address then regid is not checked by the
         * compiler.
         */
        fun getWaykiXUser(address: String, regid: String): Observable<WaykiXUserModel>

        // 检测升级
        fun checkUpgrade(body: ApiVersionModel): Observable<CheckUpdateModel>

        // 获取banner
        fun getBanners(): Observable<BannerModel>

        // 获取用户信息
        fun getAccountInfo(mAddress: String): Observable<AccountInfoBean>

        /**
         * The parameter is the wallet address.
         */
        fun getAssetList(address: String): Observable<WakiAssetListModel>

    }


}
