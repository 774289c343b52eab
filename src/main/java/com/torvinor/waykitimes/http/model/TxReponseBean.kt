package com.torvinor.waykitimes.http.model

/**
 * data is the hash of the sent transaction.
 */
class TxReponseBean(val data: String? = null) : BaseModel(0, null)
