/*
 * One banner: image, title, target URL and an int contentType defaulting to 0.
 */
package com.torvinor.waykitimes.http.model

class BannerDataBean(
    val contentUrl: String? = null,
    val title: String? = null,
    val contentType: Int = 0,
    val imageUrl: String? = null
)
