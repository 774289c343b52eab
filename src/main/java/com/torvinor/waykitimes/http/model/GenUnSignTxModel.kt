package com.torvinor.waykitimes.http.model

/**
 * data: the unsigned transaction, as hex.
 */
class GenUnSignTxModel(val data: String? = null) : BaseModel(0, null)
