package com.torvinor.waykitimes.bean

/**
 * Body of addcoinsymbol: the wallet address and symbol -> 1 (shown) or 0 (hidden).
 */
class AddSymbolBean(val address: String, val coinSymbols: Map<String, Int>)
