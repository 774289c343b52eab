/*
 * Turns the asset screen's calls into requests on the shared Retrofit service. Account and CDP
 * lookups build their URL path by appending the id or address. Every other method passes its
 * argument through unchanged. Each method returns the service's result without subscribing, so
 * threading and error handling belong to the presenter that subscribes.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.http.model.ApiVersionModel
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.IAssetContract

/**
 * Same account lookups as CdpWaykixModel, so URL changes must be made in both.
 */
class AssetModel: DisposableHolder(), IAssetContract.AssetApi {
    /**
     * The user id is appended to the path as is, so it must already be safe as a single path
     * segment.
     */
    override fun getAccountInfo(userid: String)= WaykiRetrofit.apiService.getAccountInfo("/api/wallet/account/info/"+userid)

    override fun getBanners()= WaykiRetrofit.apiService.getBanner()

    // regid does not change the request URL
    override fun getWaykiXUser(address: String, regid: String)= WaykiRetrofit.apiService.getWaykixAccount(if (regid.isBlank()) { "/wkx/api/wkx/asset/detail?address=" + address } else { "/wkx/api/wkx/asset/detail?address=" + address })

    /**
     * Unlike the other paths in this class, this one has no leading slash.
     */
    override fun getCdpUser(address: String)= WaykiRetrofit.apiService.getCdp("cdp/api/cdp/user/" + address)

    /**
     * The names cross over here: this getAssetList calls the service's getAccountList, while
     * getWalletAssets below calls the service's getAssetList.
     */
    override fun getAssetList(address: String)=WaykiRetrofit.apiService.getAccountList(address)

    override fun getWalletAssets(address: String)=WaykiRetrofit.apiService.getAssetList(address)

    override fun checkUpgrade(body: ApiVersionModel)=WaykiRetrofit.apiService.checkUpgrade(body)
}
