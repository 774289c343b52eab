/*
 * Response carrying only the base code and msg.
 */
package com.torvinor.waykitimes.http.model

class SynthBean : BaseModel(0, null)
