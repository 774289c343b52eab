package com.torvinor.waykitimes.http.model

/**
 * data: the verified identity ({publicKey, token}), handed to the page as it is.
 */
class DappIndetifyBean(val data: Any? = null) : BaseModel(0, null)
