/*
 * A notice whose title, content and button text are set through chained setters before show.
 * onCreate copies them into the views once, so setter calls made later do not change a dialog that
 * is already open.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.torvinor.waykitimes.R

/**
 * A notice with a title, a text and one button that closes it.
 */
class WaykiTipDialog(context: Context) : AppCompatDialog(context) {
    /**
     * All three default to "", so an unset one shows an empty view.
     */
    private var title = ""
    private var content = ""
    private var confirmText = ""

    /**
     * An overload next to the dialog's own setTitle(CharSequence). It only stores the text for
     * tv_tip_title and does not set the window title.
     */
    fun setTitle(title: String): WaykiTipDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): WaykiTipDialog {
        this.content = content
        return this
    }

    fun setConfirmText(confirmText: String): WaykiTipDialog {
        this.confirmText = confirmText
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wayki_tip)
        findViewById<TextView>(R.id.tv_tip_title)?.text = title
        findViewById<TextView>(R.id.tv_tip_content)?.text = content
        findViewById<TextView>(R.id.tv_tip_confirm)?.let {
            it.text = confirmText
            it.setOnClickListener { dismiss() }
        }
    }
}
