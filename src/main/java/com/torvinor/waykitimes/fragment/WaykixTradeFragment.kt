/*
 * Runs a buy/sell form for one market coin against a base coin, together with a paged list of that
 * market's past orders, using an MVP presenter for every network call. Startup is a chain:
 * contract info supplies fees, contract ids and the base coin, then the order list and commodity
 * price load, and then the balance loads. Each reply arrives in requestSuccess, dispatched by its
 * model type. The amount field, the seek bar and the amount and fee labels update one another
 * through a text watcher and a seek listener, and live prices arrive by EventBus. Submitting
 * checks market state, account id, amount and fee balance, then builds a contract-call transaction
 * for the presenter to sign.
 */
package com.torvinor.waykitimes.fragment

import com.orhanobut.logger.Logger
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.getPasswordNotice
import com.torvinor.waykitimes.logSelectContent
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.activity.WaykixOrderDetailActivity
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.MqttPriceModel
import com.torvinor.waykitimes.bean.WasmParamsModel
import com.torvinor.waykitimes.bean.WasmTransaction
import com.torvinor.waykitimes.bean.WaykiConfirmDialogModel
import com.torvinor.waykitimes.dialog.WaykiTipDialog
import com.torvinor.waykitimes.dialog.WaykixPwdDialog
import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.ContractInfoModel
import com.torvinor.waykitimes.http.model.NewTabListModel
import com.torvinor.waykitimes.http.model.SubmitTxRawModel
import com.torvinor.waykitimes.http.model.WaykiXCommodityModel
import com.torvinor.waykitimes.http.model.WaykiXMarketDetailData
import com.torvinor.waykitimes.http.model.WaykiXMarketDetailModel
import com.torvinor.waykitimes.http.model.WaykiXSymbolBalanceModel
import com.torvinor.waykitimes.http.model.WaykixOrderListModel
import com.torvinor.waykitimes.http.model.WaykixOrderOperateInfo
import com.torvinor.waykitimes.mvp.BaseMvpListFragment
import com.torvinor.waykitimes.mvp.contract.IWaykixContract
import com.torvinor.waykitimes.mvp.presenter.WaykiXTradePresenter
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.DecimalInputFilter
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.util.UIUtils
import com.torvinor.waykitimes.view.SelectFeeView
import com.torvinor.waykitimes.view.TipPopup
import com.torvinor.waykitimes.view.seekbar.BubbleSeekBar
import com.torvinor.waykitimes.view.seekbar.SeekBarStyle
import kotlinx.android.synthetic.main.fragment_waykix_trade.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Constructor values are copied into the arguments bundle in init and read back in onAttach, so a
 * recreated instance keeps the market code, warning flag and display name.
 */
