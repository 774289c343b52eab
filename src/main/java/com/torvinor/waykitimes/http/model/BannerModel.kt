/*
 * Banner response; the list sits inside data, and either may be null.
 */
package com.torvinor.waykitimes.http.model

class BannerModel(val data: Data? = null) : BaseModel(0, null) {
    class Data(val list: List<BannerDataBean>? = null)
}
