/*
 * Holds the action and callback names as string constants, grouped by the existing comments:
 * app-info queries, callbacks that are not website interactions, requests that wait on the
 * backend, and calls the H5 page makes into the app. Each one is a compile-time constant, so
 * Kotlin callers get the literal inlined. Editing a value changes what every user of that constant
 * compares or sends. Property names and values differ in places, so trace a message by its value.
 */
package com.torvinor.waykitimes.bridge

/**
 * 消息常量池
 */
object BridgeMessages {
    /**
     * 获取app相关信息
     */
    //重置设置密码相关交互
    const val getRegIdAction = "getRegId"
    const val isNeedInputPwdAction = "isNeedInputPwd"
    const val remenberPasswordAction = "remenberPassword"
    /**
     * The value is all lower case, unlike the property name, so any exact comparison must use
     * identityautherror as written.
     */
    const val identityAuthError = "identityautherror"

    //获取助记词
    const val mnemonicsAction = "getMnemonics"

    //获取私钥

    const val privateKeyAction = "getPrivateKey"
    const val appVersionAction = "getAppVersion"
    //获取pubkey
    const val getPubkeyAction = "getPubkey"
    //获取渠道号
    const val appChannelNoAction = "getAppChannelNo"
    //获取自定义的语言
    const val getLanguageAction = "getLanguage"
    //获取状态拦的高度
    const val statusBarHeightAction = "getStatusBarHeight"
    //获取返回键
    const val backAction = "actionBack"

    //获取deviceId
    const val getuuid = "getUUID"

    //    切换字体颜色
    const val changeStatusTextColorAction = "changeStatusTextColor"

    //用户快速交易
    const val lightningExchangeAction = "lightningExchange"
    /**
     * 非网站交互相关回调名称
     */
    //app端回调初始页面加载完成
    const val isComplete = "isComplete"

    //更改语言
    const val changeLanguageAction = "changeLanguage"
    //异步获取地址
    const val addressValue = "address"

    /**
     * From here on each notifyApp constant uses its own property name as the value, except
     * notifyAppjumpThirdUrlAlt, notifyAppSelectImages and notifyAppShowMaintenance.
     */
    const val notifyAppCheckMnemonics = "notifyAppCheckMnemonics"
    const val notifyAppCheckPrivateKey = "notifyAppCheckPrivateKey"
    //app端通知h5充值了密码
    const val notifyAppRevisePassword = "notifyAppRevisePassword"
    const val notifyAppSaveWallet = "notifyAppSaveWallet"

    const val notifyAppOpenPDF = "notifyAppOpenPDF"

    const val notifyAppScan = "notifyAppScan"

    const val notifyAppShare = "notifyAppShare"

    const val notifyAppPushSynthsTradingPage = "notifyAppPushSynthsTradingPage"

    const val notifyAppCreateNewAccount = "notifyAppCreateNewAccount"

    const val notifyAppOpenUrl = "notifyAppOpenUrl"
    const val notifyAppjumpThirdUrl = "notifyAppjumpThirdUrl"

    /**
     * Holds the same string as notifyAppjumpThirdUrl, so code matching on the value cannot tell
     * which of the two names was used.
     */
    const val notifyAppjumpThirdUrlAlt = "notifyAppjumpThirdUrl"
    const val notifyAppUpdate = "notifyAppUpdate"

    const val notifyAppSaveRegId = "notifyAppSaveRegId"

    const val notifyAppSelectImages = "notifyAppSelectImagesOrPhotograph"

    //通知显示系统维护
    const val notifyAppShowMaintenance = "notifyAppShowSystemMaintenance"

    /**
     * 网站交互 等待后台返回相关
     */
    //对数据进行签名
    const val contractSignHexAction = "getContractSignHex"
    /**
     * Each UCoin value differs from its plain counterpart only by UCoin inserted after get, as
     * with the transfer pair below.
     */
    const val ucoinContractSignHexAction = "getUCoinContractSignHex"
    const val assetIssueSignHexAction = "getAssetIssueSignHex"
    //获取私钥生成登录信息
    const val privateKeyLoginAction = "getPrivateKeyLoginMsg"
    //signRawTx
    const val signRawTxAction = "SignRawTx"
    //交易签名
    const val transferSignHexAction = "getTransferSignHex"
    const val ucoinTransferSignHexAction = "getUCoinTransferSignHex"
    const val getAddressAction= "getAddress"
    const val getMhashAction= "getMhash"




    /**
     * H5主动调用APP回调名称
     */

    const val signMessageAction = "signMessage"
    /**
     * signMessage, jumpToApplication, getAddressInfo, getIdentity and deleteWallet carry bare
     * values; every other action in this group starts with walletPlugin.
     */
    const val jumpToApplicationAction = "jumpToApplication"
    const val getAddressInfoAction = "getAddressInfo"
    const val identityAction = "getIdentity"
    /**
     * The property says sendTo, but the value is walletPluginTransfer.
     */
    const val sendToAddressAction = "walletPluginTransfer"
    const val deleteWalletAction = "deleteWallet"
    /**
     * The stake, redeem and liquidate values carry a Cdp segment that their property names leave
     * out.
     */
    const val stakeAction = "walletPluginCdpStake"
    const val redeemAction = "walletPluginCdpRedeem"
    const val liquidateAction = "walletPluginCdpLiquidate"
    const val dexCancelOrderAction = "walletPluginDexCancelOrder"


    const val contractInvokeAction = "walletPluginContractInvoke"
    const val ucoinTransferAction = "walletPluginUCoinTransfer"
    const val ucontractInvokeAction = "walletPluginUContractInvoke"
    const val contractIssueAction = "walletPluginContractIssue"
    //投票
    const val nodeVoteAction = "walletPluginNodeVote"
    //代币发行
    const val assetIssueAction = "walletPluginAssetIssue"
    //代币更新
    const val assetUpdateAction = "walletPluginAssetUpdate"
    const val dexMarketAction = "walletPluginDexMarket"
    const val dexLimitAction = "walletPluginDexLimit"

}