class WaykixTradeFragment(var code: String="",var hideWarning:Boolean=false,var symbolName:String="",var callBack:FragmentCallBack?=null):
    BaseMvpListFragment<IWaykixContract.View,IWaykixContract.Presenter>(),IWaykixContract.View,
    View.OnClickListener,WaykixPwdDialog.CheckPassword, SelectFeeView.Callback{


    /**
     * Account id read from shared preferences in lazyLoad; it is sent with every balance request,
     * and onClick and verfifySuccess read it again on their own.
     */
    private lateinit var regid:String
    private lateinit var mAdapter: BaseQuickAdapter<WaykixOrderOperateInfo,BaseViewHolder>
    /**
     * Backing list shared with mAdapter: a refresh reply clears it and later pages are appended,
     * so its size is compared with the server's total count to stop paging.
     */
    private val lists=ArrayList<WaykixOrderOperateInfo>()
    /**
     * Service-fee rate from contract info, multiplied by the base-coin amount wherever a fee is
     * shown; those BigDecimal parses expect contract info to have arrived first.
     */
    private var tradeServiceFee=""
    /**
     * Balance of whichever coin the selected side spends: baseCoin when buying, code when selling;
     * it is reset to "0" on a side switch and after a submit, until the next balance reply.
     */
    private var availableAmount="0"
    private var minTradeStep="0.001"
    /**
     * Last price, from the commodity reply or an MQTT tick; buy-side maths divides by it, so the
     * seek handler returns early while it is zero.
     */
    private var price="0"
    /**
     * Converted price divided by price, kept to 4 decimals, so MQTT ticks can show the converted
     * price without another request; while null the tick leaves that label unchanged.
     */
    private var rate:BigDecimal? = null
    /**
     * Market state from the market-detail reply; onClick lets a trade through only when it is 1,
     * shows a closed-market dialog for 2 or 3, and a stopped-trading dialog otherwise.
     */
    private var state:Int?=0
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * One shared watcher instance, so it can be removed and re-added around programmatic setText
     * calls without firing itself again.
     */
    private var textChangeWatcher=AmountTextWatcher()
    /**
     * Contract ids from contract info: a buy calls systemBankId, a sell calls mpasContractId, and
     * waykixContractId is always the second data item of the transaction.
     */
    private var waykixContractId=""
    private var mpasContractId=""
    private var systemBankId=""
    /**
     * Minimum miner fees as raw strings; they are compared with wallet balance × 100000000 in
     * verfifySuccess and divided by 100000000 for display.
     */
    private var minFeeWicc=""
    private var minFeeWusd=""
    /**
     * WICC and WUSD wallet balances, filled only by an AssetWalletListModel reply; they stay "0"
     * until one arrives, which makes the fee check in verfifySuccess fail.
     */
    private var wiccAmount="0"
    private var wusdAmount="0"
    /**
     * Base coin symbol from contract info; it is empty until that reply, so balance requests sent
     * before it use an empty symbol.
     */
    private var baseCoin=""
    /**
     * Coin the last balance reply is checked against; it is recomputed from the radio state on
     * every reply.
     */
    private var currentCode:String?=null
    override var mPresenter: IWaykixContract.Presenter=WaykiXTradePresenter()

    init {
        // The system makes a fragment it recreates (rotation, process restore) with no arguments and hands it these
        // back: onAttach reads them, and takes the host as the callBack.
        arguments=Bundle().apply {
            putString("WAYKIX_CODE",code)
            putBoolean("HIDE_WARNING",hideWarning)
            putString("WAYKIX_SYMBOL_NAME",symbolName)
        }
    }

    /**
     * Restores the constructor values from arguments; the cast makes the host activity implement
     * FragmentCallBack, otherwise attaching throws ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        code=requireArguments().getString("WAYKIX_CODE","")
        hideWarning=requireArguments().getBoolean("HIDE_WARNING")
        symbolName=requireArguments().getString("WAYKIX_SYMBOL_NAME","")
        callBack=context as FragmentCallBack
    }

    /**
     * Buy mode always shows the amount in baseCoin and ignores symbol. Sell mode shows symbol only
     * when hideWarning is set, otherwise the generic shares label, e.g. "available 12.5 <shares>".
     */
    private fun showBalance(symbol:String,amount:String){
        val symbolCode=if (hideWarning) symbol else getString(R.string.shares)
        if (rb_buy.isChecked){
            tv_balance.text= getString(R.string.aviable) + " " + amount + " " + baseCoin
        }else{
            tv_balance.text= getString(R.string.aviable) + " " + amount + " " + symbolCode
        }
    }
    override fun initView(view: View) {
        // The warning text stays in the layout (INVISIBLE, not GONE) so the layout does not shift
        // when it is hidden.
        tv_warning.visibility=if (hideWarning) View.INVISIBLE else View.VISIBLE

    }

    /**
     * Wires the list, adapter, listeners and the input, then fires requestContractInfo and
     * requestMarketDetail. Everything that needs fees, the base coin or the price follows from the
     * contract-info reply.
     */
    override fun lazyLoad() {
        firebaseAnalytics= FirebaseAnalytics.getInstance(activity!!)
        regid= SharedPrefUtils.get(getActivity(),"REGID","").toString()
        mRecyclerView?.layoutManager=LinearLayoutManager(context)
        mRecyclerView?.itemAnimator=DefaultItemAnimator()
        mRefreshLayout.setEnableLoadMore(false)
        // Row binder: a SELL row swaps which amount sits in the num and cost columns, so the num
        // column always holds the coin received and the cost column the coin spent.
        mAdapter=object :BaseQuickAdapter<WaykixOrderOperateInfo,BaseViewHolder>(R.layout.layout_waykix_order_item,lists){
            override fun convert(holder: BaseViewHolder, model: WaykixOrderOperateInfo) {
                if ("SELL"==model.getOpType()) {
                    holder.setText(R.id.tv_title, getString(R.string.sell))
                    holder.setTextColor(R.id.tv_title, activity?.resources?.getColor(R.color.red)!!)
                    // Amounts are truncated, not rounded, to 4 decimals, e.g. "1.23456" shows as
                    // 1.2345; a null amount shows "--".
                    val tradeNum=if (model.getMarketCoinAmount()==null) "--" else UIUtils.parseEtNumber(
                        BigDecimal(model.getMarketCoinAmount()).setScale(4, BigDecimal.ROUND_DOWN)
                    )
                    val tradeCost=if (model.getBaseCoinAmount()==null) "--" else UIUtils.parseEtNumber(
                        BigDecimal(model.getBaseCoinAmount()).setScale(4, BigDecimal.ROUND_DOWN)
                    )
                    // For a sell, tv_num gets the base-coin amount and tv_cost the market-coin
                    // amount, matching the titles set just below.
                    holder.setText(R.id.tv_num,tradeCost)
                    holder.setText(R.id.tv_cost,tradeNum)
                    holder.setText(R.id.tv_title_num,getString(R.string.num)+"("+model.getBaseCoinSymbol()+")")
                    holder.setText(R.id.tv_title_cost,getString(R.string.burn)+"("+model.getMarketCoinSymbol()+")")
                } else {
                    holder.setText(R.id.tv_title, getString(R.string.buy))
                    holder.setTextColor(R.id.tv_title, activity?.resources?.getColor(R.color.green)!!)
                    val tradeNum=if (model.getMarketCoinAmount()==null) "--" else UIUtils.parseEtNumber(
                        BigDecimal(model.getMarketCoinAmount()).setScale(4, BigDecimal.ROUND_DOWN)
                    )
                    val tradeCost=if (model.getBaseCoinAmount()==null) "--" else UIUtils.parseEtNumber(
                        BigDecimal(model.getBaseCoinAmount()).setScale(4, BigDecimal.ROUND_DOWN)
                    )
                    holder.setText(R.id.tv_num,tradeNum)
                    holder.setText(R.id.tv_cost, tradeCost)
                    holder.setText(R.id.tv_title_num,getString(R.string.num)+"("+model.getMarketCoinSymbol()+")")
                    holder.setText(R.id.tv_title_cost,getString(R.string.burn)+"("+model.getBaseCoinSymbol()+")")
                }
                holder.setText(R.id.tv_title_price,getString(R.string.price)+"("+model.getBaseCoinSymbol()+")")
                holder.setText(R.id.tv_symbol,model.getMarketCoinSymbol()+"")
                holder.setText(R.id.tv_price,if (model.getDealPrice()!=null) UIUtils.parseEtNumber(
                    BigDecimal(model.getDealPrice()).setScale(4, BigDecimal.ROUND_DOWN)
                ) else "--" )
                // Only status 800 counts as completed and shows the arrow; every other status,
                // including unknown ones, shows processing.
                if (model.getStatus()!=800){
                    holder.setText(R.id.tv_status,getString(R.string.processing))
                    holder.setVisible(R.id.iv_arrow,false)
                }else {
                    holder.setText(R.id.tv_status, getString(R.string.completed))
                    holder.setVisible(R.id.iv_arrow,true)
                }
                // The whole row opens the order-detail screen with the row model passed as an
                // extra.
                holder.itemView.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent=Intent(getActivity(),WaykixOrderDetailActivity::class.java)
                        intent.putExtra("WAYKIX_ORDER_DETAIL",model)
                        getActivity()?.startActivity(intent)
                        firebaseAnalytics.logSelectContent("进入订单详情页","进入订单详情页","合成资产交易页")
                    }
                })

            }
        }
        mRecyclerView?.adapter=mAdapter
        btn_confirm.setOnClickListener(this)
        tv_warning.setOnClickListener(this)
        tv_feetype.setCallback(this)

        // Buy is the starting side; this happens before the radio listener is attached, so no
        // balance request fires from it.
        rb_buy?.isChecked=true
        // Placeholder miner-fee text until the contract-info reply overwrites tv_minerfee.
        ll_feetype.findViewById<TextView>(R.id.tv_minerfee).text=minTradeStep
        btn_confirm.text=getString(R.string.buy)+" "+symbolName
        // A side switch clears the seek bar, balance and input first, so stale amounts from the
        // other side never mix with the new balance, then requests the new side's coin balance.
        rg_waykix?.setOnCheckedChangeListener(object :RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                bsb_seek?.setProgress(0f)
                bsb_seek?.setMaxValue("0")
                availableAmount = "0"
                // With availableAmount already "0", this clear runs the watcher's else branch and
                // zeroes the amount and fee labels.
                et_input.setText("")
                when(checkedId){
                    R.id.rb_buy->{
                        et_input.setHint(R.string.input_buy)
                        showBalance(baseCoin,"0")
                        bsb_seek?.setStyle(SeekBarStyle()
                            .setColor(Color.parseColor("#26BA5F"))
                            .setThumbDrawable(R.drawable.seekbar_thumb_green))
                        btn_confirm.text=getString(R.string.buy)+" "+symbolName
                        btn_confirm?.setBackgroundResource(R.drawable.btn_green)
                        et_input?.setBackgroundDrawable(activity?.resources?.getDrawable(R.drawable.waykix_et_frame_green))
                        mPresenter.requestBalance(baseCoin, regid)
                        firebaseAnalytics.logSelectContent("点击切换到【买入】", "点击切换到【买入】", "合成资产交易页")
                    }
                    R.id.rb_sell->{
                        et_input.setHint(R.string.input_sell)
                        showBalance(code, "0")
                        bsb_seek?.setStyle(SeekBarStyle()
                            .setColor(Color.parseColor("#DB4242"))
                            .setThumbDrawable(R.drawable.seekbar_thumb_red))
                        btn_confirm.text=getString(R.string.sell)+" "+symbolName
                        btn_confirm?.setBackgroundResource(R.drawable.btn_red)
                        et_input?.setBackgroundDrawable(activity?.resources?.getDrawable(R.drawable.waykix_et_frame_red))
                        mPresenter.requestBalance(code, regid)
                        firebaseAnalytics.logSelectContent("点击切换到【卖出】", "点击切换到【卖出】", "合成资产交易页")
                    }
                }
            }
        })

        bsb_seek?.setMaxValue(availableAmount)
        DecimalInputFilter.addDecimalFilter(et_input, 8, 12)
        et_input?.addTextChangedListener(textChangeWatcher)
        bsb_seek?.setOnProgressChangedListener(object :BubbleSeekBar.OnProgressChangedListener{
            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                //当拖动进度条
            }

            override fun getProgressOnActionUp(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float
            ) {
                // 当手指离开时
                Logger.d("progress  getProgressOnActionUp"+progress)
                // Does nothing while the seek maximum or the price is zero; the buy branch divides
                // by price, which would throw on zero.
                if (BigDecimal(bsb_seek?.getMaxValue()).compareTo(BigDecimal.ZERO)==0||BigDecimal(price).compareTo(BigDecimal.ZERO)==0) return
                if (rb_buy.isChecked) {
                    // Full scale at 100% so the whole balance can be spent; otherwise 4 decimals.
                    // With balance 123.456789: 50% gives 61.7283, 100% gives 123.45678900.
                    val scale=if (progressFloat>=100) 8 else 4
                    val tradeAmount=BigDecimal(progressFloat.toString()).multiply(BigDecimal(availableAmount))
                        .divide(BigDecimal(100),scale,BigDecimal.ROUND_DOWN).setScale(scale, BigDecimal.ROUND_DOWN)
                    tv_tradeamount.text = UIUtils.parseEtNumber(tradeAmount.setScale(scale, BigDecimal.ROUND_DOWN)) + " " + baseCoin
                    // The fee is rounded up, never down: 61.7283 × 0.003 = 0.1851849 shows as
                    // 0.1852.
                    val serviceFee = tradeAmount.multiply(BigDecimal(tradeServiceFee)).setScale(4, BigDecimal.ROUND_UP)
                    tv_tradefee.text = UIUtils.formatBalance(serviceFee) + " " + baseCoin
                    // Quantity bought is the base amount over price: 61.7283 / 2.5 = 24.6913 at
                    // scale 4.
                    val tradeAvailableAmount = tradeAmount.divide(BigDecimal(price),scale,BigDecimal.ROUND_DOWN).setScale(scale, BigDecimal.ROUND_DOWN)
                    val valueText=if (tradeAvailableAmount.compareTo(BigDecimal.ZERO)==0 || tradeAvailableAmount.compareTo(BigDecimal(0.00000001))<0) "0" else UIUtils.parseEtNumber(tradeAvailableAmount).toString()
                    // The watcher is detached so this programmatic text does not recompute the
                    // progress from the text and move the thumb the user just released.
                    et_input?.removeTextChangedListener(textChangeWatcher)
                    et_input?.setText(valueText)
                    et_input?.setSelection(valueText.length)
                    et_input?.addTextChangedListener(textChangeWatcher)
                }else{
                    val scale = if (progressFloat >= 100) 8 else 4
                    // On the sell side the percentage applies to the market-coin balance, giving a
                    // quantity; its base-coin value below is quantity × price, e.g. 10 × 2.5 = 25.
                    val tradeAmount = BigDecimal(progressFloat.toString()).multiply(BigDecimal(availableAmount))
                        .divide(BigDecimal(100), scale, BigDecimal.ROUND_DOWN)
                        .setScale(scale, BigDecimal.ROUND_DOWN)
                    val wiccAmount = tradeAmount.multiply(BigDecimal(price)).setScale(scale, BigDecimal.ROUND_DOWN)
                    tv_tradeamount.text = UIUtils.parseEtNumber(wiccAmount) + " " + baseCoin
                    tv_tradefee?.text = wiccAmount.multiply(BigDecimal(tradeServiceFee)).setScale(4, BigDecimal.ROUND_UP).toString() + " " + baseCoin
                    et_input?.removeTextChangedListener(textChangeWatcher)
                    val valueText = UIUtils.parseEtNumber(tradeAmount).toString()
                    et_input?.setText(valueText)
                    et_input?.setSelection(valueText.length)
                    et_input?.addTextChangedListener(textChangeWatcher)
                }
            }

            override fun getProgressOnFinally(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                //get the progress
                Logger.d("progress getProgressOnFinally"+progress)
            }

        })

        //上拉加载更多订单
        refreshLayout.setEnableLoadMore(true)
        // Paging appends the next page; isRefresh false keeps the current rows.
        refreshLayout?.setOnLoadMoreListener(object: com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) {
                mPresenter.requestOrderList(code, false, true)
            }

        })
        mPresenter.requestContractInfo()
        mPresenter.requestMarketDetail(code)
        getFavourate()
    }

    /**
     * Looks up this market code in the cached tab JSON and reports its favorites flag to the host;
     * no match means no callback. With no cache it asks for tabs, and the NewTabListModel reply
     * calls this again, re-reading the stored string.
     */
    fun getFavourate(){

        var dataJson = SharedPrefUtils.get(WaykiApp.instance, "WaykiXSYMBOLS", "").toString()
        if (dataJson.isNotBlank()) {
            val list = Gson().fromJson(dataJson, NewTabListModel::class.java)
            list?.data?.typeList?.forEach { item ->
                item?.codesList?.forEach {
                    if (code == it?.code) {
                        callBack?.onFavourateChanged(it?.favorites?:"")
                    }
                }
            }
        } else {
            mPresenter.getTabs()

        }
    }

    /**
     * A failed page is retried with the same load-more flags.
     */
    override fun loadMoreFail(isRefresh: Boolean) {
        mPresenter.requestOrderList(code, false, true)
    }

    override fun onRefresh() {
        mPresenter.requestOrderList(code,true,false)
    }

    override fun onRetry() {
        mPresenter.requestOrderList(code,true,false)
    }

    /**
     * Submit flow: analytics, market-state gate, account-id check, input checks, minimum base
     * amount, then either the password dialog or the direct path through verfifySuccess.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_confirm -> {
                if (rb_buy.isChecked) {
                    val content = String.format("点击【买入%s】",code)
                    firebaseAnalytics.logSelectContent(content, content, "合成资产交易页")
                } else {
                    val content = String.format("点击【卖出%s】",code)
                    firebaseAnalytics.logSelectContent(content, content, "合成资产交易页")
                }
                if (state != 1) {
                    val title: String
                    val content: String
                    when(state){
                        2,3->{
                            title = getString(R.string.market_closed)
                            content = String.format(getString(R.string.market_closed_tip), symbolName)
                        }
                        else->{
                            title = getString(R.string.treading_stop)
                            content = String.format(getString(R.string.treading_stop_tip),symbolName)
                        }
                    }
                    WaykiTipDialog(activity!!)
                        .setConfirmText(getString(R.string.got_it))
                        .setTitle(title)
                        .setContent(content)
                        .show()
                    return
                }
                val regid= SharedPrefUtils.get(getActivity(),"REGID","").toString()
                if(regid.isBlank()){
                    showToast(activity?.resources?.getString(R.string.no_regid)!!)
                    return
                }
                val inputAmount=et_input.text.toString()
                // The base-coin amount is read back from the label's first space-separated token,
                // e.g. "61.7283 WUSD" becomes "61.7283", so every writer of tv_tradeamount keeps
                // the "number symbol" format.
                val tradeAmount=tv_tradeamount.text.split(" ")[0]

                val tradeAmountBigdecimal= BigDecimal(tradeAmount)

                if (inputAmount.isBlank()){
                    showToast(activity?.resources?.getString(R.string.amount_notnull)!!)
                    return
                }

                if (BigDecimal(inputAmount).compareTo(BigDecimal.ZERO)==0){
                    showToast(activity?.resources?.getString(R.string.amount_notzero)!!)
                    return
                }

                // A trade below 0.1 of the base coin is refused, whichever side is selected.
                if (tradeAmountBigdecimal.compareTo(BigDecimal("0.1"))<0){
                    showToast(activity?.resources?.getString(R.string.min_trade_amount)+baseCoin)
                    return
                }

                // The confirm model is built from the shown labels, so the dialog displays exactly
                // what the user saw.
                val confirmModel=WaykiConfirmDialogModel()
                confirmModel.setOpType(if (rb_buy.isChecked) "BUY" else "SELL")
                confirmModel.setTradeAmountxUSD(tv_tradeamount.text.toString())
                confirmModel.setServiceFee(tv_tradefee.text.toString())
                confirmModel.setFee(tv_minerfee.text.toString().trim()+"&"+tv_feetype.text)
                confirmModel.setTradeAmountSymbol(et_input.text.toString()+" "+code)
                val pwdNotice= getPasswordNotice()
                // When the password notice reports "0" for empty and "1" for state, the password
                // dialog is skipped. The remembered password is passed straight to
                // verfifySuccess.
                if ("0"== pwdNotice.getPwdIsEmpty() && "1"== pwdNotice?.getPwdState()){
                    val wKey= AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress()).toString()
                    verfifySuccess(tv_feetype.text.trim().toString(),wKey)
                }else{
                    WaykixPwdDialog(activity!!,confirmModel,this@WaykixTradeFragment).show()
                }

            }

            R.id.tv_warning->{
                TipPopup(getActivity(),getString(R.string.waykix_risk_tip)).showAsDropDown(v)
            }
        }

    }

    /**
     * Reloads orders whenever the fragment is shown again in a tab host.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) mPresenter.requestOrderList(code,true,false)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.requestOrderList(code,true,false)

    }

    override fun onStart() {
        super.onStart()
        mPresenter.requestBlockHeight()
    }

    /**
     * On refresh the list is cleared; an empty first page shows the empty state and stops paging.
     * Otherwise the page is appended and paging stops once the row count reaches totalCount, e.g.
     * 20 + 5 rows against a total of 25.
     */
    override fun requestOrderSuccess(any: Any, isRefresh: Boolean, isLoadMore: Boolean) {
        if (any is WaykixOrderListModel){
            if (isRefresh){
                lists.clear()
                refreshLayout.finishRefresh()
                if (any.getData()?.getOperateInfoList()?.size==0){
                    ll_empty.minimumHeight = UIUtils.dpToPx(300F)
                    mStateView.showEmpty()
                    refreshLayout.setEnableLoadMore(false)
                    refreshLayout.finishLoadMoreWithNoMoreData()
                    return
                }
            }

            lists.addAll(any.getData()!!.getOperateInfoList())
            mAdapter.notifyDataSetChanged()

            refreshLayout.finishLoadMore()
            if (lists.size>=any!!.getData()!!.getTotalCount()){
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Implemented by the host activity, which onAttach requires.
     */
    interface FragmentCallBack {
        fun onFavourateChanged(favourite:String)
        fun onMarketDetailLoaded(data:WaykiXMarketDetailData)
    }

    /**
     * Single reply sink for the presenter; the branch is chosen by model type, and the
     * contract-info branch starts the commodity branch, which in turn asks for the balance.
     */
    override fun requestSuccess(any: Any) {
        if (any is WaykiXCommodityModel){
            val curCurrency=if ("0"==WaykiApp.instance.getCurrencyType()) "CNY" else "USD"
            // Price is replaced before any label is built, so later buy and sell maths use the new
            // value.
            price=any.getData()?.getPrice()?:""
            tv_price.text= BigDecimal(price).setScale(2,BigDecimal.ROUND_DOWN).toString()
            val percent= BigDecimal(any.getData()!!.getChangePercent())
            tv_price_percent.isSelected=percent.compareTo(BigDecimal.ZERO)<0
            val percentText=if (percent.compareTo(BigDecimal.ZERO)>=0) "+"+percent.setScale(2,BigDecimal.ROUND_DOWN).toString() else percent.setScale(2,BigDecimal.ROUND_DOWN).toString()
            tv_price_percent.text=percentText +"%"
            tv_low_price.text= BigDecimal(any.getData()!!.getLow()).setScale(2,BigDecimal.ROUND_DOWN).toString()
            tv_heigh_price.text= BigDecimal(any.getData()!!.getHigh()).setScale(2,BigDecimal.ROUND_DOWN).toString()
            tv_price_cny.text="≈ "+ BigDecimal(any.getData()!!.getCnyPrice()).setScale(2,BigDecimal.ROUND_DOWN).toString()+curCurrency

            tv_symbol.text= "${any?.getData()?.getUnit()}"+""
            // With converted price 17.5 and price 2.5, rate = 7.0000; onMqttPrice multiplies later
            // closes by it.
            rate= BigDecimal(any.getData()!!.getCnyPrice()).divide(BigDecimal(any.getData()!!.getPrice()),4,BigDecimal.ROUND_DOWN)
            // Always asks for the base-coin balance; the reply below is applied only if it matches
            // the currently selected side.
            mPresenter.requestBalance(baseCoin, regid)
        }else if (any is WaykiXSymbolBalanceModel){
            val coinInfo=any.getData()?.getSingleCoinInfo()
            // A reply for the other side's coin is ignored, so a late reply cannot overwrite the
            // balance after a side switch; loading is dismissed either way.
            currentCode=if (rb_buy.isChecked) baseCoin else code
            Logger.d("currentCode当前code"+currentCode)
            if (currentCode.equals(coinInfo?.getSymbol())){
                availableAmount= UIUtils.parseEtNumber(BigDecimal(coinInfo!!.getAmount()).setScale(8,BigDecimal.ROUND_DOWN))
                // Buy mode caps the seek bar at the quantity the balance can buy, e.g. 100 / 2.5 =
                // 40.0000; sell mode caps it at the coin balance at 4 decimals.
                bsb_seek?.setMaxValue(if (rb_buy.isChecked) BigDecimal(coinInfo.getAmount()).divide(BigDecimal(price),4, BigDecimal.ROUND_DOWN).toString() else BigDecimal(availableAmount).setScale(4,BigDecimal.ROUND_DOWN).toString())
                showBalance(coinInfo.getSymbol(),availableAmount)
            }
            dismissLoading()
        }else if (any is ContractInfoModel){
            tradeServiceFee=any!!.getData()?.getServiceFee()?:""
            minFeeWicc=any!!.getData()?.getMinfeeInWicc()?:""
            minFeeWusd=any.getData()?.getMinfeeInWusd()?:""
            // Min fee shown as the raw value over 100000000, truncated to 4 decimals: "1000000"
            // gives 0.0100.
            val miniFee= BigDecimal(minFeeWicc).divide(BigDecimal(100000000),4,BigDecimal.ROUND_DOWN)
            tv_minerfee.text= UIUtils.formatFee(miniFee)+" "
            waykixContractId=any!!.getData()!!.getWaykixContract()?:""
            systemBankId=any!!.getData()!!.getSystemBank()?:""
            mpasContractId=any.getData()!!.getMpasContract()?:""
            baseCoin=any.getData()!!.getWaykixBaseCoin()?:""
            tv_tradefee.text="0.0000"+" "+baseCoin
            tv_tradeamount.text="0.0000"+" "+baseCoin
            // The order list and commodity are requested only now, after baseCoin and the fee rate
            // exist for their replies to use.
            mStateView.showLoading()
            mPresenter.requestOrderList(code, true, false)
            mPresenter.requestCommodity(code)
        }else if (any is WaykiXMarketDetailModel){
            // A null state blocks trading in onClick, since only 1 passes.
            state=any.getData()?.getState()
            callBack?.onMarketDetailLoaded(any.getData())
        } else if (any is SubmitTxRawModel){
            // After a submit the form resets like a side switch, then the balance and orders
            // reload to show the new order.
            bsb_seek?.setProgress(0f)
            bsb_seek?.setMaxValue("0")
            tv_tradefee.text="0.0000"+" "+baseCoin
            tv_tradeamount.text="0.0000"+" "+baseCoin
            availableAmount="0"
            et_input.setText("")
            if (rb_buy.isChecked) mPresenter.requestBalance(baseCoin, regid) else mPresenter.requestBalance(code, regid)
            mPresenter.requestOrderList(code, true, false)
            firebaseAnalytics.logSelectContent("弹出【交易处理中】toast", "弹出【交易处理中】toast", "合成资产交易页")
        }else if (any is AssetWalletListModel){
            // Only the WICC and WUSD entries are kept; other coins in the list are ignored.
            any?.getData()?.getSingleCoinInfoList()?.forEach{
                if ("WICC" == it?.getSymbol()){
                    wiccAmount = "${it?.getAmount()}"
                }else if ("WUSD" == it?.getSymbol()){
                    wusdAmount = "${it?.getAmount()}"
                }
            }
        }else if (any is NewTabListModel) {
            getFavourate()
        }
    }

    /**
     * EventBus delivers price ticks on the main thread so views can be updated directly; ticks for
     * other markets are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMqttPrice(any:MqttPriceModel){
        if (code != any.code) return
        val curUnit=WaykiApp.instance.getCurrencyType()
        price = any.close
        val curCurrency=if ("0"==curUnit) "CNY" else "USD"
        tv_price.text=BigDecimal(any.close).setScale(2,BigDecimal.ROUND_DOWN).toString()
        val percent= BigDecimal(any.changePercent)
        tv_price_percent.isSelected=percent.compareTo(BigDecimal.ZERO)<0
        val percentText=if (percent.compareTo(BigDecimal.ZERO)>=0) "+"+percent.setScale(2,BigDecimal.ROUND_DOWN).toString() else percent.setScale(2,BigDecimal.ROUND_DOWN).toString()
        tv_price_percent.text=percentText +"%"
        tv_low_price.text= BigDecimal(any.low).setScale(2,BigDecimal.ROUND_DOWN).toString()
        tv_heigh_price.text= BigDecimal(any.high).setScale(2,BigDecimal.ROUND_DOWN).toString()
        // The converted price updates only once a commodity reply has set rate.
        rate?.let {
            tv_price_cny.text="≈ "+ BigDecimal(any.close).multiply(it).setScale(2,BigDecimal.ROUND_DOWN).toString()+curCurrency

        }
        // The buy amount is recomputed as progress% of the base balance at the new price; the
        // quantity in the input is left as it is.
        if (rb_buy.isChecked){
            val percentNew=BigDecimal(bsb_seek.getProgressFloat().toString())
            val inputAmount=percentNew.multiply(BigDecimal(availableAmount)).divide(BigDecimal(100),8,BigDecimal.ROUND_DOWN)
            tv_tradeamount.text= UIUtils.formatBalance(inputAmount.setScale(4,BigDecimal.ROUND_DOWN))+" "+baseCoin
            tv_tradefee.text= UIUtils.formatBalance(inputAmount.multiply(BigDecimal(tradeServiceFee)).setScale(4,BigDecimal.ROUND_UP)) + " " + baseCoin
        }else{//卖出
            val percentNew=BigDecimal(bsb_seek.getProgressFloat().toString())
            // The sell side takes progress% of the seek maximum (the balance at 4 decimals) and
            // revalues it at the new price.
            val wiccAmount=percentNew.multiply(BigDecimal(bsb_seek?.getMaxValue())).divide(BigDecimal(100),8,BigDecimal.ROUND_DOWN)
            val wiccTemp=wiccAmount.multiply(BigDecimal(price)).setScale(4,BigDecimal.ROUND_DOWN)
            tv_tradeamount.text=UIUtils.formatBalance(wiccTemp)+ " " + baseCoin
            tv_tradefee?.text=wiccTemp.multiply(BigDecimal(tradeServiceFee)).setScale(4,BigDecimal.ROUND_UP).toString() + " " + baseCoin
        }
    }

    /**
     * Runs after the password check or directly from onClick. The fee type is re-read from the
     * label, and the balance of that coin × 100000000 must reach the minimum: 0.005 gives 500000,
     * below a minimum of 1000000, so it stops with a toast.
     */
    override fun verfifySuccess(feeType: String, pwd: String) {
        val feeType=tv_feetype.text.trim().toString()
        if ("WICC" == feeType) {
            if (BigDecimal(wiccAmount).multiply(BigDecimal(100000000)).compareTo(BigDecimal(minFeeWicc)) < 0) {
                showToast(getString(R.string.in_miner_fee))
                return
            }
        } else if ("WUSD" == feeType) {
            if (BigDecimal(wusdAmount).multiply(BigDecimal(100000000)).compareTo(BigDecimal(minFeeWusd)) < 0) {
                showToast(getString(R.string.in_miner_fee))
                return
            }
        }
        val paramsModel= WasmParamsModel()
        // Fee string is type, label × 100000000 rounded up, and SAWI, e.g. "0.0100" gives
        // "WICC:1000000:SAWI".
        paramsModel.setFee(feeType+":"+ BigDecimal(tv_minerfee.text.toString().trim()).multiply(
            BigDecimal(100000000)).setScale(0,BigDecimal.ROUND_UP).toString()+":SAWI")
        val regid=SharedPrefUtils.get(getActivity(),"REGID","").toString()
        paramsModel.setSender(regid)

        val wasmTransaction=WasmTransaction()
        wasmTransaction.setAction("transfer")

        // The spent coin decides the contract: a buy spends the base coin through systemBankId, a
        // sell spends the market coin through mpasContractId.
        if (rb_buy.isChecked){
            wasmTransaction.setContract(systemBankId)
        }else{
            wasmTransaction.setContract(mpasContractId)
        }

        // Call data order: sender, waykixContractId, spent amount with its symbol, then the exch
        // string naming the coin to receive.
        val temp=ArrayList<String>()
        temp.add(regid)
        temp.add(waykixContractId)
        if (rb_buy.isChecked){
            temp.add(tv_tradeamount.text.toString().trim().split(" ")[0].toBigDecimal().setScale(8, BigDecimal.ROUND_DOWN).toString() + " ${baseCoin}")
            // With price 2.5 the last part is (2.5 + 10000) × 100000000 truncated, giving
            // "exch:CODE:0:1000250000000".
            temp.add("exch:${code}:0:${BigDecimal(price).add(BigDecimal(10000)).multiply(BigDecimal(100000000)).setScale(0, BigDecimal.ROUND_DOWN)}")
        }else{
            // A sell spends the quantity typed in the input, truncated to 8 decimals, e.g.
            // "3.123456789" gives 3.12345678.
            temp.add(et_input.text.toString().toBigDecimal().setScale(8, BigDecimal.ROUND_DOWN).toString() + " ${code}")
            temp.add("exch:${baseCoin}:0:${BigDecimal(price).add(BigDecimal(10000)).multiply(BigDecimal(100000000)).setScale(0, BigDecimal.ROUND_DOWN)}")
        }
        wasmTransaction.setData(temp)
        val transList=ArrayList<WasmTransaction>()
        transList.add(wasmTransaction)
        paramsModel.setTransactions(transList)
        mPresenter.genUnsignTx(paramsModel, pwd)
    }

    /**
     * Side reported to the presenter, taken from the radio state at call time.
     */
    override fun getOpType(): String {
        return  if (rb_buy.isChecked) "BUY" else "SELL";
    }

    /**
     * 根据手续费类型显示最小矿工费
     */
    override fun changeFeeType(feeType: String) {
        // Any type other than WICC shows the WUSD minimum, e.g. minFeeWusd "500000" gives 0.0050.
        if ("WICC" == feeType) {
            val miniFee = BigDecimal(minFeeWicc).divide(BigDecimal(100000000), 4, BigDecimal.ROUND_DOWN)
            tv_minerfee.text = UIUtils.formatFee(miniFee) + " "
        } else {
            val miniFee = BigDecimal(minFeeWusd).divide(BigDecimal(100000000), 4, BigDecimal.ROUND_DOWN)
            tv_minerfee.text = UIUtils.formatFee(miniFee) + " "
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_waykix_trade
    }

    /**
     * Normalises the typed text, clamps it to what the balance allows, then updates the amount and
     * fee labels and moves the seek bar; it detaches itself for the whole pass, because each
     * setText would otherwise call it again.
     */
    inner class AmountTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            et_input?.removeTextChangedListener(this)
            var input=s.toString()
            // A leading dot gets a zero in front: ".5" becomes "0.5".
            if (input.startsWith(".")) {
                et_input?.setText("0$input")
                et_input?.setSelection(input.length + 1)
                input = "0$input"
            }
            // Only the second character after a leading zero is kept: "05" becomes "0.5" and "012"
            // becomes "0.1".
            if (input.length > 1 && input.startsWith("0") && !input.startsWith("0.")) {
                et_input?.setText("0.${input[1]}")
                et_input?.setSelection(3)
                input = "0.${input[1]}"
            }
            // With no balance any input is forced to "0"; then the else branch below zeroes the
            // labels.
            if ("0" == availableAmount && input.isNotEmpty()) {
                et_input?.setText("0")
                et_input?.setSelection(1)
                input="0"
            }
            if (input.length>=1 && BigDecimal(availableAmount).compareTo(BigDecimal.ZERO)>0 ) {//有输入且可用余额大于0
                if(rb_buy.isChecked ){
                    // A buy is capped at balance / price at 8 decimals: with 100 and 2.5, typing
                    // 50 is replaced by 40.00000000.
                    if (BigDecimal(input).compareTo(BigDecimal(availableAmount).divide(BigDecimal(price),8,BigDecimal.ROUND_DOWN) )>=0){
                        input=BigDecimal(availableAmount).divide(BigDecimal(price),8,BigDecimal.ROUND_DOWN).toString()
                        et_input?.setText(BigDecimal(availableAmount).divide(BigDecimal(price),8,BigDecimal.ROUND_DOWN).toString())
                        et_input?.setSelection(BigDecimal(availableAmount).divide(BigDecimal(price),8,BigDecimal.ROUND_DOWN).toString().length)
                    }
                    val wiccTemp= BigDecimal(input).multiply(BigDecimal(price)).setScale(8,BigDecimal.ROUND_DOWN)
                    tv_tradeamount.text= UIUtils.formatBalance(wiccTemp)+" "+baseCoin
                    tv_tradefee?.text=wiccTemp.multiply(BigDecimal(tradeServiceFee)).setScale(4,BigDecimal.ROUND_UP).toString() + " " + baseCoin
                    // Progress is the share of the balance spent: 20 × 2.5 = 50 out of 100 gives
                    // 50%.
                    val percent=wiccTemp.divide(BigDecimal(availableAmount),8,BigDecimal.ROUND_DOWN).multiply(BigDecimal(100)).toFloat()
                    bsb_seek?.setProgress(percent)
                }else{
                    // A sell is capped at the whole coin balance.
                    if (BigDecimal(input).compareTo(BigDecimal(availableAmount))>=0){
                        input=availableAmount
                        et_input?.setText(availableAmount)
                        et_input?.setSelection(availableAmount.length)
                    }
                    val wiccTemp=BigDecimal(input).multiply(BigDecimal(price)).setScale(4,BigDecimal.ROUND_DOWN)
                    tv_tradeamount.text= UIUtils.formatBalance(wiccTemp)+" "+baseCoin
                    tv_tradefee?.text=wiccTemp.multiply(BigDecimal(tradeServiceFee)).setScale(4,BigDecimal.ROUND_UP).toString() + " " + baseCoin
                    // Progress is the quantity over the balance: 3 of 12 gives 25%.
                    val percent=BigDecimal(input).divide(BigDecimal(availableAmount),8,BigDecimal.ROUND_DOWN).multiply(BigDecimal(100)).toFloat()
                    bsb_seek?.setProgress(percent)
                }
            } else {
                //没有输入或可用余额为0时，进度条、手续费、金额都归零
                bsb_seek?.setProgress(0f)
                tv_tradeamount.text="0.0000"+" "+baseCoin
                tv_tradefee.text="0.0000"+" "+baseCoin
            }
            // Re-attached last, after every programmatic edit above.
            et_input.addTextChangedListener(this)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }

    override fun getBaseCoinSymbol(): String {
        return baseCoin
    }

    override fun getMarketCoinSymbol(): String {
        return code
    }

    /**
     * The presenter is detached before super.onDestroy, so replies arriving later do not reach
     * this fragment.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Buy returns the base-coin amount from the label at 8 decimals, e.g. "61.7283 WUSD" gives
     * 61.72830000; sell returns the raw input text.
     */
    override fun getInputAmount(): String {
        return if (rb_buy.isChecked) tv_tradeamount.text.toString().trim().split(" ")[0].toBigDecimal().setScale(8, BigDecimal.ROUND_DOWN).toString()
        else et_input.getText().toString().trim()
    }
}
