/*
 * Integer codes for the five view states held in curState and returned by getState.
 */
package com.torvinor.waykitimes.state

/**
 * 状态写法的常量
 */
object StateConstants {
    const val CONTENT = 0
    const val EMPTY = 1
    const val ERROR = 2
    const val LOADING = 3
    const val OPTION = 4
}
