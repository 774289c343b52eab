/*
 * The search panel nested inside TxPriceFragment, which must be its parent fragment. The parent
 * fetches the hot list and passes it in through getDataSuccess, which is why lazyLoad does nothing
 * here. Each text change runs search: a blank field shows the hot list, and any other text filters
 * the symbols rebuilt from the cached tab JSON. Cancel posts an event that the parent uses to hide
 * the panel.
 */
package com.torvinor.waykitimes.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.ShowSearchEvent
import com.torvinor.waykitimes.http.model.NewTabListModel
import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice
import com.torvinor.waykitimes.http.model.WaykiXHotModel
import com.torvinor.waykitimes.mvp.BaseMvpFragment
import com.torvinor.waykitimes.mvp.contract.ISearchSymbolContract
import com.torvinor.waykitimes.mvp.presenter.SearchSymbolPresenter
import com.torvinor.waykitimes.util.SharedPrefUtils
import kotlinx.android.synthetic.main.fragment_search_symbol.*
import org.greenrobot.eventbus.EventBus

/**
 * The market search of the trade tab: the hot symbols, or the cached market symbols whose code or
 * name holds the typed text. A row opens its symbol.
 */
class SearchSymbolFragment : BaseMvpFragment<ISearchSymbolContract.View, ISearchSymbolContract.Presenter>(), ISearchSymbolContract.View {

    override var mPresenter: ISearchSymbolContract.Presenter = SearchSymbolPresenter()

    /**
     * Empty until the parent forwards a hot list, so a blank search shows no rows before then.
     */
    private var hot: List<SymboListsModelDataPrice> = emptyList()

    private lateinit var adapter: TxPriceFragment.PriceAdapter

    override fun getContentView(): Int = R.layout.fragment_search_symbol

    override fun initView(view: View) {
        // This reuses the parent's PriceAdapter with the search row layout. The cast throws if the
        // parent is not a TxPriceFragment.
        adapter = object : TxPriceFragment.PriceAdapter(parentFragment as TxPriceFragment, arrayListOf(), R.layout.item_search_symbol) {
            override fun convert(holder: BaseViewHolder, item: SymboListsModelDataPrice) {
                holder.setText(R.id.tv_name, item.name)
                holder.setText(R.id.tv_code, item.code)
                holder.itemView.setOnClickListener(WaykiXClickListener(this, item))
            }
        }
        rv_search.layoutManager = LinearLayoutManager(context)
        rv_search.adapter = adapter
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit re-filters, and that means re-reading and re-parsing the cached JSON each
            // time.
            override fun afterTextChanged(s: Editable?) = search(s.toString())
        })
        // The parent's onShowSearch receives this event and hides the panel's container.
        tv_search_cancel.setOnClickListener { EventBus.getDefault().post(ShowSearchEvent(false)) }
    }

    override fun lazyLoad() {
    }

    override fun getDataSuccess(any: Any) {
        if (any is WaykiXHotModel) {
            hot = any.data.orEmpty()
            // Re-running the current text shows the new hot list only if the field is blank;
            // otherwise the current matches stay.
            search(et_search.text.toString())
        }
    }

    private fun search(keyword: String) {
        // Text made only of spaces counts as blank, so the hot list and its title stay visible.
        tv_hot.visibility = if (keyword.isBlank()) View.VISIBLE else View.GONE
        adapter.setList(if (keyword.isBlank()) hot else marketSymbols().filter {
            // Matching ignores case and looks for a substring. "bt" matches the code "BTC" or a
            // name holding "Bt", and a null code or name never matches.
            it.code?.contains(keyword, true) == true || it.name?.contains(keyword, true) == true
        })
    }

    /** Every symbol of the cached market tabs (WaykiXSYMBOLS), once, named in the app's language. */
    private fun marketSymbols(): List<SymboListsModelDataPrice> {
        // Uses the same cache key as TxPriceFragment. An empty cache makes Gson return null, which
        // gives an empty list below.
        val tabs = Gson().fromJson(SharedPrefUtils.get(context, "WaykiXSYMBOLS", "").toString(), NewTabListModel::class.java)
        // Language "0" uses name and any other language uses enName, as the tab buttons do.
        val zh = "0" == WaykiApp.instance.getLanguage()
        // A symbol listed under several types is kept once, taking its first occurrence in tab
        // order.
        return tabs?.data?.typeList.orEmpty().flatMap { it.codesList.orEmpty() }.distinctBy { it.code }
            .map { SymboListsModelDataPrice(code = it.code, name = if (zh) it.name else it.enName, businessType = it.businessType) }
    }
}
