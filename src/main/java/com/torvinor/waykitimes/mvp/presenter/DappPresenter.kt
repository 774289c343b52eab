/*
 * Connects a DApp page to the wallet: it signs messages, requests a device nonce and a DApp
 * identity, and builds, signs and submits chain transactions. A typical transaction runs
 * getAccountInfo (asset issue or update only), then getBlockHeight, then genRawTx, then sendRawTx.
 * At each step, the view supplies the transaction type, parameters, fee, symbol, password and JS
 * callback. genRawTx either returns the signed hex straight to the page or hands it to sendRawTx
 * for submission. The signer regid and wallet address are read from SharedPrefUtils, and every
 * network call goes through subscribeWithLoading.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.subscribeWithLoading
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.bean.AssetIssueBean
import com.torvinor.waykitimes.bean.AssetUpdateBean
import com.torvinor.waykitimes.bean.ContractIssueBean
import com.torvinor.waykitimes.bean.DappBean
import com.torvinor.waykitimes.bean.DappLoginBean
import com.torvinor.waykitimes.bean.RawTxBean
import com.torvinor.waykitimes.bean.SignHexBean
import com.torvinor.waykitimes.bean.SignMessageBean
import com.torvinor.waykitimes.bean.UCoinContractBean
import com.torvinor.waykitimes.bean.UCoinTransferBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.callback.ResultCallback
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.dialog.DappWallet
import com.torvinor.waykitimes.dialog.WalletCommonBean
import com.torvinor.waykitimes.http.model.ChainHeightModel
import com.torvinor.waykitimes.http.model.DeviceModel
import com.torvinor.waykitimes.http.model.MessageBean
import com.torvinor.waykitimes.http.model.TxSubmitBodyApi
import com.torvinor.waykitimes.jsapi.WalletManager
import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.model.DappModel
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.DeviceUtils
import com.torvinor.waykitimes.util.SharedPrefUtils
import okhttp3.MediaType
import okhttp3.RequestBody

class DappPresenter : ViewHolder<IDappContract.View>(), IDappContract.Presenter {

    /**
     * The model is created with the presenter, and detachView releases it.
     */
    override var mModel: IDappContract.DappModelContract? = DappModel()


    /**
     * detach current component
     */
    override fun detachView() {
        super.detachView()
        // The model is detached after the view, so view and model are released together when the
        // component goes away.
        mModel?.onDetach()
    }


    /**
     * Sign specified message
     */
    override fun signMessage(msg: String) {

        val signManager = WalletManager.instance
        // Kotlin's String?.plus turns a null password, or a missing view, into the text "null"
        // before it is passed to the signer.
        signManager.signMessage(msg, mView?.getPassword() + "", object : ResultCallback<SignMessageBean> {

            override fun onFailure(t: SignMessageBean) {
                // Only failures go to the page as JSON; a successful signature goes to the view
                // through requestSuccess.
                mView?.getJsCallBack()?.onCallBack(Gson().toJson(DappBean(CodeStatus.errorCode(), t.errorMsg, null)))
            }

            override fun onSuccess(t: SignMessageBean) {

                mView?.requestSuccess(t)
            }
        })
    }


    /**
     * Get the nonce for the current device
     */
    override fun getNonce() {

        val deviceId = DeviceUtils.getUniqueDeviceId(getContext())
        // A blank device id ends the call before any request is built, and the page gets an error
        // DappBean with no data.
        if (deviceId.isNullOrBlank()) {
            mView?.getJsCallBack()?.onCallBack(Gson().toJson(DappBean(CodeStatus.errorCode(), "device id is null", null)))
            return
        }
        val bean = DeviceModel()
        bean.deviceUuid = deviceId

        val json = Gson().toJson(bean)

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

        // If there is no model, no request is made and neither the view nor the page is told.
        mModel?.getNonce(body)?.let { observable ->
            observable.subscribeWithLoading(mView, mModel, null,
                    onSuccess = {

                        mView?.requestSuccess(it)
                    })
        }
    }

    /**
     * Get the details of a transaction by its hash for the default wallet address
     * @param txHash transaction hash
     */
    override fun getTxDetail(txHash: String) {

        // The path is "hash/address", for example "abc" and "W1" give "abc/W1". If no address is
        // stored, the default "" gives "abc/".
        val walletAddress = SharedPrefUtils.get(getContext(), "WALLET_ADDRESS", "") as String

        mModel?.getTxDetail(txHash + "/" + walletAddress)?.let { observable ->
            observable.subscribeWithLoading(
                    mView, mModel, getContext()?.getString(R.string.data_loading)!!, onSuccess = {

                mView?.requestSuccess(it)
            })
        }

    }


    /**
     * Get the height of the current block, then build the raw transaction with it.
     */
    override fun getBlockHeight() {

        // The fetched height is not shown to the view but fed straight into genRawTx.
        mModel?.getChainHeight()?.let { observable ->
            observable.subscribeWithLoading(mView, mModel, getContext()?.getString(R.string.data_loading)!!,
                    onSuccess = {

                genRawTx(it)
            })
        }
    }


    /**
     * According to the passed in chain height, regid, fee, password and other information, construct
     * and sign the raw transaction string to be submitted.
     */
    override fun genRawTx(heightModel: Any) {

        // This cast lets heightModel.data be read below; an argument of any other type throws
        // ClassCastException here.
        heightModel as ChainHeightModel
        val fee: Long? = mView?.getFee()
        // The stored REGID is the signer; if none is stored, the empty default is used.
        val signer = SharedPrefUtils.get(getContext(), "REGID", "") as String

        val commonBean = WalletCommonBean()
        commonBean.txType = mView?.getTxtype()
        commonBean.any = mView?.getParames()
        commonBean.feeSymbol = mView?.getSymbol()
        commonBean.fees = fee
        commonBean.password = mView?.getPassword()
        commonBean.regid = signer
        // The chain height becomes part of the signed transaction and is later sent to sendRawTx
        // as chainHeight.
        commonBean.height = heightModel.data

        DappWallet.instance.generateTransaction(commonBean, object : ResultCallback<SignHexBean> {

            override fun onFailure(t: SignHexBean) {

                val err = ActivityUtils.getWalletErrorMessage((t.errorMsg))
                // The wallet error is mapped to a readable message when one exists; otherwise the
                // raw error text is shown.
                showToast(if (err.isNullOrBlank()) t.errorMsg else err)
            }

            override fun onSuccess(t: SignHexBean) {

                //This branch is used to process the transfer type of DAPP callback data
                if (mView?.getTxtype() == WaykiTxType.TX_UCOIN_TRANSFER.value) {

                    // A non-blank genSign means the page only wants the signed hex: it gets a
                    // RawTxBean and nothing is broadcast.
                    val gen = (mView?.getParames() as UCoinTransferBean).genSign

                    if (!gen.isNullOrBlank()) {

                        mView?.getJsCallBack()?.onCallBack(Gson().toJson(
                                DappBean(CodeStatus.successCode(), "", RawTxBean(t.signHex))))
                        mView?.requestSuccess(t)
                        return
                    }

                    //This branch is used to process the contract type of DAPP callback data
                } else if (mView?.getTxtype() == WaykiTxType.UCONTRACT_INVOKE_TX.value) {

                    // Same rule for contract calls; the parameters must be a UCoinContractBean or
                    // the cast throws.
                    val gen = (mView?.getParames() as UCoinContractBean).genSign
                    if (!gen.isNullOrBlank()) {

                        mView?.getJsCallBack()?.onCallBack(Gson().toJson(
                                DappBean(CodeStatus.successCode(), "", RawTxBean(t.signHex))))
                        mView?.requestSuccess(t)
                        return
                    }
                }

                // All other cases, including transfers and contract calls with a blank genSign,
                // are submitted with the height and parameters kept in commonBean.
                sendRawTx(t.signHex, commonBean.height!!, commonBean.any!!)
            }
        })
    }


    /**
     * Fill the account regid into asset issue or update parameters, then get the block height
     */
    override fun getAccountInfo(uid: String) {

        mModel?.getAccountInfo(uid)?.let { observable ->
            observable.subscribeWithLoading(mView, mModel, getContext()?.getString(R.string.data_loading)!!,
                    onSuccess = {

                when (mView?.getTxtype()) {

                    // For asset issue, the account regid becomes the asset owner before the
                    // transaction is built.
                    WaykiTxType.ASSET_ISSUE_TX.value -> {
                        (mView?.getParames() as AssetIssueBean).assetOwnerId = it.data?.regid
                    }

                    // For asset update, the regid is written into updateValue.
                    WaykiTxType.ASSET_UPDATE_TX.value -> {
                        (mView?.getParames() as AssetUpdateBean).updateValue = it.data?.regid
                    }
                }
                getBlockHeight()
            })
        }
    }


    /**
     * Looks up the asset for the given symbol and passes the result to the view.
     */
    override fun getAssetSymbol(symbol: String) {

        mModel?.getAssetDetail(symbol)?.let { observable ->
            observable.subscribeWithLoading(mView, mModel, getContext()?.getString(R.string.data_loading)!!,
                    onSuccess = {

                mView?.requestSuccess(it)
            })
        }
    }


    /**
     * The current transaction is submitted to the server
     */
    override fun sendRawTx(rawtx: String, chainHeight: Int, any: Any) {

        var memo = ""

        // The memo depends on the transaction type. For example, a contract deploy uses
        // contractDesc, and any type not listed sends "".
        when (mView?.getTxtype()) {

            WaykiTxType.LCONTRACT_DEPLOY_TX.value -> memo = (mView?.getParames() as ContractIssueBean).contractDesc!!

            WaykiTxType.TX_UCOIN_TRANSFER.value -> memo = (mView?.getParames() as UCoinTransferBean).memo!!

            WaykiTxType.UCONTRACT_INVOKE_TX.value -> memo = (mView?.getParames() as UCoinContractBean).memo!!

            else -> memo = ""
        }


        // The chain height is sent as text, for example 1234 becomes "1234", and the third field
        // is always empty.
        val json =
                Gson().toJson(TxSubmitBodyApi(mView?.getSymbol(), rawtx, "", memo, chainHeight.toString()))

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)

        // On success the page receives it.data inside a success DappBean, and the view is then
        // notified too.
        mModel?.sendOfflineTx(body)?.let { observable ->
            observable.subscribeWithLoading(mView, mModel, getContext()?.getString(R.string.data_loading)!!,
                    onSuccess = {

                mView?.getJsCallBack()?.onCallBack(Gson().toJson(DappBean(
                        CodeStatus.successCode(), "", it.data!!)))
                mView?.requestSuccess(it)
            })
        }


    }


    /**
     * Send the signed message together with the device information to get the DApp identity
     */
    override fun getIdentify(signMessageParam: SignMessageBean) {

        // Uses the same device id guard as getNonce, so a blank id stops the login before signing
        // data is sent.
        val deviceId = DeviceUtils.getUniqueDeviceId(getContext())
        if (deviceId.isNullOrBlank()) {
            mView?.getJsCallBack()?.onCallBack(Gson().toJson(DappBean(CodeStatus.errorCode(), "device id is null", null)))
            return
        }
        val bean = MessageBean()
        bean.publicKey = signMessageParam.publicKey
        bean.signMessage = signMessageParam.signHex
        // The channel and platform values are fixed strings, sent the same on every call.
        bean.channelName = "official_name"
        bean.channelCode = "official_no"
        bean.platform = "Android"
        bean.deviceUuid = deviceId
        // The view parameters must be a DappLoginBean; its type tells the server which kind of
        // login this is.
        bean.type = (mView?.getParames() as DappLoginBean).type

        val json = Gson().toJson(bean)

        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)


        // The identity result goes only to the view, not to the JS callback.
        mModel?.verifyDapp(body)?.let { observable ->
            observable.subscribeWithLoading(mView, mModel, null,
                    onSuccess = {

                        mView?.requestSuccess(it)
                    })
        }

    }

}
