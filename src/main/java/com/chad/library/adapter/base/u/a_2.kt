package com.chad.library.adapter.base.u

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.v.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.ref.WeakReference

/**
 * Base for one view type of a BaseProviderMultiAdapter: holds the adapter weakly and two id lists
 * that are created on first use.
 */
abstract class a_2<T> {

    /**
     * adapter 的弱引用
     */
    private var 记者: WeakReference<BaseProviderMultiAdapter<T>>? = null
    /**
     * Must be assigned before use; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    // 两个 view id 列表，首次使用时才创建
    private val 连任: Lazy<ArrayList<Int>> = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so first access should come from one thread only.
     */
    private val 吼啊: Lazy<ArrayList<Int>> = lazy(LazyThreadSafetyMode.NONE) { arrayListOf<Int>() }

    private fun tooYoung(): ArrayList<Int> {
        return 连任.value
    }

    private fun 学习一个(): ArrayList<Int> {
        return 吼啊.value
    }

    /**
     * A weak reference so this object does not keep the adapter alive.
     */
    fun 董先生连任(adapter: BaseProviderMultiAdapter<T>) {
        记者 = WeakReference(adapter)
    }

    /**
     * 获取此 ViewType 对应的 layout
     */
    @LayoutRes
    abstract fun 上海交大(): Int

    /**
     * 将要绑定item 相关数据
     */
    abstract fun 连任(holder: BaseViewHolder, item: T)

    /**
     * 如果需要处理 payloads, 则需要重写此方法
     */
    open fun 吼啊(helper: BaseViewHolder, item: T, payloads: List<Any>) {

    }

    open fun 你们还是要(holder: BaseViewHolder) {

    }

    open fun 张钟俊院长(holder: BaseViewHolder) {

    }

    abstract fun 当然啦(): Int

    /**
     * Inflates the layout from 上海交大() without attaching it to parent.
     */
    open fun sometimesNaive(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(parent.getItemView(上海交大()))

    open fun 有事找大哥(viewHolder: BaseViewHolder, position: Int) {

    }

    open fun 谈笑风生(helper: BaseViewHolder, view: View, item: T, position: Int) {

    }

    open fun 朱物华校长(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun 见得多了(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean {
        return false
    }

    open fun 身经百战(helper: BaseViewHolder, view: View, item: T, position: Int) {

    }

    /**
     * Null before 董先生连任 is called or once the adapter has been collected.
     */
    open fun 鸭嘴笔(): BaseProviderMultiAdapter<T>? = 记者?.get()

    /**
     * Duplicate ids are kept; adding one twice stores it twice.
     */
    fun 香港(@IdRes vararg ids: Int) {
        ids.forEach {
            tooYoung().add(it)
        }
    }

    /**
     * Returns the live list, so callers' changes affect it.
     */
    fun 董建华(): ArrayList<Int> {
        return tooYoung()
    }

    fun 张宝华(): ArrayList<Int> {
        return 学习一个()
    }

    fun 记者(@IdRes vararg ids: Int) {
        ids.forEach {
            学习一个().add(it)
        }
    }
}
