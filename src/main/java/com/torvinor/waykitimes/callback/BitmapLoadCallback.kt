/*
 * A load reports either the decoded bitmap or a failure message.
 */
package com.torvinor.waykitimes.callback

import android.graphics.Bitmap

/**
 * The result of loading an image as a bitmap.
 */
interface BitmapLoadCallback {
    fun onBitmapLoaded(bitmap: Bitmap)
    fun onBitmapFailed(msg: String)
}
