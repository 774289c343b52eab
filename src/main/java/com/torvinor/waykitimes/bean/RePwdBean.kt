/*
 * A password plus an on/off flag, both as Strings and both null until set.
 */
package com.torvinor.waykitimes.bean

/**
 * The page's remenberPassword request; isOpen "1" keeps the password.
 */
class RePwdBean {
    var password: String? = null
    var isOpen: String? = null
}
