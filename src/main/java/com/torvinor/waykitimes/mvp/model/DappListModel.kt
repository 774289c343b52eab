/*
 * Sends the discovery screen's paged DApp list request through the shared Retrofit service.
 * DiscoryPresent builds the JSON body that holds the page number and page size.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.IDistoryContract
import okhttp3.RequestBody

/**
 * Only forwards the DApp list request body, unchanged.
 */
class DappListModel : DisposableHolder(), IDistoryContract.Model {
    override fun getDappLists(body: RequestBody)= WaykiRetrofit.apiService.getDappLists(body)

}
