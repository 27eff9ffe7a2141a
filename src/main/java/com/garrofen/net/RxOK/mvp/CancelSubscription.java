/*
 * Holds a presenter's subscriptions so onUnSubscribe can cancel them all. clear() unsubscribes
 * them and leaves the container reusable for new ones.
 */
package com.garrofen.net.RxOK.mvp;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter基类：页面销毁时取消订阅
 */
public class CancelSubscription {
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void onUnSubscribe() {
        mCompositeSubscription.clear();
    }
}
