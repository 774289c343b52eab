/*
 * Exposes wallet operations to a web page over the JS bridge. Each companion function parses the
 * page's JSON argument string with Gson into a bean and checks the required fields. It then either
 * answers at once or passes the work to WalletManager with a ResultCallback, which later
 * serializes the result bean back through the same CallBackFunction. Signing handlers take the
 * password from the request or, when it is blank, from AccountStorage for the current address. The
 * "REPWD" preference links the functions: when it holds "1", a successful export or signature
 * stores the entered password, while saving, importing or changing a password clears it.
 */
package com.torvinor.waykitimes.jsapi

import android.content.Context
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.torvinor.waykitimes.getPrivateKeyByPassword
import com.torvinor.waykitimes.verifyPassword
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.BaseBean
import com.torvinor.waykitimes.bean.ChangePasswordBean
import com.torvinor.waykitimes.bean.ContractInvokeBean
import com.torvinor.waykitimes.bean.CreateAccountBean
import com.torvinor.waykitimes.bean.CreateOrImportWalletBean
import com.torvinor.waykitimes.bean.ImportPrivateKeyBean
import com.torvinor.waykitimes.bean.PasswordBean
import com.torvinor.waykitimes.bean.PrivateKeyBean
import com.torvinor.waykitimes.bean.SignHexBean
import com.torvinor.waykitimes.bean.SignMessageBean
import com.torvinor.waykitimes.bean.SignTxBean
import com.torvinor.waykitimes.bean.UCoinContractBean
import com.torvinor.waykitimes.bean.UCoinTransferBean
import com.torvinor.waykitimes.bean.WalletContractBean
import com.torvinor.waykitimes.bean.WalletMessageBean
import com.torvinor.waykitimes.bean.WalletUCoinContractBean
import com.torvinor.waykitimes.bean.WalletUCoinTransferSignHexBean
import com.torvinor.waykitimes.callback.ResultCallback
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.util.AccountStorage
import com.torvinor.waykitimes.util.JsonResponse
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.util.StringUtils
import java.math.BigDecimal
import ixdarix.Ixdarix

/**
 * 封装与钱包相关方法的类
 */
class WalletBridge {

