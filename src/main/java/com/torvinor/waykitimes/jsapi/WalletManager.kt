/*
 * Manages one locally stored wallet. Addresses come from the Ixdarix library, and the secret (a
 * mnemonic or a private key) is AES-encrypted under the MD5 hex of the user's password. The
 * ciphertext is kept in shared preferences together with a SHA-512 hash of the plaintext and the
 * address. Each signing method checks the password first, recovers the private key, fills an
 * Ixdarix transaction param, signs it and reports the hex through a ResultCallback. Saving a
 * wallet always calls clearWalletData first, so only one wallet's secrets are stored at a time,
 * and netType decides which network every address and key check uses.
 */
package com.torvinor.waykitimes.jsapi

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.torvinor.waykitimes.getPrivateKeyByPassword
import com.torvinor.waykitimes.verifyPassword
import com.torvinor.waykitimes.application.WaykiApp
import com.torvinor.waykitimes.bean.AssetIssueBean
import com.torvinor.waykitimes.bean.AssetUpdateBean
import com.torvinor.waykitimes.bean.BaseBean
import com.torvinor.waykitimes.bean.ContractInvokeBean
import com.torvinor.waykitimes.bean.CreateOrImportWalletBean
import com.torvinor.waykitimes.bean.ImportPrivateKeyBean
import com.torvinor.waykitimes.bean.SignHexBean
import com.torvinor.waykitimes.bean.SignMessageBean
import com.torvinor.waykitimes.bean.UCoinContractBean
import com.torvinor.waykitimes.bean.UCoinTransferBean
import com.torvinor.waykitimes.callback.ResultCallback
import com.torvinor.waykitimes.constant.CodeStatus
import com.torvinor.waykitimes.hash.AesCipher
import com.torvinor.waykitimes.hash.Md5Utils
import com.torvinor.waykitimes.hash.ShaUtils
import com.torvinor.waykitimes.http.model.RefreshTabList
import com.torvinor.waykitimes.util.SharedPrefUtils
import org.greenrobot.eventbus.EventBus
import ixdarix.AssetIssueTxParam
import ixdarix.AssetUpdateTxParam
import ixdarix.CallContractTxParam
import ixdarix.Dest
import ixdarix.DestArr
import ixdarix.RegisterContractTxParam
import ixdarix.UCoinContractTxParam
import ixdarix.UCoinTransferTxParam
import ixdarix.Ixdarix

class WalletManager {

    /**
     * Initialised on first access, so the shared WalletManager is built only when instance is
     * first read.
     */
    private object Holder {
        val instance = WalletManager()
    }

    companion object {
        /**
         * Callers use this shared object; the lazy delegate and the Holder both defer creation
         * until first use.
         */
        val instance: WalletManager by lazy { Holder.instance }
        /**
         * Read from WaykiApp.instance on every access rather than cached, and every preference
         * read and write in this class goes through it.
         */
        val appContext: Context get() = WaykiApp.instance.applicationContext
        /**
         * Passed to every Ixdarix address derivation and key check, so changing it changes which
         * addresses are derived and accepted for the same mnemonic or key.
         */
        var netType : Long = 1
    }


    /**
     * 加密存储助记词
     * @return 是否导入成功
     */
    fun importMnemonicWallet(helpStr: String, password: String):Boolean {
        // Deriving an address doubles as the mnemonic validity check: if it throws or yields null,
        // the method returns false before anything is stored.
        var address: String? = null
        try {
            address = ixdarix.Ixdarix.getAddressFromMnemonic(helpStr, netType);
        } catch (ex:Exception){
            ex.printStackTrace()
            return false
        }

        if(address == null) return false
        // The AES key is the MD5 hex of the password, and getMnemonic and changePassword derive it
        // the same way, so all three must stay in step or stored data becomes unreadable.
        val md5Pwd = Md5Utils.md5Hex(password); //MD5剩下32位hex
        val cipherText = AesCipher.encrypt(md5Pwd, helpStr)

        // Bails out before clearWalletData, so a failed encryption leaves the previously stored
        // wallet untouched.
        if (md5Pwd == null || cipherText == null)
            return false

        // Clearing first removes any stored private key, so changePassword, which picks its branch
        // by whether WALLET_WORDS is non-empty, sees only this mnemonic.
        clearWalletData()
        // The hash is taken of the plaintext mnemonic and stored unencrypted beside the
        // ciphertext.
        val mHash = ShaUtils.sha512Hex(helpStr)
        SharedPrefUtils.put(appContext, "WALLET_WORDS", cipherText)
        //hash存储 完整性校验的关健
        SharedPrefUtils.put(appContext, "MHASH", mHash)
        SharedPrefUtils.put(appContext, "WALLET_ADDRESS", address)
        return true
    }

