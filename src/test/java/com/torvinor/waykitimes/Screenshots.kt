/*
 * Renders views to PNG files under Robolectric. save draws one view that is already laid out.
 * saveScreen reads every attached window and its layout params out of WindowManagerGlobal by
 * reflection, stacks the shown ones on a single canvas by window type, and dims below any dimming
 * window. Both paths end in write, which creates the parent directory and compresses the bitmap.
 */
package com.torvinor.waykitimes

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import java.io.File
import java.io.FileOutputStream

/** PNG screenshots under Robolectric; real pixels need @GraphicsMode(NATIVE). */
object Screenshots {
    /** Draws one laid-out view (e.g. activity.window.decorView) into a bitmap and writes it as PNG. */
    fun save(view: View, file: File): Bitmap {
        // A bitmap cannot be created with a zero width or height, so a view that was never
        // measured fails here, with its size in the message.
        require(view.width > 0 && view.height > 0) { "view is not laid out: ${view.width}x${view.height}" }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        write(bitmap, file)
        return bitmap
    }

    /** Composes every window that is currently attached (activity, dialogs, bottom sheets, ...) in z-order. */
    fun saveScreen(file: File): Bitmap {
        // WindowManagerGlobal is hidden API, so its singleton and its parallel mViews and mParams
        // lists are read by reflection. Index i of one list belongs with index i of the other.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        @Suppress("UNCHECKED_CAST")
        val params = global.getDeclaredField("mParams").apply { isAccessible = true }.get(instance) as List<WindowManager.LayoutParams>
        // mViews is in order of addition (a dialog shown in onCreate precedes its activity's window): order by window type
        val shown = views.indices.filter { views[it].isShown && views[it].width > 0 && views[it].height > 0 }
            .sortedBy { params[it].type }
        // shown holds indices, not views, so each view stays paired with its params. sortedBy is
        // stable: lower window types are drawn first and end up underneath, and windows of equal
        // type keep their addition order.
        require(shown.isNotEmpty()) { "no window is shown" }
        // The canvas reaches every shown window's right and bottom edge on screen. For example, a
        // 720x1280 decor view at (0,0) and a 640x400 dialog at (40,600) give 720x1280, because
        // 40+640 and 600+400 stay inside the first window.
        val w = shown.maxOf { loc(views[it])[0] + views[it].width }
        val h = shown.maxOf { loc(views[it])[1] + views[it].height }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (i in shown) {
            val p = params[i]
            // A dimming window darkens everything drawn before it, which means the windows below
            // it. A dimAmount of 0.6 becomes black at alpha 153 (0.6 × 255).
            if (p.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((p.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val xy = loc(views[i])
            // save and restore keep one window's translation from shifting the windows drawn after
            // it.
            canvas.save()
            canvas.translate(xy[0].toFloat(), xy[1].toFloat())
            views[i].draw(canvas)
            canvas.restore()
        }
        write(bitmap, file)
        return bitmap
    }

    private fun loc(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }

    private fun write(bitmap: Bitmap, file: File) {
        // absoluteFile gives a relative path such as target/screenshots/launcher.png a parent that
        // can be created. mkdirs does nothing when the directory already exists.
        file.absoluteFile.parentFile?.mkdirs()
        // use closes the stream even when compress throws. PNG is lossless, so the quality of 100
        // has no effect.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
