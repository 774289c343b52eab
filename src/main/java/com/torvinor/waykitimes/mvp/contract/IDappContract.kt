/*
 * Contract for DApp confirmations. The View supplies the fee, password, symbol, transaction type,
 * page parameters and JS callback, and it gets results through requestSuccess. The Presenter runs
 * the nonce, height, build, send, lookup and identity steps. DappModelContract returns each server
 * call as an Observable tied to its disposable pool.
 */
package com.torvinor.waykitimes.mvp.contract

import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.bean.SignMessageBean
import com.torvinor.waykitimes.http.model.AccountInfoBean
import com.torvinor.waykitimes.http.model.AssetDetailBean
import com.torvinor.waykitimes.http.model.ChainHeightModel
import com.torvinor.waykitimes.http.model.DappIndetifyBean
import com.torvinor.waykitimes.http.model.NonceBean
import com.torvinor.waykitimes.http.model.TxDetailBean
import com.torvinor.waykitimes.http.model.TxReponseBean
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IPresenter
import com.torvinor.waykitimes.mvp.IView
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * The DApp confirmation dialogs (View), DappPresenter and its model DappModel.
 */
interface IDappContract {

    interface View : IView<Presenter> {
        /** the miner fee in the smallest unit (1e-8) */
        fun getFee(): Long

        fun getJsCallBack(): CallBackFunction

        /** the page's message bean the transaction is built from */
        fun getParames(): Any

        fun getPassword(): String

        /** the fee coin symbol */
        fun getSymbol(): String

        /** a WaykiTxType value */
        fun getTxtype(): Int

        fun requestSuccess(any: Any)
    }

    interface Presenter : IPresenter<View, DappModelContract> {
        fun signMessage(msg: String)

        fun getNonce()

        fun getTxDetail(txHash: String)

        fun getBlockHeight()

        /**
         * heightModel is typed Any, so nothing here fixes what shape the caller hands over.
         */
        fun genRawTx(heightModel: Any)

        fun getAccountInfo(uid: String)

        fun getAssetSymbol(symbol: String)

        /**
         * Takes the raw transaction as a string together with the chain height as an Int, plus an
         * extra value typed Any.
         */
        fun sendRawTx(rawtx: String, chainHeight: Int, any: Any)

        fun getIdentify(signMessageParam: SignMessageBean)
    }

    interface DappModelContract : IDisposableView {
        /**
         * Bodies are okhttp RequestBody values, so callers build and encode them before calling.
         * Symbols, hashes and ids are passed as plain strings.
         */
        fun sendOfflineTx(body: RequestBody): Observable<TxReponseBean>

        fun getNonce(deviceId: RequestBody): Observable<NonceBean>

        fun verifyDapp(message: RequestBody): Observable<DappIndetifyBean>

        fun getAssetDetail(symbol: String): Observable<AssetDetailBean>

        fun getTxDetail(txHash: String): Observable<TxDetailBean>

        fun getAccountInfo(userid: String): Observable<AccountInfoBean>

        fun getChainHeight(): Observable<ChainHeightModel>
    }
}
