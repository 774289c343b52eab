/*
 * DApp page response: entries in datas, with totalCount defaulting to 0.
 */
package com.torvinor.waykitimes.http.model

class DiscoryModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(val datas: List<DappData>? = null, val totalCount: Int = 0)
}
