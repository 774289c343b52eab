package com.torvinor.waykitimes

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import apiserver.ApiServer
import apiserver.MqttBroker
import com.torvinor.waykitimes.activity.HomeActivity
import org.eclipse.paho.android.service.PahoHost
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part for a run of the app: the API server and MQTT broker stand-ins on this machine
 * (surefire sets waykitimes.host), Paho's service binding, and the task list a device would report.
 */
object StandIns {
    private var broker: MqttBroker? = null

    fun start(mqtt: Boolean = false) {
        ApiServer.start(AppConfig.standInHttpPort)
        if (mqtt) {
            broker = MqttBroker.start(AppConfig.standInMqttPort)
            PahoHost.bind(RuntimeEnvironment.getApplication())
        }
        // On a device the app's own task, rooted at the launcher activity, is always running.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setTasks(listOf(
            ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(app, HomeActivity::class.java) }))
    }

    fun stop() {
        broker?.stop()
        broker = null
        ApiServer.stop()
    }

    /** Runs the main looper until [done] holds: requests answer on other threads. */
    fun idleUntil(what: String, timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
