/*
 * Presenter that fetches a symbol list and passes it to the view's getDataSuccess. It turns a
 * DexListRequestBean into a JSON request body and sends it through CTCModel. detachView calls the
 * Presenter contract's detachView and then detaches the model.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.google.gson.Gson
import com.torvinor.waykitimes.http.model.DexListRequestBean
import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.ICTCContract
import com.torvinor.waykitimes.mvp.model.CTCModel
import com.torvinor.waykitimes.subscribeList
import okhttp3.MediaType
import okhttp3.RequestBody

class CTCPresent : ViewHolder<ICTCContract.View>(), ICTCContract.Presenter {
    override var mModel: ICTCContract.CtcApi? = CTCModel()

    override fun detachView() {
        super<ICTCContract.Presenter>.detachView()
        mModel?.onDetach()
    }

    override fun getSymbolList() {
        val dexListBean = DexListRequestBean("", null)
        val toJson = Gson().toJson(dexListBean)
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            toJson
        )
        // Only the first call on this instance passes false as the loading flag to subscribeList;
        // every later call passes true.
        var isLoading = true
        if (isFirstLoad){
            isFirstLoad = false
            isLoading = false
        }
        mModel?.getSymbolList(body)?.subscribeList(mView,mModel,isLoading,false){
            mView?.getDataSuccess(it)
        }

    }


    /**
     * The flag belongs to this instance, so a new presenter starts over with false.
     */
    private var isFirstLoad = true
}
