/*
 * Wraps a single connection flag that cannot change after construction.
 */
package com.torvinor.waykitimes.bean

/**
 * @Description: 网络变化的订阅事件
 */
class SubscribeNetEvent {
    val isConnected: Boolean

    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }
}
