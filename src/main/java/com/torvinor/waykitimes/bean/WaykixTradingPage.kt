/*
 * Three nullable strings, all null until the page's request fills them.
 */
package com.torvinor.waykitimes.bean

/**
 * The page's notifyAppPushSynthsTradingPage request: the Wayki-X symbol to trade.
 */
class WaykixTradingPage {
    var symbol: String? = null
    var name: String? = null
    var type: String? = null
}
