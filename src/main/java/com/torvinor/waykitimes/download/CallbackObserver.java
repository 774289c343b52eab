/*
 * Adapts an RxJava Observer to two callbacks: each emitted item goes to onSuccess and any error
 * goes to onFailure, while completion is ignored. Subscribers still have to supply onSubscribe
 * themselves.
 */
package com.torvinor.waykitimes.download;

import io.reactivex.Observer;

public abstract class CallbackObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onNext(T file) {
        onSuccess(file);
    }

    @Override
    public void onComplete(){}

    @Override
    public abstract void onSubscribe(io.reactivex.disposables.Disposable d);

    protected abstract void onSuccess(T file);

    protected abstract void onFailure(Throwable t);
}
