/*
 * Clears InputMethodManager's private view references, found by reflection, when they hold a View
 * belonging to the given context, so the input method service no longer reaches that context. A
 * null context does nothing.
 */
package com.torvinor.waykitimes.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputMethodLeakFixer{
    fun fixInputMethodLeak(context: Context?) {
        if (context == null) {
            return
        }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // mCurRootView | mServedView | mNextServedView
        val declaredFields = arrayOf("mCurRootView", "mServedView", "mNextServedView")
        for (declaredField in declaredFields) {
            try {
                //获取需要处理的对象
                val field = imm.javaClass.getDeclaredField(declaredField)
                if (!field.isAccessible) {
                    field.isAccessible = true
                }
                val obj_get = field[imm]
                if (obj_get != null && obj_get is View) {
                    val v_get = obj_get
                    // Contexts are compared by identity, and a View owned by any other context
                    // ends the whole method, so the names after it in the array are not examined.
                    if (v_get.context === context) {
                        //将此引用置空
                        field[imm] = null
                    } else {
                        //泄露上下文不是当前销毁的上下文
                        return
                    }
                }
            } catch (t: Throwable) {
                // A missing field or denied access skips only that name, and the loop goes on with
                // the next one.
                t.printStackTrace()
            }
        }
    }
}
