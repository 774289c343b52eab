package com.torvinor.waykitimes.application

import com.torvinor.waykitimes.base.LibApplication
import com.torvinor.waykitimes.util.DeviceUtils
import com.torvinor.waykitimes.util.SharedPrefUtils

/**
 * The application: LibApplication's set-up plus the app-wide state the screens read.
 */
class WaykiApp : LibApplication() {

    companion object {
        lateinit var instance: WaykiApp
            private set
    }

    /**
     * The channel's trading flag from the last version check; 1 opens the trading screens.
     */
    private var tradingOpen: Int? = null

    private var needUpgrade = false

    override fun onCreate() {
        instance = this
        super.onCreate()
    }

    fun setTradingOpen(tradingOpen: Int?) {
        this.tradingOpen = tradingOpen
    }

    fun getTradingOpen(): Int? = tradingOpen

    fun isErrorToastMuted(): Boolean = false

    /**
     * "0" for Chinese, "1" otherwise: the LANGUAGE preference a page set, else the system locale.
     */
    fun getLanguage(): String {
        var language = SharedPrefUtils.get(this, "LANGUAGE", "").toString()
        if (language.isBlank()) language = resources.configuration.locale.language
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

    fun getDeviceId(): String = DeviceUtils.getUniqueDeviceId(this)

    fun setNeedUpgrade(needUpgrade: Boolean) {
        this.needUpgrade = needUpgrade
    }
}
