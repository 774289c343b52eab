/*
 * Handles a tap on an asset-list row and chooses what to open from the holder's current adapter
 * position, which matches the row order AssetFragment builds. Row 0 opens the wallet bottom sheet
 * and row 3 the lock-position dialog. For rows 1 and 2 the model's stake flag decides: when false,
 * an entry page opens (the CDP dapp in DappActivity, the Wayki-X guide in WebActivity); when true,
 * CdpWaykiXBottomSheetDialog opens with "1" or "2" and the fragment's rate. Any other position,
 * including the wealth row, does nothing.
 */
package com.torvinor.waykitimes.fragment

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.bean.AssetListModel
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.dialog.bot.AssetBottomSheetDialog
import com.torvinor.waykitimes.dialog.bot.CdpWaykiXBottomSheetDialog
import com.torvinor.waykitimes.dialog.bot.LockPositionDialog
import com.torvinor.waykitimes.util.ActivityUtils

/**
 * The holder supplies the position and must be non-null when the click arrives. The model supplies
 * the stake flags.
 */
internal class ItemClickListener(private val adapter: AssetAdapter, private val holder: BaseViewHolder?, private val model: AssetListModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Read at click time, so the handler follows the row's current place in the adapter, not
        // the place it had when the listener was built.
        val position = holder!!.adapterPosition
        val fragment = adapter.fragment
        when (position) {
            0 ->{
                val dialog = AssetBottomSheetDialog(fragment.ctx!!, R.style.BottomSheetDialog)
                dialog.setCancelable(true)
                dialog.show()
                var mFirebaseAnalytics = (fragment.activity as BaseActivity).getFirebaseAnalytics()
                mFirebaseAnalytics?.let {
                    it.logSelectContent(
                            "点击展开维基钱包",
                            "点击展开维基钱包",
                            "资产页"
                    )
                }
            }


            1 ->{
                // cdpStake must be non-null here; it is set on this row from the asset reply in
                // requestSuccess.
                if (!model.cdpStake!!) {
                    val webBean = PopThirdWebviewBean();
                    webBean.setAppLogo("");
                    webBean.setUrl("https://cdp-mobile.chain.example");
                    webBean.setDescribe("");
                    webBean.setTitle("");
                    webBean.setLandScape("0");
                    webBean.setAttribute("1");
                    webBean.setType("3");
                    var intent = Intent(fragment.requireContext(), DappActivity::class.java);
                    intent.putExtra("WEB_THIRD_BEAN", webBean)
                    intent.putExtra("WEB_SHOW_TOOLBAR", true)
                    intent.putExtra("WEB_SHOW_SHARE", true)
                    intent.putExtra("WEB_SHOW_LOADING", false)
                    // Same launch-plus-broadcast pattern as AssetFragment.jumpDapp: a running
                    // DappActivity gets the JUMPDAPPURL broadcast, and startActivity still runs.
                    if (ActivityUtils.isActivityRunning(DappActivity::class.java)) {
                        var it = Intent();
                        it.action = "com.torvinor.waykitimes.JUMPDAPPURL";
                        it.putExtra("WEB_THIRD_BEAN", webBean)
                        it.putExtra("WEB_SHOW_TOOLBAR", true)
                        it.putExtra("WEB_SHOW_SHARE", true)
                        it.putExtra("WEB_SHOW_LOADING", false)
                        fragment.activity?.sendBroadcast(it);
                    }
                    fragment.activity?.startActivity(intent)
                    var mFirebaseAnalytics = (fragment.activity as BaseActivity).getFirebaseAnalytics()
                    mFirebaseAnalytics?.let {
                        it.logSelectContent(
                                "点击【进入】抵押借贷页面",
                                "点击【进入】抵押借贷页面",
                                "资产页"
                        )
                    }
                } else {
                    // The CDP row passes "1" and the Wayki-X row passes "2". rate is null until
                    // the first asset reply has been handled.
                    val dialog = CdpWaykiXBottomSheetDialog(fragment.ctx!!, R.style.BottomSheetDialog, "1",fragment.rate)
                    dialog.setCancelable(true)
                    dialog.show()
                    var mFirebaseAnalytics = (fragment.activity as BaseActivity).getFirebaseAnalytics()
                    mFirebaseAnalytics?.let {
                        it.logSelectContent(
                                "点击展开【抵押借贷】",
                                "点击展开【抵押借贷】",
                                "资产页"
                        )
                    }
                }
            }
            2 -> {
                if (!model.wkxStake!!) {
                        // the list's context, as the adapter sees it
                        val context = holder.itemView.context
                        // url_key goes on the start intent only when WebActivity is not running.
                        // Otherwise the guide URL is sent through the JUMPURL broadcast, and the
                        // activity is started in both cases.
                        var intent = Intent(context,WebActivity::class.java);
                        if(!ActivityUtils.isActivityRunning(WebActivity::class.java)) {
                            intent.putExtra("url_key","https://m-x.wallet.example/guide")
                        }else{
                            var it = Intent();
                            it.action = "com.torvinor.waykitimes.JUMPURL";
                            it.putExtra("url_key","https://m-x.wallet.example/guide")
                            fragment.activity?.sendBroadcast(it);
                        }
                        context?.startActivity(intent);
                    var mFirebaseAnalytics = (fragment.activity as BaseActivity).getFirebaseAnalytics()
                    mFirebaseAnalytics?.let {
                        it.logSelectContent(
                                "点击【进入】WaykiX页面",
                                "点击【进入】WaykiX页面",
                                "资产页"
                        )
                    }
                } else {
                    val dialog = CdpWaykiXBottomSheetDialog(fragment.ctx!!, R.style.BottomSheetDialog, "2",fragment.rate)
                    dialog.setCancelable(true)
                    dialog.show()
                    var mFirebaseAnalytics = (fragment.activity as BaseActivity).getFirebaseAnalytics()
                    mFirebaseAnalytics?.let {
                        it.logSelectContent(
                                "点击展开【WaykiX】",
                                "点击展开【WaykiX】",
                                "资产页"
                        )
                    }
                }
            }
            // Unlike the other rows, the lock row logs no analytics event.
            3 -> {
                val dialog = LockPositionDialog(fragment.ctx!!, R.style.BottomSheetDialog)
                dialog.setCancelable(true)
                dialog.show()
            }
        }
    }
}
