/*
 * Switches a bound content view and four lazily inflated placeholder layouts (empty, error,
 * loading, option) inside a FrameLayout, showing one of them at a time. Each show method first
 * calls hideAll, which resolves the content view from the styled attribute on first use and hides
 * everything. It then makes its own layout visible, records curState and notifies onStateChanged.
 * setData turns a state bean into a code through getState and dispatches to the matching show
 * method.
 */
package com.torvinor.waykitimes.state

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.torvinor.waykitimes.R

/**
 * 状态视图控制器,负责分发不同的视图显示
 */
class StateView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IStateView {
    //绑定的内容视图
    override var bindView: View? = null
    /**
     * Starts as EMPTY even though nothing is shown until a show method runs.
     */
    override var curState: Int = StateConstants.EMPTY
    //空布局中的内容
    override var emptyMsg: String = context.getString(R.string.nodata)
    //错误布局中的内容
    override var errorMsg: String = context.getString(R.string.network_error)
    //错误后点击重新加载后的回调
    override var onRetry: (() -> Unit)? = null
    //当前状态改变的回调
    override var onStateChanged: ((Int) -> Unit)? = null

    /**
     * Stays -1 when the attribute is absent; read in init and used by hideAll to look up bindView.
     */
    var bindViewId: Int = -1

    init {
        LayoutInflater.from(context).inflate(R.layout.view_state_layout, this, true)
        context.obtainStyledAttributes(attrs, R.styleable.StateView).let {
            // Index 0 is the first attribute of the StateView styleable.
            bindViewId = it.getResourceId(0, -1)
            it.recycle()
        }
    }

    /**
     * The stub inflates only on first access, so emptyMsg is copied into the text once; later
     * changes to emptyMsg apply only when passed to showEmpty.
     */
    private val emptyLayout by lazy {
        val inflatedEmpty = findViewById<ViewStub>(R.id.vs_empty).inflate()
        val emptyTv = findViewById<TextView>(R.id.tv_empty)
        emptyTv.text = emptyMsg
        inflatedEmpty
    }

    private val errorLayout by lazy {
        val inflatedError = findViewById<ViewStub>(R.id.vs_error).inflate()
        val errorTv = findViewById<TextView>(R.id.tv_error)
        errorTv.text = errorMsg
        inflatedError
    }

    private val loadingLayout by lazy {
        findViewById<ViewStub>(R.id.vs_loading).inflate()
    }

    private val optionLayout by lazy {
        findViewById<ViewStub>(R.id.vs_option).inflate()
    }

    override fun hideAll() {
        if (bindView == null) {
            // The lookup searches this view's descendants, so the content view must sit inside the
            // StateView.
            bindView = findViewById(bindViewId)
        }
        bindView?.visibility = View.GONE
        // Touching each lazy layout here inflates every stub on the first call, which lets
        // showError and showEmpty find tv_error and tv_empty afterwards.
        emptyLayout.visibility = View.GONE
        errorLayout.visibility = View.GONE
        loadingLayout.visibility = View.GONE
        optionLayout.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_title)?.visibility = View.GONE
    }

    override fun showSuccess() {
        hideAll()
        findViewById<LinearLayout>(R.id.ll_title)?.visibility = View.VISIBLE
        bindView?.visibility = View.VISIBLE
        curState = StateConstants.CONTENT
        onStateChanged?.invoke(curState)
    }

    override fun <T, DATA : IListBean<T>> getState(bean: IStateBean<T, DATA>?): Int {
        // hasData 为 false 时视为出错;列表为空时视为空状态
        return if (bean != null && bean.hasData()) {
            // For example, hasData true with a one-item list gives CONTENT, hasData true with null
            // data or an empty list gives EMPTY, and a null bean gives ERROR.
            if (bean.getData()?.getList() != null && bean.getData()!!.getList().isNotEmpty()) {
                StateConstants.CONTENT
            } else {
                StateConstants.EMPTY
            }
        } else {
            StateConstants.ERROR
        }
    }

    override fun <T, DATA : IListBean<T>> setData(bean: IStateBean<T, DATA>?) {
        when (getState(bean)) {
            StateConstants.CONTENT -> showSuccess()
            StateConstants.EMPTY -> showEmpty()
            StateConstants.ERROR -> showError()
            StateConstants.LOADING -> showLoading()
            StateConstants.OPTION -> showOption()
        }
    }

    override fun showOption() {
        hideAll()
        optionLayout.visibility = View.VISIBLE
        // Clicks go to the shared singleton listener, which posts a search event.
        optionLayout.findViewById<LinearLayout>(R.id.ll_addoption)
            .setOnClickListener(SearchClickListener)
        curState = StateConstants.OPTION
        onStateChanged?.invoke(curState)
    }

    override fun showLoading() {
        hideAll()
        loadingLayout.visibility = View.VISIBLE
        curState = StateConstants.LOADING
        onStateChanged?.invoke(curState)
    }

    override fun showError(msg: String?) {
        hideAll()
        msg?.let {
            // This runs after hideAll, so tv_error already exists; a null msg keeps the text from
            // the previous call or from errorMsg.
            findViewById<TextView>(R.id.tv_error).text = msg
        }
        errorLayout.visibility = View.VISIBLE
        // onRetry is read at click time, so reassigning it later still takes effect.
        errorLayout.findViewById<Button>(R.id.btn_retry).setOnClickListener {
            onRetry?.invoke()
        }
        curState = StateConstants.ERROR
        onStateChanged?.invoke(curState)
    }

    override fun showEmpty(msg: String?) {
        hideAll()
        msg?.let {
            // Same order as in showError: tv_empty exists because hideAll has already inflated the
            // empty stub.
            findViewById<TextView>(R.id.tv_empty).text = msg
        }
        emptyLayout.visibility = View.VISIBLE
        curState = StateConstants.EMPTY
        onStateChanged?.invoke(curState)
    }
}
