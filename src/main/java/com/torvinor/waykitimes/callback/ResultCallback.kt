/*
 * Reports an outcome through two methods that share T; because T is contravariant, a
 * ResultCallback<Any> can be passed where a ResultCallback<String> is expected.
 */
package com.torvinor.waykitimes.callback

interface ResultCallback<in T> {
    fun onSuccess(result: T)
    fun onFailure(error: T)
}
