/*
 * Transaction submit body; only symbol may be null, and height is a string.
 */
package com.torvinor.waykitimes.http.model

class TxSubmitBodyApi(val symbol: String?, val rawtx: String, val type: String, val memo: String, val height: String)
