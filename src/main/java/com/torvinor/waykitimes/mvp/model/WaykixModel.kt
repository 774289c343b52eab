/*
 * Implements the WaykiX API service by forwarding each call to WaykiRetrofit.apiService and
 * returning its Observable as is. Most endpoints get a relative path whose query string is built
 * here from the arguments. The two market calls derive a signed hour offset from
 * currentTimeZoneOffset() and send it alongside the path. getTabs builds its query from the stored
 * wallet address and from the version code of a tab list cached as JSON in shared preferences.
 */
package com.torvinor.waykitimes.mvp.model

import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.currentTimeZoneOffset
import com.torvinor.waykitimes.http.WaykiRetrofit
import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.ChainHeightModel
import com.torvinor.waykitimes.http.model.ContractInfoModel
import com.torvinor.waykitimes.http.model.GenUnSignTxModel
import com.torvinor.waykitimes.http.model.NewTabListModel
import com.torvinor.waykitimes.http.model.SubmitTxRawModel
import com.torvinor.waykitimes.http.model.SymbolDetailModel
import com.torvinor.waykitimes.http.model.WaykiXCommodityModel
import com.torvinor.waykitimes.http.model.WaykiXMarketDetailModel
import com.torvinor.waykitimes.http.model.WaykiXSymbolBalanceModel
import com.torvinor.waykitimes.http.model.WaykixOrderDetailModel
import com.torvinor.waykitimes.http.model.WaykixOrderListModel
import com.torvinor.waykitimes.mvp.DisposableHolder
import com.torvinor.waykitimes.mvp.contract.IWaykixContract
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.google.gson.Gson
import io.reactivex.Observable
import okhttp3.RequestBody

class WaykixModel : IWaykixContract.WaykixApiService, DisposableHolder() {

    override fun getWalletAssets(address: String): Observable<AssetWalletListModel> {
        return WaykiRetrofit.apiService.getAssetList(address)
    }

    override fun getOrderList(body: RequestBody): Observable<WaykixOrderListModel> {
        return WaykiRetrofit.apiService.waykixGetOrderList(body)
    }

    override fun getOrderDetail(orderId: String): Observable<WaykixOrderDetailModel> {
        // The order id is interpolated as is into the relative path passed to the service, and the
        // other path-building calls below do the same with their arguments.
        return WaykiRetrofit.apiService.waykixGetOrderDetail(
            "/wkx/api/tx/syn/order/detail?orderId=$orderId"
        )
    }

    override fun getSymbolDetail(code: String): Observable<SymbolDetailModel> {
        return WaykiRetrofit.apiService.waykixGetSymbolDetail(
            "/wkx/api/tx/syn/introduction?coinSymbol=$code"
        )
    }

    /**
     * The hour offset is read from 'GMT+08:00' (8) or 'GMT-05:00' (-5).
     */
    override fun getMarketDetail(code: String): Observable<WaykiXMarketDetailModel> {

        // hour offset taken from the time zone string
        val hourOffset =
            currentTimeZoneOffset().split(":")[0].substring(3).toInt()

        // split(":")[0] keeps the part before the first colon and substring(3) drops the
        // three-character prefix, leaving a signed hour string for toInt. The minutes are
        // discarded, so GMT+05:30 gives 5. A shorter or differently shaped string throws before
        // any request is built.
        return WaykiRetrofit.apiService.waykixGetMarketDetail(
            hourOffset.toString(),
            "/wkx/api/market/codeCommodity/$code"
        )
    }

    override fun getContractInfo(): Observable<ContractInfoModel> {
        return WaykiRetrofit.apiService.getWaykixContractInfo(
            "/wkx/api/common/contract/info"
        )
    }

    override fun getSymbolBalance(coin: String, regid: String): Observable<WaykiXSymbolBalanceModel> {
        return WaykiRetrofit.apiService.getWaykixAccountDetail(
            "/wkx/api/asset/synthetize/single?regid=$regid&coin=$coin"
        )
    }

    override fun getCommodity(code: String): Observable<WaykiXCommodityModel> {

        // hour offset taken from the time zone string
        val hourOffset =
            currentTimeZoneOffset().split(":")[0].substring(3).toInt()

        // Uses the same path and hour-offset calculation as getMarketDetail, but goes through
        // getWaykixSymbolDetail and yields a WaykiXCommodityModel.
        return WaykiRetrofit.apiService.getWaykixSymbolDetail(
            hourOffset.toString(),
            "/wkx/api/market/codeCommodity/$code"
        )
    }

    override fun genUnsignTxRaw(body: RequestBody): Observable<GenUnSignTxModel> {
        return WaykiRetrofit.apiService.genUnsignTxRaw(body)
    }

    override fun submitRawtx(body: RequestBody): Observable<SubmitTxRawModel> {
        return WaykiRetrofit.apiService.submitWaykixTxRaw(body)
    }

    override fun getBlockHeight(): Observable<ChainHeightModel> {
        return WaykiRetrofit.apiService.getChainHeight()
    }

    override fun getTabs(): Observable<NewTabListModel> {

        // Each parameter is added with a leading '&'. With neither present the request goes to
        // 'getNewType?' with nothing after it, and with both present it reads
        // '?&addr=...&version=...'.
        val query = StringBuilder()

        val address = SharedPrefUtils.get(
            WaykiApp.instance,
            "WALLET_ADDRESS",
            ""
        ).toString()

        // A blank stored address leaves addr out of the query.
        if (address.isNotBlank()) {
            query.append("&addr=$address")
        }

        val pref = SharedPrefUtils.get(
            WaykiApp.instance,
            "WaykiXSYMBOLS",
            ""
        ).toString()

        // Reads back the tab list cached under WaykiXSYMBOLS. Malformed JSON makes Gson throw
        // here, while the safe calls below let an absent model, data or versionCode skip the
        // version parameter.
        val tabsModel = Gson().fromJson(pref, NewTabListModel::class.java)

        if (tabsModel?.data?.versionCode != null) {
            query.append("&version=${tabsModel?.data?.versionCode}")
        }

        return WaykiRetrofit.apiService.getNewTabs(
            "/wkx/api/market/getNewType?$query"
        )
    }
}
