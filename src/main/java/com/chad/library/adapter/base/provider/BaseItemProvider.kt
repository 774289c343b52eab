/*
 * Hooks for one view type of a multi-type list: the layout id and view type, creation of a
 * BaseViewHolder from that layout, binding, attach and detach, and click and long-click callbacks.
 * Apart from the abstract members, every hook does nothing or returns false by default. The
 * adapter is stored only through setAdapter and read back through getAdapter. Child view ids for
 * clicks and long clicks go into two lists that exist only once they are first read or added to,
 * so a provider that registers none never allocates them.
 */
package com.chad.library.adapter.base.provider

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * Base for one view type of a BaseProviderMultiAdapter: holds the adapter weakly and two id lists
 * that are created on first use.
 */
abstract class BaseItemProvider<T> {

    /**
     * adapter 的弱引用
     */
    private var weakAdapter: WeakReference<BaseProviderMultiAdapter<T>>? = null
    /**
     * Must be assigned before use; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    // 两个 view id 列表，首次使用时才创建
    private val clickViewIds: Lazy<ArrayList<Int>> = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access should come from one thread only.
     */
    private val longClickViewIds: Lazy<ArrayList<Int>> = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    /**
     * The first read of value runs the initializer, and every later call returns that same list.
     */
    private fun getClickViewIds(): ArrayList<Int> {
        return clickViewIds.value
    }

    private fun getLongClickViewIds(): ArrayList<Int> {
        return longClickViewIds.value
    }

    /**
     * A weak reference so this object does not keep the adapter alive.
     */
    fun setAdapter(adapter: BaseProviderMultiAdapter<T>) {
        // Replaces any earlier reference, so the adapter passed in the last call is the one
        // getAdapter returns.
        weakAdapter = WeakReference(adapter)
    }

    /**
     * 获取此 ViewType 对应的 layout
     */
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 将要绑定item 相关数据
     */
    abstract fun convert(holder: BaseViewHolder, item: T)

    /**
     * 如果需要处理 payloads, 则需要重写此方法
     */
    open fun convert(helper: BaseViewHolder, item: T, payloads: List<Any>) {

    }

    /**
     * Empty by default; override it to react when a holder of this type enters the window.
     */
    open fun onViewAttachedToWindow(holder: BaseViewHolder) {

    }

    open fun onViewDetachedFromWindow(holder: BaseViewHolder) {

    }

    /**
     * Names this provider's view type; the default onCreateViewHolder receives a viewType but
     * ignores it and always uses getLayoutId.
     */
    abstract fun getItemViewType(): Int

    /**
     * Inflates the layout from getLayoutId() without attaching it to parent.
     */
    open fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(parent.getItemView(getLayoutId()))

    open fun onViewHolderCreated(viewHolder: BaseViewHolder, position: Int) {

    }

    open fun onClick(helper: BaseViewHolder, view: View, item: T, position: Int) {

    }

    /**
     * Defaults to false, meaning the long click is not handled; a subclass returns true to claim
     * it.
     */
    open fun onLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun onChildLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun onChildClick(helper: BaseViewHolder, view: View, item: T, position: Int) {

    }

    /**
     * Null before setAdapter is called or once the adapter has been collected.
     */
    open fun getAdapter(): BaseProviderMultiAdapter<T>? = weakAdapter?.get()

    /**
     * Duplicate ids are kept; adding one twice stores it twice.
     */
    fun addChildClickViewIds(@IdRes vararg ids: Int) {
        // With no ids the loop body never runs, so the list is still not created.
        ids.forEach {
            getClickViewIds().add(it)
        }
    }

    /**
     * Returns the live list, so callers' changes affect it.
     */
    fun getChildClickViewIds(): ArrayList<Int> {
        return getClickViewIds()
    }

    /**
     * Returns the live long-click list, creating it empty on first call.
     */
    fun getChildLongClickViewIds(): ArrayList<Int> {
        return getLongClickViewIds()
    }

    /**
     * Appends the ids in order and keeps duplicates, so passing (a, a) stores two entries.
     */
    fun addChildLongClickViewIds(@IdRes vararg ids: Int) {
        ids.forEach {
            getLongClickViewIds().add(it)
        }
    }
}
