/*
 * Each dialog's getTxtype returns value, not the enum constant. The values run from 0 to 14 in
 * declaration order, so each value equals its ordinal.
 */
package com.torvinor.waykitimes.bean

/**
 * The transaction kinds a DApp dialog signs; value 0 (TX_NONE) is no transaction.
 */
enum class WaykiTxType(val value: Int) {
    TX_NONE(0),
    TX_CONTRACT(1),
    TX_UCOIN_TRANSFER(2),
    UCONTRACT_INVOKE_TX(3),
    LCONTRACT_DEPLOY_TX(4),
    ASSET_ISSUE_TX(5),
    ASSET_UPDATE_TX(6),
    TX_CDPSTAKE(7),
    TX_CDPREDEEM(8),
    TX_CDPLIQUIDATE(9),
    DEX_SELL_LIMIT_ORDER_TX(10),
    DEX_BUY_LIMIT_ORDER_TX(11),
    DEX_SELL_MARKET_ORDER_TX(12),
    DEX_BUY_MARKET_ORDER_TX(13),
    DEX_CANCEL_ORDER_TX(14)
}
