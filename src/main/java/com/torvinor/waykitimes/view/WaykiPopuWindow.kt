/*
 * Shows a fixed-width popup list whose rows are plain strings or SingleCoinInfo symbols, and hands
 * the tapped row back through PopuWondowCallBack. Everything is built in the constructor: the
 * inflated layout, an adapter bound to the caller's list, and the RecyclerView's divider, layout
 * manager and adapter.
 */
package com.torvinor.waykitimes.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.http.model.SingleCoinInfo
import com.torvinor.waykitimes.util.ActivityUtils

class WaykiPopuWindow: PopupWindow{

    /**
     * Holds the list passed in, and the adapter below is built from the same reference.
     */
    var lists: ArrayList<Any>

    constructor(context: Context?, callBack : PopuWondowCallBack, lists: ArrayList<Any>) : super(context)   {
        this.lists = lists
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_popu, null)
        setContentView(view)
        isOutsideTouchable = true
        setBackgroundDrawable(context?.resources?.getDrawable(R.drawable.fees_bg))
        val adapter: BaseQuickAdapter<Any, BaseViewHolder> =
            object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.layout_popu_item, lists) {
                override fun convert(holder: BaseViewHolder, item: Any) {
                    // An item that is neither a String nor a SingleCoinInfo gets no text set but
                    // still gets a click listener.
                    when (item) {
                        is String -> {
                            holder.setText(R.id.tv_item, item.toString())
                        }
                        is SingleCoinInfo -> {
                            holder.setText(R.id.tv_item, item.symbol)
                        }
                    }
                    // The listener is set again on every bind, replacing the earlier one, so the
                    // callback gets the holder and the item bound at that moment.
                    holder.itemView?.setOnClickListener {
                        callBack.ItemOnClick(holder, item)
                    }
                }
            }
        view.findViewById<RecyclerView>(R.id.rv_popu).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        view.findViewById<RecyclerView>(R.id.rv_popu).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_popu).adapter = adapter
        // Width is fixed at 100dp, and the height follows the list content.
        width = ActivityUtils.dpToPx(100f);height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    interface PopuWondowCallBack {
        fun ItemOnClick(holder:BaseViewHolder, item:Any)
    }
}
