/*
 * Subscribes on the calling thread via trampoline and delivers on the Android main thread.
 */
package com.torvinor.waykitimes.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrampolineTransformer<T> private constructor() : SchedulerTransformer<T>(Schedulers.trampoline(), AndroidSchedulers.mainThread())
