/*
 * A single nullable language string, filled when the request is read.
 */
package com.torvinor.waykitimes.bean

/**
 * The page's changeLanguage request; lang is "zh" or "en".
 */
class LanguageBean {
    var lang: String? = null
}
