/*
 * One shared click listener that, on any click, posts a ShowSearchEvent carrying true to the
 * default EventBus.
 */
package com.torvinor.waykitimes.state

import android.view.View
import com.torvinor.waykitimes.bean.ShowSearchEvent
import org.greenrobot.eventbus.EventBus

/**
 * 此Listener为单例对象
 */
internal object SearchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(ShowSearchEvent(true))
    }
}
