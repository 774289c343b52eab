/*
 * Success and failure both receive a non-null Any, so receivers must cast it themselves.
 */
package com.torvinor.waykitimes.callback

interface ValueCallback {
    fun onSuccess(data: Any)
    fun onFailure(data: Any)
}
