/*
 * Presenter for the message screen with a single request. It posts the view's params to the
 * total-message path through the header-adding RxOkHttp call on a new thread, and delivers the
 * result or ErrorBean to the view on the main thread. No waiting dialog is involved. The
 * subscription goes into the inherited mCompositeSubscription, and unBindPresent calls the
 * inherited onUnSubscribe.
 */
package com.garrofen.present;

import android.content.Context;

import com.garrofen.MainApplication;
import com.garrofen.common.SharedPreManager;
import com.garrofen.model.MessageModel;
import com.garrofen.net.RxOK.mvp.CancelSubscription;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.net.RxOK.rx.ResultSubscriber;
import com.garrofen.net.RxOkHttp;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息页的Presenter
 */
public class MessagePresent extends CancelSubscription implements MessageModel.Presenter {
    private final MessageModel.IView mIView;

    public MessagePresent(MessageModel.IView iView, Context context) {
        this.mIView = iView;
    }

    private void onSubscriptionTotalMessage(HashMap params) {
        // The host is read from SharedPreManager on each call, and repeated calls each add a new
        // subscription.
        mCompositeSubscription.add(RxOkHttp.postRxOkHttpAddHeader(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/message/totalMessage", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        mIView.totalMessage_onLoadErrorInfo(errorInfo);
                    }

                    @Override
                    public void onData(Object data) {
                        mIView.totalMessageSuccess(data);
                    }
                }));
    }

    @Override
    public void totalMessage(HashMap<String, Object> params) {
        onSubscriptionTotalMessage(params);
    }

    @Override
    public void unBindPresent() {
        onUnSubscribe();
    }
}
