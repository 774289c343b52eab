/*
 * Immutable holder of one boolean flag, fixed when the event is constructed.
 */
package com.torvinor.waykitimes.bean

class SubscribeCTCEvent {
    val messgae: Boolean

    constructor(messgae: Boolean) {
        this.messgae = messgae
    }
}
