/*
 * Declares the synth screen contract: three Presenter loaders, for tabs, the symbol list and the
 * hot list, each match a Model method that returns its own Observable, and the View takes results
 * through one callback.
 */
package com.torvinor.waykitimes.mvp.contract

import io.reactivex.Observable
import com.torvinor.waykitimes.http.model.DexListBean
import com.torvinor.waykitimes.http.model.DexListRequestBean
import com.torvinor.waykitimes.http.model.NewTabListModel
import com.torvinor.waykitimes.http.model.WaykiXHotModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IPresenter
import com.torvinor.waykitimes.mvp.IStatueView

interface ISynthContract {
    interface View : IStatueView<Presenter> {
        /**
         * The callback is untyped, so implementers tell tab, symbol and hot results apart by
         * runtime type.
         */
        fun getDataSuccess(any: Any)
    }

    interface Presenter : IPresenter<View, Model> {
        fun getTabs()
        fun getSymbolList(type: DexListRequestBean)
        fun getHotList()
    }

    interface Model : IDisposableView {
        fun getTabs(): Observable<NewTabListModel>

        fun getSymbolList(type: DexListRequestBean): Observable<DexListBean>

        fun getHotList(): Observable<WaykiXHotModel>
    }
}
