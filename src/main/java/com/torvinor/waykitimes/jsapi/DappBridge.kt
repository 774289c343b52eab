/*
 * Serves requests that a web page sends through the JsBridge. Each handler parses its JSON
 * argument with Gson, checks the fields it needs and answers through the CallBackFunction. A
 * request that fails its checks gets a single ILLEGAL_PARAMETER reply and nothing else. One that
 * passes is handed, together with the same callback, to a confirmation dialog whose dismiss
 * listener replies CANCEL. The wallet address and language queries answer at once from shared
 * preferences, and no handler keeps state between calls.
 */
package com.torvinor.waykitimes.jsapi

import android.app.Activity
import android.content.Context
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.AddressInfoBean
import com.torvinor.waykitimes.bean.AssetIssueBean
import com.torvinor.waykitimes.bean.AssetUpdateBean
import com.torvinor.waykitimes.bean.CdpLiquidateBean
import com.torvinor.waykitimes.bean.CdpRedeemBean
import com.torvinor.waykitimes.bean.CdpStakeBean
import com.torvinor.waykitimes.bean.ContractInvokeBean
import com.torvinor.waykitimes.bean.ContractIssueBean
import com.torvinor.waykitimes.bean.DappBean
import com.torvinor.waykitimes.bean.DappLoginBean
import com.torvinor.waykitimes.bean.DexBean
import com.torvinor.waykitimes.bean.DexCancelBean
import com.torvinor.waykitimes.bean.LangBean
import com.torvinor.waykitimes.bean.UCoinContractBean
import com.torvinor.waykitimes.bean.UCoinTransferBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.dialog.AssetIssueDialog
import com.torvinor.waykitimes.dialog.AssetUpdateDialog
import com.torvinor.waykitimes.dialog.CdpGenerateDialog
import com.torvinor.waykitimes.dialog.DeployContractDialog
import com.torvinor.waykitimes.dialog.DexCancelDialog
import com.torvinor.waykitimes.dialog.DexTxGenerateDialog
import com.torvinor.waykitimes.dialog.GetIdentityDialog
import com.torvinor.waykitimes.dialog.IdentityAuthErrorDialog
import com.torvinor.waykitimes.dialog.SignMessageDialog
import com.torvinor.waykitimes.dialog.UCoinContractInvokeDialog
import com.torvinor.waykitimes.dialog.UCoinTransferDialog
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.util.StringUtils

/**
 * Has no instance members; callers reach every handler through the companion object, so no
 * DappBridge object needs to be created.
 */
class DappBridge {

