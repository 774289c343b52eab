/*
 * Drives the asset screen. Each request method reads the wallet address, and for WaykiX also the
 * registration id, from shared preferences, calls the matching AssetModel endpoint through
 * subscribeWithLoading and hands the result to the view's requestSuccess. Preferences also carry
 * state between calls: getAccountInfo stores REGID, which getWaykiXModel reads, so until a lookup
 * has returned a regid that call sends the stored default. The asset list is cached as JSON under
 * ASSETPAGE and replayed once per presenter, and the upgrade check repeats until it first
 * succeeds.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.google.gson.Gson
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.http.model.ApiVersionModel
import com.torvinor.waykitimes.http.model.WakiAssetListModel
import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.IAssetContract
import com.torvinor.waykitimes.mvp.model.AssetModel
import com.torvinor.waykitimes.subscribeWithLoading
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.SharedPrefUtils

class AssetPresenter : ViewHolder<IAssetContract.View>(), IAssetContract.Presenter {

    /**
     * The model is created with the presenter, and detachView calls its onDetach.
     */
    override var mModel: IAssetContract.AssetApi? = AssetModel()

    override fun getAccountInfo(uid: String) {

        mModel?.getAccountInfo(uid)?.subscribeWithLoading(mView, mModel) {
            // Only a non-null regid is written, so a response without one keeps any earlier REGID.
            if (it.data?.regid != null) {
                SharedPrefUtils.put(
                    this.mView?.ctx,
                    "REGID",
                    it.data?.regid
                )
            }
        }
    }

    override fun getAssetList() {

        val address = SharedPrefUtils.get(
            mView?.ctx,
            "WALLET_ADDRESS", ""
        ).toString()

        // show the cached list once before the first request returns
        if (loadCache) {
            val pref = SharedPrefUtils.get(
                this.mView?.ctx,
                "ASSETPAGE",
                ""
            ).toString()

            if (pref.isNotBlank()) {
                // The view can therefore get requestSuccess twice, first with the cached list and
                // then with the fresh one.
                val assetListModel = Gson().fromJson(pref, WakiAssetListModel::class.java)
                mView?.requestSuccess(assetListModel)
            }

            // The flag is cleared even when nothing was cached, so the cache is consulted at most
            // once per presenter instance.
            loadCache = false
        }

        mModel?.getAssetList(address)?.subscribeWithLoading(mView, mModel) { assetListModel ->

            mView?.requestSuccess(assetListModel)

            // Overwrites the cache after the view has been updated, so the next presenter starts
            // by showing this list.
            SharedPrefUtils.put(
                this.mView?.ctx,
                "ASSETPAGE",
                Gson().toJson(assetListModel)
            )
        }
    }

    override fun getWalletAssets() {

        val address = SharedPrefUtils.get(
            mView?.ctx,
            "WALLET_ADDRESS", ""
        ).toString()

        mModel?.getWalletAssets(address)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun getCdp() {

        val address = SharedPrefUtils.get(
            mView?.ctx,
            "WALLET_ADDRESS", ""
        ).toString()

        mModel?.getCdpUser(address)?.subscribeWithLoading(mView, mModel) {

            mView?.requestSuccess(it)
        }
    }

    override fun getWaykiXModel() {

        val address = SharedPrefUtils.get(
            mView?.ctx,
            "WALLET_ADDRESS", ""
        ).toString()

        val regid = SharedPrefUtils.get(
            mView?.ctx,
            "REGID", ""
        ).toString()

        mModel?.getWaykiXUser(address, regid)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun checkUpgrade(text: String?) {
        if (needCheckUpgrade) {

            // Identifies the app, the platform and the installed version name for the server's
            // upgrade check.
            val params = ApiVersionModel("WaykiTimes", "android", ActivityUtils.getVersionName(WaykiApp.instance))

            mModel?.checkUpgrade(params)?.subscribeWithLoading(mView, mModel) {
                mView?.requestSuccess(it)
                // Cleared only in the success callback, so a failed check is retried on the next
                // call while a successful one is not repeated.
                needCheckUpgrade = false
            }
        }
    }

    override fun getBanners() {

        mModel?.getBanners()?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    /**
     * Both flags start true and live as long as the presenter, so the once-only behaviour starts
     * over with each new instance.
     */
    private var loadCache: Boolean = true

    private var needCheckUpgrade: Boolean = true

    override fun detachView() {
        super.detachView()
        // The model's onDetach runs after the base class has detached the view.
        mModel?.onDetach()
    }

}
