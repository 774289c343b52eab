/*
 * Gathers the network calls of the DApp bridge: submitting signed offline transactions, fetching a
 * nonce, verifying a DApp, and reading assets, transactions, accounts and chain height. The three
 * lookups by id append that id to a fixed wallet path. The other methods forward their request
 * body, or send no argument at all.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.IDappContract
import okhttp3.RequestBody

class DappModel: DisposableHolder(), IDappContract.DappModelContract {
    override fun sendOfflineTx(body: RequestBody)=WaykiRetrofit.apiService.sendOfflineTx(body)

    override fun getNonce(deviceId: RequestBody)=WaykiRetrofit.apiService.getNonce(deviceId)

    /**
     * The service method it calls is spelled vertify.
     */
    override fun verifyDapp(message: RequestBody)=WaykiRetrofit.apiService.vertify(message)

    /**
     * The symbol becomes the last path segment as is, so it must not contain '/' or '?'.
     */
    override fun getAssetDetail(symbol: String)=WaykiRetrofit.apiService.getAssetDetail("/api/wallet/getasset/"+symbol)

    /**
     * The hash goes into the path unencoded, as the symbol does above.
     */
    override fun getTxDetail(txHash: String)=WaykiRetrofit.apiService.getTxDetail("/api/wallet/txDetails/"+txHash)

    /**
     * Builds the same account info URL as AssetModel.getAccountInfo.
     */
    override fun getAccountInfo(userid: String)=WaykiRetrofit.apiService.getAccountInfo("/api/wallet/account/info/"+userid)

    override fun getChainHeight()=WaykiRetrofit.apiService.getChainHeight()
}
