/*
 * Item provider fixed to BaseNode items, whose getAdapter returns the same weakly held adapter
 * narrowed to BaseNodeAdapter.
 */
package com.chad.library.adapter.base.provider

import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode

abstract class BaseNodeProvider : BaseItemProvider<BaseNode>() {

    /**
     * Null when the adapter is gone or is not a BaseNodeAdapter.
     */
    override fun getAdapter(): BaseNodeAdapter? = super.getAdapter() as? BaseNodeAdapter
}
