/*
 * Mutable holder of a public key, signed message, channel, platform, device and type fields, all
 * starting null.
 */
package com.torvinor.waykitimes.http.model

class MessageBean {
    var publicKey: String? = null
    var signMessage: String? = null
    var channelName: String? = null
    var channelCode: String? = null
    var platform: String? = null
    var deviceUuid: String? = null
    var type: String? = null
}
