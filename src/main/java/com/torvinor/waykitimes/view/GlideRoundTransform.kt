/*
 * A Glide bitmap transformation that rounds corners with a fixed pixel radius. equals, hashCode
 * and the disk cache key all include that radius, so Glide keeps results for different radii
 * apart.
 */
package com.torvinor.waykitimes.view

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Rounds the corners of a loaded image by radiusDp.
 */
class GlideRoundTransform(radiusDp: Int) : BitmapTransformation() {

    /**
     * Converted once with the system display density, e.g. 8 dp at density 3 gives 24 px; any
     * fraction is truncated.
     */
    private val radius: Int = (Resources.getSystem().displayMetrics.density * radiusDp).toInt()

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
        // The radius goes in as four big-endian bytes after the class id.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    companion object {
        private const val ID = "com.torvinor.waykitimes.view.GlideRoundTransform"
    }
}
