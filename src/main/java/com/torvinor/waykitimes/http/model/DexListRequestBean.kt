package com.torvinor.waykitimes.http.model

/**
 * Body of the DEX pair list: type (quote coin) and keyword (part of the pair code); empty or null lists all.
 */
class DexListRequestBean(val type: String?, val keyword: String?)
