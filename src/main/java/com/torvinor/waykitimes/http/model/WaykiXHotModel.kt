/*
 * Hot pairs response; data is the price list directly, with no wrapper.
 */
package com.torvinor.waykitimes.http.model

class WaykiXHotModel(val data: List<SymboListsModelDataPrice>? = null) : BaseModel(0, null)
