/*
 * An AlertDialog that sets its own content and width in onCreate and closes when its one button is
 * tapped.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torvinor.waykitimes.R

/**
 * Tells the user the DApp's identity authorization failed (auth_tip). ori is the DApp page's
 * requested orientation: in landscape the dialog is sized by the longer screen side.
 */
class IdentityAuthErrorDialog(mContext: Context, themeResId: Int, var ori: Int) : AlertDialog(mContext, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_identity_auth_error)

        // The display's width and height are in pixels and swap when the device rotates.
        val d = window?.windowManager?.defaultDisplay
        val width = d?.width ?: 0
        val height = d?.height ?: 0
        val p = window?.attributes
        // In landscape the width is 60% of the longer side, so 2000 by 1080 gives 1200. Otherwise
        // it is 80% of the current width, so 1080 gives 864.
        p?.width = if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) (maxOf(width, height) * 0.6f).toInt() else (width * 0.8f).toInt()
        window?.attributes = p

        findViewById<TextView>(R.id.tv_content)?.setText(R.string.auth_tip)
        findViewById<TextView>(R.id.tv_confirm)?.setOnClickListener { dismiss() }
    }
}
