/*
 * Handles a tap on one asset row by closing the sheet and opening a web page for that asset. A
 * null amount, either the synthetic summary row or a null info, selects the synthetic-assets page;
 * otherwise the page is the transaction record for the row's symbol. If WebActivity is already
 * running, the url goes out by broadcast instead of as an extra.
 */
package com.torvinor.waykitimes.dialog.bot

import android.content.Intent
import android.view.View
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.http.model.SingleCoinInfo
import com.torvinor.waykitimes.util.ActivityUtils

class WalletItemClickListener(private val adapter: WalletItemAdapter, private val info: SingleCoinInfo?) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.dialog.dismiss()
        val intent = Intent(adapter.context, WebActivity::class.java)
        val url =
        if (info?.amount == null) {
            "https://m-synth.wallet.example/synthesisAssets"
        } else {
            "https://m.wallet.example/#/wallet/transactionRecord?symbol=${info?.symbol}"
        }
        if (!ActivityUtils.isActivityRunning(WebActivity::class.java)) {
            intent.putExtra("url_key", url)
        } else {
            // WebActivity is already open: let it load the new url
            val aintent = Intent()
            aintent.setAction("com.torvinor.waykitimes.JUMPURL")
            aintent.putExtra("url_key", url)
            adapter.context?.sendBroadcast(aintent)
        }
        // Runs in both branches; in the running case this intent carries no url.
        adapter.context?.startActivity(intent)
    }
}
