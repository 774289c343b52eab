/*
 * Bridges a WebView's chrome events to native UI: page progress drives a progress bar and a
 * load-finished listener, page titles fill a title view, and HTML file inputs open Android pickers
 * or the camera. Both onShowFileChooser and the older openLegacyFileChooser first ask for camera
 * and storage permissions through RxPermissions. They then store the WebView's callback in a field
 * and start an activity for result with one of the request codes. The hosting activity's result
 * handling must later hand a URI to filePathCallback or uploadMessage; for camera captures,
 * createImageFile and the camera listeners record the output location in cameraPath and, on newer
 * releases, cameraUri.
 */
package com.torvinor.waykitimes.view

import com.orhanobut.logger.Logger
import com.tbruyelle.rxpermissions2.RxPermissions

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.FileProvider

import com.torvinor.waykitimes.R
import com.torvinor.waykitimes.dialog.SelectImageDialog

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Custom [WebChromeClient] to support file chooser dialog
 */
class FileChooserChromeClient(titleView: TextView?, progressBar: ProgressBar?, activity: Activity, listener: PageLoadListener?) : WebChromeClient() {
    /**
     * Lets the host react when loading progress reaches 100.
     */
    interface PageLoadListener {
        fun onPageLoaded()
    }

    /**
     * Pending callback from openLegacyFileChooser; only one is held at a time, and a new request
     * answers the old one with null before replacing it.
     */
    var uploadMessage: ValueCallback<Uri?>? = null
    /**
     * Pending callback from onShowFileChooser; it follows the same one-at-a-time rule and is
     * nulled when the image dialog is dismissed.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Location of the latest camera output: createImageFile sets it to the bare absolute path, and
     * it is rewritten with a "file:" prefix when the photo is handed over as a file URI.
     */
    var cameraPath: String? = null
    var cameraUri: Uri? = null

    /**
     * Request codes passed to startActivityForResult for the image, video and generic pickers; the
     * generic code has the same value as the image code.
     */
    val imageRequestCode: Int = 1
    val videoRequestCode: Int = 2
    val fileRequestCode: Int = 1

    var titleView: TextView? = null
    var progressBar: ProgressBar? = null
    var activity: Activity = activity
    var listener: PageLoadListener? = null

    /**
     * Any constructor argument here may be null, and every use goes through a safe call.
     */
    init {
        this.titleView = titleView
        this.progressBar = progressBar
        this.listener = listener
    }

    /**
     * Bottom sheet offering album or camera; a new instance is created for each image request and
     * kept here.
     */
    var imageDialog: SelectImageDialog? = null

