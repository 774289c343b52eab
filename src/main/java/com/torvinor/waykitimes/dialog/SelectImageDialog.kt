/*
 * The sheet only reports the user's choice. Album and camera taps go to their listeners along with
 * the dialog, which stays open; only cancel closes it.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torvinor.waykitimes.R

/**
 * Bottom sheet that lets the page's file input take an image from the album or the camera.
 */
class SelectImageDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme), View.OnClickListener {

    /**
     * Receives the dialog so the listener can dismiss it when it is done.
     */
    interface OnAlbumListener {
        fun onSelectPic(dialog: SelectImageDialog)
    }

    interface OnCameraListener {
        fun onTakePicture(dialog: SelectImageDialog)
    }

    /**
     * Each kind holds one listener. If none is set, a tap on that option does nothing.
     */
    private var albumListener: OnAlbumListener? = null
    private var cameraListener: OnCameraListener? = null

    /**
     * Replaces any listener added earlier rather than adding a second one.
     */
    fun addOnAlbumListener(listener: OnAlbumListener) {
        albumListener = listener
    }

    fun addOnCameraListener(listener: OnCameraListener) {
        cameraListener = listener
    }

    /**
     * Views are looked up with ?., so a missing one is skipped instead of crashing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_image)
        findViewById<View>(R.id.tv_album)?.setOnClickListener(this)
        findViewById<View>(R.id.tv_camera)?.setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_album -> albumListener?.onSelectPic(this)
            R.id.tv_camera -> cameraListener?.onTakePicture(this)
            R.id.tv_cancel -> dismiss()
        }
    }
}
