/*
 * Shows one buy or sell order passed in through the intent, then polls the presenter for its live
 * detail until a deal price appears. initView fills the header from the serialized order and
 * starts the first request. requestSuccess then either schedules MyRunnable three seconds later or
 * reveals the completed sections, and in both cases it fills in the price, confirmation and amount
 * rows. The model, handler and runnable are shared by these steps. onDestroy cancels any pending
 * poll before detaching the presenter.
 */
package com.torvinor.waykitimes.activity

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.copyToClipboard
import com.torvinor.waykitimes.http.model.WaykixOrderDetailModel
import com.torvinor.waykitimes.http.model.WaykixOrderOperateInfo
import com.torvinor.waykitimes.mvp.BaseMvpActivity
import com.torvinor.waykitimes.mvp.contract.IWaykixContract
import com.torvinor.waykitimes.mvp.presenter.WaykixOrderDetailPresenter
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.util.StatusBarUtils
import com.torvinor.waykitimes.util.formatAmount
import kotlinx.android.synthetic.main.activity_waykix_orderdetail.*
import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class WaykixOrderDetailActivity :
    BaseMvpActivity<IWaykixContract.OrderStateView, IWaykixContract.OrderDetailPresenter>(),
    IWaykixContract.OrderStateView, View.OnClickListener {


    /**
     * Set in initView and read by MyRunnable, so no poll may run before initView has assigned it.
     */
    private lateinit var model: WaykixOrderOperateInfo
    private val runnable: MyRunnable = MyRunnable()
    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * activity.
     */
    private val handler = Handler()

    override var mPresenter: IWaykixContract.OrderDetailPresenter = WaykixOrderDetailPresenter()

    override fun getContentView(): Int {
        return R.layout.activity_waykix_orderdetail
    }

    /**
     * Each run issues exactly one detail request. Another poll happens only if requestSuccess
     * posts this runnable again.
     */
    inner class MyRunnable : Runnable {

        override fun run() {
            mPresenter.requestOrderDetail(model.orderId)
        }
    }

    /**
     * Tapping either hash copies its currently displayed text, which may be "--" before the
     * confirmation hash arrives.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_submithash -> {
                tv_submithash.copyToClipboard(this, tv_submithash.text.toString())
            }
            R.id.tv_confirmhash -> {
                tv_confirmhash.copyToClipboard(this, tv_confirmhash.text.toString())
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarStyle(this, true, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        iv_back.setOnClickListener(this)
        StatusBarUtils.setStatusBarPadding(this, iv_back)
        // The intent must carry a WaykixOrderOperateInfo under this key, because the cast to a
        // non-null type throws when the extra is absent.
        model = intent?.getSerializableExtra("WAYKIX_ORDER_DETAIL") as WaykixOrderOperateInfo
        val opTypeStr =
            if ("SELL" == model.opType) getString(R.string.sell) else getString(R.string.buy)
        tv_detail_title.text = "$opTypeStr ${model.marketCoinSymbol}/${model.baseCoinSymbol}"
        val submitTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(model.submitAt))
        tv_submittime.text = submitTime
        tv_submithash.text = "${model.submitHash}"
        tv_price_title.text =
            "$opTypeStr ${getString(R.string.price)}(${model.baseCoinSymbol})"
        // Truncates instead of rounding; for example, 1.23456 becomes 1.2345 before formatAmount
        // runs, and a null price shows "--".
        val price: String = model.dealPrice?.toBigDecimal()?.setScale(4, BigDecimal.ROUND_DOWN)?.formatAmount() ?: "--"

        tv_price.text = price
        // Only status 800 is shown as completed from the start; any other value shows processing
        // and keeps the spinner visible. The !! throws if status is null.
        if (model.status!! != 800) {
            tv_deatil_status.text = getString(R.string.processing)
        } else {
            tv_deatil_status.text = getString(R.string.completed)
            rl_complete.visibility = View.VISIBLE
            rl_create.visibility = View.VISIBLE
            ll_confirm.visibility = View.VISIBLE
            pb_loading.visibility = View.GONE
            rl_burn.visibility = View.VISIBLE
        }
        // The same stored wallet address fills all three process rows, with an empty string when
        // nothing is stored.
        val address = SharedPrefUtils.get(this, "WALLET_ADDRESS", "").toString()
        tv_address_destory.text = address
        tv_descript_create.text = address
        tv_address_fee.text = address
        // The first request runs immediately; later ones come only from requestSuccess through the
        // handler.
        mPresenter.requestOrderDetail(model.orderId)
        tv_submithash.setOnClickListener(this)
        tv_confirmhash.setOnClickListener(this)
    }

    override fun onDestroy() {
        // Removing the callback stops a pending poll from calling the presenter after the activity
        // is gone.
        if (handler.looper.thread.isAlive) {
            handler.removeCallbacks(runnable)
        }
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun requestSuccess(any: Any) {
        if (any is WaykixOrderDetailModel) {
            // A missing deal price means another request in three seconds, so polling repeats
            // until the server returns one.
            if (any.data?.dealPrice == null) {
                // not dealt yet: ask for the order detail again in 3 s
                handler.postDelayed(runnable, 3000)
            } else {
                tv_deatil_status.text = getString(R.string.completed)
                rl_complete.visibility = View.VISIBLE
                rl_create.visibility = View.VISIBLE
                ll_confirm.visibility = View.VISIBLE
                rl_burn.visibility = View.VISIBLE
                pb_loading.visibility = View.GONE
            }
            val price = if (any.data?.dealPrice == null) {
                "--"
            } else {
                any.data?.dealPrice?.toBigDecimal()?.setScale(4, BigDecimal.ROUND_DOWN)?.formatAmount()
            }
            tv_price.text = price
            val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // A missing confirmation time shows as an empty string rather than "--".
            val confirmTime = if (any.data?.confirmAt == null) {
                ""
            } else {
                sdf.format(any.data?.confirmAt)
            }
            tv_confirmtime.text = confirmTime
            val hash = if (any.data?.confirmHash == null) {
                "--"
            } else {
                any.data?.confirmHash
            }
            tv_confirmhash.text = hash

            // The symbol pair is swapped by order type here, and the amounts are swapped again
            // below.
            val fromCoin: String?
            val toCoin: String?

            if ("SELL" == any.data?.opType) {
                fromCoin = any.data?.baseCoinSymbol
                toCoin = any.data?.marketCoinSymbol

            } else {
                fromCoin = any.data?.marketCoinSymbol
                toCoin = any.data?.baseCoinSymbol
            }

            val fromCoinAmount = if (any.data?.baseCoinAmount == null) {
                "--"
            } else {
                any.data?.baseCoinAmount?.toBigDecimal()?.setScale(4, BigDecimal.ROUND_DOWN)?.formatAmount()
            }
            val toCoinAmount = if (any.data?.marketCoinAmount == null) {
                "--"
            } else {
                any.data?.marketCoinAmount?.toBigDecimal()?.setScale(4, BigDecimal.ROUND_DOWN)?.formatAmount()
            }

            val fee = if (any.data?.fee == null) {
                "--"
            } else {
                any.data?.fee?.toBigDecimal()?.setScale(4, BigDecimal.ROUND_DOWN)?.formatAmount()
            }

            // The two swaps together pair each amount with its own coin. For SELL, the destroy row
            // shows marketCoinAmount with marketCoinSymbol and the create row shows baseCoinAmount
            // with baseCoinSymbol; BUY does the reverse.
            val from = if ("SELL" == any.data?.opType) {
                toCoinAmount
            } else {
                fromCoinAmount
            }

            val to = if ("SELL" == any.data?.opType) {
                fromCoinAmount
            } else {
                toCoinAmount
            }

            // Amount and symbol are joined with no space, unlike the fee row.
            tv_process_destory.text =
                "${getString(R.string.destory)}   $from${toCoin}"
            tv_process_create.text = "${getString(R.string.waykix_create)}   $to${fromCoin}"
            // The fee is always labeled with the base coin symbol, whatever the order type.
            tv_process_fee.text =
                "${getString(R.string.service_fee)}   $fee ${any.data?.baseCoinSymbol}"
        }
    }
}
