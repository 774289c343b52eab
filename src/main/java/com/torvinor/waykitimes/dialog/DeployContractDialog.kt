/*
 * Shows a confirmation dialog for deploying the contract held in a ContractIssueBean.
 * DappPresenter performs the deploy and reports to the web page through the JS bridge callback.
 * When the user accepts, a password cached for the current address skips the prompt. Otherwise an
 * InputPasswordDialog collects one and calls back verfifySuccess. Both paths start with
 * mPresenter.getBlockHeight(), while the View getters expose the fee, tx type, params, password
 * and callback. requestSuccess closes the dialog, and dismiss detaches the presenter first.
 */
package com.torvinor.waykitimes.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.ContractIssueBean
import com.torvinor.waykitimes.bean.WaykiTxType
import com.torvinor.waykitimes.mvp.contract.IDappContract
import com.torvinor.waykitimes.mvp.presenter.DappPresenter
import com.torvinor.waykitimes.showToast
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.SharedPrefUtils
import kotlinx.android.synthetic.main.dialog_deploycontract.*

class DeployContractDialog(
    var mContext: Context,
    theme: Int,
    var bean: ContractIssueBean?,
    val callBackFunction: CallBackFunction
) : MvpDappDialog<IDappContract.View, IDappContract.Presenter>(mContext, theme), IDappContract.View,
    View.OnClickListener, InputPasswordDialog.CheckPassword {


    override var mPresenter: IDappContract.Presenter = DappPresenter()

    override fun getSymbol(): String {
        return "WICC"
    }

    override fun lazyLoad() {
    }

    override fun dismiss() {
        // The presenter is detached before the window closes, so later results no longer reach
        // this dialog's views.
        mPresenter?.detachView()
        super.dismiss()
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_deploycontract
    }

    override fun getParames(): Any {

        // This throws if bean is null. initView tolerates a null bean, but the deploy parameters
        // cannot.
        return bean!!
    }

    override fun getJsCallBack(): CallBackFunction {
        return callBackFunction
    }

    override fun verfifySuccess() {//密码验证成功

        mPresenter?.getBlockHeight()

    }

    override fun getFee(): Long {
        // The fee is read from the seekbar's current position, within the 1.1 to 11.0 WICC range
        // set in initView.
        return contract_issue_miner_seekbar.currentFees
    }

    override fun getTxtype(): Int {
        return WaykiTxType.LCONTRACT_DEPLOY_TX.value
    }

    override fun requestSuccess(any: Any) {
        dismiss()
    }

    override fun getPassword(): String {
        var cachPassword = AccountStorage.getPassword(
            WaykiApp.instance.getCurrentAddress()
        )?.toString()

        // The cached password wins. Only when it is null or blank is the typed one used.
        if (cachPassword.isNullOrBlank()) {//本地无密码（则取输入框中的密码）

            // pwdDialog is assigned only on the accept path when no password was cached, so this
            // fallback depends on that order. If it was never shown, the !! below throws.
            cachPassword = pwdDialog?.getPassword()?.toString()

            return cachPassword!!
        }

        return cachPassword!!
    }

    override fun initView() {
        tv_title.setText(R.string.wallet_title_contract_issue)
        // The seekbar bounds must be set before the progress, so that progress 0 maps onto this
        // range.
        contract_issue_miner_seekbar.setMaxWICCFee(11.0)
        contract_issue_miner_seekbar.setMinWICCFee(1.1)
        contract_issue_miner_seekbar.setCurrentProgress(0)

        // The displayed and copied address comes from shared preferences, with an empty default,
        // not from WaykiApp's current address.
        var address = SharedPrefUtils.get(mContext, "WALLET_ADDRESS", "").toString()

        issue_contract_decs_tv.text = bean?.contractDesc
        issue_contract_content_tv.text = bean?.contractContent
        issue_call_address_tv.text = address
        issue_contract_content_tv.movementMethod = ScrollingMovementMethod.getInstance()
        issue_contract_content_tv.setOnTouchListener(OnTouchListener())
        iv_faddress_copy.setOnClickListener(this)


    }

    /**
     * // 解决scrollview和textview冲突
     */
    inner class OnTouchListener : View.OnTouchListener {
        /**
         * DOWN and MOVE stop the enclosing scroll container from taking the gesture, and UP hands
         * it back.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event?.action == MotionEvent.ACTION_DOWN) {
                v?.parent?.requestDisallowInterceptTouchEvent(true)
            } else if (event?.action == MotionEvent.ACTION_UP) {
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            } else if (event?.action == MotionEvent.ACTION_MOVE) {
                v?.parent?.requestDisallowInterceptTouchEvent(true)
            }


            // Returning false leaves the event to the TextView, so ScrollingMovementMethod still
            // scrolls the contract text.
            return false
        }

    }
    private var pwdDialog: InputPasswordDialog? = null
    override fun initData() {
        contract_issue_accept_btn.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.contract_issue_accept_btn -> {
                var cachPassword = AccountStorage.getPassword(
                    WaykiApp.instance.getCurrentAddress()
                )?.toString()

                // This is the same null or blank test as getPassword, so both agree on which
                // password source applies.
                if (cachPassword.isNullOrBlank()) {//本地无密码（则弹出密码输入框）

                    // Passing this as CheckPassword makes a successful check call verfifySuccess,
                    // which resumes at getBlockHeight.
                    pwdDialog = InputPasswordDialog(context, this)
                    pwdDialog?.show()
                } else {
                    mPresenter?.getBlockHeight()


                }
            }
            R.id.iv_faddress_copy -> {
                try {
                    val cm =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText(
                        "Label",
                        issue_call_address_tv.text.toString()
                    )
                    cm.primaryClip = clipData
                    val successTip = mContext.resources.getString(
                        R.string.wallet_contract_copy_success
                    )
                    showToast(successTip)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Any other registered click, which here is iv_back, closes the dialog without
                // deploying.
                dismiss()
            }
        }
    }
}
