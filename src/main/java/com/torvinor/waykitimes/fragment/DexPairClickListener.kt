/*
 * Handles a tap on a DEX pair row. With no saved wallet address, it sends the user to wallet
 * creation. Otherwise it opens DappActivity on the pair's web page. The same page settings go into
 * the launch intent and, when DappActivity is already running, into a broadcast. The tap is then
 * logged to analytics.
 */
package com.torvinor.waykitimes.fragment

import android.content.Intent
import android.view.View

import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.openCreateWallet
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.http.model.DexBean
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.SharedPrefUtils

/**
 * Holds the adapter only to reach its context and fragment; bean may be null.
 */
class DexPairClickListener internal constructor(private val adapter: DexPairAdapter, private val bean: DexBean?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val address = SharedPrefUtils.get(adapter.context, "WALLET_ADDRESS", "").toString()
        // Blank covers both the empty default and whitespace-only stored values, so the pair page
        // is never opened without a wallet address.
        if (address.isBlank()) {
            openCreateWallet(adapter.fragment.activity!!)
            return
        }
        val webBean = PopThirdWebviewBean()
        webBean.appLogo = ""
        webBean.url = "https://dex-mobile.example/index?pairCode=${bean?.code}"
        webBean.describe = ""
        webBean.title = ""
        webBean.landScape = "0"
        webBean.attribute = "1"
        webBean.type = "3"
        val intent = Intent(adapter.fragment.getCurrentContext(), DappActivity::class.java)
        intent.putExtra("WEB_THIRD_BEAN", webBean)
        intent.putExtra("WEB_SHOW_TOOLBAR", true)
        intent.putExtra("WEB_SHOW_SHARE", true)
        intent.putExtra("WEB_SHOW_LOADING", false)
        // DappActivity already exists: also hand it the new page by broadcast
        if (ActivityUtils.isActivityRunning(DappActivity::class.java)) {
            val intentBroadcast = Intent().apply {
                action = "com.torvinor.waykitimes.JUMPDAPPURL"
                putExtra("WEB_THIRD_BEAN", webBean)
                putExtra("WEB_SHOW_TOOLBAR", true)
                putExtra("WEB_SHOW_SHARE", true)
                putExtra("WEB_SHOW_LOADING", false)
            }
            adapter.fragment.activity?.sendBroadcast(intentBroadcast)
        }
        // Started after the broadcast, so a running DappActivity has already been sent the page
        // before the launch intent goes out.
        adapter.fragment.getCurrentContext()?.startActivity(intent)

        // analytics
        val item = String.format("点击%s币", bean?.code)
        // Skipped silently when the fragment provides no analytics instance.
        adapter.fragment.getFirebaseAnalytics()?.let{
            it.logSelectContent(item, item, "交易页")
        }
    }
}
