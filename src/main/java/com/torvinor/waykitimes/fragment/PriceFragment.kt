/*
 * Shows a list of price rows in a RecyclerView, filled and refreshed through onRefresh. On a
 * refresh, onRefresh builds the adapter with initView if the list has none, copies the new prices
 * into the shared lists, and asks the adapter to redraw. The adapter's convert reads lists and
 * basicCurrency each time a row is bound, so it shows whatever onRefresh stored last. initView
 * casts parentFragment, so this fragment must sit inside a TxPriceFragment.
 */
package com.torvinor.waykitimes.fragment

import com.orhanobut.logger.Logger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.http.model.SymboListsModel
import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice
import java.math.BigDecimal
import java.math.RoundingMode

class PriceFragment : Fragment() {
    private var mAdapter: BaseQuickAdapter<SymboListsModelDataPrice, BaseViewHolder>? = null
    /**
     * This is the same list object handed to the adapter, so onRefresh changes its contents in
     * place and never replaces it.
     */
    private val lists: ArrayList<SymboListsModelDataPrice> = arrayListOf()
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Set in onRefresh before notifyDataSetChanged, so bound rows show the current basic currency
     * after "/".
     */
    private var basicCurrency: String? = ""
    private var tab = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.fragment_price, null, false)
    }


    private fun initView() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        view?.findViewById<RecyclerView>(R.id.rv_list)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.rv_list)?.itemAnimator = DefaultItemAnimator()
        // If the parent fragment is not a TxPriceFragment, this cast throws ClassCastException.
        mAdapter = object : TxPriceFragment.PriceAdapter(parentFragment as TxPriceFragment, lists) {
            override fun convert(holder: BaseViewHolder, model: SymboListsModelDataPrice) {
                holder.setText(R.id.tv_name, model.name)
                var price = BigDecimal(model.price!!)
                // Prices above ten get 2 decimals and the rest get 4, rounded half up. For
                // example, 12.3456 gives 12.35, exactly 10 gives 10.0000, and 0.123456 gives
                // 0.1235.
                var dataText = if (price.compareTo(BigDecimal.TEN) > 0) price.setScale(2, RoundingMode.HALF_UP) else price.setScale(4, RoundingMode.HALF_UP)
                holder.setText(R.id.tv_price, dataText.toString())
                holder.setText(R.id.tv_xusd, "/" + basicCurrency)
                // A currency type of "0" selects ￥ and any other value selects $. The cnyPrice
                // amount is always shown to 2 places.
                var pre = if ("0" == WaykiApp.instance.getCurrencyType()) "￥" else "$"
                holder.setText(R.id.tv_priceus, pre + BigDecimal(model.cnyPrice).setScale(2, RoundingMode.HALF_UP).toString())
                val bigN: BigDecimal = BigDecimal(model.changePercent)
                // Only a positive change marks the view selected, so zero and negative changes
                // both leave it unselected.
                holder.getView<TextView>(R.id.tv_changepecent)?.isSelected = bigN.toFloat() > 0
                var per: String? = null
                if (bigN.toFloat() > 0) {
                    // ROUND_DOWN cuts toward zero. For example, 1.239 shows "+1.23" and -1.239
                    // shows "-1.23". Zero shows "0.00" with no plus sign.
                    per = "+" + bigN.setScale(2, BigDecimal.ROUND_DOWN)
                } else {
                    per = bigN.setScale(2, BigDecimal.ROUND_DOWN).toString()
                }
                holder.setText(R.id.tv_changepecent, per + "%");
                // The tv_24h text is set and shown only when stockCode is non-null; otherwise it is gone.
                holder.setGone(R.id.tv_24h, true)
                model.stockCode?.run {
                    holder.setText(R.id.tv_24h, "" + model.stockCode)
                    holder.setVisible(R.id.tv_24h, true)
                }
                holder.itemView.setOnClickListener(WaykiXClickListener(this, model))
            }
        }
        view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter = mAdapter
    }

    fun onRefresh(bean: SymboListsModel, tabStr: String) {
        // The adapter is built on a refresh while the list shown has none: the first refresh with
        // the fragment's view, and the first after the view is made again. initView's view?. calls
        // do nothing if there is no view yet.
        if (view?.findViewById<RecyclerView>(R.id.rv_list)?.adapter == null) {
            initView()
        }
        Logger.d("PriceFragment Price changed")
        tab = tabStr
        basicCurrency = bean.data?.basicCurrency
        // A different size replaces every row. With the same size, rows are matched by index and
        // only changePercent, cnyPrice and price are copied, so name and stockCode keep their
        // earlier values.
        if (lists.size != bean?.data?.prices!!.size) { //长度不等，第一次
            lists.clear()
            bean.data?.prices?.forEach {
                lists.add(it)
            }
        } else {
            bean.data?.prices?.forEachIndexed { index, price ->
                lists[index].changePercent = price.changePercent
                lists[index].cnyPrice = price.cnyPrice
                lists[index].price = price.price
            }
        }
        Logger.d("PriceFragment mAdapter" + mAdapter.toString())
        // This rebinds every row. It does nothing while mAdapter is still null.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
