/*
 * Keeps one MQTT connection through MqttAndroidClient and tracks which topics are subscribed.
 * subscribe either subscribes at once when the client is connected or parks the topic in
 * pendingTopics. When connect succeeds, its callback drains pendingTopics through subscribe, and
 * an automatic reconnect replays subscribedTopics the same way. Each re-subscribing path removes a
 * topic first, because subscribe skips topics already listed. Incoming topic messages go to
 * TopicMessageListener, and subscribe outcomes go to SubscribeCallback.
 */
package com.torvinor.waykitimes.util

import com.orhanobut.logger.Logger
import com.torvinor.waykitimes.application.WaykiApp
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class MqttService {

    /**
     * One shared instance, created on first access; creating it reads the device id from
     * WaykiApp.instance.
     */
    companion object {
        val instance: MqttService by lazy {
            MqttService.SingletonHolder.instance
        }
    }
    private object SingletonHolder {
        val instance = MqttService()
    }

    /**
     * Set in init to "AndroidClient:" plus the device id; setClientId changes only this field, not
     * the id of the client already built.
     */
    private var clientId: String = ""
    private var mqttAndroidClient :MqttAndroidClient?= null
    private var connectToken: IMqttToken?= null

    private val userName = "dexclient"
    private val password = "YOUR_MQTT_PASSWORD"

    /**
     * A topic is added here before the broker confirms it, and SubscribeCallback's failure handler
     * does not remove it.
     */
    private var subscribedTopics = ArrayList<String>()

    // topics asked for before the connection was up, subscribed once it is
    private var pendingTopics = ArrayList<String>()

    init {
        clientId = "AndroidClient:" + DeviceUtils.getUniqueDeviceId(WaykiApp.instance)

        mqttAndroidClient = MqttAndroidClient(
            WaykiApp.instance,
            com.torvinor.waykitimes.AppConfig.serverUrl("wss://broker.example/mqtt/"), clientId
        )
    }

    /**
     * Replaces the client without touching either topic list; connect and subscribe then work on
     * the new instance.
     */
    fun setMqttAndroidClient(mqttAndroidClient: MqttAndroidClient?){
        this.mqttAndroidClient = mqttAndroidClient
    }

    fun setClientId(clientId: String){
        this.clientId = clientId
    }

    @Throws(MqttException::class)
    fun unsubscribe(topic: String) {
        Logger.d("取消订阅$topic")
        pendingTopics.remove(topic)
        // Removed from the tracked list before the client call, so the list changes even if
        // unsubscribe throws. Only subscribed topics reach the client, which may not be bound yet.
        if (subscribedTopics.contains(topic)) {
            subscribedTopics.remove(topic)
            mqttAndroidClient?.unsubscribe(topic)
        }
    }

    /**
     * Leaves subscribedTopics and pendingTopics unchanged.
     */
    fun disconnect() {
        mqttAndroidClient?.disconnect()
    }

    fun getMqttAndroidClient(): MqttAndroidClient? {
        return mqttAndroidClient
    }

    fun subscribe(topic: String) {
        // Topics asked for while disconnected wait in pendingTopics for the connection.
        if (mqttAndroidClient != null && mqttAndroidClient?.isConnected!!) {
            if (!subscribedTopics.contains(topic)) {
                // Recorded before subscribing; a subscribe that throws takes the topic out again, so a
                // later call subscribes it.
                subscribedTopics.add(topic)
                Logger.d("订阅$topic")
                try {
                    // There are two subscribe calls at QoS 0: the first reports the outcome to
                    // SubscribeCallback, and the second attaches TopicMessageListener to receive
                    // that topic's messages.
                    mqttAndroidClient?.subscribe(topic, 0, null, SubscribeCallback())
                    mqttAndroidClient?.subscribe(topic, 0, TopicMessageListener) //订阅
                } catch (ex: Exception) {
                    System.err.println("Exception whilst subscribing")
                    ex.printStackTrace()
                    subscribedTopics.remove(topic)
                }
            }
        } else if (!pendingTopics.contains(topic)) {
            // Duplicates are not queued, so a topic asked for twice while offline is subscribed
            // once.
            pendingTopics.add(topic)
        }
    }

    fun getClientId(): String {
        return clientId
    }

    fun connect() {
        // A null client throws here through !!, so a client must exist before connect; an already
        // connected client is left as it is.
        if (mqttAndroidClient?.isConnected!!) {
            return
        }
        Logger.d("连接启动2")
        mqttAndroidClient!!.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String) {
                // On automatic reconnect the remembered topics are taken out of the list and passed to
                // subscribe again.
                if (reconnect) {
                    if (subscribedTopics.size > 0) {
                        if (getMqttAndroidClient()?.isConnected!!) {
                            // The loop walks a copy because each pass removes the topic and
                            // subscribe adds it back, which would otherwise change the list being
                            // walked.
                            for (i in subscribedTopics.toList()) {
                                subscribedTopics.remove(i)
                                subscribe(i)
                            }
                        }
                    }
                } else {
                    Logger.i("Connected to: $serverURI")
                }
            }

            // null when the connection was ended on purpose (MqttAndroidClient.disconnect)
            override fun connectionLost(cause: Throwable?) {
                Logger.i("The Connection was lost.")
            }

            @Throws(Exception::class)
            override fun messageArrived(topic: String, message: MqttMessage) {
                Logger.i("Incoming message: " + String(message.payload))
            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {

            }
        })
        val options = MqttConnectOptions()
        // Automatic reconnect is what makes connectComplete run with reconnect true; cleanSession
        // false asks the broker to keep this client id's session across connections, and the
        // keep-alive is 60 seconds.
        options.setAutomaticReconnect(true)
        options.setCleanSession(false)
        options.setKeepAliveInterval(60)

        options.setPassword(password.toCharArray())
        options.setUserName(userName)

        try {
            connectToken = mqttAndroidClient!!.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken) {
                    // While disconnected, up to 1024 outgoing messages are held in memory only,
                    // and with oldest-message deletion off, a full buffer does not drop older
                    // messages to make room.
                    val disconnectedBufferOptions = DisconnectedBufferOptions()
                    disconnectedBufferOptions.setBufferEnabled(true)
                    disconnectedBufferOptions.setBufferSize(1024)
                    disconnectedBufferOptions.setPersistBuffer(false)
                    disconnectedBufferOptions.setDeleteOldestMessages(false)
                    mqttAndroidClient!!.setBufferOpts(disconnectedBufferOptions)
                    // A copy is walked because subscribe puts a topic straight back into
                    // pendingTopics if the client is no longer connected.
                    pendingTopics.toList().forEach {
                        pendingTopics.remove(it)
                        subscribe(it)
                    }
                }
                override fun onFailure(asyncActionToken: IMqttToken, exception: Throwable) {
                    val client = asyncActionToken.client
                    Logger.i("Failed to connect to: " + client.serverURI)
                }
            })
        } catch (e: MqttException) {
            e.printStackTrace()
        }
    }
}
