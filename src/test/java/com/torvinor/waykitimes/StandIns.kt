/*
 * Starts and stops the host side a test needs. ApiServer always runs on AppConfig's HTTP port.
 * With mqtt, MqttBroker also starts, Paho's service is bound, and the process-wide MqttService is
 * handed a new client for this run. start also sets the running-task list. start and stop are
 * meant to be paired, and broker is the only state they share: stop uses it to tell whether MQTT
 * was started. idleUntil is the shared way tests wait: it pumps the main looper while work on
 * other threads completes.
 */
package com.torvinor.waykitimes

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import apiserver.ApiServer
import apiserver.MqttBroker
import com.torvinor.waykitimes.activity.HomeActivity
import com.torvinor.waykitimes.util.MqttService
import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.android.service.PahoHost
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part for a run of the app: the API server and MQTT broker stand-ins on this machine
 * (surefire sets waykitimes.host), Paho's service binding, and the task list a device would report.
 */
object StandIns {
    /**
     * Set by start(mqtt = true) and by restartBroker, and cleared by stop.
     */
    private var broker: MqttBroker? = null

    fun start(mqtt: Boolean = false) {
        ApiServer.start(AppConfig.standInHttpPort)
        if (mqtt) {
            broker = MqttBroker.start(AppConfig.standInMqttPort)
            PahoHost.bind(RuntimeEnvironment.getApplication())
            // MqttService is one per process: it gets a client of this run's app, under an id of its own so that no
            // client left from an earlier run takes over its session
            dropMqtt()
            val mqtt = MqttService.instance
            // The id suffix is System.nanoTime, so two runs in the same process never share a
            // client id.
            mqtt.setMqttAndroidClient(MqttAndroidClient(RuntimeEnvironment.getApplication(),
                AppConfig.serverUrl("wss://broker.example/mqtt/"), mqtt.getClientId() + ":" + System.nanoTime()))
        }
        // On a device the app's own task, rooted at the launcher activity, is always running.
        val app = RuntimeEnvironment.getApplication()
        // setTasks replaces any earlier list, so after every start there is exactly one task, and
        // its base is HomeActivity.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(
            ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(app, HomeActivity::class.java) }))
    }

    fun stop() {
        // Only a run that started MQTT handed MqttService a client, so only then is there a
        // connection to end.
        if (broker != null) dropMqtt()
        broker?.stop()
        broker = null
        ApiServer.stop()
    }

    /** The push host goes down and comes back with no sessions, as after its restart. */
    fun restartBroker() {
        // Only the broker is replaced. The MqttService client is left as it is and finds its
        // connection gone.
        broker?.stop()
        broker = MqttBroker.start(AppConfig.standInMqttPort)
    }

    /**
     * Ends the shared MQTT client's connection, or its attempts to connect again; its goodbye (connectionLost(null))
     * is kept from the app's callback.
     */
    private fun dropMqtt() {
        val client = MqttService.instance.getMqttAndroidClient() ?: return
        client.setCallback(null)
        // runCatching swallows any failure of disconnect or close, including the AssertionError
        // from an idleUntil timeout, so stop always goes on to the broker and the API server.
        runCatching {
            if (client.isConnected) {
                val done = client.disconnect()
                // disconnect completes asynchronously through its token. The looper is pumped
                // while waiting so that anything the client posts to the main thread can run, for
                // up to 3 s.
                idleUntil("the MQTT disconnect", 3000) { done.isComplete }
            } else {
                // A client that is not connected is closed directly; there is no connection to
                // disconnect.
                client.close()
            }
        }
    }

    /** Runs the main looper until [done] holds: requests answer on other threads. */
    fun idleUntil(what: String, timeoutMs: Long = 20000, done: () -> Boolean) {
        // The deadline is fixed once, so time spent inside done() and idle() counts against it as
        // well.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // done() is checked after each idle and before the deadline test, so a condition that
            // turns true in the very last round still passes. With the default 20000 ms and 20 ms
            // sleeps, that is at most about 1000 rounds.
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
