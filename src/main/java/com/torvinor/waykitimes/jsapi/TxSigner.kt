/*
 * Builds and signs chain transactions for decentralized-exchange orders and collateral (CDP)
 * actions. Each public method follows the same sequence. It checks the password first, then reads
 * the private key for it. Next it fills an Ixdarix parameter object from the arguments and bean,
 * and sets that object's public key from the same private key. Finally it calls the matching
 * Ixdarix sign function. The result goes back through the ResultCallback as a SignHexBean: success
 * carries the signed hex in its third field, and failure carries a status code and message.
 * Instances keep no state, and callers get the shared one through the companion's lazy signer
 * property.
 */
package com.torvinor.waykitimes.jsapi

import android.annotation.SuppressLint
import android.content.Context
import com.torvinor.waykitimes.getPrivateKeyByPassword
import com.torvinor.waykitimes.verifyPassword
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.CdpLiquidateBean
import com.torvinor.waykitimes.bean.CdpRedeemBean
import com.torvinor.waykitimes.bean.CdpStakeBean
import com.torvinor.waykitimes.bean.DexBean
import com.torvinor.waykitimes.bean.DexCancelBean
import com.torvinor.waykitimes.bean.SignHexBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.callback.ResultCallback
import com.torvinor.waykitimes.constant.CodeStatus
import ixdarix.AssetModel
import ixdarix.AssetModels
import ixdarix.CdpLiquidateTxParam
import ixdarix.CdpRedeemTxParam
import ixdarix.CdpStakeTxParam
import ixdarix.DexCancelTxParam
import ixdarix.DexLimitTxParam
import ixdarix.DexMarketTxParam
import ixdarix.Ixdarix

/**
 * Has no fields, so one instance can serve every caller and every kind of transaction.
 */
class TxSigner {

    // Holds the single shared instance handed out by the lazy companion property
    private object SignerHolder {
        val instance = TxSigner()
    }

