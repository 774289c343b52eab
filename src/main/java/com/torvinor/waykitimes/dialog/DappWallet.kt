/*
 * Turns a generic signing request into a call to one of two signers, TxSigner.signer or
 * WalletManager.instance, each of which produces a SignHexBean. The request is a WalletCommonBean,
 * and its txType picks the transaction kind. generateTransaction is the only public entry point:
 * it compares txType with WaykiTxType values and hands the request to exactly one private builder.
 * Each builder reads password, height, regid and fees from the common bean, casts bean.any to the
 * payload type for its kind, and passes the caller's callback on inside a delegating wrapper. The
 * class keeps no state between calls, and callers reach it through the lazily built shared
 * instance.
 */
package com.torvinor.waykitimes.dialog

import com.torvinor.waykitimes.bean.AssetIssueBean
import com.torvinor.waykitimes.bean.AssetUpdateBean
import com.torvinor.waykitimes.bean.CdpLiquidateBean
import com.torvinor.waykitimes.bean.CdpRedeemBean
import com.torvinor.waykitimes.bean.CdpStakeBean
import com.torvinor.waykitimes.bean.ContractInvokeBean
import com.torvinor.waykitimes.bean.ContractIssueBean
import com.torvinor.waykitimes.bean.DexBean
import com.torvinor.waykitimes.bean.DexCancelBean
import com.torvinor.waykitimes.bean.SignHexBean
import com.torvinor.waykitimes.bean.UCoinContractBean
import com.torvinor.waykitimes.bean.UCoinTransferBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.callback.ResultCallback
import com.torvinor.waykitimes.jsapi.TxSigner
import com.torvinor.waykitimes.jsapi.WalletManager

class DappWallet {

    companion object {

        /**
         * Built on first read from the Holder object, and the default Kotlin lazy is synchronized,
         * so concurrent first reads still get the same DappWallet.
         */
        val instance: DappWallet by lazy { Holder.INSTANCE }
    }

    private object Holder {
        val INSTANCE: DappWallet = DappWallet()
    }

    /**
     * Unpacks the common bean for a CDP liquidation and hands it to TxSigner. A null password,
     * height or feeSymbol throws NullPointerException at the !! below before any signing starts,
     * while a null regid is passed through as null.
     */
    private fun cdpLiquidate(bean: WalletCommonBean, callback: ResultCallback<SignHexBean>) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        // a missing fee is passed on as the text "null"
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        // Throws if bean.any is null or holds another payload type, which happens when txType and
        // the payload disagree.
        val cdpLiquidateBean: CdpLiquidateBean = bean.any as CdpLiquidateBean
        val signer = TxSigner.signer

