/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface whose methods each return an
 * RxJava Observable of a parsed response model. Some methods use a fixed path plus a query
 * parameter or body. Methods marked with a bare @GET take the whole target from the caller through
 * @Url, so the caller builds the path and any query string. Request bodies are either typed beans,
 * which the Retrofit instance's converter serialises, or RequestBody objects the caller has
 * already encoded.
 */
package com.torvinor.waykitimes.http.service

import com.torvinor.waykitimes.bean.AllAssetModel
import com.torvinor.waykitimes.bean.StarSymbolBean
import com.torvinor.waykitimes.bean.SymbolListBean
import com.torvinor.waykitimes.http.model.AccountInfoBean
import com.torvinor.waykitimes.http.model.ApiVersionModel
import com.torvinor.waykitimes.http.model.AssetDetailBean
import com.torvinor.waykitimes.http.model.AssetWalletListModel
import com.torvinor.waykitimes.http.model.BannerModel
import com.torvinor.waykitimes.http.model.BaseModel
import com.torvinor.waykitimes.http.model.CDPUserModel
import com.torvinor.waykitimes.http.model.ChainHeightModel
import com.torvinor.waykitimes.http.model.CheckUpdateModel
import com.torvinor.waykitimes.http.model.ContractInfoModel
import com.torvinor.waykitimes.http.model.DappIndetifyBean
import com.torvinor.waykitimes.http.model.DexListBean
import com.torvinor.waykitimes.http.model.DiscoryModel
import com.torvinor.waykitimes.http.model.GenUnSignTxModel
import com.torvinor.waykitimes.http.model.LightExBean
import com.torvinor.waykitimes.http.model.LockPositionModel
import com.torvinor.waykitimes.http.model.NewTabListModel
import com.torvinor.waykitimes.http.model.NonceBean
import com.torvinor.waykitimes.http.model.SubmitTxRawModel
import com.torvinor.waykitimes.http.model.SymboListsModel
import com.torvinor.waykitimes.http.model.SymbolDetailModel
import com.torvinor.waykitimes.http.model.SynthBean
import com.torvinor.waykitimes.http.model.TransactionBean
import com.torvinor.waykitimes.http.model.TxDetailBean
import com.torvinor.waykitimes.http.model.TxReponseBean
import com.torvinor.waykitimes.http.model.WakiAssetListModel
import com.torvinor.waykitimes.http.model.WaykiXCommodityModel
import com.torvinor.waykitimes.http.model.WaykiXHotModel
import com.torvinor.waykitimes.http.model.WaykiXMarketDetailModel
import com.torvinor.waykitimes.http.model.WaykiXSymbolBalanceModel
import com.torvinor.waykitimes.http.model.WaykiXUserModel
import com.torvinor.waykitimes.http.model.WaykixOrderDetailModel
import com.torvinor.waykitimes.http.model.WaykixOrderListModel
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit builds the implementation at runtime, so every method needs exactly one HTTP-method
 * annotation and a supported return type; a missing one fails when the service is created or first
 * called.
 */
interface ApiService {

    /**
     * The static JSON headers are added to every call of this method, alongside the
     * converter-encoded ApiVersionModel body.
     */
    @POST("/api/app/version")
    @Headers("Content-Type: application/json","Accept: application/json")
    fun checkUpgrade(@Body body : ApiVersionModel) : Observable<CheckUpdateModel>

    /**
     * Paths beginning with a slash resolve against the host of the base URL and drop any path the
     * base URL has, so a base ending in a v1 segment still yields /api/banner/new/400 at the host
     * root.
     */
    @GET("/api/banner/new/400")
    fun getBanner() : Observable<BannerModel>

    @GET("/api/asset/wallet")
    fun getAssetList(@Query("address") address : String) : Observable<AssetWalletListModel>

    @GET("/api/asset/allcoinsymbol")
    fun getAllAssetList(@Query("address") address : String) : Observable<AllAssetModel>

    @GET
    fun getAssetDetail( @Url url : String) : Observable<AssetDetailBean>

    @GET
    fun getWaykixAccount(@Url url : String) : Observable<WaykiXUserModel>

    @GET("/api/chain/height")
    fun getChainHeight() : Observable<ChainHeightModel>

    @GET
    fun getTxDetail(@Url url: String) : Observable<TxDetailBean>

    @GET
    fun getWaykixContractInfo(@Url url : String) : Observable<ContractInfoModel>

