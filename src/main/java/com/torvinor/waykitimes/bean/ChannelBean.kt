/*
 * Name and number of the channel, both null until set.
 */
package com.torvinor.waykitimes.bean

/**
 * The app's distribution channel, as the page asks for it with getAppChannelNo.
 */
class ChannelBean {
    var channelName: String? = null
    var channelNo: String? = null
}