    /**
     * Placing the handlers in the companion lets bridge code call them on WalletBridge without an
     * instance. The nested callback classes also live here, so they can reach getContext.
     */
    companion object WalletApi {

        // 全局持有 Application 级别的 Context
        private val appContext: Context get() = WaykiApp.instance.applicationContext


        /**
         * appContext is a getter, not a stored value, so every call looks up WaykiApp.instance
         * again. The application instance must therefore exist before any handler runs.
         */
        fun getContext(): Context {
            return appContext
        }


        // 用户输入密码，识别用户的密码
        fun  deleteWallet(args: String, function: CallBackFunction) {
            val gson = Gson()
            // Gson returns null for empty args. The safe call below turns that into a null
            // password, which takes the password-error branch.
            val bean = gson.fromJson(args, PasswordBean::class.java)
            val password = bean?.password
            if (StringUtils.isEmpty(password)) {
                function.onCallBack(Gson().toJson(BaseBean(CodeStatus.passwordError(), "Password error")))
            } else {
                // Wallet data and the remembered password are cleared only after verifyPassword
                // accepts the entered password. A rejected password leaves both intact and answers
                // with passwordError.
                val isVaild = verifyPassword(password!!)
                if (isVaild) {
                    WalletManager.instance.clearWalletData()
                    AccountStorage.clearPassword()
                    function.onCallBack(Gson().toJson(BaseBean(CodeStatus.success(), "")))
                } else {
                    function.onCallBack(Gson().toJson(BaseBean(CodeStatus.passwordError(), "Password error")))
                }
            }

        }

        // 备份助记词
        fun saveWallet( args: String, function: CallBackFunction) {
            val createAccountBean = Gson().fromJson(args, CreateAccountBean::class.java)
            // A null bean from empty args reports failure under the isComplete key. This handler
            // always answers with that single key rather than a BaseBean.
            if (createAccountBean == null) {
                function.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.failure()))
            } else {
                // Only a true result from importMnemonicWallet resets REPWD to an empty string and
                // clears the remembered password. After that, later exports stop storing passwords
                // until REPWD is "1" again.
                val isSaved = WalletManager.instance.importMnemonicWallet(createAccountBean.helpStr, createAccountBean.password)
                if (isSaved) {
                    SharedPrefUtils.put(getContext(), "REPWD", "")
                    AccountStorage.clearPassword()
                    function.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.success()))
                } else {
                    function.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.failure()))
                }
            }
        }

        //获取助记词哈希值
        fun getMHash(function: CallBackFunction) {
            // The default is an empty string, so a wallet that never stored MHASH answers with an
            // empty mHash value rather than an error.
            val mhash = SharedPrefUtils.get(getContext(), "MHASH", "") as String
            function.onCallBack(JsonResponse.buildJsonPair("mHash", mhash))
        }

        // 生成用户的助记词
        fun generateMnemonic(args: String, function: CallBackFunction) {
            val createAccountBean = Gson().fromJson(args, CreateAccountBean::class.java)
            // The bean is dereferenced without a safe call, so args must parse to a non-null
            // object here. The password is only checked for presence and is not passed on to
            // createWallet.
            if (createAccountBean.password.isNullOrBlank()) {
                function.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "Password is null or empty")))
            } else {
                // The result arrives through CreateOrImportCallback, which forwards the success or
                // failure bean unchanged.
                WalletManager.instance.createWallet(CreateOrImportCallback(function))
            }

        }

        //创建助记词
         fun checkMnemonics( args: String, function: CallBackFunction) {
            val bean = Gson().fromJson(args, CreateAccountBean::class.java)
            val password = bean?.password
            val keyword = bean?.helpStr
            // Both password and helpStr must be non-empty. Only helpStr goes to importByMnemonic,
            // while the whole bean is handed to the callback.
            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(keyword)) {
                function.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.failure()))
            } else {
                WalletManager.instance.importByMnemonic(keyword!!, CreateWalletCallback(function, bean))
            }
        }

        // 导出助记词操作
        fun exportMnemonic(args: String, function: CallBackFunction) {
            val gson = Gson()
            val mnemonicsBean = gson.fromJson(args, PasswordBean::class.java)
            val password = mnemonicsBean.password
            if (StringUtils.isEmpty(password)) {
                // Parameter errors and lookup errors share the "error" key and differ only in
                // their message text.
                function.onCallBack(JsonResponse.buildJsonPair("error", "Invalid parameter"))
                return
            }
            val mnemonics = WalletManager.instance.getMnemonic(password)
            // A null or blank mnemonic from getMnemonic with the entered password is reported as a
            // generic error.
            if (mnemonics.isNullOrBlank()) {
                function.onCallBack(JsonResponse.buildJsonPair("error", "error"))
            } else {
                // When REPWD is "1", the password that just unlocked the mnemonic is remembered.
                // Later signing calls that send a blank password can then fall back to it.
                if ("1" == SharedPrefUtils.get(getContext(), "REPWD", "").toString()) {
                    AccountStorage.savePassword(password)// 存储用户输入的密码
                }
                function.onCallBack(JsonResponse.buildJsonPair("mnemonics", mnemonics))
            }
        }

        // 更改用户的密码
        fun changePassword( args: String, function: CallBackFunction) {
            val updateAccountBean = Gson().fromJson(args, ChangePasswordBean::class.java)
            val newPassword = updateAccountBean?.newPassword
            val oldPassword = updateAccountBean?.oldPassword
            // Both passwords must be present. On success BaseCallback clears any remembered
            // password before answering.
            if (StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(oldPassword)) {
                function.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "Password Error")))
            } else {
                WalletManager.instance.changePassword(oldPassword!!, newPassword!!, BaseCallback(function))
            }
        }

        // 签名消息
        fun signMessage( args: String, function: CallBackFunction) {
            val messageBean = Gson().fromJson(args, WalletMessageBean::class.java)
            val acctId = WaykiApp.instance.getCurrentAddress()
            // This password fallback is shared by all signing handlers. A blank request password
            // is replaced by whatever AccountStorage holds for the current address, so a page can
            // sign without prompting once a password has been saved.
            val password = if (messageBean?.password.isNullOrBlank()) AccountStorage.getPassword(acctId)?.toString() else messageBean?.password
            val message = messageBean?.randomStr
            // A missing message also produces the "Password error" text, because one branch covers
            // both fields.
            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(message)) {
                function.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "Password error")))
            } else {

                // The effective password, whether from the request or from storage, goes to the
                // callback so it can be saved again on success.
                WalletManager.instance.signMessage(message!!, password!!, SignMessageCallback(password, function))
            }
        }

        // 签名
        fun signTransaction( args: String, function: CallBackFunction) {
            val gson = Gson()
            val signTxBean = gson.fromJson(args, SignTxBean::class.java)
            val acctId = WaykiApp.instance.getCurrentAddress()
            val password = if (signTxBean?.password.isNullOrBlank()) AccountStorage.getPassword(acctId)?.toString() else signTxBean?.password
            val serializeStr = signTxBean?.serializStr
            // A missing serialized transaction is checked before the password. It is answered with
            // the isComplete pair rather than a SignHexBean.
            if (serializeStr.isNullOrBlank()) {
                function.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.failure()))
                return
            }
            // A null password (none in the request and none stored) and a rejected one both return
            // passwordError with an empty hex. The private key is therefore derived only after
            // verification.
            if (password == null || !verifyPassword(password)) {
                function.onCallBack(gson.toJson(SignHexBean(CodeStatus.passwordError(), "Password Error", "")))
                return
            }
            // Signing runs on the calling thread. Unlike the callback-based handlers, this path
            // never saves the password.
            val signHex = Ixdarix.signSerializationParams(getPrivateKeyByPassword(password), serializeStr)
            function.onCallBack(gson.toJson(SignHexBean(CodeStatus.success(), "", signHex)))
        }

        // 签名交易
        fun signUCoinTransferHex( args: String, function: CallBackFunction) {
            val gson = Gson()
            val signTransferBean = gson.fromJson(args, WalletUCoinTransferSignHexBean::class.java)
            val tag = signTransferBean?.memo
            val acctId = WaykiApp.instance.getCurrentAddress()
            val password = if (signTransferBean?.password.isNullOrBlank()) AccountStorage.getPassword(acctId)?.toString() else signTransferBean?.password
            val height = signTransferBean?.height
            val regid = signTransferBean?.regId
            val fees = signTransferBean?.fee
            val feeSymbol = signTransferBean?.feeSymbol
            // Only password, fee and fee symbol are validated here. height and destArr are forced
            // with !! below, so the page must always send them.
            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(fees) || StringUtils.isEmpty(feeSymbol)) {
                function.onCallBack(gson.toJson(SignHexBean(CodeStatus.failure(), "", "")))
            } else {
                // The destinations are copied field by field into a fresh UCoinTransferBean, so
                // only amount, coinSymbol and destAddr of each entry reach WalletManager. The memo
                // is carried over as well.
                val bean = UCoinTransferBean()
                bean.destArr = ArrayList<UCoinTransferBean.DestArrBean>()
                bean.memo = tag

                for (i in 0 until signTransferBean.destArr!!.size) {
                    val destArrBean = UCoinTransferBean.DestArrBean()
                    destArrBean.amount = signTransferBean.destArr?.get(i)?.amount
                    destArrBean.coinSymbol = signTransferBean.destArr?.get(i)?.coinSymbol
                    destArrBean.destAddr = signTransferBean.destArr?.get(i)?.destAddr
                    bean.destArr?.add(destArrBean)
                }
                // An empty destination list fails before anything is signed. For example, destArr
                // = [] copies nothing, and size 0 < 1 returns a failure SignHexBean.
                if (bean.destArr!!.size < 1) {
                    function.onCallBack(gson.toJson(SignHexBean(CodeStatus.failure(), "", "")))
                    return
                }
                // regId is passed through without a check, so it may be null.
                WalletManager.instance.signUCoinTransfer(password!!, fees!!, height!!, regid, feeSymbol!!, bean, SignTransferCallback(password, function))
            }


        }

        // 调用合约
        fun signUCoinContractHex( args: String, function: CallBackFunction) {
            val invokeContractBean = Gson().fromJson(args, WalletUCoinContractBean::class.java)
            val acctId = WaykiApp.instance.getCurrentAddress()
            val password = if (invokeContractBean?.password.isNullOrBlank()) AccountStorage.getPassword(acctId)?.toString() else invokeContractBean?.password
            val height = invokeContractBean?.height
            val regid = invokeContractBean?.regId
            // The request's userId becomes the destination address argument of signUCoinContract.
            val destAddr = invokeContractBean?.userId
            val contractStr = invokeContractBean?.contract
            val amount = invokeContractBean?.amount
            val fees = invokeContractBean?.fee
            val feeSymbol = invokeContractBean?.feeSymbol
            val coinSymbol = invokeContractBean?.coinSymbol
            val tag = invokeContractBean?.memo
            // regId, contract and feeSymbol are required. fee and height are not checked here but
            // are forced with !! below.
            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(regid) || StringUtils.isEmpty(contractStr) || StringUtils.isEmpty(feeSymbol)) {
                function.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "")))
            } else {
                // amount, coinSymbol, memo, contract and regId go into UCoinContractBean. Fee, fee
                // symbol, height and destination are passed as separate arguments.
                val data = UCoinContractBean()
                data.amount = amount
                data.coinSymbol = coinSymbol
                data.amount = amount
                data.memo = tag
                data.contract = contractStr
                data.regId = regid
                // SignHexCallback saves the effective password on success when REPWD is "1".
                WalletManager.instance.signUCoinContract(password!!, height!!, destAddr, fees!!, feeSymbol!!, data, SignHexCallback(password, function))
            }
        }

        // 调用智能合约
        fun callContract( args: String, callback: CallBackFunction) {
            val callContractBean = Gson().fromJson(args, WalletContractBean::class.java)
            val acctId = WaykiApp.instance.getCurrentAddress()
            val password = if (callContractBean?.password.isNullOrBlank()) AccountStorage.getPassword(acctId)?.toString() else callContractBean?.password
            // After the password fallback the bean is read without safe calls, so args must parse
            // to a non-null bean.
            val height = callContractBean.height
            val regid = callContractBean.regId
            val appid = callContractBean.appid
            val contractStr = callContractBean.contract
            val amount = callContractBean.amount
            val fees = callContractBean.fee
            // appid fills the regId field of ContractInvokeBean. The request's own regId is passed
            // to signCallContract separately and is not validated.
            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(appid) || StringUtils.isEmpty(contractStr) || StringUtils.isEmpty(fees)) {
                callback.onCallBack(Gson().toJson(BaseBean(CodeStatus.failure(), "")))
            } else {
                val data = ContractInvokeBean()
                data.contractField = contractStr
                data.inputAmount = amount
                data.regId = appid
                // 手续费换算为最小单位
                val feeStr = fees?.toBigDecimal()?.multiply(100000000.toBigDecimal())?.toLong().toString()
                WalletManager.instance.signCallContract(password!!, height!!, regid, feeStr, data, SignContractCallback(password, callback))
            }
        }

        // 获取用户的公钥
        fun getPublicKey( args: String, function: CallBackFunction) {
            val publckKeysBean = Gson().fromJson(args, PasswordBean::class.java)
            val password = publckKeysBean?.password
            if (StringUtils.isEmpty(password)) {
                function.onCallBack(JsonResponse.buildJsonPair("error", "Invalid parameter"))
                return
            }
            // The private key is looked up from the password alone. An empty result is reported
            // under the error key without further detail.
            val privatekey = getPrivateKeyByPassword(password!!)
            if (StringUtils.isEmpty(privatekey)) {
                function.onCallBack(JsonResponse.buildJsonPair("error", "error"))
            } else {
                // 获取公钥
                val publicKey = Ixdarix.getPubKeyFromPrivateKey(privatekey)
                // A blank public key gets its own message, so the page can tell a derivation
                // failure apart from a key lookup failure.
                if (publicKey.isNullOrBlank()) {
                    function.onCallBack(JsonResponse.buildJsonPair("error", "get publickey error"))
                } else {
                    // The password is remembered only after both the key lookup and the derivation
                    // succeed.
                    if ("1" == SharedPrefUtils.get(getContext(), "REPWD", "").toString()) {
                        AccountStorage.savePassword(password)// 存储用户输入的密码
                    }
                    function.onCallBack(JsonResponse.buildJsonPair("publickey", publicKey))
                }
            }
        }


        // 导出私钥操作
        fun exportPrivateKey( args: String, function: CallBackFunction) {
            val gson = Gson()
            val privatekeyBean = gson.fromJson(args, PasswordBean::class.java)
            val password = privatekeyBean?.password
            if (StringUtils.isEmpty(password)) {
                function.onCallBack(JsonResponse.buildJsonPair("error", "Invalid parameter"))
                return
            }
            // This uses the same lookup as getPublicKey but returns the raw private key string
            // under the privateKey key.
            val privatekey = getPrivateKeyByPassword(password!!)
            if (StringUtils.isEmpty(privatekey)) {
                function.onCallBack(JsonResponse.buildJsonPair("error", "error"))
            } else {
                if ("1" == SharedPrefUtils.get(getContext(), "REPWD", "").toString()) {
                    AccountStorage.savePassword(password)// 存储用户输入的密码
                }
                function.onCallBack(JsonResponse.buildJsonPair("privateKey", privatekey))
            }
        }


        // 导入私钥操作
        fun importPrivateKey( args: String, function: CallBackFunction) {
            val gson = Gson()
            val privateKeyBean = gson.fromJson(args, PrivateKeyBean::class.java)
            val password = privateKeyBean?.password
            val privateKey = privateKeyBean?.privateKey
            // Both fields must be non-empty. ImportKeyCallback clears any remembered password once
            // the import succeeds.
            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(privateKey)) {
                function.onCallBack(JsonResponse.buildJsonPair("isComplete", CodeStatus.failure()))
            } else {
                WalletManager.instance.importPrivateKey(password!!, privateKey!!, ImportKeyCallback(function))

            }
        }

        // 回调
        class SignHexCallback(private val password: String?, private val function: CallBackFunction) : ResultCallback<SignHexBean> {
            /**
             * REPWD is read when the result arrives, not when the request was made. If the flag
             * changes in between, the value at arrival decides whether the password is saved.
             */
            override fun onSuccess(bean: SignHexBean) {
                if ("1" == SharedPrefUtils.get(getContext(), "REPWD", "").toString()) {
                    AccountStorage.savePassword(password)// 存储用户输入的密码
                }
                function.onCallBack(Gson().toJson(bean))
            }

            /**
             * Failure beans are returned unchanged and never touch the stored password.
             */
            override fun onFailure(err: SignHexBean) {
                function.onCallBack(Gson().toJson(err))
            }
        }

        /**
         * Serializes whatever bean WalletManager supplies for both outcomes and leaves stored
         * passwords alone.
         */
        class CreateOrImportCallback(private val function: CallBackFunction) : ResultCallback<CreateOrImportWalletBean> {
            override fun onSuccess(bean: CreateOrImportWalletBean) {
                val str = Gson().toJson(bean)
                function.onCallBack(str)

            }

            override fun onFailure(errBean: CreateOrImportWalletBean) {
                val str = Gson().toJson(errBean)
                function.onCallBack(str)
            }
        }

        /**
         * Applies the same save-on-success rule as SignHexCallback to message signatures, keyed on
         * REPWD at the time the result arrives.
         */
        class SignMessageCallback(private val password: String?, private val function: CallBackFunction) : ResultCallback<SignMessageBean> {
            override fun onSuccess(bean: SignMessageBean) {
                if ("1" == SharedPrefUtils.get(getContext(), "REPWD", "").toString()) {
                    AccountStorage.savePassword(password)
                }
                function.onCallBack(Gson().toJson(bean))
            }

            override fun onFailure(err: SignMessageBean) {
                function.onCallBack(Gson().toJson(err))
            }
        }

        /**
         * Serves callContract, saving the effective password on success when REPWD is "1" and
         * forwarding failures untouched.
         */
        class SignContractCallback(private val password: String?, private val function: CallBackFunction) : ResultCallback<SignHexBean> {
            override fun onSuccess(bean: SignHexBean) {
                if ("1" == SharedPrefUtils.get(getContext(), "REPWD", "").toString()) {
                    AccountStorage.savePassword(password)// 存储用户输入的密码
                }
                function.onCallBack(Gson().toJson(bean))
            }

            override fun onFailure(err: SignHexBean) {
                function.onCallBack(Gson().toJson(err))
            }
        }

        /**
         * changePassword uses this callback. Success clears the remembered password before
         * answering, while failure leaves it in place.
         */
        class BaseCallback(private val function: CallBackFunction) : ResultCallback<BaseBean> {
            override fun onSuccess(bean: BaseBean) {
                AccountStorage.clearPassword()
                function.onCallBack(Gson().toJson(bean))
            }

            override fun onFailure(err: BaseBean) {
                function.onCallBack(Gson().toJson(err))
            }
        }

        /**
         * checkMnemonics uses this callback. It clears the remembered password on success and
         * forwards both result beans as JSON.
         */
        class CreateWalletCallback(private val function: CallBackFunction, private val accountBean: CreateAccountBean?) : ResultCallback<CreateOrImportWalletBean> {
            override fun onSuccess(bean: CreateOrImportWalletBean) {
                AccountStorage.clearPassword()
                val str = Gson().toJson(bean)
                function.onCallBack(str)
            }

            override fun onFailure(errBean: CreateOrImportWalletBean) {
                val str = Gson().toJson(errBean)
                function.onCallBack(str)
            }
        }

        /**
         * Serves the coin transfer signing, saving the effective password on success when REPWD is
         * "1".
         */
        class SignTransferCallback(private val password: String?, private val function: CallBackFunction) : ResultCallback<SignHexBean> {
            override fun onSuccess(bean: SignHexBean) {
                if ("1" == SharedPrefUtils.get(getContext(), "REPWD", "").toString()) {
                    AccountStorage.savePassword(password)// 存储用户输入的密码
                }
                function.onCallBack(Gson().toJson(bean))
            }

            override fun onFailure(err: SignHexBean) {
                function.onCallBack(Gson().toJson(err))
            }
        }

        /**
         * Serves importPrivateKey. Success clears the remembered password, and failure only
         * forwards the error bean.
         */
        class ImportKeyCallback(private val function: CallBackFunction) : ResultCallback<ImportPrivateKeyBean> {
            override fun onSuccess(bean: ImportPrivateKeyBean) {
                AccountStorage.clearPassword()
                function.onCallBack(Gson().toJson(bean))

            }

            override fun onFailure(errBean: ImportPrivateKeyBean) {
                function.onCallBack(Gson().toJson(errBean))
            }
        }

    }

}
