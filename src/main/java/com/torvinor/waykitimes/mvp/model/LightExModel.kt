/*
 * Forwards the swap sheet's requests to the shared Retrofit service. LightExPresent builds every
 * JSON body and reads the address that gets passed here.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.ILightExContract
import okhttp3.RequestBody

/**
 * Uses the same service calls as CTCModel and DappModel.
 */
class LightExModel: DisposableHolder(), ILightExContract.LightExApi {
    /**
     * Calls the same service method as AssetModel.getWalletAssets.
     */
    override fun getWalletAssetList(address: String)=WaykiRetrofit.apiService.getAssetList(address)

    override fun dexSwap(body: RequestBody)=WaykiRetrofit.apiService.dexSwap(body)

    override fun getDexList(body: RequestBody)=WaykiRetrofit.apiService.getDexList(body)

    override fun sendOfflineTx(body: RequestBody)=WaykiRetrofit.apiService.sendOfflineTx(body)

    override fun getChainHeight()=WaykiRetrofit.apiService.getChainHeight()
}
