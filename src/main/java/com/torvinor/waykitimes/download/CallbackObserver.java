package com.torvinor.waykitimes.download;

import c.a.i0;

/**
 * Routes each emitted item to onSuccess and each error to onFailure; completion is ignored.
 */
public abstract class CallbackObserver<T> implements i0<T> {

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
    public abstract void onSubscribe(c.a.u0.c_2 d);

    protected abstract void onSuccess(T file);

    protected abstract void onFailure(Throwable t);
}
