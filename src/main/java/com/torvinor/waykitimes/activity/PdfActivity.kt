/*
 * Shows a PDF fetched from a URL passed in the launching intent. initView reads the url and title
 * extras, sets the title, wires the back button, then starts a download. The download listener
 * loads the saved file into the PDF view. Failures show a network error toast, while progress and
 * start events are ignored.
 */
package com.torvinor.waykitimes.activity

import android.os.Bundle
import android.os.Environment
import android.view.View
import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.showMessageToast
import com.torvinor.waykitimes.base.BaseActivity
import com.torvinor.waykitimes.download.DownloadListener
import com.torvinor.waykitimes.download.FileDownloader
import kotlinx.android.synthetic.main.activity_show_pdf.*
import java.io.File

class PdfActivity : BaseActivity(), View.OnClickListener {

    private fun openPDF(file: File) {
        pdf_view.fromFile(file)
                .defaultPage(1)
                .swipeHorizontal(false)
                .enableSwipe(true)
                .enableAntialiasing(true)
                .load()
    }

    // Downloads the PDF into external storage and shows it once finished
    fun downloadPdf(url: String) {
        // The package name and current time in milliseconds are appended so downloads made at
        // different milliseconds get distinct file names.
        var fileName = "WaykiTimes" + getContext().packageName + System.currentTimeMillis() + ".pdf"
        FileDownloader(
                "https://m.host.example",
                object : DownloadListener {
                    override fun onFail(e: Throwable?) {
                        showMessageToast(getString(R.string.network_error))
                    }

                    override fun onFinishDownload(file: File?) {
                        openPDF(file!!)
                    }

                    override fun onProgress(progress: Int) {
                    }

                    override fun onStartDownload() {
                    }
                }).download(
                url,
                Environment.getExternalStorageDirectory().absolutePath + "/waykitimes/download/pdf",
                fileName)
    }

    override fun onClick(v: View) {
        when (v.id) {
           // Only the back icon is handled; it closes the activity, and any other id does nothing.
           R.id.back_iv -> finish()

        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("WEB_TITLE")
        // String interpolation turns a missing WEB_TITLE extra into the text "null".
        tv_title.setText("$title")
        back_iv.setOnClickListener(this)
        downloadPdf(url)
    }

    override fun getContentView(): Int {
        return R.layout.activity_show_pdf
    }

}
