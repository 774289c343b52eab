/*
 * Presenter for the launch view that asks LaunchModel whether an upgrade exists for the installed
 * app version. It hands the result to the view's checkUpgradeSuccess. Detaching the presenter also
 * detaches the model.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.http.model.ApiVersionModel
import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.ILaunchContract
import com.torvinor.waykitimes.mvp.model.LaunchModel
import com.torvinor.waykitimes.subscribeWithLoading
import com.torvinor.waykitimes.util.ActivityUtils

class LaunchPresenter : ViewHolder<ILaunchContract.View>(),ILaunchContract.Presenter {
    override fun detachView() {
        super<ILaunchContract.Presenter>.detachView()
        mModel?.onDetach()
    }

    override var mModel: ILaunchContract.Model? = LaunchModel()

    override fun checkUpgrade(text: String?) {
        // The app name and platform are fixed literals; the version is the installed app's.
        val apiVersionModel = ApiVersionModel("WaykiTimes", "android", ActivityUtils.getVersionName(WaykiApp.instance))
        // The caller's text goes straight to subscribeWithLoading; the presenter does not read it
        // itself.
        mModel?.checkUpgrade(apiVersionModel)?.subscribeWithLoading(mView,mModel,text){
            mView?.checkUpgradeSuccess(it)
        }
    }
}
