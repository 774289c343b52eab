/*
 * Exposes a data entity's items as a read-only list for state checks.
 */
package com.torvinor.waykitimes.state

interface IListBean<out T> {
    fun getList(): List<T>
}
