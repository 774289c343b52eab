/*
 * Mutable row model filled one field at a time; every field is nullable except logo, an Int
 * defaulting to 0, and isShowTip, which defaults to true.
 */
package com.torvinor.waykitimes.bean

/**
 * One row of the asset tab. show is the SHOWASSET flag ("1" masks the amount); cdpStake and
 * wkxStake come from the asset response and pick what a tap on the row opens.
 */
class AssetListModel {
    var amount: String? = null
    var desc: String? = null
    var title: String? = null
    var logo: Int = 0
    var show: String? = null
    var isShowTip: Boolean = true
    var cdpStake: Boolean? = null
    var wkxStake: Boolean? = null
    var cdpMortgageRate: String? = null
    var wkxMortgageRate: String? = null
}
