/*
 * Runs the upstream on the io pool and delivers on the Android main thread.
 */
package com.torvinor.waykitimes.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoTransformer<T> : SchedulerTransformer<T>(Schedulers.io(), AndroidSchedulers.mainThread())
