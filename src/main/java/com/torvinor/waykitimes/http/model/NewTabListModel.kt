/*
 * Tab list response whose data defaults to an empty Data instead of null.
 */
package com.torvinor.waykitimes.http.model

/**
 * versionCode is null when the caller's cached version is still current.
 */
class NewTabListModel(val data: Data = Data()) : BaseModel(0, null) {
    class Data(val versionCode: String? = null, val typeList: List<NewTabListType>? = null)
}