    @GET
    fun getAccountInfo(@Url url: String) : Observable<AccountInfoBean>

    /**
     * Unlike getDexList and genUnsignTxRaw, this call also sends an Accept header, but the body
     * bytes are still exactly what the caller put in the RequestBody.
     */
    @Headers("Content-Type: application/json","Accept: application/json")
    @POST("/api/wallet/sendOfflineTx")
    fun sendOfflineTx(@Body body: RequestBody) : Observable<TxReponseBean>

    @POST("/dex/api/dex/mobile/trade_pair")
    fun getDexList(@Body body: RequestBody) : Observable<DexListBean>

    @POST("/api/contract/genunsignedtxraw")
    fun genUnsignTxRaw(@Body body: RequestBody) : Observable<GenUnSignTxModel>

    @Headers("Content-Type: application/json","Accept: application/json")
    @POST("/api/wallet/submitrawtx")
    fun submitRawtx(@Body body: RequestBody) : Observable<TransactionBean>

    /**
     * The /wkx and /dex prefixes are only path segments; these calls go to the same base host as
     * the /api endpoints unless the client is built with another base URL.
     */
    @POST("/wkx/api/tx/syn/order")
    fun waykixGetOrderList(@Body body: RequestBody) : Observable<WaykixOrderListModel>

    @GET("/wkx/api/popular/search")
    fun getHotSearch() : Observable<WaykiXHotModel>

    @GET
    fun waykixGetOrderDetail(@Url url: String) : Observable<WaykixOrderDetailModel>

    @GET
    fun getPositionList(@Url url : String) : Observable<LockPositionModel>

    @GET("/wkx/api/market/getType")
    fun getTabs() : Observable<SynthBean>

    @GET
    fun getNewTabs(@Url url: String) : Observable<NewTabListModel>

    @POST("/dex/api/dex/mobile/order/swap_price")
    fun dexSwap(@Body body: RequestBody) : Observable<LightExBean>

    /**
     * The time zone goes in a request header named time_zone, not in the URL. The parameter is a
     * non-null String, so callers must always supply a value.
     */
    @GET
    fun waykixGetMarketDetail(@Header("time_zone") timeZone : String, @Url url : String) : Observable<WaykiXMarketDetailModel>

    /**
     * This mixes the time_zone header with a typed SymbolListBean body that the configured
     * converter encodes.
     */
    @POST("/wkx/api/market/typeNewCommodity")
    fun getSymbolList(@Header("time_zone") timeZone: String, @Body bean : SymbolListBean) : Observable<SymboListsModel>

    @GET
    fun waykixGetSymbolDetail(@Url url : String) : Observable<SymbolDetailModel>

    @POST("/wkx/api/tx/syn/tx")
    fun submitWaykixTxRaw(@Body body: RequestBody) : Observable<SubmitTxRawModel>

    @GET
    fun getWaykixSymbolDetail(@Header("time_zone") timeZone: String, @Url url : String) : Observable<WaykiXCommodityModel>

    @GET("/wkx/api/asset/total")
    fun getAccountList(@Query("address") address: String) : Observable<WakiAssetListModel>

    /**
     * The trailing slash in this path is sent as written, so the request targets the path ending
     * in a slash.
     */
    @Headers("Content-Type: application/json","Accept: application/json")
    @POST("/api/vertify/private/message/")
    fun vertify(@Body body: RequestBody) : Observable<DappIndetifyBean>

    @POST("/api/asset/addcoinsymbol")
    fun addAsset(@Body body: RequestBody) : Observable<BaseModel>

    @GET
    fun getCdp(@Url url : String) : Observable<CDPUserModel>

    /**
     * This uses the same JSON headers and caller-encoded RequestBody as vertify, but the response
     * is parsed into a NonceBean.
     */
    @Headers("Content-Type: application/json","Accept: application/json")
    @POST("/api/vertify/generateNonce/")
    fun getNonce(@Body body: RequestBody) : Observable<NonceBean>

    @POST("/api/appcenter/list")
    fun getDappLists(@Body body: RequestBody) : Observable<DiscoryModel>

    /**
     * The StarSymbolBean is converter-encoded, and the reply is parsed only into the generic
     * BaseModel.
     */
    @POST("/wkx/api/syn/operation/favorites")
    fun waykixStarSymbol(@Body body : StarSymbolBean) : Observable<BaseModel>

    @GET
    fun getWaykixAccountDetail(@Url url : String) : Observable<WaykiXSymbolBalanceModel>

}
