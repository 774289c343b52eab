/*
 * Inflates a layout resource with this view group's context and returns the root view to build a
 * view holder from; only this module can use it.
 */
package com.chad.library.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

internal fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    // attachToRoot false: the parent only supplies layout params, not adding.
    return LayoutInflater.from(context).inflate(layoutResId, this, false)
}
