/*
 * Plugs into the logger library as its log strategy and passes each line to Log.println.
 */
package com.torvinor.waykitimes.util

import android.util.Log
import com.orhanobut.logger.LogStrategy

/**
 * Writes the logger's lines to logcat, each tag prefixed so that the app's lines group together.
 */
class PrefixedLogger : LogStrategy {
    override fun log(priority: Int, tag: String?, message: String) {
        // A null tag becomes "wayki-null".
        Log.println(priority, "wayki-$tag", message)
    }
}
