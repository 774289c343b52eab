/*
 * Sends the CTC contract's symbol list request to the shared service's DEX list endpoint and
 * returns that result without change.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.ICTCContract
import okhttp3.RequestBody

class CTCModel : DisposableHolder(), ICTCContract.CtcApi {
    /**
     * Passes the caller's request body through unchanged to the DEX list endpoint.
     */
    override fun getSymbolList(body: RequestBody)= WaykiRetrofit.apiService.getDexList(body)
}
