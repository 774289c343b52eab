/*
 * Builds the app-details settings intent for this package and starts it from the held context,
 * which may be null.
 */
package com.torvinor.waykitimes.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens this app's page in the system settings, where refused permissions can be allowed.
 */
class PermissionHelper(private val context: Context?) {

    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context?.packageName, null))
        // Starting an activity from a context that isn't an Activity needs a new task; a null
        // context also gets the flag, but nothing starts.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context?.startActivity(intent)
    }
}
