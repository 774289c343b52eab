/*
 * Asset detail response: symbol, name, ownerRegid and totalSupply, all nullable strings.
 */
package com.torvinor.waykitimes.http.model

class AssetDetailBean(val data: Data? = null) : BaseModel(0, null) {
    class Data(
        val symbol: String? = null,
        val name: String? = null,
        val ownerRegid: String? = null,
        val totalSupply: String? = null
    )
}
