/*
 * Asks the user to approve a DApp's identity request, then answers the page. lazyLoad fills in the
 * logo, name, request text and wallet address. Confirm, with a remembered or freshly typed
 * password, starts a chain whose steps arrive one at a time in requestSuccess. This class calls
 * the page back only at the last step, with a DappBean holding CodeStatus.SUCCESS; closing with
 * back sends nothing.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.DappBean
import com.torvinor.waykitimes.bean.DappLoginBean
import com.torvinor.waykitimes.bean.SignMessageBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.http.model.DappIndetifyBean
import com.torvinor.waykitimes.http.model.NonceBean
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.view.GlideRoundTransform

/**
 * 身份授权: on confirm the server's nonce for this device is signed with the wallet key and sent
 * back (vertify/private/message); the identity it answers goes to the page.
 */
class GetIdentityDialog(var mContext: Context, themeResId: Int, var bean: DappLoginBean?, val callBackFunction: CallBackFunction) : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, themeResId), IDappContract.View, View.OnClickListener, InputPasswordDialog.CheckPassword {

    private var pwdDialog: InputPasswordDialog? = null
    /**
     * Attached in BaseBottomDialog.onCreate and detached in dismiss.
     */
    override var mPresenter: IDappContract.Presenter = DappPresenter()

    /**
     * No transaction is built here, so the type is TX_NONE, the fee is 0 and the fee symbol is
     * empty.
     */
    override fun getTxtype(): Int {
        return WaykiTxType.TX_NONE.value
    }

    /**
     * bean must be non-null here, because !! throws otherwise.
     */
    override fun getParames(): Any {
        return bean!!
    }

    override fun getSymbol(): String {
        return ""
    }

    override fun getFee(): Long {
        return 0L
    }

    override fun getJsCallBack(): CallBackFunction {
        return callBackFunction
    }

    override fun dismiss() {
        mPresenter.detachView()
        super.dismiss()
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun lazyLoad() {
        // The logo loads with no animation and a launcher image as placeholder, with a separate
        // drawable shown on error. It loads at high priority, caches the source data on disk and
        // is shaped by GlideRoundTransform.
        val options = RequestOptions().dontAnimate().placeholder(R.mipmap.ic_launcher).error(R.drawable.ic_launcher_foreground)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(GlideRoundTransform(100))
        Glide.with(context)
                .load(bean?.dappLogo)
                .apply(options)
                .into(findViewById<ImageView>(R.id.iv_dappimg))
        // The DApp's name and the apply string are joined by a single space.
        findViewById<TextView>(R.id.tv_dappname).text = "${bean?.dappName} ${mContext.resources.getString(R.string.apply)}"
        findViewById<TextView>(R.id.tv_dapp_message).setText(R.string.identity_request)
        // Lets the request text scroll when it overflows the view.
        findViewById<TextView>(R.id.tv_dapp_message).movementMethod = ScrollingMovementMethod.getInstance()
        // Shows the address stored under "WALLET_ADDRESS", with "" as the default.
        findViewById<TextView>(R.id.tv_dapp_address).text = SharedPrefUtils.get(mContext, "WALLET_ADDRESS", "").toString()
        findViewById<TextView>(R.id.tv_title).setText(R.string.identity_auth)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                // A remembered password skips the prompt. Otherwise the chain starts only from
                // verfifySuccess, after InputPasswordDialog accepts the typed password.
                val password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())
                if (password.isNullOrBlank()) {
                    pwdDialog = InputPasswordDialog(context, this).also { it.show() }
                } else {
                    mPresenter.getNonce()
                }
            }
            else -> dismiss()
        }
    }

    /**
     * Nothing to prepare here; all content is set in lazyLoad.
     */
    override fun initData() {
    }

    /**
     * nonce -> signed nonce -> identity.
     */
    override fun requestSuccess(any: Any) {
        // Each result starts the next request. The nonce's data must be non-null because of !!,
        // the SignMessageBean goes to getIdentify unchanged, and any other result type is ignored.
        when (any) {
            is NonceBean -> mPresenter.signMessage(any.data!!)
            is SignMessageBean -> mPresenter.getIdentify(any)
            is DappIndetifyBean -> {
                // Answers the page once with JSON built from CodeStatus.SUCCESS, an empty string
                // and the identity data, then closes the dialog.
                callBackFunction.onCallBack(Gson().toJson(DappBean(CodeStatus.SUCCESS, "", any.data)))
                dismiss()
            }
        }
    }

    override fun verfifySuccess() {
        mPresenter.getNonce()
    }

    /**
     * When no password is remembered, pwdDialog must exist. On the paths shown this holds, because
     * the chain then starts only from verfifySuccess after onClick has created pwdDialog.
     */
    override fun getPassword(): String {
        val password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())
        if (password.isNullOrBlank()) {
            return pwdDialog?.password!!
        }
        return password
    }

    /**
     * Reuses the sign-message layout; lazyLoad rewrites its title and message for the identity
     * request.
     */
    override fun getContentLayout(): Int {
        return R.layout.dialog_signmessage
    }
}
