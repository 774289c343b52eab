package com.chad.library.adapter.base.u

import com.chad.library.adapter.base.BaseNodeAdapter

abstract class b_2 : a_2<com.chad.library.adapter.base.q.d.b_2>() {

    /**
     * Null when the adapter is gone or is not a BaseNodeAdapter.
     */
    override fun 鸭嘴笔(): BaseNodeAdapter? = super.鸭嘴笔() as? BaseNodeAdapter
}
