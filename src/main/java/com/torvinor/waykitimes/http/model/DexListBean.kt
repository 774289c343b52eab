/*
 * DEX pair list response; data is the list itself and may be null.
 */
package com.torvinor.waykitimes.http.model

class DexListBean(val data: List<DexBean>? = null) : BaseModel(0, null)
