/*
 * Declares the view, presenter and api contract for a symbol list. The presenter's getSymbolList
 * has a matching api call that returns an Observable of DexListBean.
 */
package com.torvinor.waykitimes.mvp.contract

import io.reactivex.Observable

import com.torvinor.waykitimes.http.model.DexListBean
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.IPresenter

import okhttp3.RequestBody

/**
 * 模块名称：做市商列表
 */
interface ICTCContract {

    interface View : IListView<Presenter> {

        /**
         * Typed as Any, so the view must cast the result.
         */
        fun getDataSuccess(any: Any)

    }

    interface Presenter : IPresenter<View, CtcApi> {

        fun getSymbolList()

    }

    interface CtcApi : IDisposableView {

        /**
         * Presenter.getSymbolList takes no arguments, so the presenter must build this RequestBody
         * itself.
         */
        fun getSymbolList(body: RequestBody): Observable<DexListBean>

    }
}
