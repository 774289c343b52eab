/*
 * Chain height response; data is the height as a nullable Int.
 */
package com.torvinor.waykitimes.http.model

class ChainHeightModel(val data: Int? = null) : BaseModel(0, null)
