package com.torvinor.waykitimes.mvp

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.state.IStateView
import com.torvinor.waykitimes.state.StateView
import java.util.HashMap

/**
 * Description: 列表Fragment
 */
abstract class BaseMvpListFragment<V : ITopView, P : ITopPresenter> : BaseMvpFragment<V, P>(),
    IListView<P> {
    /**
     * Read only after the view exists; a null lookup makes the cast throw. Each read goes through
     * getViewById, so a recreated view hierarchy is found again.
     */
    private val listStateView: StateView get() = getViewById(R.id.list_sv) as StateView
    private val listRecyclerView: RecyclerView get() = getViewById(R.id.list_rv) as RecyclerView
    private val listRefreshLayout: SmartRefreshLayout get() = getViewById(R.id.refreshLayout) as SmartRefreshLayout

    /**
     * A color resource id, not a color value; subclasses override the getter below.
     */
    private val backgroundColor: Int = R.color.white
    /**
     * RecyclerView背景色
     */
    open val setRecyclerViewBgColor: Int = backgroundColor
    open fun getBackgroundColor() = setRecyclerViewBgColor
    private val refreshEnable: Boolean = true
    // Subclasses override this or the getter below to turn off pull-to-refresh; it is applied at the end of setupViews.
    open val setRefreshEnable: Boolean = refreshEnable
    open fun getRefreshEnable() = setRefreshEnable

    override fun setupViews() {
        context?.let {
            val backgroundColor = getBackgroundColor()
            (getViewById(R.id.list_rv) as RecyclerView).setBackgroundColor(ContextCompat.getColor(it, backgroundColor))
        }
        // 加载及错误视图
        (getViewById(R.id.list_sv) as StateView).onRetry = { onRetry() }
        // 下拉刷新
        (getViewById(R.id.refreshLayout) as SmartRefreshLayout).apply {
            setOnRefreshListener { onRefresh() }
            // When false, the pull gesture is off and onRefresh is not triggered by it.
            isEnabled = getRefreshEnable()
        }
    }

    abstract fun onRefresh()
    abstract fun onRetry()

    override val mRecyclerView: RecyclerView get() = listRecyclerView
    override val mRefreshLayout: SmartRefreshLayout get() = listRefreshLayout
    override val mStateView: IStateView get() = listStateView

    override fun getContentView(): Int = R.layout.layout_list

    private var viewCache: HashMap<Int, View?>? = null

    // 缓存查找过的视图，根视图不存在时返回null
    protected fun getViewById(id: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        var foundView = viewCache?.get(id)
        // A stored null (id not found) reads the same as a missing entry, so such ids are looked
        // up again on every call.
        if (foundView == null) {
            val root = view ?: return null
            foundView = root.findViewById(id)
            viewCache?.put(id, foundView)
        }
        return foundView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops views of the destroyed hierarchy, so lookups after the view is recreated
        // search the new root.
        viewCache?.clear()
    }

}
