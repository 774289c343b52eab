/*
 * Coin detail response with a name and introduction text.
 */
package com.torvinor.waykitimes.http.model

class SymbolDetailModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(val name: String? = null, val introduction: String? = null)
}
