/*
 * Shows the wallet asset screen: a pull-to-refresh scroll page with a banner carousel, a five-row
 * asset list and a toolbar whose look follows the scroll position. On each resume,
 * showCreateWallet reads the stored wallet address. With no address it shows the create/import
 * panel. Otherwise it asks the presenter for asset values, banners and an update check, and each
 * reply comes back through requestSuccess, which fills the list rows, the banner pager or an
 * update dialog. requestSuccess writes rows 0–3 of the list that lazyLoad builds, so lazyLoad has
 * to run first. A first-run GuideView overlay steps through the screen, and onNext moves its
 * highlight rectangle.
 */
package com.torvinor.waykitimes.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.ms.banner.Banner
import com.ms.banner.Transformer
import com.ms.banner.listener.OnBannerClickListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.copyToClipboard
import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.bean.AssetListModel
import com.torvinor.waykitimes.bean.GuideBean
import com.torvinor.waykitimes.bean.NetWorkChangeBean
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.dialog.AppUpdateDialog
import com.torvinor.waykitimes.dialog.bot.LightExchangeBottDialog
import com.torvinor.waykitimes.http.model.BannerDataBean
import com.torvinor.waykitimes.http.model.BannerModel
import com.torvinor.waykitimes.http.model.CheckUpdateModel
import com.torvinor.waykitimes.http.model.WakiAssetListModel
import com.torvinor.waykitimes.mvp.BaseMvpFragment
import com.torvinor.waykitimes.mvp.contract.IAssetContract
import com.torvinor.waykitimes.mvp.presenter.AssetPresenter
import com.torvinor.waykitimes.util.ActivityUtils
import com.torvinor.waykitimes.util.CountdownTimer
import com.torvinor.waykitimes.util.NetworkUtils
import com.torvinor.waykitimes.util.QrScanHelper
import com.torvinor.waykitimes.util.StatusBarUtils
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.view.GuideView
import com.torvinor.waykitimes.view.BannerHolderCreator
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal

/**
 * Acts as the presenter's view, as the click handler for the header buttons, and as the GuideView
 * step listener whose onNext places each guide highlight.
 */
class AssetFragment : BaseMvpFragment<IAssetContract.View, IAssetContract.Presenter>(), IAssetContract.View,  View.OnClickListener, GuideView.OnStepListener {

    /**
     * Guide overlay. Once it is set, showNewGuide returns early, so this fragment instance builds
     * the guide at most once.
     */
    private var proDialog: GuideView? = null
    /**
     * Kept so showDialog can tell whether an update dialog is already on screen and not open a
     * second one.
     */
    private var dialog: AppUpdateDialog? = null
    /**
     * Conversion rate from the last asset reply; stays null until that reply arrives. It is
     * internal because ItemClickListener passes it into CdpWaykiXBottomSheetDialog.
     */
    internal var rate: String? = null

    /**
     * The update dialog is made non-cancelable, so closing it goes through this listener, which
     * only dismisses it.
     */
    class DismissOnCancelListener : AppUpdateDialog.onCancelListener {
        override fun onCancel(dialog: AppUpdateDialog) {
            dialog.dismiss()
        }
    }
    /**
     * Each refresh, network-change event and resume calls checkUpgrade. The early return keeps
     * those repeated replies from stacking dialogs while one is showing. Confirming shows a
     * loading state and starts the APK download from releasePackageUrl.
     */
    private fun showDialog(data: CheckUpdateModel) {

        if (dialog != null && dialog!!.isShowing) return
        dialog = AppUpdateDialog(ctx!!, data)
        // Back press and outside touches do not close it; only the dialog's cancel and confirm
        // paths do.
        dialog?.setCancelable(false)
        dialog?.addOnCancelListener(DismissOnCancelListener())
        dialog?.addOnConfirmListener(object : AppUpdateDialog.onComfirmListener {
            override fun onConfirm(dialog: AppUpdateDialog) {
                dialog.showLoading()
                dialog.downloadApk(data.data.releasePackageUrl, ctx!!, false)
            }
        })
        dialog?.show()
    }
    /**
     * Scroll offset clamped to 0..threshold; it drives the toolbar fade and the parallax shift.
     */
    private var mScrollY: Int = 0
    /**
     * Half of the pull-down header offset, set in onHeaderMoving. The parallax image shifts down
     * by it.
     */
    private var mOffset: Int = 0

