/*
 * Subscriber that forwards each item to onData and narrows every error to an ErrorBean, so callers
 * implement just two callbacks.
 */
package com.garrofen.net.RxOK.rx;

import rx.Subscriber;

/**
 * 把rx回调转成 onData / onError(ErrorBean)
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {

    public abstract void onData(T data);

    public abstract void onError(ErrorBean errorBean);

    @Override
    public void onNext(T t) {
        onData(t);
    }

    @Override
    public void onError(Throwable e) {
        // Any other error, such as an IOException from OkHttp, becomes code -1 with a generic
        // network message.
        onError(e instanceof ErrorBean ? (ErrorBean) e : new ErrorBean(-1, "网络连接失败，请检查网络"));
    }

    @Override
    public void onCompleted() {
    }
}
