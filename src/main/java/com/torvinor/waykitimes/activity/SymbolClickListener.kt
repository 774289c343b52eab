/*
 * Handles a row click by asking the presenter to flip one coin's show state, sending the stored
 * wallet address and a one-entry symbol-to-value map. Rows are not changed here; getDataSuccess
 * applies the change when it receives an AddSymbolBean.
 */
package com.torvinor.waykitimes.activity

import android.view.View
import com.torvinor.waykitimes.bean.AddSymbolBean
import com.torvinor.waykitimes.bean.AllAssetModel
import com.torvinor.waykitimes.util.SharedPrefUtils

class SymbolClickListener(
    private val adapter: SymbolAdapter,
    private val coinSymbol: AllAssetModel.DataBean.CoinSymbolVOBean
) :
    View.OnClickListener {
    override fun onClick(view: View?) {

        if (coinSymbol.show == -1) {
            return
        }
        val address = SharedPrefUtils.get(adapter.context, "WALLET_ADDRESS", "").toString()

        val mapAsset = hashMapOf<String, Int>()
        // 1 becomes 0, and any other value except -1 becomes 1, e.g. 0 or 2 → 1.
        if (coinSymbol.show == 1) {
            mapAsset[coinSymbol.symbol] = 0
        } else {
            mapAsset[coinSymbol.symbol] = 1
        }

        val addSymbolBean = AddSymbolBean(
            address,
            mapAsset
        )
        adapter.activity.mPresenter.addAsset(addSymbolBean)

    }

}
