/*
 * Every subclass starts up in one fixed order: join ActivityStack, get Firebase Analytics, set the
 * layout, register with EventBus only if a public method carries @Subscribe, then call initView,
 * so views and subscriptions exist by the time it runs. onDestroy undoes the EventBus registration
 * and the stack entry before the platform tear-down. Two helpers change the status bar style and
 * the window flags.
 */
package com.torvinor.waykitimes.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.torvinor.waykitimes.util.ActivityStack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the app's activities: lays out getContentView, hands over to initView, keeps the
 * activity on ActivityStack and registers its @Subscribe methods with EventBus.
 */
abstract class BaseActivity : AppCompatActivity() {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    abstract fun getContentView(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun loadComplete() {
    }

    fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.pushActivity(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        setContentView(getContentView())
        // javaClass.methods lists public methods, inherited ones included; EventBus.register
        // throws for a class that has no @Subscribe methods, which is why this check comes first.
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }) {
            EventBus.getDefault().register(this)
        }
        initView(savedInstanceState)
    }

    override fun onDestroy() {
        // The isRegistered check covers subclasses that never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        ActivityStack.removeActivity(this)
        super.onDestroy()
    }

    fun getFirebaseAnalytics(): FirebaseAnalytics? = firebaseAnalytics

    /**
     * Draws the content under a transparent status bar when [transparent], with the given system UI
     * flags (e.g. View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons).
     */
    fun setStatusBarStyle(activity: Activity, transparent: Boolean, flags: Int) {
        val window = activity.window
        if (transparent) {
            // The translucent flag is cleared so that the transparent colour set below takes
            // effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // Set even when transparent is false, and it replaces any earlier systemUiVisibility
        // value; passing 0 clears them all.
        window.decorView.systemUiVisibility = flags
    }

    /** Adds the window [flags] (e.g. WindowManager.LayoutParams.FLAG_SECURE) when [add], else clears them. */
    fun setWindowFlags(activity: Activity, add: Boolean, flags: Int) {
        if (add) activity.window.addFlags(flags) else activity.window.clearFlags(flags)
    }
}
