/*
 * Builds the account detail path and the CDP user path from a wallet address, and returns the
 * shared Retrofit service's results as they come.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.ICdpWaykixContract

/**
 * Repeats the two lookups in AssetModel with identical URLs, so path changes must be made in
 * both classes.
 */
class CdpWaykixModel : DisposableHolder(), ICdpWaykixContract.CdpWaykixApi {
    // regid does not change the request URL
    override fun getWaykiXUser(address: String, regid: String)= WaykiRetrofit.apiService.getWaykixAccount(if (regid.isBlank()) { "/wkx/api/wkx/asset/detail?address=" + address } else { "/wkx/api/wkx/asset/detail?address=" + address })

    /**
     * The address is appended unencoded, as in AssetModel.getCdpUser.
     */
    override fun getCdpUser(address: String)= WaykiRetrofit.apiService.getCdp("cdp/api/cdp/user/" + address)

}
