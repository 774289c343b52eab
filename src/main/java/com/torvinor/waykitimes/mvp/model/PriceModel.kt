/*
 * Fetches the price list for one type. The device's hour offset from GMT is sent as a separate
 * argument, and the stored wallet address and the type go in the body.
 */
package com.torvinor.waykitimes.mvp.model

import io.reactivex.Observable
import com.torvinor.waykitimes.currentTimeZoneOffset
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.SymbolListBean
import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.http.model.SymboListsModel
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.IPriceContract
import com.torvinor.waykitimes.util.SharedPrefUtils

/**
 * The wallet address is read from shared preferences on every call, so a change of wallet applies
 * from the next request on.
 */
class PriceModel: DisposableHolder(), IPriceContract.Model {
    /**
     * For zone text "GMT+08:00" the hour offset is 8, sent as the string "8" together with the wallet
     * address and type.
     */
    override fun getSymbolList(type: String): Observable<SymboListsModel> {
        // signed hour offset between "GMT" and ":" of the time zone text, e.g. -5 for "GMT-05:00"
        val hourOffset=currentTimeZoneOffset().split(":")[0].removePrefix("GMT").toInt()
        // With no saved address, the empty default is sent.
        val address=SharedPrefUtils.get(WaykiApp.instance, "WALLET_ADDRESS", "").toString()
        val body=SymbolListBean(address,type)
        // The minutes of the offset are dropped: "GMT+05:30" is sent as "5".
        return WaykiRetrofit.apiService.getSymbolList(hourOffset.toString(),body)
    }
}
