/*
 * Runs the "mine" screen: each row opens a web page in WebActivity, a dot marks the settings row,
 * and a version badge is driven by an upgrade check through the presenter. lazyLoad wires the rows
 * to onClick. onClick picks a page, sometimes by the stored wallet address or the app language,
 * and hands it to sendBroadCast. The "NEWGUIDE" preference holds a GuideBean as JSON that both
 * showSettingPoint and the settings click read, so opening settings once clears the dot.
 * onHiddenChanged and onResume repeat the upgrade check until checkUpgradeSuccess stores a result
 * in versionCode.
 */
package com.torvinor.waykitimes.fragment

import android.content.Intent
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.bean.GuideBean
import com.torvinor.waykitimes.http.model.CheckUpdateModel
import com.torvinor.waykitimes.mvp.BaseMvpFragment
import com.torvinor.waykitimes.mvp.contract.ILaunchContract
import com.torvinor.waykitimes.mvp.presenter.LaunchPresenter
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.NetworkUtils
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.util.StatusBarUtils
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseMvpFragment<ILaunchContract.View, ILaunchContract.Presenter>(), ILaunchContract.View , View.OnClickListener {


    override var mPresenter: ILaunchContract.Presenter = LaunchPresenter()

    private lateinit var firebaseAnalytics : FirebaseAnalytics

    // Set once an upgrade check has returned; further checks are skipped
    private var versionCode : Int? = null

    private fun showSettingPoint() {
        // The default is a serialized empty GuideBean, so fromJson yields an object even before
        // anything was saved.
        var guidString = SharedPrefUtils.get(context,"NEWGUIDE", Gson().toJson(GuideBean()).toString()).toString()
        var guiBean = Gson().fromJson(guidString, GuideBean::class.java)
        var wallet = SharedPrefUtils.get(activity,"WALLET_ADDRESS","").toString()
        // The dot shows only while settings have never been opened and a wallet address is stored.
        if ( guiBean.genearSetting.isNullOrBlank() && wallet.isNotBlank()) {
            iv_settingpoint.visibility = View.VISIBLE
        } else {
            iv_settingpoint.visibility = View.INVISIBLE
        }
    }

    override fun initView(view: View) {
        StatusBarUtils.setStatusBarPadding(activity,tv_title)
        // onClick logs through firebaseAnalytics, so a click before this runs would hit an
        // uninitialized lateinit field.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
    }

    override fun getContentView(): Int = R.layout.fragment_mine
    // Listeners are attached here rather than in initView, so the rows do nothing until lazyLoad
    // has run.
    override fun lazyLoad() {
        ll_walletmanager.setOnClickListener(this)
        ll_help.setOnClickListener(this)
        ll_service.setOnClickListener(this)
        ll_about.setOnClickListener(this)
        ll_version.setOnClickListener(this)
        ll_setting.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ll_walletmanager -> {
                val wallet = SharedPrefUtils.get(activity,"WALLET_ADDRESS","").toString()
                // With no stored wallet the row leads to the import page, otherwise to the manager
                // page.
                if(wallet.isBlank()) {
                    sendBroadCast("https://m.webapp.example/#/login/importWallet")
                } else {
                    sendBroadCast("https://m.webapp.example/#/wallet/manager/index")
                }

                firebaseAnalytics.logSelectContent(
                    "点击钱包管理",
                    "点击钱包管理",
                    "我的页"
                )
            }
            R.id.ll_help -> {
                sendBroadCast("https://m.webapp.example/#/help")

                firebaseAnalytics.logSelectContent(
                    "点击帮助中心",
                    "点击帮助中心",
                    "我的页"
                )
            }
            R.id.ll_service -> {
                // Language "0" appends "/zh" and any other value appends "/en".
                val states = "/" + (if ("0" == WaykiApp.instance.getLanguage()) "zh" else "en")
                sendBroadCast("https://m.webapp.example/#/mine/service"+states)

                firebaseAnalytics.logSelectContent(
                    "点击服务与隐私条款",
                    "点击服务与隐私条款",
                    "我的页"
                )
            }
            R.id.ll_about -> {
                sendBroadCast("https://m.webapp.example/#/official/introduction")

                firebaseAnalytics.logSelectContent(
                    "点击关于维基",
                    "点击关于维基",
                    "我的页"
                )
            }
            R.id.ll_version -> {
                sendBroadCast("https://m.webapp.example/#/mine/about")

                firebaseAnalytics.logSelectContent(
                    "点击版本更新",
                    "点击版本更新",
                    "我的页"
                )
            }
            R.id.ll_setting -> {
                var guidString = SharedPrefUtils.get(context,"NEWGUIDE", Gson().toJson(GuideBean()).toString()).toString()
                var guiBean = Gson().fromJson(guidString, GuideBean::class.java)
                // The flag is written only the first time, and the next showSettingPoint then
                // hides the dot because genearSetting is no longer blank.
                if (guiBean.genearSetting.isNullOrBlank()) {
                    guiBean.genearSetting = "1"
                    SharedPrefUtils.put(context,"NEWGUIDE", Gson().toJson(guiBean).toString())
                }
                sendBroadCast("https://m.webapp.example/#/mine/setting")

                firebaseAnalytics.logSelectContent(
                    "点击通用设置",
                    "点击通用设置",
                    "我的页"
                )
            }
        }
    }

    // If WebActivity is not running, the url travels as the "url_key" extra on the start intent.
    // If it is running, the url goes out in a JUMPURL broadcast and the start intent carries no
    // extra. startActivity is called in both branches.
    fun sendBroadCast(url:String) {
        val intent = Intent(activity, WebActivity::class.java)
        if (!ActivityUtils.isActivityRunning(WebActivity::class.java)) {
            intent.putExtra("url_key", url)
        } else {
            val intent1 = Intent()
            intent1.action = "com.torvinor.waykitimes.JUMPURL"
            intent1.putExtra("url_key", url)
            activity?.sendBroadcast(intent1)
        }
        activity?.startActivity(intent)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again refreshes the dot and retries the upgrade check while versionCode
        // is still null. Unlike onResume, this path does not test the network first.
        if (!hidden) {
            showSettingPoint()
            if (versionCode == null) {
                mPresenter.checkUpgrade(null)
            }
        }
    }


    override fun checkUpgradeSuccess(upGradeModel: CheckUpdateModel) {
        var testbean = upGradeModel.data
        if (testbean != null) {
            // forceUpgrade -1 hides the badge and version text, while 0 or 1 shows both. Any other
            // value leaves versionCode null, so the next show or resume checks again.
            when(testbean.forceUpgrade) {
                -1 -> {
                    versionCode = -1
                    iv_version_point.visibility = View.INVISIBLE
                    tv_versionname.visibility = View.INVISIBLE
                }
                0 -> {
                    versionCode = 0
                    iv_version_point.visibility = View.VISIBLE
                    tv_versionname.visibility = View.VISIBLE
                    tv_versionname.text = "V3.0.11"
                }
                1 -> {
                    versionCode = 1
                    iv_version_point.visibility = View.VISIBLE
                    tv_versionname.visibility = View.VISIBLE
                    tv_versionname.text = "V3.0.11"
                }
            }

            // The trading flag is passed to the app whenever data is present, whichever
            // forceUpgrade branch ran.
            WaykiApp.instance.setTradingOpen(testbean.channelStatVO?.tradingOpen)
        } else {
            // Null data leaves versionCode null, so the check is retried later.
            showToast(getString(R.string.network_error))
        }

    }

    override fun onResume() {
        super.onResume()
        // onResume also fires for a hidden fragment, and isVisible keeps the status bar style and
        // the upgrade check to the fragment on screen. The cast requires the host activity to be a
        // BaseActivity.
        if (isVisible) {
            (activity as BaseActivity).setStatusBarStyle(activity!!, true,View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            showSettingPoint()
            if (versionCode == null) {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    mPresenter.checkUpgrade(null)
                }
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
