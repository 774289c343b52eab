/*
 * Shows a dapp's login request (logo, name, message and the saved wallet address) and, on confirm,
 * signs the message and returns the signature to the JavaScript bridge. Confirm first looks for a
 * stored password for the current address. If one exists, it asks the presenter to sign at once.
 * If not, it opens InputPasswordDialog, whose verfifySuccess callback starts the signing.
 * requestSuccess wraps the presenter's SignMessageBean into a success DappBean, sends it as JSON
 * through callBackFunction and closes the dialog.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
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
import com.torvinor.waykitimes.bean.DappSingedBean
import com.torvinor.waykitimes.bean.SignMessageBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.view.GlideRoundTransform

/**
 * 登录确认dapp弹窗
 * */
class SignMessageDialog(var mContext: Context, themeResId: Int, var bean: DappLoginBean?,val callBackFunction: CallBackFunction) : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, themeResId), IDappContract.View,View.OnClickListener,InputPasswordDialog.CheckPassword{

    private var pwdDialog: InputPasswordDialog? = null
    override var mPresenter: IDappContract.Presenter = DappPresenter()

    /**
     * Returning TX_NONE with a zero fee and empty symbol marks this as a message signature rather
     * than a transfer.
     */
    override fun getTxtype(): Int {
        return WaykiTxType.TX_NONE.value
    }

    override fun getParames(): Any {
        // Throws if the dialog was built with a null bean.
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
        // Detaches the presenter before closing, so no result arrives at a dismissed view; back,
        // confirm-success and other clicks all go through here.
        mPresenter?.detachView()
        super.dismiss()
    }


    override fun initView() {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun lazyLoad() {
        // A placeholder shows while the logo loads, an error drawable shows on failure, the source
        // data is cached on disk, and the image is rounded with radius 100.
        val options = RequestOptions().dontAnimate().placeholder(R.mipmap.ic_launcher).error(R.drawable.ic_launcher_foreground)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(GlideRoundTransform(100))
        Glide.with(context)
                .load(bean?.dappLogo)
                .apply(options)
                .into(findViewById<ImageView>(R.id.iv_dappimg))
        findViewById<TextView>(R.id.tv_dapp_message).text = bean?.message
        findViewById<TextView>(R.id.tv_dappname).text = "${bean?.dappName} ${mContext.resources.getString(R.string.apply)}"
        // The displayed address comes from shared preferences with a blank default; the password
        // lookup below uses WaykiApp's current address instead.
        val addressStr:String = SharedPrefUtils.get(  mContext,"WALLET_ADDRESS", "").toString()
        findViewById<TextView>(R.id.tv_dapp_address).text = addressStr
        findViewById<TextView>(R.id.tv_title).setText(R.string.login_auth)
        findViewById<TextView>(R.id.tv_dapp_message).movementMethod = ScrollingMovementMethod.getInstance()

        // Lets the message scroll on its own inside a scrolling parent.
        findViewById<TextView>(R.id.tv_dapp_message).setOnTouchListener(OnTouchListener())


    }
    inner class OnTouchListener : View.OnTouchListener{
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event?.action==MotionEvent.ACTION_DOWN){
                v?.parent?.requestDisallowInterceptTouchEvent(true)//通知父控件只要我的事件，别拦截我的操作，要不还叫ScrollView么
            }else if (event?.action==MotionEvent.ACTION_MOVE){
                v?.parent?.requestDisallowInterceptTouchEvent(true)
            }else if(event?.action==MotionEvent .ACTION_UP){
                v?.parent?.requestDisallowInterceptTouchEvent(false)//事件处理完毕后一定要交还给父控件处理，否则你将不能再上下滑动屏幕了
            }
            // Returning false leaves the event to the TextView, so its scrolling movement method
            // still runs.
            return false
        }

    }

    override fun onClick(v: View?) {
        // Any click other than confirm, including iv_back, closes the dialog without calling the
        // JS callback.
        when(v?.id){
            R.id.tv_confirm->{
                val password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
                // No saved password, or only whitespace, means the user must type one first.
                if (password==null||password.isNullOrBlank()){
                    pwdDialog = InputPasswordDialog(context, this).also { it.show() }
                }else{
                    // Throws if bean or its message is null.
                    mPresenter?.signMessage(bean?.message!!)
                }
            }
            else -> dismiss()
        }
    }
    override fun initData() {
    }

    override fun requestSuccess(any:Any) {
        // Any result other than a SignMessageBean throws ClassCastException here.
        val signBean = any as SignMessageBean
        val dappSignedBean = DappSingedBean()
        dappSignedBean.publicKey = signBean?.publicKey
        dappSignedBean.signMessage = signBean?.signHex
        callBackFunction?.onCallBack(Gson().toJson(DappBean(CodeStatus.SUCCESS,"",dappSignedBean)))
        dismiss()
    }

    /**
     * InputPasswordDialog calls this after the typed password checks out.
     */
    override fun verfifySuccess() {
        mPresenter.signMessage(bean?.message!!)
    }
    override fun getPassword(): String {
        val password = AccountStorage.getPassword(WaykiApp.instance.getCurrentAddress())?.toString()
        if (password==null||password.isNullOrBlank()){
            // Falls back to the typed password; throws if the input dialog was never opened or
            // holds no password.
            return pwdDialog?.password?.toString()!!
        } else {
            return password
        }

    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_signmessage
    }

}
