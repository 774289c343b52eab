/*
 * A title and url pair, both nullable.
 */
package com.torvinor.waykitimes.bean

/**
 * The page's notifyAppShare request: what to share.
 */
class ShareBean {
    var title: String? = null
    var url: String? = null
}
