/*
 * Wraps each RxJava 2 stream type in the same three steps: resubscribe up to two times after an
 * error, subscribe on one scheduler, and deliver results on another. Subclasses fix the pair of
 * schedulers. One instance can be passed to compose on an Observable, Flowable, Single, Maybe or
 * Completable alike.
 */
package com.torvinor.waykitimes.rx

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

abstract class SchedulerTransformer<T> protected constructor(
        private val subscribeOnScheduler: Scheduler,
        private val observeOnScheduler: Scheduler) : ObservableTransformer<T, T>, SingleTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer, FlowableTransformer<T, T> {


    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        // retry sits before subscribeOn, so each resubscription also runs on the subscribe
        // scheduler; a stream that fails three times in a row passes the third error downstream.
        return upstream.retry(2).subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.retry(2).subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Completable): CompletableSource {
        return upstream.retry(2).subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.retry(2).subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.retry(2).subscribeOn(subscribeOnScheduler).observeOn(observeOnScheduler)
    }
}
