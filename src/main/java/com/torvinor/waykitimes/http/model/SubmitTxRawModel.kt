package com.torvinor.waykitimes.http.model

/**
 * Transaction submit response carrying only the base code and msg.
 */
class SubmitTxRawModel : BaseModel(0, null)
