/*
 * Sets up process-wide state when the application starts: a static application context, a
 * LeakCanary reference watcher, a main-thread Handler and the logger. onCreate must run before the
 * companion's mContext is read, since the notNull delegate throws until it is set.
 */
package com.torvinor.waykitimes.base

import android.app.Application
import android.content.Context
import android.os.Handler
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.torvinor.waykitimes.util.PrefixedLogger
import kotlin.properties.Delegates

open class LibApplication : Application() {

    private var refWatcher: RefWatcher? = null

    companion object {
        var mContext: Context by Delegates.notNull()
            private set
        var mainHandler: Handler? = null

        fun getRefWatcher(context: Context?): RefWatcher? {
            // The cast needs a non-null context whose application object is a LibApplication.
            val application = context?.applicationContext as LibApplication
            return application.refWatcher
        }
    }

    override fun onCreate() {
        super.onCreate()
        mContext = applicationContext
        refWatcher = createRefWatcher()
        // Created in onCreate, which runs on the main thread, so it posts to the main looper.
        mainHandler = Handler()
        initLogger()
    }

    private fun createRefWatcher(): RefWatcher {
        // The heap analyzer process gets the disabled watcher instead of installing LeakCanary
        // there again.
        return if (LeakCanary.isInAnalyzerProcess(this)) {
            RefWatcher.DISABLED
        } else LeakCanary.install(this)
    }

    /**
     * 初始化日志
     */
    private fun initLogger() {
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .logStrategy(PrefixedLogger())
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag("wayki")
            .build()



        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            // Returning false for every priority and tag means this adapter prints nothing.
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return false
            }
        })
    }
}
