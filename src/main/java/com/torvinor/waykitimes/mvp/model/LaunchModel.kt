/*
 * Gives the launch screen a single request, the app upgrade check, and returns the shared Retrofit
 * service's result for the presenter to subscribe to.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.http.model.ApiVersionModel
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.ILaunchContract

class LaunchModel : DisposableHolder(), ILaunchContract.Model {
    /**
     * Same upgrade check call as AssetModel, with the version model passed through unchanged.
     */
    override fun checkUpgrade(body: ApiVersionModel)=WaykiRetrofit.apiService.checkUpgrade(body)

}
