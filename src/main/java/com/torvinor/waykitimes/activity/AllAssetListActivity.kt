/*
 * Shows coin symbols in a RecyclerView and fetches them through the presenter on every resume. The
 * presenter reports back through getDataSuccess. An AllAssetModel result replaces the whole list.
 * An AddSymbolBean result changes the show value of one matching entry. Both cases then redraw the
 * adapter. The adapter and this activity share one list instance, so updates are made in place.
 */
package com.torvinor.waykitimes.activity

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.bean.AddSymbolBean
import com.torvinor.waykitimes.bean.AllAssetModel
import com.torvinor.waykitimes.mvp.BaseMvpListActivity
import com.torvinor.waykitimes.mvp.contract.IAssetBotListContract
import com.torvinor.waykitimes.mvp.presenter.AssetBotListPresenter
import com.torvinor.waykitimes.util.StatusBarUtils
import com.torvinor.waykitimes.view.GlideRoundTransform
import kotlinx.android.synthetic.main.dialog_list.*

class AllAssetListActivity :
    BaseMvpListActivity<IAssetBotListContract.View, IAssetBotListContract.Presenter>(),
    IAssetBotListContract.View, View.OnClickListener {

    override var mPresenter: IAssetBotListContract.Presenter = AssetBotListPresenter()

    // Created in initData and handed to SymbolAdapter there; getDataSuccess clears and refills
    // this same object rather than reassigning it, so the adapter always sees current entries.
    var lists: ArrayList<AllAssetModel.DataBean.CoinSymbolVOBean>? = null

    var adapter: BaseQuickAdapter<AllAssetModel.DataBean.CoinSymbolVOBean, BaseViewHolder>? =
        null

    override fun onRetry() {
        mPresenter.getAllAsset(this)
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        super.onDestroy()
    }

    override fun onRefresh() {

    }

    override fun initData() {

        iv_back.setOnClickListener(this)

        StatusBarUtils.setStatusBarPadding(this, rl_title)
        setWindowFlags(this, true, WindowManager.LayoutParams.FLAG_SECURE);
        // Icons skip the disk cache, and the loading drawable serves as both placeholder and error
        // image.
        val options = RequestOptions()
            .dontAnimate()
            .placeholder(R.drawable.asset_icon_loading)
            .error(R.drawable.asset_icon_loading)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(GlideRoundTransform(10))
        lists = ArrayList<AllAssetModel.DataBean.CoinSymbolVOBean>()
        adapter = SymbolAdapter(this, options, R.layout.item_asset, lists)
        mRecyclerView.itemAnimator = DefaultItemAnimator()
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        // Pull-to-refresh is off; reloading happens in onResume instead.
        refreshLayout.setEnableRefresh(false)
    }

    @SuppressLint("ResourceType")
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen and reports the key as consumed; other keys fall through to
        // default handling.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> finish()
            else -> return super.onKeyDown(keyCode, event)
        }
        return true
    }

    override fun getContentView(): Int {
        return R.layout.dialog_list
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen re-reads the full list.
        mPresenter.getAllAsset(this)
    }

    override fun getDataSuccess(any: Any) {
        if (any is AllAssetModel) {
            // A full result replaces all rows; if data or coinSymbolVO is null, the list is left
            // empty.
            this.lists?.clear()
            any.data?.coinSymbolVO?.forEach { it ->
                this.lists?.add(it)
            }
        } else if (any is AddSymbolBean) {
            val addSymbolBean = any
            // Only the first map entry is used, e.g. {"X" to 0} sets show = 0 on the first row
            // whose symbol equals "X"; with no match, nothing changes.
            val coinName = addSymbolBean.coinSymbols.toList()[0].first
            val showTypeEnd = addSymbolBean.coinSymbols.toList()[0].second
            for ((index) in this.lists!!.withIndex()) {
                if (this.lists?.get(index)?.symbol.equals(coinName)) {
                    this.lists?.get(index)?.show = showTypeEnd
                    break
                }
            }

        }
        // Runs for every result type, including types matched by neither branch.
        adapter?.notifyDataSetChanged()
    }

    override fun loadMoreFail(isRefresh: Boolean) {
        // Only a failed refresh shows the error state; a failed load-more keeps the current rows.
        if (isRefresh) {
            mStateView.showError()
        }
    }
}
