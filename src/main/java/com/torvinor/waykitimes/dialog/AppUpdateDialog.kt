/*
 * Shows an app-update prompt built from a CheckUpdateModel, with release notes in Chinese or
 * English, the version name, and a cancel button hidden when the update is forced. The host
 * registers cancel and confirm listeners, and those listeners decide what happens on a click.
 * Usually that means calling downloadApk. downloadApk either opens the package URL in an external
 * viewer or downloads the APK in the app. During an in-app download, the button row is replaced by
 * a progress row, and installApk starts when the download finishes.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.showMessageToast
import com.torvinor.waykitimes.download.DownloadListener
import com.torvinor.waykitimes.download.FileDownloader
import com.torvinor.waykitimes.util.SharedPrefUtils
import com.torvinor.waykitimes.http.model.CheckUpdateModel

import java.io.File

/**
 * The model passed in is read when the dialog is created and again on each download or install, so
 * it must stay filled for the dialog's whole life.
 */
class AppUpdateDialog constructor(var mContext: Context, val upGradeModel: CheckUpdateModel): AlertDialog(mContext, R.style.updateAlertDialogStyle), View.OnClickListener {

    interface onCancelListener {
        abstract fun onCancel(dialog: AppUpdateDialog)
    }

    interface onComfirmListener {
        abstract fun onConfirm(dialog: AppUpdateDialog)
    }

    /**
     * Each field holds at most one listener, and a later add call replaces the earlier one; while
     * a field is null, clicks on that button do nothing.
     */
    private var cancelListener: onCancelListener? = null
    private var comfirmListener: onComfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        val windowManager = this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager //获取手机屏幕大小
        val display = windowManager.defaultDisplay //为获取屏幕宽、高
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val w = outMetrics.widthPixels
        val dialogWindow = this.window!!
        val params = dialogWindow.attributes
        // The dialog takes three quarters of the screen width: a 1080-pixel-wide screen gives 1080
        // * 6 / 8 = 810 pixels.
        params.width = w * 6 / 8
        params.height = WindowManager.LayoutParams.WRAP_CONTENT //高度自适应
        dialogWindow.attributes = params
        findViewById<Button>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.tv_confirm).setOnClickListener(this)
        // initData looks up views, so it has to run after setContentView.
        initData()
    }

    fun addOnCancelListener(listener: onCancelListener){
        this.cancelListener = listener
    }

    fun addOnConfirmListener(listener: onComfirmListener){
        this.comfirmListener = listener
    }

    private fun initData() {
        var lanuage = SharedPrefUtils.get(context, "LANGUAGE", "").toString()
        // A blank saved preference falls back to the device locale, where only codes starting with
        // "zh" select Chinese.
        if (lanuage.isNullOrBlank()) {
            var mLanguage = mContext.resources.configuration.locale.language
            lanuage = if (mLanguage.startsWith("zh")) {
                "zh"
            } else {
                "en"
            }
        }

        // Any language other than "zh" gets the English notes.
        if (lanuage != "zh") {
            findViewById<TextView>(R.id.tv_msg).text = "" + upGradeModel.data.releaseNoteEn
        } else {
            findViewById<TextView>(R.id.tv_msg).text = "" + upGradeModel.data.releaseNoteZh
        }

        findViewById<TextView>(R.id.tv_version).text = "V" + upGradeModel.data.verName

        // 0：不强制更新， 1：强制更新
        when (upGradeModel.data.forceUpgrade) {
            // forceUpgrade values other than 0 or 1 leave the cancel button as the layout defines
            // it.
            0 -> {
                findViewById<Button>(R.id.tv_cancel).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<Button>(R.id.tv_cancel).visibility = View.GONE
            }

        }
    }

    /**
     * With downloadType 0, the model's releasePackageUrl is opened and the url argument is
     * ignored; any other value downloads url inside the app.
     */
    fun downloadApk(url: String, mContext: Context, cancelable: Boolean) {
        // 0：直接跳转应用市场。 1：应用内下载
        if(upGradeModel.data.downloadType == 0){
            val uri = Uri.parse(upGradeModel.data.releasePackageUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            mContext.startActivity(intent)
        }else{
            // Swaps the buttons for the progress row before the download begins, so the user
            // cannot start it twice.
            showLoading()
            // The timestamp makes each attempt's name unique, for example WaykiTimes plus the
            // package name plus 1700000000000 plus ".apk".
            val fileName = "WaykiTimes" + mContext.packageName + System.currentTimeMillis() + ".apk"
            FileDownloader("https://downloads.example",object: DownloadListener {
                override fun onStartDownload() {
                }

                override fun onProgress(progress: Int) {
                    upDataProgress(progress)
                }

                override fun onFinishDownload(file: File?) {
                    // Assumes the downloader always hands back a non-null file on success.
                    installApk(mContext, file!!, cancelable)
                }

                override fun onFail(e: Throwable?) {
                    // Going back to the button row lets the user try again, or close the dialog
                    // when the update is not forced.
                    showMessageToast(context?.getString(R.string.network_error)!!)
                    // back to the buttons, so the user can try again (or close, when not forced)
                    findViewById<LinearLayout>(R.id.ll_pro).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_btn).visibility = View.VISIBLE
                }

            }).download(url, Environment.getExternalStorageDirectory().absolutePath + "/waykitimes/download", fileName)
        }
    }

    /**
     * On Android 7.0 and later, a content URI from FileProvider with a read grant is used; older
     * versions get a plain file URI.
     */
    fun installApk(mContext: Context, file: File, cancelable: Boolean) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            // This authority must match the provider declared in the manifest, or getUriForFile
            // throws.
            val apkUri = FileProvider.getUriForFile(mContext, "com.torvinor.waykitimes.fileprovider", file)//在AndroidManifest中的android:authorities值
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            mContext.startActivity(intent)
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            mContext.startActivity(intent)
        }

        // A forced update keeps the dialog open even after the installer starts, so the user
        // cannot return to the app without updating.
        if (upGradeModel.data.forceUpgrade == 0 && cancelable) {
            dismiss()
        }
    }

    /**
     * Clicks only notify listeners; the dialog neither dismisses itself nor downloads on its own.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_confirm ->{
                comfirmListener?.onConfirm(this)
            }
            R.id.tv_cancel ->{
                cancelListener?.onCancel(this)
            }
        }
    }

    /**
     * 显示下载进度
     */
    fun upDataProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.pb_gress).progress = progress
        // A progress of 42 shows the text "42 %".
        findViewById<TextView>(R.id.tv_progress).text = progress.toString() + " %"
    }

    /**
     * 显示进度条
     */
    fun showLoading() {
        findViewById<LinearLayout>(R.id.ll_pro).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_btn).visibility = View.GONE
    }

}
