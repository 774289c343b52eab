package org.eclipse.paho.android.service

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The host's part of Paho's Android service under Robolectric: the service, its binding, and a store without SQLite. */
object PahoHost {
    fun bind(app: Application): MqttService {
        val service = Robolectric.setupService(MqttService::class.java)
        service.messageStore = MemoryMessageStore()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MqttService::class.java), service.onBind(Intent()))
        return service
    }
}

