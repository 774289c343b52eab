/*
 * Boots the app once the way a launcher would and saves a picture of the screen.
 * StandIns.start(mqtt = true) brings up the API server and MQTT broker, the manifest's
 * MAIN/LAUNCHER activity is resolved and driven through setup, and the main looper is pumped for a
 * fixed three seconds so that first responses can land. Screenshots.saveScreen then writes every
 * shown window to one PNG. StandIns.stop sits in finally, so the servers and the shared MQTT
 * client go down even when launching or drawing throws.
 */
package com.torvinor.waykitimes

import android.app.Activity
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * "Start" the app: the server stand-ins on 127.0.0.1, then the LAUNCHER activity declared in the
 * manifest under Robolectric, and a PNG of the screen.
 *   mvn -B test -Dtest=LaunchApp [-Dscreenshot=target/screenshots/launcher.png]
 * Not matched by surefire's default includes (no *Test suffix), so a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        StandIns.start(mqtt = true)
        try {
            val app = RuntimeEnvironment.getApplication()
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no activity with MAIN/LAUNCHER in the manifest of ${app.packageName}")
            // The launch Intent holds the component only as a class name, so the class is loaded
            // by reflection. asSubclass throws ClassCastException if the manifest points at a
            // class that is not an Activity.
            val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            Robolectric.buildActivity(activityClass, intent).setup()
            // let the first requests answer before the picture is taken
            val end = System.currentTimeMillis() + 3000
            // The wait is a fixed wall-clock window, not a condition. Each round, idle() runs what
            // other threads have posted to the main looper, and the 50 ms sleep gives those
            // threads time to answer. That allows at most about 60 rounds.
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val out = File(System.getProperty("screenshot") ?: "target/screenshots/launcher.png")
            Screenshots.saveScreen(out)   // activity window + any dialog windows
            println("Launched ${activityClass.name}; screenshot: ${out.absolutePath}")
        } finally {
            StandIns.stop()
        }
    }
}
