/*
 * Declares the symbol search contract; the Presenter and the Model add no methods beyond their
 * base interfaces, which leaves only the View's untyped result callback.
 */
package com.torvinor.waykitimes.mvp.contract

import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IPresenter
import com.torvinor.waykitimes.mvp.IView

interface ISearchSymbolContract {
     interface View:IView<Presenter>{
         fun getDataSuccess(any: Any)
    }
    interface Presenter:IPresenter<View,Model>{

    }
    interface Model:IDisposableView{

    }
}
