/*
 * Shows a summary of one user position in a bottom sheet, in one of two layouts chosen by the type
 * string. For "1", lazyLoad sets staking labels and asks the presenter for getCdp. For "2", it
 * sets other labels, hides row 6 and the lock-award row, and asks for getWaykiXModel. The
 * presenter's reply comes back through getDataSuccess, which branches on the model class. It fills
 * each row with amounts cut down (never rounded up) and picks a ￥ or $ prefix from WaykiApp's
 * currency type, converting with rateUsRmb only in the first branch. It flags a ratio below its
 * threshold with an icon and red text, then hides the state view. The confirm button dismisses the
 * sheet and opens a web screen, also broadcasting to that screen when it is already running.
 */
package com.torvinor.waykitimes.dialog.bot

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.activity.DappActivity
import com.torvinor.waykitimes.activity.WebActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.PopThirdWebviewBean
import com.torvinor.waykitimes.http.model.CDPUserModel
import com.torvinor.waykitimes.http.model.WaykiXUserModel
import com.torvinor.waykitimes.mvp.contract.ICdpWaykixContract
import com.torvinor.waykitimes.mvp.presenter.CdpWaykiXPresenter
import com.torvinor.waykitimes.state.IStateView
import com.torvinor.waykitimes.state.StateView
import com.torvinor.waykitimes.util.ActivityUtils
import java.math.BigDecimal

class CdpWaykiXBottomSheetDialog(context: Context, theme: Int, type: String, rateUsRmb: String?) : BaseBottomDialog<ICdpWaykixContract.View, ICdpWaykixContract.Presenter>(context, theme), ICdpWaykixContract.View, View.OnClickListener {

    /**
     * "1" and "2" pick the labels and the request; any other value sets no labels, starts no
     * request and makes retry do nothing, while onClick treats every value other than "2" like
     * "1".
     */
    var type: String = type
    /**
     * Divisor used to turn US-denominated amounts into ￥ amounts when the currency type is "0";
     * only the CDPUserModel branch reads it.
     */
    var rateUsRmb : String? = rateUsRmb
    override var mPresenter: ICdpWaykixContract.Presenter = CdpWaykiXPresenter()
    private lateinit var firebaseAnalytics: FirebaseAnalytics


    /**
     * No refresh layout is supplied; loading state is shown only through mStateView.
     */
    override val mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Lazy, so the view lookup is put off until first use instead of running while the dialog is
     * being constructed.
     */
    override val mStateView: IStateView by lazy {
        findViewById<StateView>(R.id.list_sv)
    }

    override fun initView() {
        // The confirm view's clicks are handled by onClick below.
        findViewById<TextView>(R.id.ll_confirm).setOnClickListener(this);
    }

   

    /**
     * Sets row labels and starts the matching request; the result arrives later in getDataSuccess.
     */
    override fun lazyLoad() {
        when(type){
            "1"->{
                findViewById<TextView>(R.id.tv_title).text = context?.getString(R.string.staking);
                findViewById<TextView>(R.id.tv_item1).text = context?.getString(R.string.staking_rate);
                findViewById<TextView>(R.id.tv_item2).text = context?.getString(R.string.already_staking);
                findViewById<TextView>(R.id.tv_item3).text = context?.getString(R.string.loanout);
                findViewById<TextView>(R.id.tv_item4).text = context?.getString(R.string.liquidate_price);
                findViewById<TextView>(R.id.tv_item6).text = context?.getString(R.string.cdp_interest);
                findViewById<TextView>(R.id.tv_item5).text = context?.getString(R.string.interest);
                mPresenter?.getCdp(context);

            }
            "2"->{
                findViewById<TextView>(R.id.tv_title).text = "Wayki-X"
                findViewById<TextView>(R.id.tv_item1).text = context?.getString(R.string.staking_rate);
                findViewById<TextView>(R.id.tv_item2).text = context?.getString(R.string.staking_asset);
                findViewById<TextView>(R.id.tv_item3).text = context?.getString(R.string.debt_amount);
                findViewById<TextView>(R.id.tv_item4).text = context?.getString(R.string.lockposition_award);
                findViewById<TextView>(R.id.tv_item5).text = context?.getString(R.string.notake_award);
                findViewById<LinearLayout>(R.id.ll_lockaward).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_item6).visibility = View.GONE;
                findViewById<TextView>(R.id.tv_line6).visibility = View.GONE;
                mPresenter?.getWaykiXModel(context);
            }
        }

