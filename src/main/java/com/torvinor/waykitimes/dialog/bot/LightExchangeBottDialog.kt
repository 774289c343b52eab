/*
 * State lives in four fields: the wallet coins and DEX pairs from the two requests that lazyLoad
 * fires together, and the chosen from and to coins. Either answer may arrive first, so both call
 * showPair, which fills in a missing or unpaired side and shows the balance. Every change of coin
 * or amount then asks for a fresh swap price, and stale price answers are dropped. Confirm checks
 * the pair, amount, balance and password on the device before calling swap, and a TxReponseBean
 * closes the sheet.
 */
package com.torvinor.waykitimes.dialog.bot

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.DexBean
import com.torvinor.waykitimes.http.model.DexListBean
import com.torvinor.waykitimes.http.model.LightExBean
import com.torvinor.waykitimes.http.model.SingleCoinInfo
import com.torvinor.waykitimes.http.model.TxReponseBean
import com.torvinor.waykitimes.mvp.contract.ILightExContract
import com.torvinor.waykitimes.mvp.presenter.LightExPresent
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.view.WaykiPopuWindow
import java.math.BigDecimal

/**
 * 底部弹窗: 闪兑. Swaps a wallet coin for another one it trades with on the DEX. symbols may preset
 * the pair ("fromSymbol", "toSymbol"); otherwise the first tradable wallet coin is offered.
 */
