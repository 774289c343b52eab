/*
 * Holds one nullable string that stays null until the page's request fills it.
 */
package com.torvinor.waykitimes.bean

/**
 * The page's changeStatusTextColor request; type "1" asks for light status bar text.
 */
class StatusTextColorBean {
    var type: String? = null
}
