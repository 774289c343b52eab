package com.torvinor.waykitimes.mvp.contract;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.torvinor.waykitimes.bean.SignMessageBean;
import com.torvinor.waykitimes.http.model.AccountInfoBean;
import com.torvinor.waykitimes.http.model.AssetDetailBean;
import com.torvinor.waykitimes.http.model.ChainHeightModel;
import com.torvinor.waykitimes.http.model.DappIndetifyBean;
import com.torvinor.waykitimes.http.model.NonceBean;
import com.torvinor.waykitimes.http.model.TxDetailBean;
import com.torvinor.waykitimes.http.model.TxReponseBean;
import com.torvinor.waykitimes.mvp.IDisposableView;
import com.torvinor.waykitimes.mvp.IPresenter;
import com.torvinor.waykitimes.mvp.IView;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * The DApp confirmation dialogs (View), DappPresenter and its model DappPresenter2. Java, so the
 * presenter reads the dialog's getters as properties (mView.password, mView.txtype...).
 */
public interface IDappContract {

    interface View extends IView<Presenter> {
        /** the miner fee in the smallest unit (1e-8) */
        long getFee();

        CallBackFunction getJsCallBack();

        /** the page's message bean the transaction is built from */
        Object getParames();

        String getPassword();

        /** the fee coin symbol */
        String getSymbol();

        /** a WaykiTxType value */
        int getTxtype();

        void requestSuccess(Object any);
    }

    interface Presenter extends IPresenter<View, DappModelContract> {
        void signMessage(String msg);

        void getNonce();

        void getTxDetail(String txHash);

        void getBlockHeight();

        void genRawTx(Object heightModel);

        void getAccountInfo(String uid);

        void getAssetSymbol(String symbol);

        void sendRawTx(String rawtx, int chainHeight, Object any);

        void getIdentify(SignMessageBean signMessageParam);
    }

    interface DappModelContract extends IDisposableView {
        Observable<TxReponseBean> sendOfflineTx2(RequestBody body);

        Observable<NonceBean> getNonce(RequestBody deviceId);

        Observable<DappIndetifyBean> verifyDapp(RequestBody message);

        Observable<AssetDetailBean> getAssetDetail(String symbol);

        Observable<TxDetailBean> getTxDetail(String txHash);

        Observable<AccountInfoBean> getAccountInfo3(String userid);

        Observable<ChainHeightModel> getChainHeight2();
    }
}
