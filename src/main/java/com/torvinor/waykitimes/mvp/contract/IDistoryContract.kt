/*
 * Declares the dapp list contract: the Presenter takes refresh and load-more flags, the Model
 * returns a DiscoryModel stream for a request body, and the View receives the results.
 */
package com.torvinor.waykitimes.mvp.contract

import io.reactivex.Observable
import com.torvinor.waykitimes.http.model.DiscoryModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.IPresenter
import okhttp3.RequestBody

interface IDistoryContract {
    interface Model : IDisposableView {
        //新版dapp列表
        fun getDappLists(body: RequestBody): Observable<DiscoryModel>
    }

    interface View : IListView<Presenter> {
        /**
         * The result arrives untyped as Any, so implementers must cast it.
         */
        fun getDataSuccess(any: Any, isrefresh: Boolean, isloadMore: Boolean)
    }

    interface Presenter : IPresenter<View, Model> {
        //dapp列表数据
        fun getDappLists(isRefresh: Boolean, isLoadMore: Boolean)
    }
}
