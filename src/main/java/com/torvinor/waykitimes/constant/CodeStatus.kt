/*
 * Maps the app's numeric and string status codes to names. Each code lives in a backing property
 * whose setter is private, and named values such as SUCCESS are getters that read the backing
 * property on every access, so they always match it. The Int codes and the string codes of
 * walletStatus form two separate sets: success() returns "0" while SUCCESS is 0, so the two must
 * not be compared with each other.
 */
package com.torvinor.waykitimes.constant

/**
 * Description: 错误码/公共业务状态码
 */
object CodeStatus {
    var code7205: Int = 7205
        private set

    var code7209: Int = 7209
        private set

    var code7000: Int = 7000
        private set

    var code5000: Int = 5000
        private set

    var code2000: Int = 2000
        private set

    var code102: Int = 102
        private set

    val zeroCode: Int = 0

    var flag0: String = "0"
        private set

    var flag1: String = "1"
        private set

    var code4010: String = "4010"
        private set

    var code4030: String = "4030"
        private set

    var code4020: String = "4020"
        private set

    var code4040: String = "4040"
        private set

    // Int codes: server answers (BaseModel.code) and DApp replies (ActivityUtils.getErrorMessage)
    val SUCCESS: Int get() = zeroCode
    val SUCCESS_ALTERNATIVE: Int get() = code7205
    val SUCCESS_SECONDARY: Int get() = code7209
    val EXCEPTION_ERROR: Int get() = code102
    val WALLET_NOT_EXIT: Int get() = code2000
    val ILLEGAL_PARAMETER: Int get() = code5000
    val CANCEL: Int get() = code7000
    /**
     * Unlike the codes above, AUTH_ERROR is a compile-time constant with no backing property, so
     * it is inlined at use sites.
     */
    const val AUTH_ERROR: Int = 7001

    fun successCode(): Int = SUCCESS
    fun errorCode(): Int = EXCEPTION_ERROR

    // String codes of the wallet replies (ActivityUtils.getWalletErrorMessage)
    fun success(): String = walletStatus.success()
    fun failure(): String = walletStatus.failure()
    fun passwordError(): String = walletStatus.passwordError()

    object walletStatus {
        fun success(): String = flag0
        fun failure(): String = flag1
        fun passwordError(): String = code4010
        fun invalidAddress(): String = code4030
        fun unknown(): String = code4020
    }

    /**
     * Exposes the walletStatus codes as properties, plus a fixed message text that is not a code.
     */
    object statusCodes {
        val successCode: String get() = walletStatus.success()
        val failureCode: String get() = walletStatus.failure()
        val passwordErrorCode: String get() = walletStatus.passwordError()
        const val unsupportedTypeMessage: String = "Unsupported transaction type"
    }
}
