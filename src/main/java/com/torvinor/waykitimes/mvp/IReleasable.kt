/*
 * The contract for objects that free held resources when release is called.
 */
package com.torvinor.waykitimes.mvp

interface IReleasable {
    fun release()
}
