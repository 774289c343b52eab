/*
 * Swap contract. The presenter loads wallet assets and DEX pairs, fetches a quote and sends the
 * swap, and LightExApi returns each server call as an Observable. A swap needs the password, and
 * the model also offers the chain height and offline send calls.
 */
package com.torvinor.waykitimes.mvp.contract

import io.reactivex.Observable

import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.ChainHeightModel
import com.torvinor.waykitimes.http.model.DexListBean
import com.torvinor.waykitimes.http.model.LightExBean
import com.torvinor.waykitimes.http.model.TxReponseBean
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IPresenter
import com.torvinor.waykitimes.mvp.IView

import okhttp3.RequestBody

/**
 * 模块名称：闪兑 (swap one coin for another through a DEX market order)
 */
interface ILightExContract {

    interface View : IView<Presenter> {

        fun requestSuccess(any: Any)
    }

    interface Presenter : IPresenter<View, LightExApi> {

        fun getWalletAssets()

        fun getDexPairs()

        fun getSwapPrice(fromCoin: String, toCoin: String, amount: String)

        /**
         * pairCode is "ASSET/COIN": paying with the asset is a market sell, paying with the coin a
         * market buy.
         */
        fun swap(password: String, pairCode: String, fromCoin: String, amount: String)
    }

    interface LightExApi : IDisposableView {

        fun getWalletAssetList(address: String): Observable<AssetWalletListModel>

        /**
         * The quote comes back as a LightExBean.
         */
        fun dexSwap(body: RequestBody): Observable<LightExBean>

        fun getDexList(body: RequestBody): Observable<DexListBean>

        fun sendOfflineTx(body: RequestBody): Observable<TxReponseBean>

        fun getChainHeight(): Observable<ChainHeightModel>
    }
}
