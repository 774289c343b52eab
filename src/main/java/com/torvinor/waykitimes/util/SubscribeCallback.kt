/*
 * Logs the outcome of MqttService's subscribe requests; a failure is only logged, so the topic
 * stays in MqttService's subscribed list.
 */
package com.torvinor.waykitimes.util

import com.orhanobut.logger.Logger
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken

class SubscribeCallback : IMqttActionListener {
    override fun onSuccess(asyncActionToken: IMqttToken) {
        Logger.i(asyncActionToken.toString())
    }

    override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
        Logger.i("Failed to subscribe")
    }
}
