/*
 * Holds one tab-list category: its codes, name, ename, sub-tabs, type, prices and base currency.
 */
package com.torvinor.waykitimes.http.model

/**
 * Only baseCurrency and prices are var, so they can be replaced after construction; baseCurrency
 * defaults to "--" when not passed.
 */
data class NewTabListType(
val codesList: ArrayList<NewTabListCodes>,
val ename: String,
val list: List<NewTabListTabName>,
val name: String,
val type: String,
var baseCurrency: String = "--", // 基础货币符号
var prices: ArrayList<SymboListsModelDataPrice>
)
