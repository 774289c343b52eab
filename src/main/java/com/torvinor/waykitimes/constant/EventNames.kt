/*
 * Holds analytics event names as constant Chinese strings, some of them fixed labels and some
 * format templates. Templates contain %s and are filled in with String.format:
 * String.format(CLICK_FORMAT, "banner") gives "点击banner".
 */
package com.torvinor.waykitimes.constant

/**
 * Description: 友盟统计事件名
 */
object EventNames {
    const val HELP_CENTER_CLICK = "点击帮助中心"
    const val DEX_ORDER_CLICK = "点击【前往DEX进行挂单交易】"
    const val TERMS_CLICK = "点击服务与隐私条款"
    const val ABOUT_US_CLICK = "点击关于云舟"
    const val VERSION_UPDATE_CLICK = "点击版本更新"
    const val GENERAL_SETTINGS_CLICK = "点击通用设置"
    const val SYNTH_TRADE_PAGE = "合成资产交易页"
    const val BUY_TAB_CLICK = "点击切换到【买入】"
    const val SELL_TAB_CLICK = "点击切换到【卖出】"
    /**
     * Template with one %s for the inserted text: "xUSD" gives "点击【买入xUSD】".
     */
    const val BUY_AMOUNT_CLICK = "点击【买入%s】"
    const val SELL_AMOUNT_CLICK = "点击【卖出%s】"
    const val TRADE_PROCESSING_TOAST = "弹出【交易处理中】toast"
    const val ORDER_DETAIL_PAGE = "进入订单详情页"
    const val BUY_DIALOG_CONFIRM = "买入弹窗点击【确定】"
    const val SELL_DIALOG_CONFIRM = "卖出弹窗点击【确定】"
    const val MARKET_TAB_CLICK = "点击切换到【行情】页"
    const val TRADE_TAB_CLICK = "点击切换到【交易】页"
    const val EXPAND_WALLET_CLICK = "点击展开云舟钱包"
    const val DISCOVER_TAB_CLICK = "点击切换发现页"
    const val TRADE_PAGE_CLICK = "点击切换交易页"
    const val COIN_TAB_CLICK = "点击切换到【币币】页"
    const val RECEIVE_CLICK = "点击【收款】"
    const val WHAT_IS_SYNTH_CLICK = "点击【什么是合成资产】"
    const val DISCOVER_FORMAT = "发现--%s"
    const val WALLET_MANAGE_CLICK = "点击钱包管理"
    const val LOAN_PAGE_CLICK = "点击【进入】抵押借贷页面"
    const val MINE_PAGE = "我的页"
    const val TRANSFER_CLICK = "点击【转账】"
    const val CLICK_FORMAT = "点击%s"
    const val ASSET_TAB_CLICK = "点击切换资产页"
    const val LOAN_EXPAND_CLICK = "点击展开【抵押借贷】"
    const val MINE_TAB_CLICK = "点击切换我的页"
    /**
     * Takes two %s arguments in order, the first placed before the arrow and the second after it.
     * Passing only one makes String.format throw MissingFormatArgumentException.
     */
    const val SWAP_SELECT_FORMAT = "选择%s➡️%s并点击【兑换】"
    const val SYNTH_PLATFORM_EXPAND_CLICK = "点击展开【Orbit】"
    const val CLICK_BRACKET_FORMAT = "点击【%s】"
    const val SYNTH_TAB_CLICK = "点击切换到【合成】页"
    const val SWITCH_FORMAT = "切换到【%s】"
    const val SYNTH_PLATFORM_ENTER_CLICK = "点击【进入】Orbit页面"
    const val BOTTOM_BAR = "底部栏"
    const val SCAN_QR_CLICK = "点击【扫描二维码】"
    const val TRADE_PAGE = "交易页"
    /**
     * The single %s is inserted before the final character: "BTC" gives "点击BTC币".
     */
    const val COIN_CLICK_FORMAT = "点击%s币"
    const val BANNER_CLICK = "点击banner"
    const val BUY_XUSD_CLICK = "点击【购买xUSD】"
    const val FLASH_EXCHANGE_CLICK = "点击【闪兑】"
    const val DISCOVER_PAGE = "发现页"
    const val ASSET_PAGE = "资产页"
    const val FLASH_EXCHANGE = "闪兑"
}
