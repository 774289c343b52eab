/*
 * Pairs an address with a type; both are read-only and set once at construction.
 */
package com.torvinor.waykitimes.bean

class SymbolListBean(val address: String, val type: String)
