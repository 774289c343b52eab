/*
 * Response with no data of its own, only the base code and msg.
 */
package com.torvinor.waykitimes.http.model

class TransactionBean : BaseModel(0, null)
