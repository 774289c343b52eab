/*
 * Two first-run flags, one for each guide, both null until read from JSON.
 */
package com.torvinor.waykitimes.bean

/**
 * The first-run flags kept as JSON in the NEWGUIDE preference; blank means not yet seen.
 */
class GuideBean {
    var assetGuide: String? = null
    var genearSetting: String? = null
}
