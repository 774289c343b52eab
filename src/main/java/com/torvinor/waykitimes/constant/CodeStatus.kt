package com.torvinor.waykitimes.constant

/**
 * Description: 错误码/公共业务状态码
 */
object CodeStatus {
    /**
     * Private setters make these read-only outside the object.
     */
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

    /**
     * String codes: "4010" never equals the Int 4010.
     */
    var code4010: String = "4010"
        private set

    var code4030: String = "4030"
        private set

    var code4020: String = "4020"
        private set

    var code4040: String = "4040"
        private set
}
