/*
 * A contract trade runs in two steps. genUnsignTx asks the server for an unsigned transaction.
 * sendRawTx then checks the password, signs locally with the key it unlocks, and submits the
 * signed hex together with order fields read from the view. The other methods each fetch one item
 * and pass it to requestSuccess. requestOrderList pages the same way DiscoryPresent does.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.WasmParamsModel
import com.torvinor.waykitimes.getPrivateKeyByPassword
import com.torvinor.waykitimes.mvp.contract.IWaykixContract
import com.torvinor.waykitimes.mvp.model.WaykixModel
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.subscribeList
import com.torvinor.waykitimes.subscribeWithLoading
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.verifyPassword
import ixdarix.Ixdarix
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * The trade screen's requests. Every answer goes to the view's requestSuccess, the order pages to
 * requestOrderSuccess.
 */
class WaykiXTradePresenter : IWaykixContract.Presenter {

    override var mView: IWaykixContract.View? = null

    override var mModel: IWaykixContract.WaykixApiService? = WaykixModel()

    /**
     * There is one counter for every code, so switching to another code should start with a
     * refresh rather than a load-more.
     */
    private var pageNumber = 1

    private val pageSize = 10

    private fun jsonBody(any: Any): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(any))

    /**
     * This is the loading text for the two trade steps, and it is null when no view is attached.
     */
    private fun requestingText(): String? = mView?.ctx?.getString(R.string.requesting)

    /**
     * The side's coin balance, and the wallet's coins for the fee check.
     */
    override fun requestBalance(coin: String, regid: String) {
        // The two requests run independently, so their replies reach requestSuccess in either
        // order.
        mModel?.getSymbolBalance(coin, regid)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
        mModel?.getWalletAssets(WaykiApp.instance.getCurrentAddress())?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    /**
     * Only a reply with a versionCode is cached and handed on; the view reads the cache.
     */
    override fun getTabs() {
        mModel?.getTabs()?.subscribeWithLoading(mView, mModel) {
            if (it.data.versionCode != null) {
                // This is the same key that SynthModel.getTabs reads its version from.
                SharedPrefUtils.put(WaykiApp.instance, "WaykiXSYMBOLS", Gson().toJson(it))
                mView?.requestSuccess(it)
            }
        }
    }

    override fun requestOrderList(code: String, isRefresh: Boolean, isLoadMore: Boolean) {
        // Refresh or a plain call asks for page 1, and load-more asks for the page after the last
        // one loaded. pageNumber changes only on success.
        val page = if (isLoadMore) pageNumber + 1 else 1
        val body = jsonBody(mapOf("address" to WaykiApp.instance.getCurrentAddress(), "code" to code, "pageNumber" to page, "pageSize" to pageSize))
        mModel?.getOrderList(body)?.subscribeList(mView, mModel, isRefresh, isLoadMore) {
            pageNumber = page
            mView?.requestOrderSuccess(it, isRefresh, isLoadMore)
        }
    }

    /**
     * Signs the unsigned transaction with the wallet key and submits it with the order's sides and
     * amount.
     */
    override fun sendRawTx(rawtx: String, pwd: String, model: WasmParamsModel) {
        // A wrong password stops here, before any key is derived or any request is sent.
        if (!verifyPassword(pwd)) {
            showToast(WaykiApp.instance.getString(R.string.wallet_password_wrong))
            return
        }
        // The key is derived from the password inside this call and used only for this signature.
        val signHex = Ixdarix.signSerializationParams(getPrivateKeyByPassword(pwd), rawtx)
        // Without a view, the signed transaction is dropped, because the order fields come from
        // the view.
        val view = mView ?: return
        val body = jsonBody(
            mapOf(
                "rawtx" to signHex,
                "address" to WaykiApp.instance.getCurrentAddress(),
                "regid" to model.sender,
                "opType" to view.getOpType(),
                "code" to view.getMarketCoinSymbol(),
                "baseCoinSymbol" to view.getBaseCoinSymbol(),
                "amount" to view.getInputAmount()
            )
        )
        mModel?.submitRawtx(body)?.subscribeWithLoading(mView, mModel, requestingText()) {
            mView?.requestSuccess(it)
        }
    }

    override fun requestBlockHeight() {
        mModel?.getBlockHeight()?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun requestContractTx(model: WasmParamsModel, position: String) {
        // This only forwards its arguments to genUnsignTx.
        genUnsignTx(model, position)
    }

    /**
     * position is the wallet password the transaction is signed with.
     */
    override fun genUnsignTx(model: WasmParamsModel, position: String) {
        // The whole params model is the request body, and the same model later supplies the regid
        // for the submission.
        mModel?.genUnsignTxRaw(jsonBody(model))?.subscribeWithLoading(mView, mModel, requestingText()) {
            // A reply without data hands sendRawTx an empty rawtx to sign.
            sendRawTx(it.data ?: "", position, model)
        }
    }

    override fun requestContractInfo() {
        mModel?.getContractInfo()?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun requestSymbolDetail(code: String) {
        mModel?.getSymbolDetail(code)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun requestMarketDetail(code: String) {
        mModel?.getMarketDetail(code)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun requestCommodity(code: String) {
        mModel?.getCommodity(code)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun requestOrderDetail(orderId: String) {
        mModel?.getOrderDetail(orderId)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }
}
