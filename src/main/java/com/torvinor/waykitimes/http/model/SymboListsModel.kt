/*
 * Price list response with a basicCurrency string and a mutable ArrayList of prices.
 */
package com.torvinor.waykitimes.http.model

class SymboListsModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(val basicCurrency: String? = null, val prices: ArrayList<SymboListsModelDataPrice>? = null)
}