    override fun initView(view: View) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        StatusBarUtils.setStatusBarPadding(activity, toolbar)
        StatusBarUtils.setStatusBarPadding(activity, requireView().findViewById<ClassicsHeader>(R.id.header))
        // Picks one of three toolbar styles: scrolled to the bottom, at the very top, or in
        // between, where it fades with the scroll.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            private val toolbarColor: Int
            private val threshold: Int = ActivityUtils.dpToPx(150f)
            init {
                // Masks off the alpha byte (white 0xFFFFFFFF becomes 0xFFFFFF), so a computed
                // alpha can be OR'd into the top 8 bits later.
                toolbarColor = ContextCompat.getColor(activity as Context, R.color.white) and 0xffffff
            }
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                var child = v.getChildAt(0)
                // True once the visible bottom edge (view height plus scroll) reaches the content
                // height, i.e. the page is scrolled to its end.
                if(child.height<=v.height+scrollY){
                    // In this branch percent is at least 1, so the button bar is fully opaque. For
                    // example, child 2000, view 1200, scrollY 800 gives alpha 2000*255/2000 = 255.
                    var percent = (v.height+scrollY)*1f/child.height
                    requireView().findViewById<RelativeLayout>(R.id.buttonBarLayout).alpha = percent
                    var alpha = child.height*255/(v.height+scrollY)
                    requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(toolbarColor or (alpha shl 24))
                    requireView().findViewById<ImageView>(R.id.iv_scan).setImageDrawable(resources.getDrawable(R.drawable.scan_p))
                    requireView().findViewById<ImageView>(R.id.iv_scan).setColorFilter(Color.BLACK)
                    (activity as BaseActivity).setStatusBarStyle(activity!!, true, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                }else if(scrollY==0){
                    requireView().findViewById<RelativeLayout>(R.id.buttonBarLayout).alpha = 1f
                    requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
                    requireView().findViewById<ImageView>(R.id.iv_scan).setImageDrawable(resources.getDrawable(R.drawable.scan))
                    requireView().findViewById<ImageView>(R.id.iv_scan).setColorFilter(Color.WHITE)
                    (activity as BaseActivity).setStatusBarStyle(activity!!, true, View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                }else{
                    // Clamps scrollY into 0..threshold. If threshold is 450 px, scrollY 225 gives
                    // mScrollY 225, a button-bar alpha of 0.5 and a toolbar alpha byte of
                    // 225*255/450 = 127.
                    mScrollY = if (Math.min(threshold, scrollY) > threshold) threshold else Math.min(threshold, scrollY)
                    requireView().findViewById<RelativeLayout>(R.id.buttonBarLayout).alpha = 1f*mScrollY/threshold
                    requireView().findViewById<ImageView>(R.id.iv_scan).setImageDrawable(resources.getDrawable(R.drawable.scan_p))
                    requireView().findViewById<ImageView>(R.id.iv_scan).setColorFilter(-mScrollY/threshold)
                    requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(toolbarColor or (((mScrollY*255)/threshold) shl 24))
                    val imageView = requireView().findViewById<ImageView>(R.id.parallax)
                    // Moves the image up as the content scrolls and down by half of any header
                    // pull, giving the parallax effect.
                    imageView.translationY = (mOffset - mScrollY).toFloat()
                }
            }
        })
        // onHeaderMoving fades the toolbar while the user pulls down. The load-more and refresh
        // callbacks here only close the indicator after a fixed delay.
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_refresh).setOnMultiListener(object : SimpleMultiListener() {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(2000)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.finishRefresh(3000)
            }

            override fun onHeaderMoving(header: com.scwang.smart.refresh.layout.api.RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                // For example, a 200 px pull stores 100, and the parallax image then shifts by
                // that amount.
                mOffset = offset / 2;
                val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
                // The toolbar fades out as the pull nears the header height: percent 0.5 gives
                // alpha 0.5, and anything at or above 1 gives 0.
                toolbar.alpha = 1 - Math.min(percent, 1f)
                requireView().findViewById<RelativeLayout>(R.id.buttonBarLayout).alpha = 0f
            }
        })
        // Starting look matches the scrollY == 0 branch: hidden button bar and transparent
        // toolbar.
        requireView().findViewById<RelativeLayout>(R.id.buttonBarLayout).alpha = 0f
        requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
        // Only pull-to-refresh is enabled; there is no paging of the list.
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_refresh).setEnableLoadMore(false)
        // A refresh re-requests all three data sets. The indicator is closed by a 1.5 s timer, not
        // by the replies, so it can close before the data arrives.
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_refresh).setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.getAssetList()
                mPresenter.getBanners()
                mPresenter.checkUpgrade(null)
                CountdownTimer.startTimer(1500L) { mills: Long ->
                    requireView().findViewById<SmartRefreshLayout>(R.id.sw_refresh).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.sw_refresh).closeHeaderOrFooter()

                }
            }
        })

    }
    /**
     * Created with the fragment and detached in onDestroy.
     */
    override var mPresenter: IAssetContract.Presenter = AssetPresenter()

    /**
     * Opens the banner's URL in DappActivity. If DappActivity is already running, the same extras
     * are also broadcast under JUMPDAPPURL so the live instance can load them, and startActivity
     * still runs. A null contentUrl does nothing.
     */
    fun jumpDapp(banner: BannerDataBean) {
        if (banner.contentUrl != null) {
            val webBean = PopThirdWebviewBean();
            webBean.setAppLogo("");
            webBean.setUrl(banner.contentUrl);
            webBean.setDescribe("");
            webBean.setTitle(banner.title);
            webBean.setLandScape("0");
            webBean.setAttribute("1");
            webBean.setType("3");
            var intent = Intent(activity!!, DappActivity::class.java);
            intent.putExtra("WEB_THIRD_BEAN", webBean)
            intent.putExtra("WEB_SHOW_TOOLBAR", true)
            intent.putExtra("WEB_SHOW_SHARE", true)
            intent.putExtra("WEB_SHOW_LOADING", false)
            if (ActivityUtils.isActivityRunning(DappActivity::class.java)) {
                var it = Intent();
                it.action = "com.torvinor.waykitimes.JUMPDAPPURL";
                it.putExtra("WEB_THIRD_BEAN", webBean)
                it.putExtra("WEB_SHOW_TOOLBAR", true)
                it.putExtra("WEB_SHOW_SHARE", true)
                it.putExtra("WEB_SHOW_LOADING", false)
                activity?.sendBroadcast(it);
            }
            activity?.startActivity(intent)
        }
    }
    /**
     * url_key is put on the start intent only when WebActivity is not running. Otherwise the URL
     * goes out through the JUMPURL broadcast, and the start intent carries no URL.
     */
    fun jumpWaykiWeb(banner: BannerDataBean) {
        if (banner.contentUrl != null) {
            var intent = Intent(activity, WebActivity::class.java);
            if (!ActivityUtils.isActivityRunning(WebActivity::class.java)) {
                intent.putExtra("url_key", banner.contentUrl);
            } else {
                val it = Intent();
                it.action = "com.torvinor.waykitimes.JUMPURL";
                it.putExtra("url_key", banner.contentUrl)
                activity?.sendBroadcast(it);
            }
            activity?.startActivity(intent);
        }
    }

    /**
     * Same launch-or-broadcast logic as jumpWaykiWeb, but for a fixed URL; the header buttons use
     * it.
     */
    fun sendBroadCast(url:String){
        var intent = Intent(activity, WebActivity::class.java);
        if (!ActivityUtils.isActivityRunning(WebActivity::class.java)) {
            intent.putExtra("url_key", url);
        } else {
            val it = Intent();
            it.action = "com.torvinor.waykitimes.JUMPURL";
            it.putExtra("url_key", url)
            activity?.sendBroadcast(it);
        }
        activity?.startActivity(intent);
    }

    /**
     * The five rows built in lazyLoad, in fixed order: wallet, staking, Wayki-X, lock position,
     * wealth. requestSuccess and ItemClickListener both rely on these indices.
     */
    private val lists = ArrayList<AssetListModel>()
    /**
     * Backs the banner pager; the click handler indexes it by the clicked position.
     */
    private val listBanner = ArrayList<BannerDataBean>()
    private var adapter: BaseQuickAdapter<AssetListModel, BaseViewHolder>? = null
    /**
     * Formatted total with its currency symbol, kept so the hide/show toggle can restore it
     * without a new request. It is empty until the first asset reply.
     */
    private var allAmount: String = ""


    /**
     * Runs on every resume. With no stored address it shows the ll_cori panel and dark status-bar
     * icons; otherwise it loads data.
     */
    fun showCreateWallet() {
        val signAddress = SharedPrefUtils.get(activity, "WALLET_ADDRESS", "").toString()
        requireView().findViewById<TextView>(R.id.tv_asset_addr).text = signAddress
        if (signAddress.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.ll_cori).visibility = View.VISIBLE
            activity?.window?.decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            requireView().findViewById<View>(R.id.ll_cori).visibility = View.GONE
            activity?.window?.decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            mPresenter.getAssetList()
            mPresenter.getBanners()
            mPresenter.checkUpgrade(null)
            // Account info is requested only while no REGID is stored, so it stops once one has
            // been saved.
            if(SharedPrefUtils.get(activity, "REGID", "").toString().isNullOrBlank()) {
                mPresenter.getAccountInfo(signAddress)
            }
            // A hidden fragment skips the guide here; onHiddenChanged shows it when the fragment
            // becomes visible.
            if(!isHidden) showNewGuide()
        }
    }
    /**
     * Reads the NEWGUIDE JSON, defaulting to a serialized empty GuideBean, and shows the guide
     * only while assetGuide is blank. The 100 ms delay lets layout positions settle before the
     * first highlight is computed from the tv_allasset and ll_asset bounds, padded by fixed pixel
     * amounts.
     */
    fun showNewGuide() {
        if(proDialog!=null) return
        val guide  = SharedPrefUtils.get(activity, "NEWGUIDE", Gson().toJson(GuideBean()).toString()).toString()
        val guideBean = Gson().fromJson(guide,GuideBean::class.java)
        var isShow=guideBean.assetGuide
        if(isShow.isNullOrBlank()) {
            var handler = Handler()
            handler.postDelayed({
                activity?.runOnUiThread {
                    val left = requireView().findViewById<TextView>(R.id.tv_allasset).left-20
                    val top = requireView().findViewById<TextView>(R.id.tv_allasset).top+150
                    val right = requireView().findViewById<TextView>(R.id.tv_allasset).right+350
                    val bottom = requireView().findViewById<LinearLayout>(R.id.ll_asset).bottom+200
                    var  rect = Rect(left, top, right, bottom)
                    // Passes this fragment as the step listener, so each guide step calls back
                    // into onNext.
                    proDialog = GuideView(activity!!, R.style.DialogFullscreen, this@AssetFragment)
                    proDialog?.setCancelable(false)
                    proDialog?.show()
                    proDialog?.onPageLoaded(rect)
                }
            },100)
        }
    }

    /**
     * Delivered on the main thread by EventBus. Data is reloaded only when a network is reachable;
     * otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyNetWork(event: NetWorkChangeBean) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            mPresenter.getAssetList()
            mPresenter.getBanners()
            mPresenter.checkUpgrade(null)
        }
    }

    /**
     * Header and panel clicks registered in lazyLoad end up here. The wallet actions open fixed
     * web routes through sendBroadCast, and some also log an analytics event with the asset-page
     * label.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ll_createwallet -> {
                sendBroadCast("https://m.wallet.example/#/login/createWallet")
            }

            R.id.ll_importwallet -> {
                sendBroadCast("https://m.wallet.example/#/login/importWallet")
            }

            R.id.ll_transfer -> {
                sendBroadCast("https://m.wallet.example/#/wallet/transfer")
                var mFirebaseAnalytics = (activity as BaseActivity).getFirebaseAnalytics()
                mFirebaseAnalytics?.let {
                    it.logSelectContent(
                            "点击【转账】",
                            "点击【转账】",
                            "资产页"
                    )
                }
            }
            R.id.ll_qrcode -> {
                sendBroadCast("https://m.wallet.example/#/wallet/collection")
                var mFirebaseAnalytics = (activity as BaseActivity).getFirebaseAnalytics()
                mFirebaseAnalytics?.let {
                    it.logSelectContent(
                            "点击【收款】",
                            "点击【收款】",
                            "资产页"
                    )
                }
            }
            // The copy icon and the address text both copy the tv_asset_addr text.
            R.id.iv_addr_copy -> {
                val textView = requireView().findViewById<TextView>(R.id.iv_addr_copy)
                val context = activity!!
                val data = (requireView().findViewById<TextView>(R.id.tv_asset_addr)).text.toString()
                textView.copyToClipboard(context, data)
            }
            R.id.tv_asset_addr -> {
                val textView = requireView().findViewById<TextView>(R.id.tv_asset_addr)
                val context = activity!!
                val data = (requireView().findViewById<TextView>(R.id.tv_asset_addr)).text.toString()
                textView.copyToClipboard(context, data)
            }
            R.id.iv_scan -> {
                QrScanHelper.startQrScan(activity!!)
                var mFirebaseAnalytics = (activity as BaseActivity).getFirebaseAnalytics()
                mFirebaseAnalytics?.let {
                    it.logSelectContent(
                            "点击【扫描二维码】",
                            "点击【扫描二维码】",
                            "资产页"
                    )
                }
            }
            // SHOWASSET holds "" for shown and "1" for hidden. The tap flips the preference, sets
            // each row's show field for the adapter, swaps the total text and icon, and then
            // redraws every row so amounts appear masked or unmasked.
            R.id.iv_showasset -> {
                if ("" == SharedPrefUtils.get(activity, "SHOWASSET", "").toString()) {
                    SharedPrefUtils.put(activity, "SHOWASSET", "1")
                    for (model in lists) {
                        model.show = "1"
                    }
                    requireView().findViewById<TextView>(R.id.tv_asset_num).text = "****"
                    requireView().findViewById<ImageView>(R.id.iv_showasset).setImageDrawable(activity?.resources?.getDrawable(R.drawable.hide))
                } else {
                    SharedPrefUtils.put(activity, "SHOWASSET", "")
                    for (model in lists) {
                        model.show = ""
                    }
                    requireView().findViewById<TextView>(R.id.tv_asset_num).text = allAmount
                    requireView().findViewById<ImageView>(R.id.iv_showasset).setImageDrawable(activity?.resources?.getDrawable(R.drawable.show))
                }
                adapter?.notifyDataSetChanged()
            }
            // Opens the exchange bottom sheet, which can be cancelled by back press or an outside
            // touch, then logs the tap.
            R.id.ll_light_ex -> {
               var dialog =  LightExchangeBottDialog(ctx!!, R.style.BottomSheetDialog, null)
                dialog.setCancelable(true)
                dialog.show()
                var mFirebaseAnalytics = (activity as BaseActivity).getFirebaseAnalytics()
                mFirebaseAnalytics?.let {
                    it.logSelectContent(
                        "点击【闪兑】",
                        "点击【闪兑】",
                        "资产页"
                    )
                }
            }
        }
    }

    /**
     * cancelTimer stops any pending refresh-close callback, because that callback calls
     * requireView and needs a live view.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        CountdownTimer.cancelTimer()
        super.onDestroy()
    }

    /**
     * Does nothing without a wallet address. Otherwise, coming back into view triggers the guide;
     * showNewGuide's own checks stop it from appearing twice.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val signAddress = SharedPrefUtils.get(activity, "WALLET_ADDRESS", "").toString()
        if (signAddress.isNullOrBlank()) {
            return
        }
        if (!hidden) {
            showNewGuide()
        }
    }

    /**
     * Every resume goes through showCreateWallet, so each return to this screen with an address
     * stored reloads the data.
     */
    override fun onResume() {
        super.onResume()
        if (this.isVisible){
            (activity as BaseActivity).setStatusBarStyle(activity!!, true, View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        showCreateWallet()
    }

    /**
     * Dispatches on the reply type. Only the three model classes below are handled; any other
     * result is ignored.
     */
    override fun requestSuccess(result: Any) {
        if (result is WakiAssetListModel) {
            // Currency type "0" selects one symbol; any other value selects "$".
            val symbol = if ("0" == WaykiApp.instance.getCurrencyType()) "\uffe5" else "$"
            // setScale(2, ROUND_DOWN) truncates rather than rounds, so 12.349 becomes "12.34".
            lists.get(0).amount = result.data?.valueMap?.WALLET?.toBigDecimal()?.setScale(2, BigDecimal.ROUND_DOWN).toString()
            lists.get(1).amount = result.data?.valueMap?.CDP?.toBigDecimal()?.setScale(2, BigDecimal.ROUND_DOWN).toString()
            lists.get(1).cdpStake= result.data?.cdpStake
            lists.get(2).amount = result.data?.valueMap?.WAYKIX?.toBigDecimal()?.setScale(2, BigDecimal.ROUND_DOWN).toString()
            // Row 3 is overwritten only when LOCK is present; otherwise it keeps its previous
            // value, which starts as "0.0".
            if(result.data?.valueMap?.LOCK!=null) {
                lists.get(3).amount = result.data?.valueMap?.LOCK?.toBigDecimal()?.setScale(2, BigDecimal.ROUND_DOWN).toString()
            }
            // For example, "$" with a total of 1234.567 gives "$1234.56".
            allAmount = symbol + result.data?.totalValueAmount?.toBigDecimal()?.setScale(2, BigDecimal.ROUND_DOWN)
            val showAsset = SharedPrefUtils.get(activity, "SHOWASSET", "").toString()
            // Honours the hidden setting, so a refresh does not reveal a masked total.
            requireView().findViewById<TextView>(R.id.tv_asset_num).text = if ("1" == showAsset) "****" else allAmount
            lists.get(2).wkxStake = result.data?.wkxStake
            // Saved for ItemClickListener, which hands it to the CDP/Wayki-X sheet.
            rate=result.data?.rate
            lists.get(2).wkxMortgageRate= result.data?.wkxMortgageRate
            lists.get(1).cdpMortgageRate= result.data?.cdpMortgageRate
            adapter?.notifyDataSetChanged()
        } else if (result is BannerModel) {
            // The list is cleared before refilling, so a reply with null data or a null list
            // leaves the pager empty.
            listBanner.clear()
            if (result.data != null) {
                if (result.data?.list != null) {
                    for (item in result.data?.list!!) {
                        listBanner.add(item)
                    }
                }
            }
            requireView().findViewById<Banner>(R.id.banner).update(listBanner)
        }else if(result is CheckUpdateModel){
            if(result.data!=null){
                // A forceUpgrade of -1 shows no dialog; any other value shows one. The
                // trading-open flag is passed to the app in both cases.
                if(result.data.forceUpgrade!= -1){
                    showDialog(result)
                }
                WaykiApp.instance.setTradingOpen(result.data?.channelStatVO?.tradingOpen)
            }
        }
    }

    /**
     * Sets the show/hide icon from the preference, builds the five rows, and wires the list, the
     * banner and the click targets.
     */
    override fun lazyLoad() {
        val showAsset = SharedPrefUtils.get(activity, "SHOWASSET", "").toString()
        if ("" == showAsset) {
            requireView().findViewById<ImageView>(R.id.iv_showasset).setImageDrawable(activity?.resources?.getDrawable(R.drawable.show))
        } else {
            requireView().findViewById<ImageView>(R.id.iv_showasset).setImageDrawable(activity?.resources?.getDrawable(R.drawable.hide))
        }

        // Each row starts at "0.0" and takes the current SHOWASSET value. The fifth row shows the
        // coming-soon text in place of an amount.
        var model1 = AssetListModel()
        model1.amount= "0.0"
        model1.desc= getString(R.string.wiccall_asset)
        model1.title= getString(R.string.assetwallet)
        model1.logo= R.drawable.asset_wallet
        model1.show=showAsset
        lists.add(model1)
        var model2 = AssetListModel()
        model2.amount= "0.0"
        model2.desc= getString(R.string.wicctowusd)
        model2.title= getString(R.string.staking)
        model2.logo= R.drawable.cdp
        model2.show=showAsset
        lists.add(model2)
        var model3 = AssetListModel()
        model3.amount= "0.0"
        model3.desc= getString(R.string.getwicc_weeks)
        model3.title= "Wayki-X"
        model3.logo= R.drawable.waykix
        model3.show=showAsset
        lists.add(model3)
        var model4 = AssetListModel()
        model4.amount= "0.0"
        model4.desc= getString(R.string.view_lock)
        model4.title= getString(R.string.lockposition)
        model4.logo= R.drawable.asset_lock
        model4.show=showAsset
        // The tip is turned off only for the lock and wealth rows.
        model4.isShowTip = false
        lists.add(model4)
        var model5 = AssetListModel()
        model5.amount= getString(R.string.comming_soon)
        model5.desc= getString(R.string.stable_inter)
        model5.title= getString(R.string.weath_manager)
        model5.logo= R.drawable.getmoney
        model5.show=showAsset
        model5.isShowTip = false
         lists.add(model5)
        // The adapter holds this fragment, and ItemClickListener reaches context, activity and
        // rate through adapter.fragment.
        adapter = AssetAdapter(this@AssetFragment,R.layout.layout_item_asset, lists)

        val linearLayoutManager= LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list_rv).layoutManager=linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.list_rv).adapter=adapter

        // The pager is backed by listBanner, the same list requestSuccess refills before calling
        // update. It autoplays every 5 s.
        requireView().findViewById<Banner>(R.id.banner)
                .setPages(listBanner,BannerHolderCreator())
                .setAutoPlay(true)
                .setDelayTime(5000)
                .setIndicatorRes(R.drawable.indicator_select, R.drawable.indicator_unselect)
                .setBannerAnimation(Transformer.Default)
                .setOnBannerClickListener(object : OnBannerClickListener {
                    override fun onBannerClick(list:MutableList<Any>, position:Int){
                        val banner = listBanner[position]
                        // Content types 100 and 200 open DappActivity; 400 and 500 open
                        // WebActivity. Any other type opens nothing, but the tap is still logged.
                        when (banner.contentType) {
                            100 -> {
                                jumpDapp(banner)
                            }
                            200 -> {
                                jumpDapp(banner)
                            }
                            400 -> {
                                jumpWaykiWeb(banner)
                            }
                            500 ->{
                                jumpWaykiWeb(banner)
                            }
                        }
                        var mFirebaseAnalytics = (activity as BaseActivity).getFirebaseAnalytics()
                        mFirebaseAnalytics?.let {
                            it.logSelectContent(
                                    "点击banner",
                                    "点击banner",
                                    "资产页"
                            )
                        }
                    }
                })
                .start()
        // Every target routes to onClick.
        requireView().findViewById<LinearLayout>(R.id.ll_light_ex).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_createwallet).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_importwallet).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_transfer).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_qrcode).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.iv_addr_copy).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_scan).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_showasset).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_asset_addr).setOnClickListener(this)
    }

    override fun getContentView(): Int {
        return R.layout.fragment_asset
    }

    /**
     * Callback for each guide step. Step 1 highlights the exchange button at once, from its
     * on-screen position: 10 px wider on each side, from one height above it to half its height
     * below. Later steps scroll to the bottom, wait 300 ms for the scroll to finish, and then
     * highlight list row page-2 (step 2 is row 0, step 5 is row 3), inset 20 px horizontally and
     * raised 60 px.
     */
    override fun onNext(page: Int) {
        if(page!=1){
            requireView().findViewById<NestedScrollView>(R.id.scrollView).fullScroll(NestedScrollView.FOCUS_DOWN)
            var handler = Handler()
            handler.postDelayed({
                activity?.runOnUiThread {
                    val view = requireView().findViewById<RecyclerView>(R.id.list_rv).layoutManager?.findViewByPosition(page-2);
                    val location = IntArray(2);
                    view?.getLocationOnScreen(location);
                    var x: Int = location[0]
                    var y: Int = location[1]
                    var rect =Rect(x+20,y-60,x+view!!.width-20,y+view!!.height-60)
                    proDialog?.onPageLoaded(rect)
                }
            },300)

        }else{
            val location = IntArray(2)
            requireView().findViewById<LinearLayout>(R.id.ll_light_ex).getLocationOnScreen(location)
            val x: Int = location[0]
            val y: Int = location[1]
            var distance = requireView().findViewById<LinearLayout>(R.id.ll_light_ex).measuredHeight
             var rect =Rect(x-10,y-distance,x+requireView().findViewById<LinearLayout>(R.id.ll_light_ex).width+10,y+ requireView().findViewById<LinearLayout>(R.id.ll_light_ex).measuredHeight/2)
            proDialog?.onPageLoaded(rect)
        }

    }

}
