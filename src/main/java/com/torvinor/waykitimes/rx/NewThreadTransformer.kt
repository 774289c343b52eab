/*
 * Subscribes on a fresh thread per subscription and delivers on the Android main thread.
 */
package com.torvinor.waykitimes.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewThreadTransformer<T> private constructor() : SchedulerTransformer<T>(Schedulers.newThread(), AndroidSchedulers.mainThread())
