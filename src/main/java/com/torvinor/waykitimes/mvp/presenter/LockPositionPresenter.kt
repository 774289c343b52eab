/*
 * Presenter that loads the locked-position overview for the address stored under REGID in shared
 * preferences. It passes the list to the lock view's getDataSuccess, using AssetBotListModel
 * through IAssetBotListContract. Detaching the presenter also releases the model.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.IAssetBotListContract
import com.torvinor.waykitimes.mvp.model.AssetBotListModel
import com.torvinor.waykitimes.subscribeList
import com.torvinor.waykitimes.util.SharedPrefUtils

class LockPositionPresenter : ViewHolder<IAssetBotListContract.LockView>(),  IAssetBotListContract.LockPresenter {

    override fun detachView() {
        super<IAssetBotListContract.LockPresenter>.detachView()
        mModel?.onDetach()
    }

    override var mModel: IAssetBotListContract.AssetBotListApi? = AssetBotListModel()

    override fun getLockPositionList() {
        val txAddress = SharedPrefUtils.get(
            WaykiApp.instance,
            "REGID", ""
        ).toString()

        // If no REGID is stored, the empty default makes the path end at "/overview/" with no
        // address.
        mModel?.getLockPositions("/lock/api/locked/overview/$txAddress")
            ?.subscribeList(mView,mModel,true,false){
                mView?.getDataSuccess(it)
            }
    }

}
