package com.torvinor.waykitimes.http.model

/**
 * data: the nonce the device signs to prove its identity.
 */
class NonceBean(val data: String? = null) : BaseModel(0, null)