        // The anonymous object implements ResultCallback by delegating every member to callback
        // and overrides none of them, so whatever the signer reports reaches the caller's callback
        // directly.
        signer.signCdpLiquidate(password!!, feesWgc, height!!, regId, feeSymbol!!,
                cdpLiquidateBean,
                object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Follows the same unpacking and null rules as cdpLiquidate, but expects a CdpRedeemBean and
     * calls signCdpRedeem.
     */
    private fun cdpRedeem(bean: WalletCommonBean, callback: ResultCallback<SignHexBean>) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val cdpRedeemBean: CdpRedeemBean = bean.any as CdpRedeemBean
        val signer = TxSigner.signer

        signer.signCdpRedeem(password!!, feesWgc, height!!, regId, feeSymbol!!,
                cdpRedeemBean,
                object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Follows the same unpacking and null rules as cdpLiquidate, with a DexCancelBean payload sent
     * to signDexCancel.
     */
    private fun dexCancel(bean: WalletCommonBean, callback: ResultCallback<SignHexBean>) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val dexCancelBean: DexCancelBean = bean.any as DexCancelBean
        val signer = TxSigner.signer

        signer.signDexCancel(password!!, feesWgc, height!!, regId, feeSymbol!!,
                dexCancelBean,
                object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Serves both the buy and the sell limit order, so one method and one DexBean payload type
     * cover both sides. The two differ only in the txType value that generateTransaction supplies
     * and that is handed to signDexLimitOrder after the payload.
     */
    private fun dexLimit(
            bean: WalletCommonBean,
            txType: Int,
            callback: ResultCallback<SignHexBean>
    ) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val dexBean: DexBean = bean.any as DexBean
        val signer = TxSigner.signer

        signer.signDexLimitOrder(password!!, feesWgc, height!!, regId, feeSymbol!!, dexBean,
                txType, object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Is the market order counterpart of dexLimit, with the same argument layout, sent to
     * signDexMarketOrder.
     */
    private fun dexMarket(
            bean: WalletCommonBean,
            txType: Int,
            callback: ResultCallback<SignHexBean>
    ) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val dexBean: DexBean = bean.any as DexBean
        val signer = TxSigner.signer

        signer.signDexMarketOrder(password!!, feesWgc, height!!, regId, feeSymbol!!, dexBean, txType,
                object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Is signed by WalletManager rather than TxSigner, and unlike the TxSigner builders it forces
     * regid with !!, so a missing regid throws here instead of reaching the signer.
     */
    private fun generateAssetIssue(bean: WalletCommonBean, callback: ResultCallback<SignHexBean>) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val assetIssueBean: AssetIssueBean = bean.any as AssetIssueBean
        val signer = WalletManager.instance

        signer.signAssetIssue(password!!, feesWgc, height!!, regId!!, feeSymbol!!, assetIssueBean,
                object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Follows the same rules as generateAssetIssue, including the forced regid, but expects an
     * AssetUpdateBean and calls signAssetUpdate.
     */
    private fun generateAssetUpdate(bean: WalletCommonBean, callback: ResultCallback<SignHexBean>) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val assetUpdateBean: AssetUpdateBean = bean.any as AssetUpdateBean
        val signer = WalletManager.instance

        signer.signAssetUpdate(password!!, feesWgc, height!!, regId!!, feeSymbol!!,
                assetUpdateBean,
                object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Builds a CDP stake through signCdpStake, with regid left nullable as in the other TxSigner
     * builders.
     */
    private fun generateCdp(bean: WalletCommonBean, callback: ResultCallback<SignHexBean>) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val cdpStakeBean: CdpStakeBean = bean.any as CdpStakeBean
        val signer = TxSigner.signer

        signer.signCdpStake(password!!, feesWgc, height!!, regId, feeSymbol!!,
                cdpStakeBean,
                object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Reads no feeSymbol, and its argument order differs from most builders: password, height,
     * regid, fee, then the two contract strings. Every one of these arguments is forced non-null,
     * so a missing description or contract content also throws before signing.
     */
    private fun generateDeployContract(
            bean: WalletCommonBean,
            callback: ResultCallback<SignHexBean>
    ) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        // The fee goes to signRegisterContract as the raw Long, not as text, and a null fee throws
        // at the !! below.
        val feesWgc: Long? = bean.fees
        // bean.any is cast once for each field, and a wrong payload type fails at this first cast.
        val contractDesc: String? = (bean.any as ContractIssueBean).contractDesc
        val contractContent: String? = (bean.any as ContractIssueBean).contractContent
        val signer = WalletManager.instance

        signer.signRegisterContract(password!!, height!!, regId!!, feesWgc!!, contractDesc!!,
                contractContent!!, object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Takes no feeSymbol and passes height before regid, with regid left nullable.
     */
    private fun generateInvokeContract(
            bean: WalletCommonBean,
            callback: ResultCallback<SignHexBean>
    ) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        // Unlike the builders that call toString on a possibly null fee, a null fee stays null
        // here and then throws at feesWgc!! below, whereas a fee of 10000 becomes "10000".
        val feesWgc: String? = bean.fees?.toString()
        val contractInvokeBean: ContractInvokeBean = bean.any as ContractInvokeBean
        val signer = WalletManager.instance

        signer.signCallContract(password!!, height!!, regId, feesWgc!!, contractInvokeBean,
                object : ResultCallback<SignHexBean> by callback {})
    }

    /**
     * Puts height before regid and the fee after it, unlike signUCoinTransfer below, which takes
     * the fee second. regid is not forced, while password, height and feeSymbol are.
     */
    private fun generateUCoinContract(
            bean: WalletCommonBean,
            callback: ResultCallback<SignHexBean>
    ) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val uCoinContractBean: UCoinContractBean = bean.any as UCoinContractBean
        val signer = WalletManager.instance

        signer.signUCoinContract(
                password!!, height!!, regId, feesWgc, feeSymbol!!,
                uCoinContractBean,
                object : ResultCallback<SignHexBean> by callback {}
        )
    }

    /**
     * Signs through WalletManager but keeps the TxSigner builders' argument order of password,
     * fee, height, regid and feeSymbol, and leaves regid nullable.
     */
    private fun generateUCoinTransfer(
            bean: WalletCommonBean,
            callback: ResultCallback<SignHexBean>
    ) {
        val password: String? = bean.password
        val height: Int? = bean.height
        val regId: String? = bean.regid
        val feesWgc: String = bean.fees.toString()
        val feeSymbol: String? = bean.feeSymbol
        val uCoinTransferBean: UCoinTransferBean = bean.any as UCoinTransferBean
        val signer = WalletManager.instance

        signer.signUCoinTransfer(
                password!!, feesWgc, height!!, regId, feeSymbol!!,
                uCoinTransferBean,
                object : ResultCallback<SignHexBean> by callback {}
        )
    }

    /**
     * Dispatches on txType through a chain of equality tests, so at most one builder runs, and the
     * callback hears only from that builder's signer. A null txType, or one that matches no
     * branch, returns without calling any builder, so the callback is never invoked and the caller
     * gets no reply.
     */
    fun generateTransaction(
            commonBean: WalletCommonBean,
            callback: ResultCallback<SignHexBean>
    ) {
        val bizType = commonBean.txType
        if (bizType != null && bizType == WaykiTxType.LCONTRACT_DEPLOY_TX.value) {
            generateDeployContract(commonBean, callback)
        } else if (bizType != null &&
                bizType == WaykiTxType.TX_UCOIN_TRANSFER.value
        ) { //UCoin转账交易
            generateUCoinTransfer(commonBean, callback)
        } else if (bizType != null &&
                bizType == WaykiTxType.UCONTRACT_INVOKE_TX.value
        ) { //UCoin合约调用交易
            generateUCoinContract(commonBean, callback)
        } else if (bizType != null &&
                bizType == WaykiTxType.ASSET_ISSUE_TX.value
        ) { // 生成资产发行交易
            generateAssetIssue(commonBean, callback)
        } else if (bizType != null &&
                bizType == WaykiTxType.ASSET_UPDATE_TX.value
        ) { // 生成资产更新交易
            generateAssetUpdate(commonBean, callback)
        } else if (bizType != null &&
                bizType == WaykiTxType.TX_CDPSTAKE.value
        ) { // 创建CDP
            generateCdp(commonBean, callback)
        } else if (bizType != null &&
                bizType == WaykiTxType.TX_CDPREDEEM.value
        ) { // 赎回CDP
            cdpRedeem(commonBean, callback)
        } else if (bizType != null &&
                bizType == WaykiTxType.TX_CDPLIQUIDATE.value
        ) { // CDP强平
            cdpLiquidate(commonBean, callback)
        } else if (bizType != null
                && bizType == WaykiTxType.DEX_SELL_LIMIT_ORDER_TX.value
        ) { // DEX限价卖单
            // Each DEX branch passes the constant it has just matched, so the txType given to
            // dexLimit or dexMarket always equals bizType.
            dexLimit(commonBean, WaykiTxType.DEX_SELL_LIMIT_ORDER_TX.value, callback)
        } else if (bizType != null
                && bizType == WaykiTxType.DEX_BUY_LIMIT_ORDER_TX.value
        ) { // DEX限价买单
            dexLimit(commonBean, WaykiTxType.DEX_BUY_LIMIT_ORDER_TX.value, callback)
        } else if (bizType != null
                && bizType == WaykiTxType.DEX_SELL_MARKET_ORDER_TX.value
        ) { // DEX市价卖单
            dexMarket(commonBean, WaykiTxType.DEX_SELL_MARKET_ORDER_TX.value, callback)
        } else if (bizType != null
                && bizType == WaykiTxType.DEX_BUY_MARKET_ORDER_TX.value
        ) { // DEX市价买单
            dexMarket(commonBean, WaykiTxType.DEX_BUY_MARKET_ORDER_TX.value, callback)
        } else if (bizType != null
                && bizType == WaykiTxType.DEX_CANCEL_ORDER_TX.value
        ) { // DEX取消交易
            // Cancel needs no txType argument because only one cancel kind is handled. The
            // TX_CONTRACT branch that follows sends contract calls to generateInvokeContract, and
            // no else branch comes after it.
            dexCancel(commonBean, callback)
        } else if (bizType != null && bizType == WaykiTxType.TX_CONTRACT.value) {
            // 调用合约
            generateInvokeContract(commonBean, callback)
        }
    }

}
