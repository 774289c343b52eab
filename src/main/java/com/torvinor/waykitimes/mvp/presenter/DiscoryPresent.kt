/*
 * Builds the paging JSON for the DApp list, sends it through DappListModel, and keeps pageNumber
 * as the last page that arrived.
 */
package com.torvinor.waykitimes.mvp.presenter

import com.google.gson.Gson
import com.torvinor.waykitimes.mvp.ViewHolder
import com.torvinor.waykitimes.mvp.contract.IDistoryContract
import com.torvinor.waykitimes.mvp.model.DappListModel
import com.torvinor.waykitimes.subscribeList
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Pages through the DApp list: a refresh asks for the first page, a load-more for the page after
 * the last one loaded.
 */
class DiscoryPresent : ViewHolder<IDistoryContract.View>(), IDistoryContract.Presenter {

    override var mModel: IDistoryContract.Model? = DappListModel()

    private val pageSize = 10
    private var pageNumber = 1

    override fun getDappLists(isRefresh: Boolean, isLoadMore: Boolean) {
        // A call with neither flag set also asks for page 1.
        val page = if (isLoadMore) pageNumber + 1 else 1
        val json = Gson().toJson(mapOf("pageNumber" to page, "pageSize" to pageSize))
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        mModel?.getDappLists(body)?.subscribeList(mView, mModel, isRefresh, isLoadMore) {
            // The page counter moves only on success, so a failed load-more asks for the same page
            // again. After pages 1 and 2 have loaded, pageNumber is 2 and load-more asks for page
            // 3; if that fails, pageNumber stays at 2.
            pageNumber = page
            mView?.getDataSuccess(it, isRefresh, isLoadMore)
        }
    }
}
