/*
 * Runs the upstream on the computation pool and delivers on the Android main thread.
 */
package com.torvinor.waykitimes.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ComputationTransformer<T> private constructor() : SchedulerTransformer<T>(Schedulers.computation(), AndroidSchedulers.mainThread())
