/*
 * Runs the upstream on RxJava's single shared worker and delivers on the Android main thread.
 */
package com.torvinor.waykitimes.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SingleThreadTransformer<T> private constructor() : SchedulerTransformer<T>(Schedulers.single(), AndroidSchedulers.mainThread())
