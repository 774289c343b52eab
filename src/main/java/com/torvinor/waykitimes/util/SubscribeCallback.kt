package com.torvinor.waykitimes.util

import a.b.a.j
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

/**
 * Only logs subscribe results; a failed subscribe keeps its topic in the tracked list.
 */
class SubscribeCallback : IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken) {
        j.张宝华(asyncActionToken.toString())
    }

    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
        j.张宝华("Failed to subscribe")
    }
}
