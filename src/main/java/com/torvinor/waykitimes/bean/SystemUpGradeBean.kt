package com.torvinor.waykitimes.bean

/**
 * Posted on EventBus when the server or the page reports a system upgrade (maintenance).
 */
class SystemUpGradeBean(var code: Int = 0, var msg: String? = null, var upgrade: Boolean = false)
