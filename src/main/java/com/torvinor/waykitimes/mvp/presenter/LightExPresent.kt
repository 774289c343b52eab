/*
 * Reads the address and the regid from shared preferences at each call, and passes every reply to
 * the view's requestSuccess. A swap chains three steps. First it fetches the chain height. Then
 * TxSigner signs the market order at that height. Finally the signed hex is submitted together
 * with the same height.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.google.gson.Gson
import com.torvinor.waykitimes.bean.DexBean
import com.torvinor.waykitimes.bean.SignHexBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.callback.ResultCallback
import com.torvinor.waykitimes.http.model.DexListRequestBean
import com.torvinor.waykitimes.http.model.TxSubmitBodyApi
import com.torvinor.waykitimes.jsapi.TxSigner
import com.torvinor.waykitimes.mvp.contract.ILightExContract
import com.torvinor.waykitimes.mvp.model.LightExModel
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.subscribeWithLoading
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.SharedPrefUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import java.math.BigDecimal

/**
 * The swap sheet's requests: wallet balances, DEX pairs, the swap price, and the swap itself as a
 * signed DEX market order sent to the chain.
 */
class LightExPresent : ILightExContract.Presenter {

    override var mView: ILightExContract.View? = null

    override var mModel: ILightExContract.LightExApi? = LightExModel()

    /**
     * Every body is Gson JSON labelled UTF-8, and maps keep their keys as written.
     */
    private fun jsonBody(any: Any): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(any))

    override fun getWalletAssets() {
        val address = SharedPrefUtils.get(mView?.ctx, "WALLET_ADDRESS", "").toString()
        mModel?.getWalletAssetList(address)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun getDexPairs() {
        // A plain Gson leaves null fields out, so the null field is missing from the JSON, while
        // the empty string is sent.
        mModel?.getDexList(jsonBody(DexListRequestBean("", null)))?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun getSwapPrice(fromCoin: String, toCoin: String, amount: String) {
        // The amount stays the text the user typed; only swap converts it to sawi.
        val body = jsonBody(mapOf("fromCoin" to fromCoin, "toCoin" to toCoin, "amount" to amount))
        mModel?.dexSwap(body)?.subscribeWithLoading(mView, mModel) {
            mView?.requestSuccess(it)
        }
    }

    override fun swap(password: String, pairCode: String, fromCoin: String, amount: String) {
        // pairCode must contain a '/', as in "A/B"; without one, symbols[1] throws.
        val symbols = pairCode.split("/")
        // Paying with the first symbol of the pair is a sell and anything else is a buy: for
        // "A/B", fromCoin "A" sells and "B" buys.
        val sell = fromCoin == symbols[0]
        val txType = if (sell) WaykiTxType.DEX_SELL_MARKET_ORDER_TX.value else WaykiTxType.DEX_BUY_MARKET_ORDER_TX.value
        // Market sells spend the asset, market buys the coin; either way the amount paid, in sawi.
        val order = mapOf("assetType" to symbols[0], "coinType" to symbols[1],
            "amount" to BigDecimal(amount).movePointRight(8).toBigInteger().toString())
        // The map is written to JSON and read back, so DexBean is filled from fields named like
        // its keys. The amount was moved eight places: "1.5" becomes "150000000". Digits past the
        // eighth are cut off, so "0.000000019" becomes "1". A non-numeric amount throws from
        // BigDecimal.
        val dexBean = Gson().fromJson(Gson().toJson(order), DexBean::class.java)
        val regid = SharedPrefUtils.get(mView?.ctx, "REGID", "").toString()
        // The height is fetched first because both the signer and the submit body need it. A reply
        // without data ends the swap and shows no message.
        mModel?.getChainHeight()?.subscribeWithLoading(mView, mModel) { chain ->
            val height = chain.data ?: return@subscribeWithLoading
            TxSigner.signer.signDexMarketOrder(password, SWAP_FEE, height, regid, "WICC", dexBean, txType,
                object : ResultCallback<SignHexBean> {
                    override fun onSuccess(result: SignHexBean) {
                        // The submit body carries fromCoin, the signed hex and the same height as
                        // text; the two empty strings are sent as they are.
                        val body = jsonBody(TxSubmitBodyApi(fromCoin, result.signHex, "", "", height.toString()))
                        mModel?.sendOfflineTx(body)?.subscribeWithLoading(mView, mModel) {
                            mView?.requestSuccess(it)
                        }
                    }

                    override fun onFailure(error: SignHexBean) {
                        // An error code with no known message falls back to the signer's own error
                        // text.
                        showToast(ActivityUtils.getWalletErrorMessage(error.code).ifBlank { error.errorMsg })
                    }
                })
        }
    }

    companion object {
        // the DEX minimum: 0.001 WICC
        private const val SWAP_FEE = "100000"
    }
}
