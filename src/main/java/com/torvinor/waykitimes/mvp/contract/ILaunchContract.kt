/*
 * Declares the launch screen's update-check contract: the Presenter takes an optional text, the
 * Model turns an ApiVersionModel into a CheckUpdateModel stream, and the View receives that model.
 */
package com.torvinor.waykitimes.mvp.contract

import io.reactivex.Observable
import com.torvinor.waykitimes.http.model.ApiVersionModel
import com.torvinor.waykitimes.http.model.CheckUpdateModel
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IPresenter
import com.torvinor.waykitimes.mvp.IView

interface ILaunchContract {

    interface View : IView<Presenter> {
        /**
         * Takes the CheckUpdateModel that Model.checkUpgrade emits.
         */
        fun checkUpgradeSuccess(upGradeModel: CheckUpdateModel)
    }

    interface Presenter : IPresenter<View, Model> {
        /**
         * The text is nullable, and turning it into an ApiVersionModel is left to implementers.
         */
        fun checkUpgrade(text: String?)
    }

    interface Model : IDisposableView {
        fun checkUpgrade(apiVersionModel: ApiVersionModel): Observable<CheckUpdateModel>
    }

}
