/*
 * ctx is nullable because a fragment has no context while detached.
 */
package com.torvinor.waykitimes.mvp

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * A view a presenter attaches to; the presenter follows its lifecycle.
 */
interface ITopView : LifecycleOwner {
    val ctx: Context?
}
