/*
 * Declares the contract for a Cdp and WaykiX screen whose view extends IStatueView rather than a
 * list view. Each presenter method takes a Context, while the matching api call needs a uid, or an
 * address and a regid.
 */
package com.torvinor.waykitimes.mvp.contract

import android.content.Context

import io.reactivex.Observable

import com.torvinor.waykitimes.http.model.CDPUserModel
import com.torvinor.waykitimes.http.model.WaykiXUserModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IPresenter
import com.torvinor.waykitimes.mvp.IStatueView

/**
 * 模块名称：Cdp/Waykix
 */
interface ICdpWaykixContract {

    interface View : IStatueView<Presenter> {


        fun getDataSuccess(any: Any)

    }

    interface Presenter : IPresenter<View, CdpWaykixApi> {

        /**
         * The Context is not part of the api call, which takes a uid.
         */
        fun getCdp(context: Context)

        fun getWaykiXModel(context: Context)


    }

    interface CdpWaykixApi : IDisposableView {

        fun getCdpUser(uid: String): Observable<CDPUserModel>

        /**
         * The same parameters as AssetApi.getWaykiXUser(address, regid), and a swap still compiles.
         */
        fun getWaykiXUser(address: String, regid: String): Observable<WaykiXUserModel>
    }
}