    /**
     * Each handler makes fresh Gson instances for parsing and for its reply, so nothing carries
     * over from one request to the next and handlers can be called in any order.
     */
    companion object {
        /**
         * Application context, read on each use: the running WaykiApp's.
         */
        private val appContext: Context get() = WaykiApp.instance.applicationContext

        /**
         * 普通交易
         */
        fun sendUCoinTransfer(mContext: Context, args: String, function: CallBackFunction) {
            // Gson yields null for empty input. No bean, or a missing or empty destination list, is
            // rejected before any per-entry check or dialog.
            val bean = Gson().fromJson(args, UCoinTransferBean::class.java)
            if (bean == null || (bean.destArr?.size ?: 0) < 1) {
                // The rejection reply pairs the status code with its localized text from
                // ActivityUtils and uses an empty string as data; every rejection in this object
                // has this same shape.
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
                // Returning here matters because the loop below dereferences destArr with !!,
                // which is non-null only once this check has passed.
                return
            }
            // Every entry is checked in order, and the first one lacking amount or destAddr fails
            // the request. For example, with two entries where the second has no destAddr, the
            // first passes, the second triggers ILLEGAL_PARAMETER and no dialog opens, so a
            // request is never partly accepted.
            for (i in 0 until bean!!.destArr!!.size) {
                if (StringUtils.isEmpty(bean.destArr?.get(i)?.amount) || StringUtils.isEmpty(
                        bean.destArr?.get(i)?.destAddr
                    )
                ) {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                    mContext, CodeStatus.ILLEGAL_PARAMETER
                                ), ""
                            )
                        )
                    )
                    // This returns from the whole method, not just the loop, so exactly one error
                    // reply is sent even when several entries are bad.
                    return
                }
            }
            // The dialog receives the callback itself, so any reply other than the rejection and
            // CANCEL replies comes from the dialog rather than from this method.
            val dialog = UCoinTransferDialog(mContext, R.style.BottomSheetDialog, bean, function)
            // Android runs this listener whenever the dialog is dismissed, whatever the cause, and
            // it answers CANCEL with an empty data string; every dialog-opening handler below
            // attaches the same listener.
            dialog.setOnDismissListener {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.CANCEL, ActivityUtils.getStringError(
                                mContext, CodeStatus.CANCEL
                            ), ""
                        )
                    )
                )
            }
            // The dialog is shown only after the listener is attached, so no dismissal can happen
            // before the CANCEL reply is wired up.
            dialog.show()
        }

        /**
         * Create transaction
         */
        fun sendDexTxGenerate(mContext: Context, args: String, function: CallBackFunction) {
            // No bean-level null check comes before the next two lines, so dexBean and dexTypeStr
            // are both null when args parse to nothing.
            val dexBean = Gson().fromJson(args, DexBean::class.java)
            val dexTypeStr = dexBean?.dexTxType
            // The numeric type is derived before validation, so it may be computed from a null or
            // unknown string. A result of 0 is treated below as an unusable type.
            val dexType = StringUtils.getDexTxTypeValue(dexTypeStr)
            // The request is rejected unless amount, assetType, dexTxType and coinType are all
            // non-blank, the type string passes isValidDexTxType, and that string maps to a
            // non-zero value. For example, a request with amount "10" and the other fields set but
            // with dexTxType "" fails on the blank test before either type check matters.
            if (dexBean == null ||
                dexBean.amount.isNullOrBlank() ||
                dexBean.assetType.isNullOrBlank() ||
                dexBean.dexTxType.isNullOrBlank() ||
                dexBean.coinType.isNullOrBlank() ||
                !StringUtils.isValidDexTxType(dexBean.dexTxType) || dexType == 0
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
            } else {
                // The already mapped dexType goes in as a separate argument, so the dialog gets
                // the number alongside the bean.
                val dialog =
                    DexTxGenerateDialog(mContext, R.style.BottomSheetDialog, dexBean, function, dexType)
                dialog.setOnDismissListener {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.CANCEL, ActivityUtils.getStringError(
                                    mContext,
                                    CodeStatus.CANCEL
                                ), ""
                            )
                        )
                    )
                }
                dialog.show()
            }
        }

        /**
         * Dex Transaction Cancel
         */
        fun sendDexCancel(mContext: Context, args: String, function: CallBackFunction) {
            val dexCancelBean = Gson().fromJson(args, DexCancelBean::class.java)
            // The safe call makes a null bean and a null dexTxNum the same case. After that, the
            // !! cannot throw because the first test ruled null out, and isBlank also rejects a
            // string of only spaces.
            if (dexCancelBean?.dexTxNum == null || dexCancelBean.dexTxNum!!.isBlank()) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
                return
            }
            val dialog =
                DexCancelDialog(mContext, R.style.BottomSheetDialog, dexCancelBean, function)
            dialog.setOnDismissListener {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.CANCEL, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.CANCEL
                            ), ""
                        )
                    )
                )
            }
            dialog.show()
        }

        /**
         * Asset issuance
         */
        fun sendAssetIssue(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, AssetIssueBean::class.java)
            // All four required fields go through StringUtils.isEmpty with safe calls, so a null
            // bean passes null into the checks instead of throwing here.
            if (StringUtils.isEmpty(bean?.assetSymbol)
                || StringUtils.isEmpty(bean?.assetName)
                || StringUtils.isEmpty(bean?.assetOwnerId)
                || StringUtils.isEmpty(bean?.assetSupply)
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
                return
            }
            // The parsed bean goes to the dialog as it is; the four checks above are the only
            // validation this method makes.
            val dialog = AssetIssueDialog(mContext, R.style.BottomSheetDialog, bean, function)
            dialog.setOnDismissListener {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.CANCEL, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.CANCEL
                            ), ""
                        )
                    )
                )
            }
            dialog.show()
        }

        /**
         * CDP scoin Pledge
         */
        fun sendCdpStake(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, CdpStakeBean::class.java)
            // A CDP stake needs a stablecoin symbol, an amount and at least one assetMap entry. A
            // null map counts as size 0 through the elvis default, so it is rejected just like an
            // empty one.
            if (StringUtils.isEmpty(bean?.scoinSymbol)
                || StringUtils.isEmpty(bean?.scoinNum)
                || (bean?.assetMap?.size ?: 0) < 1
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
                return
            }
            // All three CDP handlers share CdpGenerateDialog and tell it which transaction to
            // build only through this WaykiTxType value, here TX_CDPSTAKE.
            val dialog = CdpGenerateDialog(
                mContext,
                R.style.BottomSheetDialog,
                bean,
                function,
                WaykiTxType.TX_CDPSTAKE.value
            )
            dialog.setOnDismissListener {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.CANCEL, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.CANCEL
                            ), ""
                        )
                    )
                )
            }
            dialog.show()
        }

        /**
         * CDP settlement
         */
        fun sendCdpLiquidate(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, CdpLiquidateBean::class.java)
            // Unlike the other two fields, liquidateNum gets a null test followed by isBlank, so a
            // value of only spaces is rejected. The !! is reached only when the null test is
            // false, which also proves that bean is non-null.
            if (StringUtils.isEmpty(bean?.assetSymbol)
                || StringUtils.isEmpty(bean?.cdpTxID)
                || bean?.liquidateNum == null
                || bean.liquidateNum!!.isBlank()
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
                return
            }
            // This is the same dialog as staking, switched to liquidation by TX_CDPLIQUIDATE.
            val dialog = CdpGenerateDialog(
                mContext,
                R.style.BottomSheetDialog,
                bean,
                function,
                WaykiTxType.TX_CDPLIQUIDATE.value
            )
            dialog.setOnDismissListener {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.CANCEL, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.CANCEL
                            ), ""
                        )
                    )
                )
            }
            dialog.show()
        }

        /**
         * CDP repayment
         */
        fun sendCdpRedeem(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, CdpRedeemBean::class.java)
            // Redeem needs the CDP transaction id, the repay amount and a non-empty assetMap; a
            // null map fails through the size-0 default.
            if (StringUtils.isEmpty(bean?.cdpTxID)
                || StringUtils.isEmpty(bean?.repayNum)
                || (bean?.assetMap?.size ?: 0) < 1
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
                return
            }
            // TX_CDPREDEEM selects the repayment path in the shared CDP dialog.
            val dialog = CdpGenerateDialog(
                mContext,
                R.style.BottomSheetDialog,
                bean,
                function,
                WaykiTxType.TX_CDPREDEEM.value
            )
            dialog.setOnDismissListener {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.CANCEL, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.CANCEL
                            ), ""
                        )
                    )
                )
            }
            dialog.show()
        }

        /**
         * Only regId and contract are required from the UCoinContractBean; any other fields are
         * not checked here and reach the dialog on the same bean object.
         */
        fun sendUCoinContractInvoke(
            mContext: Context,
            args: String,
            function: CallBackFunction
        ) {
            val bean = Gson().fromJson(args, UCoinContractBean::class.java)
            if (StringUtils.isEmpty(bean?.regId) || StringUtils.isEmpty(bean?.contract)) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
                return
            }

            val dialog =
                UCoinContractInvokeDialog(mContext, R.style.BottomSheetDialog, bean, function)
            dialog.setOnDismissListener {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.CANCEL, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.CANCEL
                            ), ""
                        )
                    )
                )
            }
            dialog.show()
        }

        /**
         * Contract deployment
         */
        fun sendContractDeploy(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, ContractIssueBean::class.java)

            // Both contract content and description are required. This method uses an if/else
            // instead of an early return, with the same single-reply outcome.
            if (StringUtils.isEmpty(bean?.contractContent) || StringUtils.isEmpty(
                    bean?.contractDesc
                )
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
            } else {
                val dialog =
                    DeployContractDialog(mContext, R.style.BottomSheetDialog, bean, function)
                dialog.setOnDismissListener {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.CANCEL, ActivityUtils.getStringError(
                                    mContext,
                                    CodeStatus.CANCEL
                                ), ""
                            )
                        )
                    )
                }
                dialog.show()
            }
        }

        /**
         * Get data signature
         */
        fun sendSignMessage(mContext: Context, args: String, function: CallBackFunction) {
            // Signing reuses DappLoginBean, the same bean type as the identity request, but it
            // requires message in addition to logo and name.
            val bean = Gson().fromJson(args, DappLoginBean::class.java)

            if (StringUtils.isEmpty(bean?.message) || StringUtils.isEmpty(bean?.dappLogo) || StringUtils.isEmpty(
                    bean?.dappName
                )
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
            } else {
                val dialog =
                    SignMessageDialog(mContext, R.style.BottomSheetDialog, bean, function)
                dialog.setOnDismissListener {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.CANCEL, ActivityUtils.getStringError(
                                    mContext,
                                    CodeStatus.CANCEL
                                ), ""
                            )
                        )
                    )
                }
                dialog.show()
            }
        }

        /**
         * Contract call
         */
        fun sendContractInvoke(mContext: Context, args: String, function: CallBackFunction) {
            // The fields checked differ from the UCoin invoke handler: contractField and
            // inputAmount are required here, together with regId.
            val bean = Gson().fromJson(args, ContractInvokeBean::class.java)
            if (StringUtils.isEmpty(bean?.regId) ||
                StringUtils.isEmpty(bean?.contractField) ||
                StringUtils.isEmpty(bean?.inputAmount)
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
            } else {
                // The ContractInvokeBean goes to the same dialog class that
                // sendUCoinContractInvoke builds with a UCoinContractBean, so that dialog accepts
                // both bean types.
                val dialog =
                    UCoinContractInvokeDialog(mContext, R.style.BottomSheetDialog, bean, function)
                dialog.setOnDismissListener {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.CANCEL, ActivityUtils.getStringError(
                                    mContext,
                                    CodeStatus.CANCEL
                                ), ""
                            )
                        )
                    )
                }
                dialog.show()
            }
        }

        /**
         * Update assets
         */
        fun sendAssetUpdate(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, AssetUpdateBean::class.java)
            // The update type must be present and must also pass isValidUpdateType. updateValue is
            // checked only for presence, not against the chosen type.
            if (StringUtils.isEmpty(bean?.assetSymbol)
                || StringUtils.isEmpty(bean?.updateType)
                || StringUtils.isEmpty(bean?.updateValue)
                || !StringUtils.isValidUpdateType(bean?.updateType)
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
            } else {
                val dialog = AssetUpdateDialog(mContext, R.style.BottomSheetDialog, bean, function)
                dialog.setOnDismissListener {

                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.CANCEL, ActivityUtils.getStringError(
                                    mContext,
                                    CodeStatus.CANCEL
                                ), ""
                            )
                        )
                    )
                }
                dialog.show()
            }
        }

        /**
         * Authorization Request
         */
        fun requestIdentity(mContext: Context, args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, DappLoginBean::class.java)

            // Here type is required in place of the message that signing requires; logo and name
            // are needed by both.
            if (StringUtils.isEmpty(bean?.dappLogo) || StringUtils.isEmpty(bean?.dappName) || StringUtils.isEmpty(
                    bean?.type
                )
            ) {
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.ILLEGAL_PARAMETER, ActivityUtils.getStringError(
                                mContext,
                                CodeStatus.ILLEGAL_PARAMETER
                            ), ""
                        )
                    )
                )
            } else {
                val dialog =
                    GetIdentityDialog(mContext, R.style.BottomSheetDialog, bean, function)
                dialog.setOnDismissListener {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.CANCEL, ActivityUtils.getStringError(
                                    mContext,
                                    CodeStatus.CANCEL
                                ), ""
                            )
                        )
                    )
                }
                dialog.show()
            }
        }

        /**
         * Shared wallet address
         */
        fun getWalletAddress(mContext: Context, function: CallBackFunction) {
            // The address is read through the application context rather than mContext, with an
            // empty-string default, and the as String cast expects a String to come back.
            val walletAddress = SharedPrefUtils.get(appContext, "WALLET_ADDRESS", "") as String
            val bean = AddressInfoBean()
            bean.setAddress(walletAddress)
            bean.setSupplier("WaykiTimes")
            // This replies SUCCESS on every call, whatever address is stored, and no dialog or
            // user step is involved. The data is the AddressInfoBean carrying the address and the
            // fixed supplier name, not a plain string.
            function.onCallBack(
                Gson().toJson(
                    DappBean(
                        CodeStatus.SUCCESS, ActivityUtils.getStringError(
                            mContext,
                            CodeStatus.SUCCESS
                        ), bean
                    )
                )
            )
        }

        /**
         * Language
         */
        fun getLanguage(mContext: Context, function: CallBackFunction) {
            // A non-blank stored language takes precedence over the system locale.
            val guage = SharedPrefUtils.get(mContext, "LANGUAGE", "").toString()

            if (guage.isNullOrBlank()) {
                // Without a stored value, the locale decides: any language starting with zh gives
                // zh, and everything else gives en. For example, locale fr yields en and locale zh
                // yields zh.
                val language = mContext.resources.configuration.locale.language
                if (!language.startsWith("zh")) {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.SUCCESS,
                                "",
                                LangBean("en")
                            )
                        )
                    )
                } else {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.SUCCESS,
                                "",
                                LangBean("zh")
                            )
                        )
                    )
                }
            } else {
                // The stored value passes through without mapping, so a stored ko is returned as
                // ko rather than being folded to en or zh.
                function.onCallBack(
                    Gson().toJson(
                        DappBean(
                            CodeStatus.SUCCESS,
                            "",
                            LangBean(guage)
                        )
                    )
                )
            }
        }

        /**
         * Display authorization error
         */
        fun showIdentityAuthError(mContext: Context, function: CallBackFunction) {
            // Whether the user counts as Chinese decides the outcome. A stored value takes
            // precedence over the locale, as in getLanguage.
            val guage = SharedPrefUtils.get(mContext, "LANGUAGE", "").toString()
            val languageSys = mContext.resources.configuration.locale.language
            // Non-Chinese settings get a single AUTH_ERROR reply carrying the auth_tip string and
            // no dialog. For example, no stored language with locale en, or a stored en, both
            // reply and return here.
            if (guage.isNullOrBlank()) {
                if (!languageSys.startsWith("zh")) {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.AUTH_ERROR,
                                mContext.resources.getString(R.string.auth_tip), ""
                            )
                        )
                    )
                    return
                }
            } else {
                // The stored value must equal zh exactly, so a stored zh-CN differs from zh and
                // takes this reply path, unlike the prefix test used for the locale.
                if ("zh" != guage) {
                    function.onCallBack(
                        Gson().toJson(
                            DappBean(
                                CodeStatus.AUTH_ERROR,
                                mContext.resources.getString(R.string.auth_tip), ""
                            )
                        )
                    )
                    return
                }
            }
            // This point is reached only for Chinese settings, which get the dialog and no
            // callback reply. The cast requires mContext to be an Activity; any other Context
            // throws ClassCastException here.
            val activity = mContext as Activity
            // The activity's requested orientation is passed to the dialog, which uses the
            // AlertDialog style rather than the bottom-sheet style of the other dialogs and has no
            // dismiss listener attached.
            val dialog = IdentityAuthErrorDialog(mContext, R.style.AlertDialog, activity.requestedOrientation)
            dialog.show()
        }

    }
}
