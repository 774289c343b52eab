/*
 * Serves the market tabs, the hot search list and the DEX pair list. getTabs builds its query from
 * the stored wallet address and from the version of the tab list cached under WaykiXSYMBOLS.
 * getSymbolList serializes its request bean to JSON and sends it to the DEX list endpoint.
 */
package com.torvinor.waykitimes.mvp.model

import io.reactivex.Observable
import com.google.gson.Gson
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.http.model.DexListBean
import com.torvinor.waykitimes.http.model.DexListRequestBean
import com.torvinor.waykitimes.http.model.NewTabListModel
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.ISynthContract
import com.torvinor.waykitimes.util.SharedPrefUtils
import okhttp3.RequestBody
import okhttp3.MediaType

class SynthModel : DisposableHolder(), ISynthContract.Model {

    override fun getHotList()= WaykiRetrofit.apiService.getHotSearch()

    override fun getTabs(): Observable<NewTabListModel> {
        val query=StringBuilder()
        val address=SharedPrefUtils.get(WaykiApp.instance, "WALLET_ADDRESS", "").toString()
        // With the empty default the addr parameter is left out.
        if (!address.isNullOrBlank()) {
            // The address is appended unencoded. Each parameter starts with '&', which is why the
            // query follows a bare '?'.
            query.append("&addr="+address)
        }
        val oldTabsJson = SharedPrefUtils.get(WaykiApp.instance, "WaykiXSYMBOLS", "").toString()
        // Gson returns null for an empty string, so with nothing cached the null-safe check below
        // adds no version.
        val cacheModel = Gson().fromJson(oldTabsJson, NewTabListModel::class.java)
        // Malformed cached JSON makes fromJson throw before this check is reached, so the cache
        // must hold what WaykiXTradePresenter.getTabs stores under the same key.
        if (cacheModel?.data?.versionCode != null) {
            query.append("&version="+cacheModel?.data?.versionCode)
        }
        // With both values set the path ends "?&addr=A&version=V"; with neither it ends at "?".
        return WaykiRetrofit.apiService.getNewTabs("/wkx/api/market/getNewType?" + query.toString())
    }

    override fun getSymbolList(type: DexListRequestBean): Observable<DexListBean> {
        // Serializes the request bean as JSON and labels the body as UTF-8 JSON.
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(type))
        // This is the same DEX list endpoint that CTCModel and LightExModel call with bodies the
        // caller builds.
        return WaykiRetrofit.apiService.getDexList(body)
    }
}
