/*
 * One DApp entry: English and Chinese names, intro, thumbnail, link, and layout, attribute and
 * type strings, all nullable.
 */
package com.torvinor.waykitimes.http.model

class DappData(
    val name: String? = null,
    val nameZh: String? = null,
    val intro: String? = null,
    val thumbUrl: String? = null,
    val linkAddress: String? = null,
    val layout: String? = null,
    val attribute: String? = null,
    val type: String? = null
)
