/*
 * Each override is an expression body whose return type is inferred from the ApiService call, so
 * changing those service signatures changes what the contract receives. getLockPositions takes a
 * full url, while the other calls take an address or a ready request body.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.IAssetBotListContract
import okhttp3.RequestBody

/**
 * Implements the asset bot API by forwarding each call unchanged to the shared WaykiRetrofit
 * service, adding no state of its own.
 */
class AssetBotListModel: DisposableHolder(), IAssetBotListContract.AssetBotListApi {
    override fun getLockPositions(url: String)=WaykiRetrofit.apiService.getPositionList(url)

    override fun addAsset(body: RequestBody)=WaykiRetrofit.apiService.addAsset(body)

    override fun getAllAsset(address: String)=WaykiRetrofit.apiService.getAllAssetList(address)

    override fun getWalletAssets(address: String)=WaykiRetrofit.apiService.getAssetList(address)

}
