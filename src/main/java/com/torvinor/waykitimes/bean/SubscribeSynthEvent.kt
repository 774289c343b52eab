/*
 * Holds one boolean given to the constructor; it has no setter.
 */
package com.torvinor.waykitimes.bean

class SubscribeSynthEvent {

    val messgae: Boolean
    constructor(messgae: Boolean) {
        this.messgae = messgae
    }
}
