package com.torvinor.waykitimes.http.model

/**
 *
 *  自选列表实体类
 */
data class NewTabListCodes(
    val businessType: String,
    val code: String,
    val enName: String,
    //是否自选
    var favorites: String,
    val name: String,
    val timeStamp: String,
    val dataPrice: ArrayList<SymboListsModelDataPrice>
)
