package com.torvinor.waykitimes.constant

/**
 * @Description: Intent 传递 key 与 WebView 相关常量
 */
object IntentKeys {
    /** 合成资产订单详情 */
    const val SYNTH_ORDER_DETAIL = "WAYKIX_ORDER_DETAIL"

    /** 传入手机号码 */
    const val PHONE = "com.torvinor.waykitimes.PHONE"

    /** 传入授权信息 */
    const val AUTH = "com.torvinor.waykitimes.AUTH"

    /** 传入跳转的url */
    const val JUMP_URL = "com.torvinor.waykitimes.JUMPURL"

    /** 是否显示分享按钮 */
    const val WEB_SHOW_SHARE = "WEB_SHOW_SHARE"

    /** 传入跳转的DAPP地址 */
    const val JUMP_DAPP_URL = "com.torvinor.waykitimes.JUMPDAPPURL"

    /** 设置web标题 */
    const val WEB_TITLE = "WEB_TITLE"

    /** 合成资产名称 */
    const val SYNTH_SYMBOL_NAME = "WAYKIX_SYMBOL_NAME"

    /** 跳转到指定dex */
    const val JUMP_DEX = "com.torvinor.waykitimes.JUMPDEX"

    /** 隐藏警告提示 */
    const val HIDE_WARNING = "HIDE_WARNING"

    /** 跳转 URL */
    const val URL = "url"

    /** 合成资产代码 */
    const val SYNTH_CODE = "WAYKIX_CODE"

    /** WEB 第三方页面数据对象 */
    const val WEB_THIRD_BEAN = "WEB_THIRD_BEAN"

    /** 合成资产基础币种 */
    const val SYNTH_BASECOIN = "WAYKIX_BASECOIN"

    /** 清理webview */
    const val WEBVIEW_CLEAR_CACHE = "com.torvinor.waykitimes.WEBVIEWCLRERCACHE"

    /** 是否显示标题栏 */
    const val WEB_SHOW_TOOLBAR = "WEB_SHOW_TOOLBAR"

    /** WEB 页面跳转的 URL */
    const val URL_KEY = "url_key"

    /** 显示加载页 */
    const val WEB_SHOW_LOADING = "WEB_SHOW_LOADING"
}
