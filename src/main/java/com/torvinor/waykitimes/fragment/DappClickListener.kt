/*
 * Handles a tap on one dapp row: with no saved wallet value it opens the wallet-creation web page;
 * otherwise it opens the dapp according to its attribute and logs the selection to Firebase
 * Analytics. Attributes "1" and "2" open DappActivity with a PopThirdWebviewBean, and "3" opens
 * WebActivity with a link. If the target screen is already running, a broadcast with the same data
 * goes out first, so that screen can switch to the new page. The context and hosting fragment come
 * from the DappAdapter the listener was built with.
 */
package com.torvinor.waykitimes.fragment

import android.content.Intent
import android.view.View
import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.http.model.DappData
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.SharedPrefUtils

/**
 * Each instance is bound to one DappData item and its adapter. The adapter's context and fragment
 * are dereferenced with !!, so both must be set before a click.
 */
class DappClickListener : View.OnClickListener {
    private val dapp: DappData
    private val adapter: DappAdapter

    constructor(adapter: DappAdapter, dapp: DappData) {
        this.adapter = adapter
        this.dapp = dapp
    }

    override fun onClick(v: View?) {
        // The stored value is converted to a string, and the check below treats an empty or blank
        // result as meaning no wallet exists.
        val accountAddress = SharedPrefUtils.get(adapter.context!!, "WALLET_ADDRESS", "").toString()
        if (accountAddress.isNullOrBlank()) { // 创建钱包
            val intent = Intent(adapter.context,WebActivity::class.java)
            // If WebActivity is already open, the URL goes out on the JUMPURL broadcast and
            // the intent is started without url_key.
            if (!ActivityUtils.isActivityRunning(WebActivity::class.java)){
                intent.putExtra("url_key", "https://m.dapp-portal.example/#/login/createWallet")
            } else {
                val broadcast = Intent()//创建Intent对象
                broadcast.action = "com.torvinor.waykitimes.JUMPURL"//设置action
                broadcast.putExtra("url_key", "https://m.dapp-portal.example/#/login/createWallet")
                adapter.context?.sendBroadcast(broadcast)// 切换地址
            }
            adapter.context?.startActivity(intent)
            // Returning here skips both the dapp launch and the analytics event.
            return
        }

        // An attribute other than "1", "2" or "3" opens nothing, but the analytics event below
        // still runs.
        when (dapp!!.attribute){
            "1" -> {
                val bean = PopThirdWebviewBean()
                bean.appLogo = dapp.thumbUrl
                bean.url = dapp.linkAddress
                bean.describe = dapp.intro
                bean.title = dapp.name
                bean.landScape = dapp.layout
                bean.attribute = dapp.attribute
                bean.type = dapp.type
                // This branch builds the same bean and extras as "2". The only difference is that
                // here the intent is built from the fragment's activity, while "2" uses mContext.
                val intent = Intent(adapter.fragment!!.activity, DappActivity::class.java)
                intent.putExtra("WEB_THIRD_BEAN", bean)
                intent.putExtra("WEB_SHOW_TOOLBAR", true)
                intent.putExtra("WEB_SHOW_SHARE", true)
                intent.putExtra("WEB_SHOW_LOADING", false)

                // The broadcast is sent before startActivity so the running DappActivity can load
                // the new bean. The activity is started in either case.
                if (ActivityUtils.isActivityRunning(DappActivity::class.java)){
                    val broadcast = Intent()//创建Intent对象
                    broadcast.action = "com.torvinor.waykitimes.JUMPDAPPURL"//设置action
                    broadcast.putExtra("WEB_THIRD_BEAN", bean)
                    broadcast.putExtra("WEB_SHOW_TOOLBAR", true)
                    broadcast.putExtra("WEB_SHOW_SHARE", true)
                    broadcast.putExtra("WEB_SHOW_LOADING", false)
                    adapter.fragment!!.activity?.sendBroadcast(broadcast)// 切换地址
                }
                adapter.fragment!!.mContext?.startActivity(intent)
            }
            "2" -> {
                val bean = PopThirdWebviewBean()
                bean.appLogo = dapp.thumbUrl
                bean.url = dapp.linkAddress
                bean.describe = dapp.intro
                bean.title = dapp.name
                bean.landScape = dapp.layout
                bean.attribute = dapp.attribute
                bean.type = dapp.type
                val intent = Intent(adapter.fragment!!.mContext, DappActivity::class.java)
                intent.putExtra("WEB_THIRD_BEAN", bean)
                intent.putExtra("WEB_SHOW_TOOLBAR", true)
                intent.putExtra("WEB_SHOW_SHARE", true)
                intent.putExtra("WEB_SHOW_LOADING", false)

                if (ActivityUtils.isActivityRunning(DappActivity::class.java)){
                    val broadcast = Intent()//创建Intent对象
                    broadcast.action = "com.torvinor.waykitimes.JUMPDAPPURL"//设置action
                    broadcast.putExtra("WEB_THIRD_BEAN", bean)
                    broadcast.putExtra("WEB_SHOW_TOOLBAR", true)
                    broadcast.putExtra("WEB_SHOW_SHARE", true)
                    broadcast.putExtra("WEB_SHOW_LOADING", false)
                    adapter.fragment!!.activity?.sendBroadcast(broadcast)// 切换地址
                }
                adapter.fragment!!.mContext?.startActivity(intent)
            }
            "3" -> { //H5
                val intent = Intent(adapter.fragment!!.activity, WebActivity::class.java)
                var link = dapp.linkAddress
                // A link without an http or https scheme is treated as a route inside the portal
                // page and placed after its "#". For example, "/swap" becomes the portal base
                // followed by "#/swap". linkAddress must be non-null here.
                if (!(link!!.startsWith("http://") || link.startsWith("https://"))){
                    link = String.format("https://m.dapp-portal.example/#%s", link)
                }

                if (!ActivityUtils.isActivityRunning(WebActivity::class.java)){
                    intent.putExtra("url_key", link)
                } else {
                    val broadcast = Intent()//创建Intent对象
                    broadcast.action = "com.torvinor.waykitimes.JUMPURL"//设置action
                    broadcast.putExtra("url_key", link)
                    adapter.fragment!!.activity?.sendBroadcast(broadcast)// 切换地址
                }
                adapter.fragment!!.activity?.startActivity(intent)
            }
        }

        // With nameZh "Wallet", the label is "发现--Wallet". It is passed twice to logSelectContent,
        // along with "发现页".
        val selectCMS = String.format("发现--%s", dapp.nameZh)
        adapter.fragment!!.firebaseAnalytics.logSelectContent(selectCMS, selectCMS, "发现页")
    }
}
