/*
 * Builds a centered alert dialog from a title, a message and two button labels. Chainable setters
 * and listener registrations collect these before the dialog is first shown. The values sit in
 * fields until onCreate, which inflates the layout, copies them into the views and wires both
 * buttons to this object's onClick. onClick then sends a tap to the confirm or cancel listener.
 * Because onCreate reads the fields only once, setters called after the dialog is created do not
 * change what is on screen.
 */
package com.torvinor.waykitimes.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torvinor.waykitimes.R

open class WaykiBaseDialog(context: Context) : AlertDialog(context), View.OnClickListener {
    private var title: String? = null
    private var message: String? = null
    private var confirmText: String
    private var cancelText: String
    private var comfirmListener: onComfirmListener? = null
    private var cancelListener: onCancelListener? = null
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    open var layout: Int = R.layout.dialog_wayki
    /**
     * Give both button labels their default resource strings; the addOn*Listener overloads that
     * take a text replace them.
     */
    init {
        cancelText = context.getString(R.string.cancel)
        confirmText = context.getString(R.string.confirm)
    }

    /**
     * 设置标题
     */
    fun withTitle(title: String): WaykiBaseDialog {
        this.title = title
        return this
    }

    /**
     * 设置标题
     */
    fun withTitle(titleRes: Int): WaykiBaseDialog {
        this.title = context.resources.getString(titleRes)
        return this
    }

    /**
     * 设置提示信息
     */
    fun withMessage(msg: String): WaykiBaseDialog {
        this.message = msg
        return this
    }

    /**
     * 设置提示信息
     */
    fun withMessage(msg: Int): WaykiBaseDialog {
        this.message = context.resources.getString(msg)
        return this
    }

    /**
     * 取消按钮
     */
    fun addOnCancelListener(text: String, listener: onCancelListener) {
        this.cancelText = text
        this.cancelListener = listener
    }

    /**
     * 添加按钮监听器
     */
    fun addOnConfirmListener(text: String, listener: onComfirmListener) {
        this.confirmText = text
        this.comfirmListener = listener
    }

    /**
     * 取消按钮
     */
    fun addOnCancelListener(textRes: Int, listener: onCancelListener) {
        this.cancelText = context.resources.getString(textRes)
        this.cancelListener = listener
    }

    /**
     * 添加按钮监听器
     */
    fun addOnConfirmListener(textRes: Int, listener: onComfirmListener) {
        this.confirmText = context.resources.getString(textRes)
        this.comfirmListener = listener
    }

    /**
     * 取消按钮
     */
    fun addOnCancelListener(listener: onCancelListener) {
        // Keeps the current label, which is the default cancel string unless an earlier call
        // changed it.
        this.cancelListener = listener
    }

    /**
     * 添加按钮监听器
     */
    fun addOnConfirmListener(listener: onComfirmListener) {
        this.comfirmListener = listener
    }

    /**
     * Neither branch dismisses the dialog; each listener receives it and must close it itself. A
     * tap on a button with no listener does nothing.
     */
    override fun onClick(view: View) {
        when(view.id) {
            R.id.tv_confirm -> {
                comfirmListener?.let {
                    it.onConfirm(this)
                }
            }
            R.id.tv_cancel -> {
                cancelListener?.let {
                    it.onCancel(this)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        window?.setGravity(Gravity.CENTER)
        // The title and content views are optional, so a subclass layout may leave them out. The
        // two button views are required. The title shows only when one was given.
        findViewById<TextView?>(R.id.tv_title)?.let {
            it.text = title
            // A null title leaves the view's visibility as the layout set it; nothing here ever
            // hides it.
            if (title != null) it.visibility = View.VISIBLE
        }
        findViewById<TextView?>(R.id.tv_content)?.let {
            it.text = message
        }
        findViewById<TextView>(R.id.tv_cancel).let {
            it.text = cancelText
        }
        findViewById<TextView>(R.id.tv_confirm).let {
            it.text = confirmText
        }
        // A button is made visible only when a listener was registered; setting a label alone does
        // not show it.
        if(cancelListener != null) {
            findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
        }
        if(comfirmListener != null) {
            findViewById<TextView>(R.id.tv_confirm).visibility = View.VISIBLE
        }
    }

    /**
     * 确定按钮监听器，用于关闭本该窗口和接口回调
     */
    interface onComfirmListener {
        /**
         * Receives the dialog itself, which the listener can use to dismiss it.
         */
        fun onConfirm(dialogWayki: WaykiBaseDialog)
    }

    /**
     * 取消按钮监听器，用于关闭本该窗口和接口回调
     */
    interface onCancelListener {
        fun onCancel(dialogWayki: WaykiBaseDialog)
    }
}
