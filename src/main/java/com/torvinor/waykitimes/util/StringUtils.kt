/*
 * Holds null-tolerant text checks, plus lookups that validate the DEX order kind and asset update
 * type a page sends and turn the order kind into its WaykiTxType value. The chain names order
 * their words differently from the enum names, e.g. DEX_LIMIT_BUY_ORDER_TX is signed as
 * DEX_BUY_LIMIT_ORDER_TX.
 */
package com.torvinor.waykitimes.util

import com.torvinor.waykitimes.bean.WaykiTxType

object StringUtils {

    /**
     * True for null or "".
     */
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str == null || str.isEmpty()

    /**
     * True for null, "" or only whitespace.
     */
    @JvmStatic
    fun isBlank(str: CharSequence?): Boolean = str == null || str.isBlank()

    /**
     * The DEX order kinds a page names in DexBean.dexTxType, by their chain names (as the
     * transaction details report them), with the WaykiTxType each is signed as.
     */
    private val dexTxTypes = mapOf(
        "DEX_LIMIT_BUY_ORDER_TX" to WaykiTxType.DEX_BUY_LIMIT_ORDER_TX,
        "DEX_LIMIT_SELL_ORDER_TX" to WaykiTxType.DEX_SELL_LIMIT_ORDER_TX,
        "DEX_MARKET_BUY_ORDER_TX" to WaykiTxType.DEX_BUY_MARKET_ORDER_TX,
        "DEX_MARKET_SELL_ORDER_TX" to WaykiTxType.DEX_SELL_MARKET_ORDER_TX
    )

    /**
     * Null and any name other than the four keys give false, and the match is exact, case
     * included.
     */
    @JvmStatic
    fun isValidDexTxType(type: String?): Boolean = dexTxTypes.containsKey(type)

    /**
     * The WaykiTxType value of a DEX order kind, 0 for anything else.
     */
    @JvmStatic
    fun getDexTxTypeValue(type: String?): Int = dexTxTypes[type]?.value ?: 0

    /**
     * AssetUpdateBean.updateType: "1" owner, "2" name, "3" total supply.
     */
    @JvmStatic
    fun isValidUpdateType(type: String?): Boolean = type == "1" || type == "2" || type == "3"
}