    /**
     * Only the exact value 100 counts as finished: it notifies the listener and hides the bar. Any
     * other value shows the bar at that progress, so 45 shows it at 45.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress == 100) {
            listener?.onPageLoaded()
            progressBar?.visibility = View.GONE
        } else {
            progressBar?.visibility = View.VISIBLE
            progressBar?.progress = newProgress
        }
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Null or empty titles are ignored, so the view keeps its previous text.
        if (!TextUtils.isEmpty(title)) titleView?.text = title
    }

    /**
     * Returns true at once, telling the WebView that the callback will be answered later, because
     * the real choice happens only after the permission result. If any of the three permissions is
     * refused, the callback receives null, which releases the page's file input.
     */
    @SuppressLint("NewApi")
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {

        RxPermissions(activity).request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe{ permitted ->
            if (permitted) {
                // A still-pending earlier request is answered with null before this one replaces
                // it, so the page is not left waiting on it.
                if (this.filePathCallback != null) {
                    this.filePathCallback?.onReceiveValue(null)
                }
                this.filePathCallback = filePathCallback

                val acceptTypes = fileChooserParams.acceptTypes
                if (acceptTypes[0]?.startsWith("image")!!) {
                    imageDialog = SelectImageDialog(activity, R.style.BottomSheetDialog)
                    // Dismissing the dialog cancels the request by sending null and clearing the
                    // field.
                    imageDialog?.setOnDismissListener {
                        this.filePathCallback?.onReceiveValue(null)
                        this.filePathCallback = null
                    }

                    imageDialog?.addOnAlbumListener(object : SelectImageDialog.OnAlbumListener {
                        override fun onSelectPic(dialog: SelectImageDialog) {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.type = "image/*"
                            // Gallery picker limited to openable image content; its result reaches
                            // the activity under imageRequestCode.
                            activity?.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), imageRequestCode)
                        }

                    })

                    imageDialog?.addOnCameraListener(object : SelectImageDialog.OnCameraListener {
                        override fun onTakePicture(dialog: SelectImageDialog) {
                            // Capture starts only when some activity can handle it. The photo goes
                            // to a new file from createImageFile; if that file can't be created,
                            // the intent is still launched without an output target.
                            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            // Ensure that there's a camera activity to handle the intent
                            if (takePictureIntent.resolveActivity(activity.packageManager!!) != null) {
                                // Create the File where the photo should go
                                var photoFile: File? = null
                                try {
                                    photoFile = createImageFile()
                                    takePictureIntent.putExtra("PhotoPath", cameraPath)
                                } catch (ex: IOException) {
                                    // Error occurred while creating the File
                                    Logger.d("TAG", "Unable to create Image File", ex)
                                }

                                // From Android N on, file URIs may not be handed to other apps, so
                                // a FileProvider content URI is used and read permission is
                                // granted. Older versions pass a plain file URI and store its path
                                // with a "file:" prefix in cameraPath.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    // Continue only if the File was successfully created
                                    if (photoFile != null) {
                                        // The authority string must match a provider declared in
                                        // the app manifest, or getUriForFile throws.
                                        cameraUri = FileProvider.getUriForFile(activity!!,
                                                "com.torvinor.waykitimes.fileprovider",
                                                photoFile)
                                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                cameraUri)
                                    }
                                } else {

                                    // Continue only if the File was successfully created
                                    if (photoFile != null) {
                                        cameraPath = "file:" + photoFile.absolutePath
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                                Uri.fromFile(photoFile))
                                    }
                                }
                                activity?.startActivityForResult(takePictureIntent,imageRequestCode)
                            }
                        }

                    })
                    imageDialog?.show()
                } else {
                    if (acceptTypes[0].equals("video/*")) {
                        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        // Ensure that there's a camera activity to handle the intent
                        if (intent.resolveActivity(activity.packageManager!!) != null) {
                            activity?.startActivityForResult(intent,videoRequestCode)
                        }
                    } else {
                        // Uses the intent the WebView builds from the input's accept and capture
                        // attributes.
                        activity?.startActivityForResult(Intent.createChooser(fileChooserParams.createIntent(), "File Chooser"), fileRequestCode)
                    }
                }
            } else {
                filePathCallback.onReceiveValue(null)
            }
        }

        return true
    }

    /**
     * Entry point for older WebViews that deliver a single-URI callback; the caller passes the
     * input's accept type. It follows the same permission and one-pending-request rules as
     * onShowFileChooser, but its camera option always writes to a plain file URI without
     * FileProvider, and the capture argument is not read.
     */
    @SuppressLint("CheckResult")
    fun openLegacyFileChooser(uploadMsg: ValueCallback<Uri?>, acceptType: String, capture: String) {

        RxPermissions(activity).request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe{ permitted ->
            if (permitted) {
                if (this.uploadMessage != null) {
                    this.uploadMessage?.onReceiveValue(null)
                }
                this.uploadMessage = uploadMsg

                // Wires the album and camera listeners onto the current imageDialog and shows it;
                // it must run after imageDialog is assigned, which the image branch does just
                // before calling it.
                val selectPicViaDialog = {
                    imageDialog?.addOnAlbumListener(object : SelectImageDialog.OnAlbumListener {
                        override fun onSelectPic(dialog: SelectImageDialog) {
                            val intent = Intent(Intent.ACTION_GET_CONTENT)
                            intent.addCategory(Intent.CATEGORY_OPENABLE)
                            intent.type = "image/*"
                            activity?.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), imageRequestCode)
                        }

                    })

                    imageDialog?.addOnCameraListener(object : SelectImageDialog.OnCameraListener {
                        override fun onTakePicture(dialog: SelectImageDialog) {
                            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                            // Ensure that there's a camera activity to handle the intent
                            if (takePictureIntent.resolveActivity(activity.packageManager!!) != null) {
                                // Create the File where the photo should go
                                var photoFile: File? = null
                                try {
                                    photoFile = createImageFile()
                                    takePictureIntent.putExtra("PhotoPath", cameraPath)
                                } catch (ex: IOException) {
                                    // Error occurred while creating the File
                                    Logger.d("TAG", "Unable to create Image File", ex)
                                }
                                // Continue only if the File was successfully created
                                if (photoFile != null) {
                                    // Replaces the bare path stored by createImageFile with the
                                    // "file:"-prefixed form.
                                    cameraPath = "file:" + photoFile.absolutePath
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(photoFile))
                                }
                                activity?.startActivityForResult(takePictureIntent,imageRequestCode)
                            }
                        }
                    })
                    imageDialog?.show()
                }

                if (acceptType.startsWith("image")) {
                    imageDialog = SelectImageDialog(activity, R.style.BottomSheetDialog)
                    imageDialog?.setOnDismissListener {
                        this.uploadMessage?.onReceiveValue(null)
                        this.uploadMessage = null
                    }
                    selectPicViaDialog()

                } else {
                    // Exact match only, so a value such as "video/mp4" starts nothing here.
                    if ("video/*" == acceptType) {
                        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        // Ensure that there's a camera activity to handle the intent
                        if (intent.resolveActivity(activity.packageManager!!) != null) {
                            activity?.startActivityForResult(intent,videoRequestCode)
                        }
                    }
                }
            } else {
                // Refused permissions cancel the upload with null.
                uploadMsg.onReceiveValue(null)
            }

        }

    }

    /**
     * Create a temp File function
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
        // The prefix is "JPEG_" plus a yyyyMMdd_HHmmss stamp and "_"; createTempFile then appends
        // random digits and ".jpg", so two photos taken in the same second still get distinct
        // names.
        val imageFileName = "JPEG_" + timeStamp + "_"
        // App-specific external pictures folder; if it is null, createTempFile falls back to the
        // system temp directory.
        val storageDir = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
        // Side effect: cameraPath is updated here, before the caller puts it into the intent's
        // "PhotoPath" extra.
        cameraPath = imageFile.absolutePath
        return imageFile
    }
}
