package com.torvinor.waykitimes.constant

/**
 * Description: API 地址常量
 */
class ApiUrls {
    /**
     * Members are read as ApiUrls.NAME without creating an ApiUrls instance. Several paths end in
     * a slash so that a caller can append an identifier segment directly. CODE_COMMODITY_PATH_ALT
     * holds the same string as CODE_COMMODITY_PATH, but as a separate constant, so editing one
     * leaves the other unchanged.
     */
    companion object {
        /** 基础 API 域名 */
        const val BASE_URL = "https://m.app-host.example"
        /** 合成资产域名 */
        const val BASE_SYNTH_URL = "https://m-synth.app-host.example"
        /** CDP 域名 */
        const val CDP_BASE_URL = "https://cdp-mobile.chain-host.example"
        /** DEX 域名 */
        const val DEX_BASE_URL = "https://dex-mobile.chain-host.example"
        /** Hash 路由基础地址 */
        const val HASH_BASE_URL = "${BASE_URL}/#"

        // ---- 交易相关 ----
        /** 发送交易签名信息 */
        const val SEND_OFFLINE_TX_PATH = "/api/wallet/sendOfflineTx"
        /** 生成未签名的原始交易 */
        const val CONTRACT_UNSIGNED_TX_RAW = "/api/contract/genunsignedtxraw"
        /** 直接广播raw交易 */
        const val SUBMIT_RAW_TX_PATH = "/api/wallet/submitrawtx"

        /** 合成资产下单 */
        const val SYN_ORDER_PATH = "/wkx/api/tx/syn/order"
        /** 合成交易 */
        const val SYN_TX_PATH = "/wkx/api/tx/syn/tx"
        /** 资产详情 */
        const val ASSET_DETAIL_PATH = "/wkx/api/wkx/asset/detail"
        /** 合成资产总额 */
        const val ASSET_TOTAL_PATH = "/wkx/api/asset/total"
        /** 收藏功能 */
        const val FAVORITES_PATH = "/wkx/api/syn/operation/favorites"
        /** 链上的高度 */
        const val CHAIN_HEIGHT_PATH = "/api/chain/height"
        /** 热门搜索 */
        const val POPULAR_SEARCH_PATH = "/wkx/api/popular/search"
        /** 查询账户信息 */
        const val ACCOUNT_INFO_PATH = "/api/wallet/account/info/"
        /** 合成交易说明 */
        const val SYN_INTRODUCTION_PATH = "/wkx/api/tx/syn/introduction"
        /** 订单详情 */
        const val SYN_ORDER_DETAIL_PATH = "/wkx/api/tx/syn/order/detail"
        /** 单个合成资产 */
        const val SYNTHETIZE_SINGLE_PATH = "/wkx/api/asset/synthetize/single"
        /** DEX 交易对 */
        const val TRADE_PAIR_PATH = "/dex/api/dex/mobile/trade_pair"
        /** 兑换价格 */
        const val SWAP_PRICE_PATH = "/dex/api/dex/mobile/order/swap_price"

        // ---- 资产相关 ----
        /** 资产钱包余额查询 */
        const val ASSET_WALLET_PATH = "/api/asset/wallet"
        /** 按类型获取最新行情 */
        const val TYPE_NEW_COMMODITY_PATH = "/wkx/api/market/typeNewCommodity"
        /** 查询所有币种 */
        const val ALL_COIN_SYMBOL_PATH = "/api/asset/allcoinsymbol"
        /** 钱包交易详情 */
        const val TX_DETAILS_PATH = "/api/wallet/txDetails/"
        /** 添加币种 */
        const val ADD_COIN_SYMBOL_PATH = "/api/asset/addcoinsymbol"
        /** 查询钱包资产 */
        const val GET_ASSET_PATH = "/api/wallet/getasset/"

        // ---- 行情相关 ----
        /** 行情 - 行情页面的type */
        const val TYPE_PATH = "/wkx/api/market/getType"
        /** 行情 - 行情页面的币对信息 */
        const val CODE_COMMODITY_PATH = "/wkx/api/market/codeCommodity/"
        /** 行情 - 获取最新type */
        const val NEW_TYPE_PATH = "/wkx/api/market/getNewType"
        /** 某币对详情 */
        const val CODE_COMMODITY_PATH_ALT = "/wkx/api/market/codeCommodity/"

        // ---- 锁仓相关 ----
        /** 锁仓概况 */
        const val LOCKED_OVERVIEW_PATH = "/lock/api/locked/overview/"

        // ---- 私钥消息相关 ----
        /** 根据address获取随机数 */
        const val GENERATE_NONCE_PATH = "/api/vertify/generateNonce/"
        /** 私钥消息签名验证 */
        const val PRIVATE_MESSAGE_PATH = "/api/vertify/private/message/"

        // ---- 合成资产相关 ----
        /** 合成资产说明 */
        const val SYNTHETIC_ASSET_DESC_URL = "${BASE_SYNTH_URL}/desc/syntheticAssert"

        // ---- 版本相关 ----
        /** 获取 APP 最新版本 */
        const val APP_VERSION_PATH = "/api/app/version"

        // ---- 应用中心 ----
        /** 应用中心获取列表 */
        const val APP_CENTER_LIST_PATH = "/api/appcenter/list"

        // ---- CDP 相关 ----
        /** 查看用户信息 */
        const val CDP_USER_PATH = "/cdp/api/cdp/user/"

        // ---- 广告相关 ----
        /** 广告banner 400 */
        const val BANNER_PATH = "/api/banner/400"
        /** 广告banner new模块 */
        const val BANNER_NEW_PATH = "/api/banner/new/400"

        // ---- 合约相关 ----
        /** 合约信息 */
        const val CONTRACT_INFO_PATH = "/wkx/api/common/contract/info"

        // ---- H5 地址 ----
        const val CREATE_WALLET_URL = "$HASH_BASE_URL/login/createWallet"
        /**
         * Shares the hash-route prefix with CREATE_WALLET_URL, giving ".../#/login/importWallet".
         */
        const val IMPORT_WALLET_URL = "$HASH_BASE_URL/login/importWallet"
        const val TRANSFER_URL = "$HASH_BASE_URL/wallet/transfer"
        const val COLLECTION_URL = "$HASH_BASE_URL/wallet/collection"
        const val WALLET_MANAGER_URL = "$HASH_BASE_URL/wallet/manager/index"
        const val HELP_URL = "$HASH_BASE_URL/help"
        /**
         * Ends with a slash, so text appended by a caller becomes the last route segment;
         * SERVICE_URL + "x" gives ".../#/mine/service/x".
         */
        const val SERVICE_URL = "$HASH_BASE_URL/mine/service/"
        const val INTRODUCTION_URL = "$HASH_BASE_URL/official/introduction"
        const val ABOUT_URL = "$HASH_BASE_URL/mine/about"
        const val SETTING_URL = "$HASH_BASE_URL/mine/setting"
        const val RED_PACKET_URL = "$HASH_BASE_URL/redPacked/index"
        /**
         * Ends in "?", so the caller appends a query string straight after it. Because the route
         * comes after "#", those parameters sit in the URL fragment, which the browser does not
         * send to the server, so they are read by the page itself.
         */
        const val TRANSFER_QUERY_URL = "$HASH_BASE_URL/wallet/transfer?"
        /**
         * Same pattern as TRANSFER_QUERY_URL: a query string is appended directly after the
         * trailing "?".
         */
        const val TRANSACTION_RECORD_URL = "$HASH_BASE_URL/wallet/transactionRecord?"

        // ---- 合成资产 H5 地址 ----
        const val SYNTHESIS_ASSETS_URL = "$BASE_SYNTH_URL/synthesisAssets"
        /**
         * Synthetic-asset pages hang off BASE_SYNTH_URL directly, with no "#" route prefix, unlike
         * the H5 pages built on HASH_BASE_URL.
         */
        const val DROP_URL = "$BASE_SYNTH_URL/drop"
        /**
         * The trailing slash lets a caller add a further path segment.
         */
        const val TRADING_VIEW_URL = "$BASE_SYNTH_URL/tradingview/"
        /**
         * Ends with "code=", so the asset code is appended as the value: + "ABC" gives
         * "...trade?code=ABC". A code containing reserved URL characters would need encoding
         * first.
         */
        const val TRADE_URL = "$BASE_SYNTH_URL/trade?code="
        const val GUIDE_URL = "$BASE_SYNTH_URL/guide"

        // ---- DEX 地址 ----
        const val DEX_PAIR_URL = "$DEX_BASE_URL/index?pairCode="
    }
}