    @SuppressLint("CheckResult")
    fun signUCoinTransfer(pwd:String, fee: String, validHeight: Int, srcRegId: String?, feeSymbol: String, tbean: UCoinTransferBean, walletCallback: ResultCallback<SignHexBean>) {

        // The password is checked before any input is parsed, and a wrong password is reported
        // with passwordError rather than failure.
        if(!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.passwordError(), "Password Error", ""))
            return
        }
        try{
            val dests = DestArr()
            // Walks destArr by index, so two destinations give indices 0 and 1, and an empty list
            // gives the range 0..-1 and no destinations. A null destArr throws here and lands in
            // the outer catch.
            for(i in 0 .. (tbean.destArr?.size ?: throw NullPointerException()) - 1) {
                val destAddrToCheck = tbean.destArr?.get(i)?.destAddr
                // A single invalid address aborts the whole transfer and signs nothing for the
                // other destinations.
                if(Ixdarix.checkWalletAddress(destAddrToCheck, netType) == false) {
                    walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.failure(),CodeStatus.walletStatus.invalidAddress(), ""))
                    return
                }
                // A null or non-numeric amount throws here, and the outer catch reports it with
                // the same invalidAddress message as a bad address.
                val amount = (tbean.destArr?.get(i)?.amount!!).toLong()
                val coinSymbol = tbean.destArr?.get(i)?.coinSymbol
                val destAddr = tbean.destArr?.get(i)?.destAddr

                val dest = Dest()
                dest.coinSymbol = coinSymbol
                dest.destAddr = destAddr
                dest.coinAmount = amount
                dests.add(dest)
            }
            // The private key is recovered only after every destination has passed validation.
            val privateKey = getPrivateKeyByPassword(pwd)
            val feeAmount = fee.toLong()
            val param = UCoinTransferTxParam()
            param.dests = dests
            param.srcRegId = srcRegId
            param.validHeight = validHeight.toLong()
            param.feeSymbol = feeSymbol
            param.memo = tbean.memo
            param.fees = feeAmount

            // The inner catch reports the library's own exception message, so signing failures can
            // be told apart from input errors caught by the outer block.
            try{
                param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)
                val hex = Ixdarix.signUCoinTransferTx(privateKey, param)
                walletCallback.onSuccess(SignHexBean(CodeStatus.walletStatus.success(), "", hex))
            }catch (e:Exception){
                walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.failure(), "${e.message}", ""))
            }
        }catch (e:Exception) {
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.failure(), CodeStatus.walletStatus.invalidAddress(), ""))
        }
    }

    /**
     * 通过助记词导入账户
     */
    fun importByMnemonic(mnemonic: String, callback: ResultCallback<CreateOrImportWalletBean>) {
        try {
            //这里通过判断是否能正常获号，可以判断是否是合法助记词
            val address = ixdarix.Ixdarix.getAddressFromMnemonic(mnemonic, netType)
            // A blank address counts as an invalid mnemonic, the same as a thrown exception.
            if (address.isNullOrBlank()){
                callback.onFailure(
                        CreateOrImportWalletBean(CodeStatus.walletStatus.failure(),CodeStatus.walletStatus.failure(), null, null,null,"Invalid mnemonic")
                )
                return
            }
            val mHash = ShaUtils.sha512Hex(mnemonic) //校验助记词用.
            callback.onSuccess(
                    CreateOrImportWalletBean(CodeStatus.walletStatus.success(),CodeStatus.walletStatus.success(), mnemonic, address, mHash, "")
            )
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFailure(CreateOrImportWalletBean(CodeStatus.walletStatus.failure(),CodeStatus.walletStatus.failure(), null, null, null, "${e.message}"))
        }
    }

    //修改密码：用新密码重新加密已存的助记词或私钥
    fun changePassword(oldpwd:String, newPwd: String, callback:ResultCallback<BaseBean>) {
        // The old key is derived exactly as when the secret was saved, which is required for
        // decryption to match.
        val md5Pwd = Md5Utils.md5Hex(oldpwd); //MD5剩下32位hex

        val cipherText = SharedPrefUtils.get(appContext, "WALLET_WORDS", "")!!.toString()
        // Mnemonic and private-key wallets are never stored together, because both save paths
        // clear first, so a non-empty WALLET_WORDS means this is a mnemonic wallet.
        if(!TextUtils.isEmpty(cipherText)) {//助记词

            // A null result from decryption is treated as a wrong old password, and nothing is
            // written.
            val plainText = AesCipher.decrypt(md5Pwd, cipherText)

            if (plainText != null) {
                val newPwdHex = Md5Utils.md5Hex(newPwd); //MD5剩下32位hex
                // Only the ciphertext is rewritten; MHASH and WALLET_ADDRESS stay valid because
                // the plaintext is unchanged.
                val newCipherText = AesCipher.encrypt(newPwdHex, plainText)
                SharedPrefUtils.put(appContext, "WALLET_WORDS", newCipherText)
                callback.onSuccess(BaseBean(CodeStatus.walletStatus.success(),""))

            } else {
                callback.onFailure(BaseBean(CodeStatus.walletStatus.failure(),"Password Error"))
            }
        } else {
            // This is the private-key branch, reached when no mnemonic ciphertext is stored; it
            // re-encrypts under the same rules as the mnemonic branch.
            val cipherPrivateKey = SharedPrefUtils.get(appContext, "WALLET_PRIVATE_KEY", "")!!.toString()
            val plainText = AesCipher.decrypt(md5Pwd, cipherPrivateKey)
            if (plainText != null) {
                val newPwdHex = Md5Utils.md5Hex(newPwd); //MD5剩下32位hex
                val encText = AesCipher.encrypt(newPwdHex, plainText)
                SharedPrefUtils.put(appContext, "WALLET_PRIVATE_KEY", encText)
                callback.onSuccess(BaseBean(CodeStatus.walletStatus.success(),""))

            } else {
                callback.onFailure(BaseBean(CodeStatus.walletStatus.failure(),"Password Error"))
            }

        }

    }

    fun signUCoinContract(pwd: String, validHeight: Int, srcRegId: String?, fees: String, feeSymbol:String, bean: UCoinContractBean,walletCallback: ResultCallback<SignHexBean>) {
        if(!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.passwordError(), "Password Error", ""))
            return
        }
        // The key is recovered outside the try block, while parse and signing errors inside the
        // try are reported as unknown with the exception message.
        val privateKey = getPrivateKeyByPassword(pwd)
        try{
        val feeAmount = fees.toLong()
        // A null amount throws here, so a missing amount reaches the catch instead of producing a
        // transaction.
        val amount = bean.amount!!.toLong()
        val param = UCoinContractTxParam()
        param.validHeight = validHeight.toLong()
        param.fees = feeAmount
        param.srcRegId = srcRegId

        param.appId = bean.regId
        param.feeSymbol = feeSymbol
        param.coinSymbol = bean.coinSymbol
        param.contractHex = bean.contract

        param.coinAmount = amount
            // The public key is derived from the same private key and set on the param before
            // signing.
            param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)
            val hex = Ixdarix.signUCoinCallContractTx(privateKey, param)
            walletCallback.onSuccess(SignHexBean(CodeStatus.walletStatus.success(), "", hex))
        }catch (e:Exception){
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.unknown(), "${e.message}", ""))
        }
    }

    fun signRegisterContract(pwd:String, validHeight: Int, regid: String, fees: Long, description: String, scriptStr: String, walletCallback: ResultCallback<SignHexBean>) {
        if(!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.passwordError(), "Password Error", ""))
            return
        }

        val privateKey = getPrivateKeyByPassword(pwd)

        // The script text is sent as its UTF-8 bytes. Fees arrive already as a Long, and no pubKey
        // is set on this param, unlike the transfer and contract-call signers.
        val script = scriptStr.toByteArray(Charsets.UTF_8)
        val param = RegisterContractTxParam()
        param.validHeight = validHeight.toLong()
        param.fees = fees
        param.srcRegId = regid
        param.description = description
        param.script = script
        try{
            val hex = Ixdarix.signRegisterContractTx(privateKey, param)
            walletCallback.onSuccess(SignHexBean(CodeStatus.walletStatus.success(), "", hex))
        }catch (e:Exception){
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.failure(), "${e.message}", ""))
        }
    }

    public fun signMessage(message:String, pwd:String, callBack:ResultCallback<SignMessageBean>){
        if(!verifyPassword(pwd)) {
            callBack.onFailure(SignMessageBean(CodeStatus.walletStatus.passwordError(), "", "", "","","", "Password Error"))
            return
        }
        val privateKey = getPrivateKeyByPassword(pwd)
        try{
            // Only the signature and public key come from the library; the other SignMessageBean
            // fields are fixed literals.
            val signMessageParam = ixdarix.Ixdarix.signMessage(privateKey, message)
            callBack.onSuccess(SignMessageBean(CodeStatus.walletStatus.success(), signMessageParam.getSignMessage(),
                    signMessageParam.getPublicKey(),
                    "official_name", "official_no", "3.0.11", "")
            )
        }catch (e:Exception){
            e.printStackTrace()
            callBack.onFailure(SignMessageBean(CodeStatus.walletStatus.failure(),"","","","" ,"","${e.message}"))
        }
    }

    @SuppressLint("CheckResult")
    fun signAssetUpdate(pwd:String, fee: String, validHeight: Int, regid: String, feeSymbol: String, tbean: AssetUpdateBean, walletCallback: ResultCallback<SignHexBean>) {

        if(!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.passwordError(), "Password Error", ""))
            return
        }
        try{
            val srcRegId = regid
            val assetSymbol =   tbean.assetSymbol
            val privateKey = getPrivateKeyByPassword(pwd)
            val feeAmount = fee.toLong()

            val param = AssetUpdateTxParam()
            param.srcRegId = srcRegId
            param.validHeight = validHeight.toLong()
            param.feeSymbol = feeSymbol
            param.fees = feeAmount
            // updateType must parse as a number, or the outer catch reports "Incorrect Parameter".
            // The string comparison below then picks which field to set.
            param.updateType = (tbean.updateType ?: throw NullPointerException()).toLong()

            param.assetSymbol = assetSymbol
            // For example, updateType "3" with updateValue "1000" sets assetTotal to 1000. A type
            // such as "4", or "01", parses as a number but sets no field, so only updateType is
            // sent.
            when {
                tbean.updateType == "1" -> param.assetOwner = tbean.updateValue.toString()
                tbean.updateType == "2" -> param.assetName = tbean.updateValue.toString()
                tbean.updateType == "3" -> param.assetTotal = tbean.updateValue?.toLong() ?: throw NullPointerException()
                else -> {
                }
            }
            try{
                val hex = Ixdarix.signAssetUpdateTx(privateKey, param)
                walletCallback.onSuccess(SignHexBean(CodeStatus.walletStatus.success(), "", hex))
            }catch (e:Exception){
                walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.failure(), "${e.message}", ""))
            }
        }catch (e:Exception) {
            // Null or unparsable fee, type or value inputs all end here with the generic message
            // rather than the exception text.
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.unknown(), "Incorrect Parameter", ""))
        }
    }

    //通过私钥导入钱包
    fun importPrivateKey(
        psw:String,
        privateKey: String,
        callback: ResultCallback<ImportPrivateKeyBean>
    ) {
        try {
            // The key is validated against netType before an address is derived from it.
            val isOK = ixdarix.Ixdarix.checkPrivateKey(privateKey, netType) //判断是否是合法的私钥
            if(isOK) {

                val address = ixdarix.Ixdarix.getAddressFromPrivateKey(privateKey,netType)
                // The hash is taken of the plaintext private key, matching how the mnemonic path
                // hashes its mnemonic.
                val mHash = ShaUtils.sha512Hex(privateKey)
                val impData = ImportPrivateKeyBean(CodeStatus.walletStatus.success(),privateKey, address, mHash, "")
                // The wallet is persisted with the password before success is reported, and the
                // callback then receives the plaintext key in impData.
                savePrivateKeyWallet(impData, psw)
                callback.onSuccess(impData)
            } else {
                callback.onFailure(
                    ImportPrivateKeyBean(CodeStatus.walletStatus.failure(), "", "", "", "Invalid PrivateKey")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onFailure(ImportPrivateKeyBean(CodeStatus.walletStatus.failure(), "", "", "", "${e.message}"))
        }

    }

    /**
     * 加密存储私钥
     * @return 是否导入成功
     */
    fun savePrivateKeyWallet(bean :ImportPrivateKeyBean, password: String):Boolean {
        val md5Pwd = Md5Utils.md5Hex(password); //MD5剩下32位hex
        val cipherText = AesCipher.encrypt(md5Pwd, bean.privateKey)

        // The checks run before clearWalletData, so a failed save keeps any existing wallet.
        if (md5Pwd == null || cipherText == null || bean.address==null || bean.mhash==null) {
            return false
        }
        // Clearing removes any stored mnemonic, so changePassword afterwards takes its private-key
        // branch.
        clearWalletData()
        //存加密后的私钥
        SharedPrefUtils.put(appContext, "WALLET_PRIVATE_KEY", cipherText)
        //hash存储 完整性校验的关健
        SharedPrefUtils.put(appContext, "MHASH", bean.mhash)
        //明文地址存储
        SharedPrefUtils.put(appContext, "WALLET_ADDRESS", bean.address)
        return true
    }


    fun signCallContract(
        pwd: String,
        validHeight: Int,
        srcRegId: String?,
        fees: String,
        bean: ContractInvokeBean,
        walletCallback: ResultCallback<SignHexBean>
    ) {
        if(!verifyPassword(pwd)) {
            walletCallback.onFailure(SignHexBean(CodeStatus.walletStatus.passwordError(), "Password Error", ""))
            return
        }
        val privateKey = getPrivateKeyByPassword(pwd)
        try{
        val feeAmount = fees.toLong()
        // inputAmount is parsed to a Long and sent as the param's values field; a null value or
        // bad number is reported as unknown.
        val amount = bean.inputAmount!!.toLong()
        val param = CallContractTxParam()
        param.validHeight = validHeight.toLong()
        param.fees = feeAmount
        param.srcRegId = srcRegId

        param.appId = bean.regId
        param.values = amount
        param.contractHex = bean.contractField
            param.pubKey = Ixdarix.getPubKeyFromPrivateKey(privateKey)
            val hex = Ixdarix.signCallContractTx(privateKey, param)

            walletCallback.onSuccess(SignHexBean(CodeStatus.walletStatus.success(), "", hex))
        }catch (e:Exception){
            walletCallback.onFailure(
                SignHexBean(
                    CodeStatus.walletStatus.unknown(),
                    "${e.message}",
                    ""
                )
            )
        }
    }

    @SuppressLint("CheckResult")
    //发行资产
    fun signAssetIssue(
        pwd: String,
        fee: String,
        validHeight: Int,
        regid: String,
        feeSymbol: String,
        tbean: AssetIssueBean,
        walletCallback: ResultCallback<SignHexBean>
    ) {
        if (!verifyPassword(pwd)) {
            walletCallback.onFailure(
                SignHexBean(
                    CodeStatus.walletStatus.passwordError(),
                    "Password Error",
                    ""
                )
            )
            return
        }
        try {
            val privateKey = getPrivateKeyByPassword(pwd)
            val feeAmount = fee.toLong()

            val param = AssetIssueTxParam()
            param.srcRegId = regid
            param.validHeight = validHeight.toLong()
            param.feeSymbol = feeSymbol
            param.fees = feeAmount
            param.assetSymbol = tbean.assetSymbol
            param.assetName = tbean.assetName
            param.assetOwner = tbean.assetOwnerId
            // String.toBoolean gives true only for "true" in any letter case, so any other
            // non-null text such as "yes" issues a non-mintable asset. Null throws and is reported
            // as "Incorrect Parameter".
            param.minTable =
                (tbean.assetMintable?.toBoolean() ?: throw NullPointerException())
            // The supply must parse as a Long, or the outer catch reports it.
            param.assetTotal =
                tbean.assetSupply?.toLong() ?: throw NullPointerException()
            try {
                val hex = Ixdarix.signAssetCreateTx(privateKey, param)
                walletCallback.onSuccess(SignHexBean(CodeStatus.walletStatus.success(), "", hex))
            } catch (e: Exception) {
                walletCallback.onFailure(
                    SignHexBean(
                        CodeStatus.walletStatus.failure(),
                        "${e.message}",
                        ""
                    )
                )
            }
        } catch (e: Exception) {
            walletCallback.onFailure(
                SignHexBean(
                    CodeStatus.walletStatus.unknown(),
                    "Incorrect Parameter",
                    ""
                )
            )
        }
    }


    /**
     * Runs on every save, removing the secrets, hash and address as well as the REGID and
     * WaykiXSYMBOLS entries tied to the old wallet.
     */
    fun clearWalletData() {

        SharedPrefUtils.remove(appContext, "WALLET_PRIVATE_KEY")
        SharedPrefUtils.remove(appContext, "WALLET_WORDS")
        SharedPrefUtils.remove(appContext, "MHASH")
        SharedPrefUtils.remove(appContext, "WALLET_ADDRESS")
        SharedPrefUtils.remove(appContext, "REGID")
        SharedPrefUtils.remove(appContext, "WaykiXSYMBOLS")

        // Posts on the default EventBus so subscribers to RefreshTabList can reload after the
        // stored wallet changes.
        EventBus.getDefault().post(RefreshTabList(true))
    }


    fun createWallet(callback: ResultCallback<CreateOrImportWalletBean>) {
        // Generated outside the try block, so a failure here is not turned into a failure
        // callback.
        val words = ixdarix.Ixdarix.generateMnemonics() //生成助记词
        try {
            val addressFromMnemonic =
                ixdarix.Ixdarix.getAddressFromMnemonic(words, netType)
            val mHash = ShaUtils.sha512Hex(words) //校验助记词用.
            // Nothing is stored here: the caller gets the words, address and hash and must persist
            // them, for example through importMnemonicWallet with a password.
            callback.onSuccess(
                CreateOrImportWalletBean(
                    CodeStatus.walletStatus.success()
                    , CodeStatus.walletStatus.success()
                    , words
                    , addressFromMnemonic
                    , mHash
                    , ""
                )
            )
        } catch (e: Exception) {
            callback.onFailure(
                CreateOrImportWalletBean(
                    CodeStatus.walletStatus.failure()
                    , CodeStatus.walletStatus.failure()
                    , "", ""
                    , ""
                    , "${e.message}"
                )
            )
        }
    }

    /**
     * 用密码解密并返回明文助记词
     */
    fun getMnemonic(password: String): String? {
        val md5Pwd = Md5Utils.md5Hex(password); //MD5剩下32位hex
        // Defaults to an empty string when no mnemonic is stored, and the result is whatever
        // AesCipher.decrypt yields for that input. changePassword treats a null from decrypt as a
        // wrong password.
        val cipherText = SharedPrefUtils.get(appContext, "WALLET_WORDS", "") as String
        return AesCipher.decrypt(md5Pwd, cipherText)
    }
}
