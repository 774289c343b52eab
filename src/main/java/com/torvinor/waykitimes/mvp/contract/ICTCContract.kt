package com.torvinor.waykitimes.mvp.contract

import c.a.b0

import com.torvinor.waykitimes.http.model.DexListBean
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.IPresenter

import g.d0

/**
 * 模块名称：做市商列表
 */
interface ICTCContract {

    interface View : IListView<Presenter> {

        fun getDataSuccess(any: Any)

    }

    interface Presenter : IPresenter<View, CtcApi> {

        fun getSymbolList()

    }

    interface CtcApi : IDisposableView {

        /**
         * Presenter.getSymbolList takes no arguments, so the presenter must build this d0 body
         * itself.
         */
        fun getSymbolList(paramMap: d0): b0<DexListBean>

    }
}
