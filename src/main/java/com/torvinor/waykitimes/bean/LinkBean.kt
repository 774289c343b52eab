/*
 * A url with an optional title, both null until set.
 */
package com.torvinor.waykitimes.bean

/**
 * A link the page asks the app to open.
 */
class LinkBean {
    var url: String? = null
    var title: String? = null
}
