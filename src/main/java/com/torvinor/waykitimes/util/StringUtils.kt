package com.torvinor.waykitimes.util

object StringUtils {

    /**
     * True for null or "".
     */
    @JvmStatic
    fun isEmpty(str: CharSequence?): Boolean = str == null || str.isEmpty()

    /**
     * True for null, "" or only whitespace.
     */
    @JvmStatic
    fun isBlank(str: CharSequence?): Boolean = str == null || str.isBlank()
}