class LightExchangeBottDialog(context: Context, theme: Int, private val symbols: HashMap<String, String>?) :
    BaseBottomDialog<ILightExContract.View, ILightExContract.Presenter>(context, theme), ILightExContract.View,
    View.OnClickListener {

    /**
     * Attached in BaseBottomDialog.onCreate and detached in dismiss.
     */
    override var mPresenter: ILightExContract.Presenter = LightExPresent()

    /**
     * Empty until AssetWalletListModel arrives; balanceOf reads amounts from here.
     */
    private var coins: List<SingleCoinInfo> = emptyList()
    /**
     * Empty until DexListBean arrives; with no pairs, no coin counts as tradable.
     */
    private var pairs: List<DexBean> = emptyList()
    /**
     * Null means no coin has been chosen yet, and showPair may fill it in.
     */
    private var fromCoin: String? = null
    private var toCoin: String? = null
    /**
     * Kept so that dismiss and the next showPopup can close it.
     */
    private var popup: WaykiPopuWindow? = null

    override fun getContentLayout(): Int = R.layout.dialog_light_ex

    /**
     * A missing key leaves that side null, for showPair to fill in.
     */
    override fun initData() {
        fromCoin = symbols?.get("fromSymbol")
        toCoin = symbols?.get("toSymbol")
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_from).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_to).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<EditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit asks for the price again, and the old price is cleared at once.
            override fun afterTextChanged(s: Editable?) = requestPrice()
        })
    }

    /**
     * Both requests go out together, and their answers can arrive in either order.
     */
    override fun lazyLoad() {
        mPresenter.getWalletAssets()
        mPresenter.getDexPairs()
    }

    /**
     * Closes the coin popup too, so it does not outlive the sheet.
     */
    override fun dismiss() {
        popup?.dismiss()
        mPresenter.detachView()
        super.dismiss()
    }

    /** The coins fromCoin trades with, from the "ASSET/COIN" pair codes. */
    private fun counterparts(coin: String?): List<String> = pairs.mapNotNull {
        // With pairs "A/B" and "C/A", counterparts("A") gives B and C. A null code is skipped,
        // every other code must contain "/" since both sides are indexed, and a null coin gives an
        // empty list.
        val coinsOfPair = it.code?.split("/") ?: return@mapNotNull null
        when (coin) {
            coinsOfPair[0] -> coinsOfPair[1]
            coinsOfPair[1] -> coinsOfPair[0]
            else -> null
        }
    }

    /**
     * Matches either order, so "A/B" is found both for A to B and for B to A.
     */
    private fun pairOf(from: String?, to: String?): DexBean? =
        pairs.firstOrNull { it.code == "$from/$to" || it.code == "$to/$from" }

    /**
     * An unknown coin, missing wallet data or a null amount all count as "0".
     */
    private fun balanceOf(coin: String?): String = coins.firstOrNull { it.symbol == coin }?.amount ?: "0"

    /**
     * Returns null for empty or non-numeric input such as "" or "1.2.3"; "0.50" parses as 0.50.
     */
    private fun amountInput(): BigDecimal? = findViewById<EditText>(R.id.et_amount).text.toString().toBigDecimalOrNull()

    /** Fills in a missing side of the pair once wallet coins and pairs are known, then shows it. */
    private fun showPair() {
        // Runs only once pairs are known, and picks the first wallet coin that has a counterpart.
        // A preset fromCoin is kept even if it has none.
        if (fromCoin == null && pairs.isNotEmpty()) {
            fromCoin = coins.map { it.symbol }.firstOrNull { counterparts(it).isNotEmpty() }
        }
        // The current toCoin survives only if it still forms a pair with fromCoin. Otherwise the
        // first counterpart replaces it, or null if there is none.
        if (pairOf(fromCoin, toCoin) == null) {
            toCoin = counterparts(fromCoin).firstOrNull()
        }
        findViewById<TextView>(R.id.tv_from).text = fromCoin ?: "--"
        findViewById<TextView>(R.id.tv_to).text = toCoin ?: "--"
        // Fills the light_ex_balance text with the amount and the symbol; with no fromCoin these
        // are "0" and "".
        findViewById<TextView>(R.id.tv_balance).text = context.getString(R.string.light_ex_balance, balanceOf(fromCoin), fromCoin ?: "")
        // The pair may have changed, so the price is requested again.
        requestPrice()
    }

    private fun requestPrice() {
        val amount = amountInput()
        // The old price and receive amount are cleared before any new request, so nothing from the
        // last pair or amount shows while waiting or after invalid input.
        findViewById<TextView>(R.id.tv_price).text = ""
        findViewById<TextView>(R.id.tv_receive).text = ""
        // Only a full pair with a positive amount is priced; "0", "-1" or "" clears the fields and
        // sends nothing.
        if (fromCoin != null && toCoin != null && amount != null && amount.signum() > 0) {
            mPresenter.getSwapPrice(fromCoin!!, toCoin!!, amount.toPlainString())
        }
    }

    override fun requestSuccess(any: Any) {
        when (any) {
            is AssetWalletListModel -> {
                // Null data counts as an empty list, and showPair still runs.
                coins = any.data?.singleCoinInfoList ?: emptyList()
                showPair()
            }
            is DexListBean -> {
                // Null data counts as an empty list, and showPair still runs.
                pairs = any.data ?: emptyList()
                showPair()
            }
            is LightExBean -> {
                // A late answer for an earlier pair or amount is dropped.
                if (any.data?.fromCoin != fromCoin || any.data?.toCoin != toCoin ||
                    any.data?.amount?.toBigDecimalOrNull()?.compareTo(amountInput()) != 0) return
                // Amounts are compared by value with compareTo, so "1.0" in the answer matches a
                // typed "1".
                findViewById<TextView>(R.id.tv_price).text = "1 $fromCoin ≈ ${any.data?.price} $toCoin"
                findViewById<TextView>(R.id.tv_receive).text = "${any.data?.toAmount} $toCoin"
            }
            is TxReponseBean -> {
                // The swap's answer: a toast confirms success, then the sheet closes.
                showToast(context.getString(R.string.light_ex_success))
                dismiss()
            }
        }
    }

    /**
     * Only one popup is shown at a time; an open one is closed before the new one is made.
     */
    private fun showPopup(anchor: View, items: List<Any>, onPick: (Any) -> Unit) {
        popup?.dismiss()
        popup = WaykiPopuWindow(context, object : WaykiPopuWindow.PopuWondowCallBack {
            override fun ItemOnClick(holder: BaseViewHolder, item: Any) {
                popup?.dismiss()
                onPick(item)
                // After a pick, showPair checks the pair again: a new fromCoin with no pair to the
                // old toCoin gets its first counterpart instead.
                showPair()
            }
        }, ArrayList(items))
        popup?.showAsDropDown(anchor)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Lists only wallet coins with at least one counterpart; the items are SingleCoinInfo.
            R.id.tv_from -> showPopup(v, coins.filter { counterparts(it.symbol).isNotEmpty() }) {
                fromCoin = (it as SingleCoinInfo).symbol
            }
            // The items are plain symbol strings, the counterparts of the current fromCoin.
            R.id.tv_to -> showPopup(v, counterparts(fromCoin)) {
                toCoin = it as String
            }
            R.id.tv_confirm -> {
                val amount = amountInput()
                val password = findViewById<EditText>(R.id.et_password).text.toString()
                val pair = pairOf(fromCoin, toCoin)
                // The checks run in order and stop at the first failure: pair and positive amount,
                // then balance, then password.
                when {
                    pair == null || amount == null || amount.signum() <= 0 -> showToast(context.getString(R.string.light_ex_input_amount))
                    // Compared as decimals, so 10.5 against a balance of "10" is refused.
                    amount > BigDecimal(balanceOf(fromCoin)) -> showToast(context.getString(R.string.light_ex_insufficient))
                    // Only blankness is checked here; the password goes to swap exactly as typed.
                    password.isBlank() -> showToast(context.getString(R.string.light_ex_input_password))
                    else -> mPresenter.swap(password, pair.code!!, fromCoin!!, amount.toPlainString())
                }
            }
        }
    }
}
