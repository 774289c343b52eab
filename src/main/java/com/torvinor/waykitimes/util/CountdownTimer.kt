/*
 * Runs a single delayed tick or a repeating tick on the main thread and keeps its Disposable in
 * one shared field. Either start method overwrites that field without disposing what it held, so
 * cancelTimer reaches only the most recently started timer.
 */
package com.torvinor.waykitimes.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

object CountdownTimer {
    private var timerDisposable: Disposable? = null

    fun startTimer(millis: Long, callback: ((Long) -> Unit)? = null) {
        // timer emits 0 once after millis, and CancelTimerCallback then disposes it.
        timerDisposable = Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CancelTimerCallback(callback))
    }

    fun startDelayTimer(millis: Long, callback: ((Long) -> Unit)? = null) {
        // interval first fires after millis and then every millis, passing 0, 1, 2 and so on,
        // until cancelTimer disposes it.
        timerDisposable = Observable.interval(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TimerCallback(callback))
    }


    fun cancelTimer() {
        // A null or already-disposed handle is skipped, so calling this before any timer has
        // started does nothing.
        if (null != timerDisposable && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }

    internal class CancelTimerCallback(private val callback: ((Long) -> Unit)?) : Consumer<Long> {
        override fun accept(number: Long) {
            // Disposes this timer before the callback, so a timer the callback starts is kept.
            cancelTimer()
            callback?.invoke(number)
        }
    }

    internal class TimerCallback(private val callback: ((Long) -> Unit)?) : Consumer<Long> {
        override fun accept(number: Long) {
            callback?.invoke(number)
        }
    }

}
