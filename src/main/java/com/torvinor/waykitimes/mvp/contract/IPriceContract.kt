/*
 * Declares the symbol price list contract: the Presenter and the Model each take a type string,
 * the Model yields a SymboListsModel stream, and the View receives the result as Any.
 */
package com.torvinor.waykitimes.mvp.contract

import io.reactivex.Observable
import com.torvinor.waykitimes.http.model.SymboListsModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.IPresenter

interface IPriceContract {
     interface View:IListView<Presenter>{
        fun getDataSuccess(any: Any)
    }
    interface Presenter:IPresenter<View,Model>{
        fun getSymbolList(type:String)
    }
    interface Model:IDisposableView{
         fun getSymbolList(types:String): Observable<SymboListsModel>
    }
}
