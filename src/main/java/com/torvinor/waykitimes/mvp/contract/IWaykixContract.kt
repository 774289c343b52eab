/*
 * Declares the contract for a trading module in MVP form: one API service whose calls each return
 * an RxJava Observable of a response model, and three presenter–view pairs built on it. Presenter
 * drives View, PricePresenter drives StateView, and OrderDetailPresenter drives OrderStateView.
 * Each presenter is bound to WaykixApiService through the IPresenter type parameters. Each view
 * gets results typed as Any, so implementations must check the concrete model type before using
 * it.
 */
package com.torvinor.waykitimes.mvp.contract

import io.reactivex.Observable

import com.torvinor.waykitimes.bean.WasmParamsModel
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
import com.torvinor.waykitimes.mvp.IDisposableView
import com.torvinor.waykitimes.mvp.IListView
import com.torvinor.waykitimes.mvp.IPresenter
import com.torvinor.waykitimes.mvp.IView

import okhttp3.RequestBody

/**
 * description: waykix模块
 */
interface IWaykixContract {

    /**
     * Every call hands back an Observable of its response model. Requests with a body take a RequestBody
     * instead of separate fields.
     */
    interface WaykixApiService: IDisposableView {

        /**
         * 获取通用交易的txRaw
         */
        fun genUnsignTxRaw(request: RequestBody): Observable<GenUnSignTxModel>

        /**
         * 获取钱包资产
         */
        fun getWalletAssets(address: String): Observable<AssetWalletListModel>

        /**
         * 获取委托单列表
         */
        fun getOrderList(requestBody: RequestBody): Observable<WaykixOrderListModel>

        /**
         * 获取合约信息
         */
        fun getContractInfo(): Observable<ContractInfoModel>

        /**
         * 获取symbol详情
         */
        fun getSymbolDetail(code: String): Observable<SymbolDetailModel>

        /**
         * 获取市场详情
         */
        fun getMarketDetail(code: String): Observable<WaykiXMarketDetailModel>

        /**
         * 获取commodity信息
         */
        fun getCommodity(code: String): Observable<WaykiXCommodityModel>

        /**
         *   获取币币对币种余额信息
         */
        fun getSymbolBalance(coin: String, regid: String): Observable<WaykiXSymbolBalanceModel>

        /**
         * 获取当前链的tabs
         */
        fun getTabs(): Observable<NewTabListModel>

        /**
         * 区块链已经同步的最高高度
         */
        fun getBlockHeight(): Observable<ChainHeightModel>

        /**
         * 提交交易
         */
        fun submitRawtx(body: RequestBody): Observable<SubmitTxRawModel>

        /**
         * 获取委托单交易详情列表
         */
        fun getOrderDetail(orderId: String): Observable<WaykixOrderDetailModel>
    }

    /**
     * MVP契约接口
     */
    interface Presenter: IPresenter<View, WaykixApiService> {

        /**
         * 获取币币对币种余额信息
         */
        fun requestBalance(coin: String, regid: String)

        /**
         * 获取当前链的tabs
         */
        fun getTabs()

        /**
         * 获取委托单列表
         */
        fun requestOrderList(code: String, isRefresh: Boolean, isLoadMore: Boolean)

        /**
         * The service's submitRawtx accepts only a RequestBody, so the raw transaction, password
         * and model given here cannot be handed to it as separate fields.
         */
        fun sendRawTx(rawtx: String, pwd: String, model: WasmParamsModel)

        /**
         * Takes no arguments and returns nothing, so the height can reach the view only through a
         * View callback such as requestSuccess.
         */
        fun requestBlockHeight()

        /**
         * Has the same parameters as genUnsignTx, and position is passed as a String rather than a
         * number.
         */
        fun requestContractTx(model: WasmParamsModel, position: String)

        /**
         * 通用的调用交易
         */
        fun genUnsignTx(model: WasmParamsModel, position:String)

        /**
         * 合约信息
         */
        fun requestContractInfo()

        /**
         * 获取symbol详情
         */
        fun requestSymbolDetail(code: String)

        /**
         * 获取市场详情
         */
        fun requestMarketDetail(code: String)

        /**
         * Mirrors getCommodity on the service, which returns a WaykiXCommodityModel for the given
         * code.
         */
        fun requestCommodity(code: String)

        /**
         * 获取委托单交易详情列表
         */
        fun requestOrderDetail(orderId: String)

    }

    /**
     * generic视图封装
     */
    interface StateView : IView<PricePresenter> {
        /**
         * Both PricePresenter requests can report through this single callback, so the receiver
         * must tell SymbolDetailModel and WaykiXCommodityModel apart by type.
         */
        fun requestSuccess(any: Any)
    }

    /**
     * generic 契约接口
     */
    interface PricePresenter : IPresenter<StateView,WaykixApiService> {
        /**
         * PricePresenter repeats only these two requests from Presenter, for views that need price
         * data without the order list.
         */
        fun requestSymbolDetail(code: String)
        fun requestCommodity(code: String)
    }
    /**
     * generic视图封装
     */
    interface OrderStateView : IView<OrderDetailPresenter> {
        /**
         * The only result callback on OrderStateView, used for the outcome of requestOrderDetail.
         */
        fun requestSuccess(any: Any)
    }

    /**
     * generic 获取委托单交易详情接口
     */
    interface OrderDetailPresenter : IPresenter<OrderStateView, WaykixApiService> {
        /**
         * 获取委托单详情
         */
        fun requestOrderDetail(orderId: String)
    }

    /**
     * MVP视图
     */
    interface View: IListView<Presenter> {
        /**
         * Shared by every non-list request on Presenter, so the result's runtime type decides how
         * it is handled.
         */
        fun requestSuccess(result: Any)

        /**
         * Carries back the same flags given to requestOrderList, so the view can tell a refresh
         * from a load-more when updating its list.
         */
        fun requestOrderSuccess(result: Any, isRefresh: Boolean, isLoadMore: Boolean)

        /**
         * The presenter can read this value from the view because it is part of the View contract.
         */
        fun getBaseCoinSymbol(): String

        /**
         * The amount comes back as a String, so any numeric parsing and handling of empty input
         * falls to the caller.
         */
        fun getInputAmount():String

        fun getMarketCoinSymbol(): String

        /**
         * Returned as a String, like the other getters on this view.
         */
        fun getOpType(): String
    }

}
