/*
 * Account lookup response; data and its regid are both nullable.
 */
package com.torvinor.waykitimes.http.model

class AccountInfoBean(val data: Data? = null) : BaseModel(0, null) {
    class Data(val regid: String? = null)
}
