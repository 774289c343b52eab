/*
 * Carries one boolean, set once in the constructor and read-only afterwards.
 */
package com.torvinor.waykitimes.bean

class ShowSearchEvent {

    val messgae: Boolean

    constructor(messgae: Boolean) {
        this.messgae = messgae
    }
}