    /**
     * Signs a market order, where txType picks the direction. The value of
     * DEX_SELL_MARKET_ORDER_TX goes to signDexMarketSellTx and the value of
     * DEX_BUY_MARKET_ORDER_TX goes to signDexMarketBuyTx. Any other value is reported with
     * failureCode and unsupportedTypeMessage, and nothing is signed.
     */
    @SuppressLint("CheckResult")
    fun signDexMarketOrder(pwd: String, fee: String, validHeight: Int, srcRegId: String?, feeSymbol: String, tbean: DexBean, txType: Int, walletCallback: ResultCallback<SignHexBean>) {

        // The password is checked before the key is read, so a wrong password ends with
        // passwordErrorCode and the private key is never fetched.
        if (!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.passwordErrorCode, "Password Error", ""))
            return
        }
        // This call runs outside the try, so an exception thrown here reaches the caller instead
        // of walletCallback.
        val privateKey = getPrivateKeyByPassword(pwd)
        // The fee and amounts must parse as whole numbers. They are parsed inside the try, so a bad
        // string is reported through walletCallback's onFailure. The same holds in every sign
        // method.
        try {
        val tFee = fee.toLong()

        val param = DexMarketTxParam().apply {
            this.srcRegId = srcRegId
            // Widening Int to Long cannot lose a value, so this step never throws.
            this.validHeight = validHeight.toLong()
            this.feeSymbol = feeSymbol
            this.fees = tFee
            this.assetSymbol = tbean.assetType
            this.coinSymbol =tbean.coinType
            this.assetAmount = tbean.amount.toLong()
        }

            // The public key is set after the apply block and is derived from the same private key
            // that is passed to the sign call below.
            param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)

            // The else branch calls onFailure and returns from the whole method, so onSuccess
            // below only runs when one of the two known types matched.
            val result =  if (txType == WaykiTxType.DEX_SELL_MARKET_ORDER_TX.value) {
                Ixdarix.signDexMarketSellTx(privateKey, param)
            } else if (txType == WaykiTxType.DEX_BUY_MARKET_ORDER_TX.value) {
                Ixdarix.signDexMarketBuyTx(privateKey, param)
            } else {
                walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.failureCode, CodeStatus.statusCodes.unsupportedTypeMessage, ""))
                return
            }
            // On success the code is successCode, the message is empty and the third field holds
            // the hex string returned by Ixdarix.
            walletCallback.onSuccess(SignHexBean(CodeStatus.statusCodes.successCode, "", result))

        } catch (e: Exception) {
            // If the exception has no message, toString on the null value sends the text "null" as
            // the message.
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.failureCode, e.message.toString(), ""))
        }
    }

    /**
     * Signs a CDP redeem that lists the collateral to take back and the amount of scoins to repay
     * against the CDP named by cdpTxID. No txType is involved, so there is a single sign call.
     */
    @SuppressLint("CheckResult")
    fun signCdpRedeem(pwd: String, fee: String, validHeight: Int, srcRegId: String?, feeSymbol: String, tbean: CdpRedeemBean, walletCallback: ResultCallback<SignHexBean>) {

        if (!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.passwordErrorCode, "Password Error", ""))
            return
        }
        val privateKey = getPrivateKeyByPassword(pwd)
        try {
        val tFee = fee.toLong()

        val param = CdpRedeemTxParam().apply {
            this.srcRegId = srcRegId
            this.validHeight = validHeight.toLong()
            this.feeSymbol = feeSymbol
            this.fees = tFee

            val assets = AssetModels()
            // Each entry of assetMap becomes one AssetModel, in iteration order. A null entry, or
            // an entry whose redeemCoinNum is null, still adds a model with assetAmount 0. For a
            // null entry the symbol is null too.
            tbean.assetMap.forEach {
                assets.add(AssetModel().apply {
                    this.assetAmount = it?.redeemCoinNum?.toLong() ?: 0
                    this.assetSymbol =it?.coinSymbol
                })
            }

            this.assets = assets
            // repayNum must be non-null. The !! runs inside the try, so a null value is reported
            // through walletCallback's onFailure.
            this.scoinsToRepay = tbean.repayNum!!.toLong()
            this.cdpTxid = tbean.cdpTxID
        }

            param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)

            // Signing happens only after the whole parameter object is built, so any parse or null
            // failure above stops before Ixdarix is called.
            val result = Ixdarix.signCdpRedeemTx(privateKey, param)
                walletCallback.onSuccess(SignHexBean(CodeStatus.statusCodes.successCode, "", result))
        } catch (e: Exception) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.failureCode, e.message.toString(), ""))
        }
    }

    /**
     * Signs a limit order. It builds the same fields as the market order plus price, which must
     * also parse as a whole number. txType chooses between signDexSellLimitTx and
     * signDexBuyLimitTx, and any other value is reported as unsupported.
     */
    @SuppressLint("CheckResult")
    fun signDexLimitOrder(pwd: String, fee: String, validHeight: Int, srcRegId: String?, feeSymbol: String, tbean: DexBean, txType: Int, walletCallback: ResultCallback<SignHexBean>) {

        if (!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.passwordErrorCode, "Password Error", ""))
            return
        }

        val privateKey = getPrivateKeyByPassword(pwd)
        try {
        val tFee = fee.toLong()

        val param = DexLimitTxParam().apply {
            this.srcRegId = srcRegId
            this.validHeight = validHeight.toLong()
            this.feeSymbol = feeSymbol
            this.fees = tFee
            this.assetSymbol = tbean.assetType
            this.coinSymbol =tbean.coinType
            this.assetAmount = tbean.amount.toLong()
            // For example, a price of "1500" becomes 1500L, while "15.5" makes toLong throw and
            // the error message goes to onFailure.
            this.price = tbean.price.toLong()
        }

            param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)

            val result =  if (txType == WaykiTxType.DEX_SELL_LIMIT_ORDER_TX.value) {
                Ixdarix.signDexSellLimitTx(privateKey, param)
            } else if (txType == WaykiTxType.DEX_BUY_LIMIT_ORDER_TX.value) {
                Ixdarix.signDexBuyLimitTx(privateKey, param)
            } else {
                walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.failureCode, CodeStatus.statusCodes.unsupportedTypeMessage, ""))
                return
            }
            walletCallback.onSuccess(SignHexBean(CodeStatus.statusCodes.successCode, "", result))

        } catch (e: Exception) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.failureCode, e.message.toString(), ""))
        }
    }

    /**
     * Signs the cancellation of an earlier order. Apart from the common fee and height fields, the
     * order is identified only by dexTxNum, which is passed on as dexTxid.
     */
    @SuppressLint("CheckResult")
    fun signDexCancel(pwd: String, fee: String, validHeight: Int, srcRegId: String?, feeSymbol: String, tbean: DexCancelBean, walletCallback: ResultCallback<SignHexBean>) {

        if (!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.passwordErrorCode, "Password Error", ""))
            return
        }
        val privateKey = getPrivateKeyByPassword(pwd)
        try {
        val tFee = fee.toLong()

        val param = DexCancelTxParam().apply {
            this.srcRegId = srcRegId
            this.validHeight = validHeight.toLong()
            this.feeSymbol = feeSymbol
            this.fees = tFee
            this.dexTxid = tbean.dexTxNum
        }

            param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)
            val result = Ixdarix.signDexCancelTx(privateKey, param)
            walletCallback.onSuccess(SignHexBean(CodeStatus.statusCodes.successCode, "", result))

        } catch (e: Exception) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.failureCode, e.message.toString(), ""))
        }
    }

    /**
     * Signs a CDP liquidation of the CDP named by cdpTxID. It carries a single assetSymbol and a
     * scoin amount, with no per-asset list.
     */
    @SuppressLint("CheckResult")
    fun signCdpLiquidate(pwd: String, fee: String, validHeight: Int, srcRegId: String?, feeSymbol: String, tbean: CdpLiquidateBean, walletCallback: ResultCallback<SignHexBean>) {

        if (!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.passwordErrorCode, "Password Error", ""))
            return
        }
        val privateKey = getPrivateKeyByPassword(pwd)
        try {
        val tFee = fee.toLong()

        val param = CdpLiquidateTxParam().apply {
            this.srcRegId = srcRegId
            this.validHeight = validHeight.toLong()
            this.feeSymbol = feeSymbol
            this.fees = tFee
            this.assetSymbol = tbean.assetSymbol
            // liquidateNum must be non-null. A null here is reported through walletCallback's
            // onFailure.
            this.scoinsLiquidate = tbean.liquidateNum!!.toLong()
            this.cdpTxid = tbean.cdpTxID
        }

            param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)
            val result =  Ixdarix.signCdpLiquidateTx(privateKey, param)
            walletCallback.onSuccess(SignHexBean(CodeStatus.statusCodes.successCode, "", result))

        } catch (e: Exception) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.failureCode, e.message.toString(), ""))
        }
    }

    /**
     * Signs a CDP stake. Collateral entries are built from bCoinToStake the same way redeem builds
     * them from redeemCoinNum. The mint amount and its symbol are set alongside the target
     * cdpTxID.
     */
    @SuppressLint("CheckResult")
    fun signCdpStake(pwd: String, fee: String, validHeight: Int, srcRegId: String?, feeSymbol: String, tbean: CdpStakeBean, walletCallback: ResultCallback<SignHexBean>) {

        if (!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.passwordErrorCode, "Password Error", ""))
            return
        }
        val privateKey = getPrivateKeyByPassword(pwd)
        try {
        val tFee = fee.toLong()

        val param = CdpStakeTxParam().apply {
            this.srcRegId = srcRegId
            this.validHeight = validHeight.toLong()
            this.feeSymbol = feeSymbol
            this.fees = tFee

            val assets = AssetModels()
            tbean.assetMap.forEach {
                assets.add(AssetModel().apply {
                    // For example, an entry with bCoinToStake null and coinSymbol set yields an
                    // AssetModel with amount 0 and that symbol.
                    this.assetAmount = it?.bCoinToStake?.toLong() ?: 0
                    this.assetSymbol =it?.coinSymbol
                })
            }

            this.assets = assets
            // Unlike the CDP redeem and liquidate amounts, scoinNum is optional here: a null value
            // is passed on as 0 rather than throwing.
            this.scoinMint = tbean.scoinNum?.toLong() ?: 0
            this.scoinSymbol = tbean.scoinSymbol

            this.cdpTxid = tbean.cdpTxID
        }

            param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)
            val result = Ixdarix.signCdpStakeTx(privateKey, param)
            walletCallback.onSuccess(SignHexBean(CodeStatus.statusCodes.successCode, "", result))

        } catch (e: Exception) {
            walletCallback.onFailure(SignHexBean(CodeStatus.statusCodes.failureCode, e.message.toString(), ""))
        }
    }

    /**
     * appContext is read through WaykiApp.instance on every access, so it depends on that instance
     * being set.
     */
    companion object {
        /**
         * Read on each use: the running WaykiApp's context.
         */
        val appContext: Context get() = WaykiApp.instance.applicationContext
        /**
         * Lazy uses Kotlin's default synchronized mode, so the first access creates the holder's
         * instance once, even when several threads ask at the same time. Later reads return that
         * same object.
         */
        val signer: TxSigner by lazy { SignerHolder.instance }
    }
}
