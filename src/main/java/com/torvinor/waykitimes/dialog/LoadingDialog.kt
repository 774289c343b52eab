/*
 * Its content is a bare ProgressBar, set in the constructor so it is in place before any show.
 */
package com.torvinor.waykitimes.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A spinner over the page while it loads.
 */
class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        setContentView(ProgressBar(context))
    }
}
