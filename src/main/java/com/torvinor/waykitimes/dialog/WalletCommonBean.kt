/*
 * All fields start null and are filled before signing. fees and height are boxed, so an unset one
 * stays null rather than 0.
 */
package com.torvinor.waykitimes.dialog

/**
 * What DappWallet signs: the WaykiTxType value, the page's bean (any), the fee (1e-8) and its
 * symbol, the wallet password, the signer's regid and the block height the transaction is valid from.
 */
class WalletCommonBean {
    var txType: Int? = null
    var any: Any? = null
    var feeSymbol: String? = null
    var fees: Long? = null
    var password: String? = null
    var regid: String? = null
    var height: Int? = null
}
