/*
 * Makes itself reachable as WaykiApp.instance before the base set-up runs, then listens for
 * connectivity changes for the life of the process and posts the network state on EventBus as two
 * events. It keeps in memory the trading flag and the upgrade flag that other code sets. It
 * derives the language, the currency and the current address from SharedPrefUtils preferences.
 */
package com.torvinor.waykitimes.application

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.torvinor.waykitimes.base.LibApplication
import com.torvinor.waykitimes.bean.NetWorkChangeBean
import com.torvinor.waykitimes.bean.SubscribeNetEvent
import com.torvinor.waykitimes.util.NetworkUtils
import com.torvinor.waykitimes.util.SharedPrefUtils
import org.greenrobot.eventbus.EventBus

/**
 * The application: LibApplication's set-up plus the app-wide state the screens read.
 */
class WaykiApp : LibApplication() {

    companion object {
        /**
         * Reading it before the application's onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: WaykiApp
            private set
    }

    /**
     * The channel's trading flag from the last version check; 1 opens the trading screens.
     */
    private var tradingOpen: Int? = null

    private var needUpgrade = false

    override fun onCreate() {
        // Assigned before super.onCreate so that code run during LibApplication's set-up can
        // already reach instance.
        instance = this
        super.onCreate()
        // The screens that reload when the network returns wait for these events.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Every broadcast checks availability again, and the same flag goes out as two
                // event types for their separate subscribers.
                val connected = NetworkUtils.isNetworkAvailable(context)
                EventBus.getDefault().post(NetWorkChangeBean(connected))
                EventBus.getDefault().post(SubscribeNetEvent(connected))
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    fun setTradingOpen(tradingOpen: Int?) {
        this.tradingOpen = tradingOpen
    }

    fun getTradingOpen(): Int? = tradingOpen

    /**
     * Always false, so error toasts are never muted.
     */
    fun isErrorToastMuted(): Boolean = false

    /**
     * "0" for Chinese, "1" otherwise: the LANGUAGE preference a page set, else the system locale.
     */
    fun getLanguage(): String {
        var language = SharedPrefUtils.get(this, "LANGUAGE", "").toString()
        // An empty or blank preference falls back to the locale's language code, such as "zh" or
        // "en".
        if (language.isBlank()) language = resources.configuration.locale.language
        // So "zh" and "zh-CN" both give "0", while "en" or "fr" give "1".
        return if (language.startsWith("zh")) "0" else "1"
    }

    /**
     * Prices follow the language: "0" shows CNY, "1" USD.
     */
    fun getCurrencyType(): String = getLanguage()

    /**
     * The address of the stored wallet, "" when there is none.
     */
    fun getCurrentAddress(): String = SharedPrefUtils.get(this, "WALLET_ADDRESS", "").toString()

    fun setNeedUpgrade(needUpgrade: Boolean) {
        this.needUpgrade = needUpgrade
    }
}
