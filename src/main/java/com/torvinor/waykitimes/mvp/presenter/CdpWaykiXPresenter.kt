/*
 * Reads the stored wallet address from shared preferences and passes it to the model's matching
 * query, which for Wayki-X also takes the stored REGID. The resulting stream goes through
 * subscribeWithStatus with the view and model, and each success is handed to the view's
 * getDataSuccess.
 */
package com.torvinor.waykitimes.mvp.presenter

import android.content.Context
import com.torvinor.waykitimes.mvp.contract.ICdpWaykixContract
import com.torvinor.waykitimes.mvp.model.CdpWaykixModel
import com.torvinor.waykitimes.subscribeWithStatus
import com.torvinor.waykitimes.util.SharedPrefUtils

/**
 * Loads the CDP or Wayki-X position of the stored address; the view's state view shows loading
 * and, on failure, the retry page.
 */
class CdpWaykiXPresenter : ICdpWaykixContract.Presenter {

    /**
     * Starts null, so it must be assigned before either load call, or success results are dropped.
     */
    override var mView: ICdpWaykixContract.View? = null

    override var mModel: ICdpWaykixContract.CdpWaykixApi? = CdpWaykixModel()

    override fun getCdp(context: Context) {
        // A missing key falls back to "", so the query still runs with an empty address.
        val address = SharedPrefUtils.get(context, "WALLET_ADDRESS", "").toString()
        mModel?.getCdpUser(address)?.subscribeWithStatus(mView, mModel, true) {
            mView?.getDataSuccess(it)
        }
    }

    override fun getWaykiXModel(context: Context) {
        val address = SharedPrefUtils.get(context, "WALLET_ADDRESS", "").toString()
        // REGID also falls back to "" when unset.
        val regid = SharedPrefUtils.get(context, "REGID", "").toString()
        mModel?.getWaykiXUser(address, regid)?.subscribeWithStatus(mView, mModel, true) {
            mView?.getDataSuccess(it)
        }
    }
}
