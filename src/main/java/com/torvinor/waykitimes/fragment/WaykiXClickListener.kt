/*
 * Handles a tap on a price row: without a stored wallet address it opens wallet creation;
 * otherwise, only when trading is open, it starts WaykiXActivity with the row's code and name,
 * then logs an analytics select-content event.
 */
package com.torvinor.waykitimes.fragment

import android.content.Intent
import android.view.View

import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.openCreateWallet
import com.torvinor.waykitimes.activity.WaykiXActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.http.model.SymboListsModelDataPrice
import com.torvinor.waykitimes.util.SharedPrefUtils

class WaykiXClickListener internal constructor(private val adapter: TxPriceFragment.PriceAdapter, private val priceResponseBean: SymboListsModelDataPrice?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A missing preference returns the default, which isBlank treats as no wallet.
        val walletAddress = SharedPrefUtils.get(TxPriceFragment.PriceAdapter.appContext(adapter), "WALLET_ADDRESS", "").toString()
        if (walletAddress.isBlank()){
            openCreateWallet(adapter.fragment.activity!!)
        }else{
            // Only state 1 proceeds; null or any other value makes the tap do nothing.
            val loginState:Int? = WaykiApp.instance.getTradingOpen()
            if (loginState == 1) {
                val intent = Intent(adapter.fragment.activity, WaykiXActivity::class.java)
                intent.putExtra("WAYKIX_CODE", priceResponseBean?.code)
                intent.putExtra("WAYKIX_SYMBOL_NAME", priceResponseBean?.name)
                // Only businessType "1" adds HIDE_WARNING; otherwise the extra is absent.
                if ("1" == priceResponseBean?.businessType) {
                    intent.putExtra("HIDE_WARNING", true)
                }
                adapter.fragment.activity?.startActivity(intent)

                // Kotlin string concatenation renders a null code or tab name as the text "null".
                val name: String = priceResponseBean?.code+adapter.fragment.currentTab()?.name
                val title = String.format("点击%s", name)
                val analytics = TxPriceFragment.getFirebaseAnalytics(adapter.fragment)
                // Logging is skipped when no analytics instance is available.
                if (analytics != null) {
                    analytics.logSelectContent(title, title, "交易页")
                }
            }
        }
    }

}
