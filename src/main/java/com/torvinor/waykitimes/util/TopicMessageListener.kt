package com.torvinor.waykitimes.util

import com.orhanobut.logger.Logger
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.torvinor.waykitimes.bean.MqttPriceModel
import com.torvinor.waykitimes.bean.WatkixTopicModel
import org.eclipse.paho.client.mqttv3.IMqttMessageListener
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.greenrobot.eventbus.EventBus

internal object TopicMessageListener : IMqttMessageListener {
    override fun messageArrived(topic: String, message: MqttMessage) {
        Logger.i("Message: $topic : ${String(message.payload)}")

        // Any topic containing "LastPrice" is parsed as WatkixTopicModel; every other topic as
        // MqttPriceModel.
        if (topic.contains("LastPrice")) {
            val gson = Gson()
            // The payload is decoded as UTF-8; one that is empty or no model's JSON is dropped, since an
            // exception out of messageArrived ends the connection.
            val markPrice = try { gson.fromJson(String(message.payload), WatkixTopicModel::class.java) } catch (e: JsonParseException) { null } ?: return
            EventBus.getDefault().post(markPrice)
        } else {
            val gson = Gson()
            val markPrice = try { gson.fromJson(String(message.payload), MqttPriceModel::class.java) } catch (e: JsonParseException) { null } ?: return
            EventBus.getDefault().post(markPrice)
        }
    }
}
