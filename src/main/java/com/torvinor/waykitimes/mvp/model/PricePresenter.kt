package com.torvinor.waykitimes.mvp.model

import io.reactivex.Observable
import com.torvinor.waykitimes.WaykiUtils
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.SymbolListBean
import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.http.model.SymboListsModel
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.IPriceContract
import com.torvinor.waykitimes.util.SharedPrefUtils

class PricePresenter: DisposableHolder(), IPriceContract.Model {
    /**
     * For zone text "GMT+08:00" the section is 8, sent as the string "8" together with the wallet
     * address and type.
     */
    override fun getSymbolList2(type: String): Observable<SymboListsModel> {
        // hour offset between "+" and ":" of the time zone text
        val section=WaykiUtils.getTimeZone().split(":")[0].split("+")[1].toInt()
        // With no saved address, the empty default is sent.
        val address=SharedPrefUtils.get(WaykiApp.instance, "WALLET_ADDRESS", "").toString()
        val body=SymbolListBean(address,type)
        return WaykiRetrofit.apiService.getSymbolList(section.toString(),body)
    }
}