        // Retry repeats exactly the request that the initial load made for the same type.
        mStateView?.onRetry = {
            when(type){
                "1"->{
                    mPresenter?.getCdp(context);
                }
                "2"->{

                    mPresenter?.getWaykiXModel(context);
                }
            }
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.layout_dialog_cdp
    }
   
    /**
     * Both model branches show the ratio as text in tv_item1_rate and hide the numeric variant of
     * row 1; coinStr starts as ￥ and is changed to $ when the currency type is not "0".
     */
    override fun getDataSuccess(any: Any) {
        findViewById<TextView>(R.id.tv_item1_rate).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_item1_num).visibility = View.GONE
        var coinStr = "￥";

        if(any is CDPUserModel){
            // With no position data, the loader is hidden and the rows keep only their labels.
            if(any.data?.cdpInfo == null){
                findViewById<StateView>(R.id.list_sv).hideAll();
                return;
            }

            // toInt drops the fraction, so a collateralRate of "152.8" is shown as "152%".
            val collerRate = any.data?.cdpInfo?.collateralRate?.let { BigDecimal(it).toInt() }!!;
            findViewById<TextView>(R.id.tv_item1_rate).text = "" + collerRate + "%";

            // Warning style when the shown rate is below cdpMortgageRate, e.g. 140 against 150;
            // otherwise the text is set back to the normal colour.
            if(any.data?.cdpMortgageRate != null && BigDecimal(collerRate).compareTo(BigDecimal(any.data?.cdpMortgageRate)) <0){
                //警告
                val img = context?.resources?.getDrawable(R.drawable.warning)
                findViewById<TextView>(R.id.tv_item1_rate).setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
                findViewById<TextView>(R.id.tv_item1_rate).compoundDrawablePadding = 4;//设置图片和text之间的间距
                findViewById<TextView>(R.id.tv_item1_rate).setTextColor(Color.parseColor("#ffdb4242"))
            }else{
                //正常
                findViewById<TextView>(R.id.tv_item1_rate).setTextColor(Color.parseColor("#191919"))
            }
            // Currency type "0" keeps the ￥ prefix and divides values by rateUsRmb below; any
            // other value shows $ amounts unconverted.
            var coinType = WaykiApp.instance.getCurrencyType()
            if("0" != coinType){
                coinStr = "$"
            }
            // Coin amounts are cut to 4 places with ROUND_DOWN before formatting, e.g. 12.34569
            // becomes 12.3456.
            findViewById<TextView>(R.id.tv_item2_amount).text = ActivityUtils.formatDecimalFourPlaces(BigDecimal(any.data!!.cdpInfo!!.wiccAmount!!).setScale(4, BigDecimal.ROUND_DOWN)).toString() + " WICC";
            findViewById<TextView>(R.id.tv_item3_amount).text = ActivityUtils.formatDecimalFourPlaces(BigDecimal(any.data!!.cdpInfo!!.wusdAmount!!).setScale(4, BigDecimal.ROUND_DOWN)).toString() + " WUSD";
            findViewById<TextView>(R.id.tv_item4_amount).text = ActivityUtils.formatDecimalFourPlaces(BigDecimal(any.data!!.cdpInfo!!.clearingPrice!!).setScale(4, BigDecimal.ROUND_DOWN)).toString() + " USD";

            // Interest appears twice: in coin units at 4 places here, and in display currency in
            // the line below.
            val feeUS = BigDecimal(any.data?.interest).setScale(4,BigDecimal.ROUND_DOWN);
            findViewById<TextView>(R.id.tv_item5_amount).text = feeUS.toString() + " WUSD";

            // Example with currency "0": interest 0.7 and rate 7 give 0.1000 at 4 places, shown as
            // "￥ 0.10".
            var feeRMB = BigDecimal(any.data?.interest);
            if("0" == coinType){
                feeRMB = feeRMB.divide(rateUsRmb?.let { BigDecimal(it) }, 4, BigDecimal.ROUND_DOWN);
            }
            // A positive fee under 0.01 shows "<0.01" instead of 0.00; zero still shows as 0.00.
            val formatinterest = if(feeRMB.compareTo(BigDecimal(0.01))<0 && feeRMB.compareTo(BigDecimal(0)) >0 ) {
                "$coinStr <0.01";
            }else{
                "$coinStr ${feeRMB.setScale(2, BigDecimal.ROUND_DOWN)}";
            }
            findViewById<TextView>(R.id.tv_item5_amountus).text = formatinterest;

            // Row 6 gives the remaining days. The red dot shows only when redPoint is 1; INVISIBLE
            // keeps the dot's space in the layout.
            findViewById<TextView>(R.id.tv_item6_amount).text = any.data?.remainingDay.toString() + " " + context?.resources?.getString(R.string.days);
            findViewById<ImageView>(R.id.iv_redpoint6).visibility = if(any.data?.redPoint == 1) View.VISIBLE else View.INVISIBLE
            findViewById<TextView>(R.id.tv_item6_amountus).visibility = View.GONE;

            // Pledge value is the coin amount times wiccPrice, e.g. 1000 × 0.25 = 250.
            var wiccPledgeAmount : BigDecimal? = null;
            if(any.data?.cdpInfo?.wiccAmount != null){
                wiccPledgeAmount = BigDecimal(any.data?.cdpInfo?.wiccAmount).multiply(BigDecimal(any.data?.wiccPrice));
            }

            var loanAmount = BigDecimal(any.data!!.cdpInfo!!.wusdAmount!!);
            var liquidatePrice = BigDecimal(any.data!!.cdpInfo!!.clearingPrice!!);

            // The three values are divided at 8 places and then cut to 2 for display, e.g. 250 / 7
            // = 35.71428571, shown as 35.71.
            if("0" == coinType){
                wiccPledgeAmount = wiccPledgeAmount!!.divide(rateUsRmb?.let { BigDecimal(it) }, 8, BigDecimal.ROUND_DOWN);
                loanAmount = loanAmount.divide(rateUsRmb?.let { BigDecimal(it) }, 8, BigDecimal.ROUND_DOWN);
                liquidatePrice = liquidatePrice.divide(rateUsRmb?.let { BigDecimal(it) }, 8, BigDecimal.ROUND_DOWN);
            }

            findViewById<TextView>(R.id.tv_item2_amountus).text = coinStr + ActivityUtils.formatDecimalFourPlaces(wiccPledgeAmount!!.setScale(2, BigDecimal.ROUND_DOWN)).toString();
            findViewById<TextView>(R.id.tv_item3_amountus).text = coinStr + ActivityUtils.formatDecimalFourPlaces(loanAmount.setScale(2, BigDecimal.ROUND_DOWN)).toString();
            findViewById<TextView>(R.id.tv_item4_amountus).text = coinStr + ActivityUtils.formatDecimalFourPlaces(liquidatePrice.setScale(2, BigDecimal.ROUND_DOWN)).toString();

        }else if(any is WaykiXUserModel){

            // In this branch, value amounts are used as delivered, with no rateUsRmb division;
            // only the prefix depends on the currency type.
            var coinType = WaykiApp.instance.getCurrencyType()
            if("0" != coinType){
                coinStr = "$"
            }
            // pledgeRatio is a fraction scaled to a percent: 0.5 becomes 50 and is shown as "50%".
            var pledgeRate = any.data?.pledgeRatio?.let { BigDecimal(it).multiply(BigDecimal.valueOf(100)) };

            // A missing ratio shows "--" with the warning icon and red text.
            if(pledgeRate == null){
                findViewById<TextView>(R.id.tv_item1_rate).text = "--";
                //警告
                val img = context?.resources?.getDrawable(R.drawable.warning)
                findViewById<TextView>(R.id.tv_item1_rate).setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
                findViewById<TextView>(R.id.tv_item1_rate).compoundDrawablePadding = 4;//设置图片和text之间的间距
                findViewById<TextView>(R.id.tv_item1_rate).setTextColor(Color.parseColor("#ffdb4242"))

            }else{
                findViewById<TextView>(R.id.tv_item1_rate).text = "" + pledgeRate!!.toInt() + "%";
            }

            // The target ratio is scaled the same way. A pledge ratio of 1.8 (180) against a
            // target of 2.0 (200) gets the warning style.
            var targetPledgeRate = any.data?.targetMortgageRate?.let { BigDecimal(it).multiply(BigDecimal.valueOf(100)) };

            if(pledgeRate != null && targetPledgeRate != null && pledgeRate.compareTo(targetPledgeRate)<0){
                //警告
                val img = context?.resources?.getDrawable(R.drawable.warning)
                findViewById<TextView>(R.id.tv_item1_rate).setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
                findViewById<TextView>(R.id.tv_item1_rate).compoundDrawablePadding = 4;//设置图片和text之间的间距
                findViewById<TextView>(R.id.tv_item1_rate).setTextColor(Color.parseColor("#ffdb4242"))
            }

            // Unit suffixes come from the model's symbol fields, each with a leading space.
            val baseCoinStr = " " + any.data?.escorwCoinSymbol
            val debtCoinStr = " " + any.data?.waykixBaseCoin

            findViewById<TextView>(R.id.tv_item2_amount).text = ActivityUtils.formatDecimalFourPlaces(BigDecimal(any.data?.pledgeAmount).setScale(4, BigDecimal.ROUND_DOWN)).toString() + baseCoinStr;


            // A positive debt under 0.001 shows "<0.001"; any other debt is cut to 4 places.
            val debtAmount =  BigDecimal(any.data?.debtAmount)
            val formatdebtAmount = if(debtAmount!!.compareTo(BigDecimal(0.001))<0 && debtAmount!!.compareTo(BigDecimal(0)) >0 ) {
                "<0.001"
            }else{
                ActivityUtils.formatDecimalFourPlaces(debtAmount.setScale(4, BigDecimal.ROUND_DOWN))?.toString();

            }

            findViewById<TextView>(R.id.tv_item3_amount).text = formatdebtAmount + debtCoinStr;


            // Row 5 joins the two award amounts as "amount symbol/amount symbol", each cut to 4
            // places.
            findViewById<TextView>(R.id.tv_item5_amount).text = ActivityUtils.formatDecimalFourPlaces(any.data?.synthetizeAwardInfo?.awardXtAmount?.let { BigDecimal(it).setScale(4, BigDecimal.ROUND_DOWN) })?.toString() + baseCoinStr + "/" +  ActivityUtils.formatDecimalFourPlaces(any.data?.synthetizeAwardInfo?.awardXUSDAmount?.let { BigDecimal(it).setScale(4, BigDecimal.ROUND_DOWN) })?.toString() + debtCoinStr;

            findViewById<TextView>(R.id.tv_item2_amountus).text = coinStr + ActivityUtils.formatDecimalFourPlaces(any.data?.pledgeValueAmount?.let { BigDecimal(it).setScale(2, BigDecimal.ROUND_DOWN) }).toString();

            // Same "<0.001" rule as the debt amount, applied to the debt value.
            val debtValueAmountStr =  BigDecimal(any.data?.debtValueAmount)
            val formatValueAmount = if(debtValueAmountStr!!.compareTo(BigDecimal(0.001))<0 && debtValueAmountStr!!.compareTo(BigDecimal(0)) >0 ) {
                "<0.001"
            }else{
                ActivityUtils.formatDecimalFourPlaces(debtValueAmountStr.setScale(4, BigDecimal.ROUND_DOWN))?.toString();
            }
            findViewById<TextView>(R.id.tv_item3_amountus).text = coinStr + formatValueAmount;

            // The total award value is the sum of both value amounts, and is null when the first
            // one is null. The red dot is only ever turned on here, when the total is above zero.
            val totalAwardAmount = any.data?.synthetizeAwardInfo?.awardXtValueAmount?.add(any.data?.synthetizeAwardInfo?.awardXUSDValueAmount);
            findViewById<TextView>(R.id.tv_item5_amountus).text = coinStr + ActivityUtils.formatDecimalFourPlaces(totalAwardAmount?.setScale(2, BigDecimal.ROUND_DOWN))?.toString()
            if(totalAwardAmount != null && totalAwardAmount.compareTo(BigDecimal.valueOf(0)) > 0){
                findViewById<ImageView>(R.id.iv_redpoint).visibility = View.VISIBLE
            }

        }
        // Runs after either branch, and also when the result is neither model type.
        findViewById<StateView>(R.id.list_sv).hideAll();
    }
   
    

    override fun initData() {
        // firebaseAnalytics is lateinit and is assigned only here.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }


    /**
     * The sheet is dismissed before navigation, so the target screen opens with the sheet already
     * closed.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ll_confirm-> {
                dismiss();
                // If WebActivity is not running, the URL goes in the intent's "url_key" extra. If
                // it is running, the URL is sent by a JUMPURL broadcast instead, and the started
                // intent carries no URL. startActivity is called in both cases.
                if ("2" == type) {
                    val intent = Intent(context, WebActivity::class.java)
                    if (!ActivityUtils.isActivityRunning(WebActivity::class.java)) {
                        intent.putExtra("url_key", "https://x-portal.example")

                    } else {
                        val sintent = Intent()
                        sintent.action = "com.torvinor.waykitimes.JUMPURL"
                        sintent.putExtra("url_key", "https://x-portal.example")
                        context?.sendBroadcast(sintent)
                    }
                    context?.startActivity(intent)
                } else {
                    // Types other than "2" open the DappActivity page described by a
                    // PopThirdWebviewBean with fixed fields. The activity intent and the broadcast
                    // carry the same bean and flags.
                    val bean = PopThirdWebviewBean();
                    bean.appLogo = "";
                    bean.url = "https://cdp-mobile.example";
                    bean.describe = "";
                    bean.title = "";
                    bean.landScape = "0";
                    bean.attribute = "1";
                    bean.type = "3";

                    val intent = Intent(context, DappActivity::class.java);
                    intent.putExtra("WEB_THIRD_BEAN", bean);
                    intent.putExtra("WEB_SHOW_TOOLBAR", true);
                    intent.putExtra("WEB_SHOW_SHARE", true);
                    intent.putExtra("WEB_SHOW_LOADING", false);

                    // When DappActivity is already running, the JUMPDAPPURL broadcast is sent
                    // first, and the activity is started anyway after it.
                    if (ActivityUtils.isActivityRunning(DappActivity::class.java)) {
                        val sintent = Intent()
                        sintent.action = "com.torvinor.waykitimes.JUMPDAPPURL"
                        sintent.putExtra("WEB_THIRD_BEAN", bean);
                        sintent.putExtra("WEB_SHOW_TOOLBAR", true);
                        sintent.putExtra("WEB_SHOW_SHARE", true);
                        sintent.putExtra("WEB_SHOW_LOADING", false);
                        context?.sendBroadcast(sintent)
                    }
                    context.startActivity(intent);
                }
            }
            else -> {}
        }
    }
}
