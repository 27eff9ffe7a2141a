/*
 * Presenter for the forgotten-password screen, with the same two requests as the role-choice
 * presenter: a verification code message and the password reset. Each call opens the waiting
 * dialog and posts its params asynchronously. On either success or failure it closes the dialog
 * before passing the result to the view. Every subscription is registered in the inherited
 * mCompositeSubscription, and unBindPresent calls the inherited onUnSubscribe.
 */
package com.garrofen.present;

import android.content.Context;

import com.garrofen.MainApplication;
import com.garrofen.common.SharedPreManager;
import com.garrofen.model.ForgetPasswordModel;
import com.garrofen.net.RxOK.mvp.CancelSubscription;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.net.RxOK.rx.ResultSubscriber;
import com.garrofen.net.RxOkHttp;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 忘记密码页请求的Presenter
 */
public class ForgetPasswordPresent extends CancelSubscription implements ForgetPasswordModel.Presenter {

    private final ForgetPasswordModel.IView mIView;

    public ForgetPasswordPresent(ForgetPasswordModel.IView iView, Context context) {
        this.mIView = iView;
    }

    private void onSubscriptionCodeMessage(HashMap params) {
        //等待框
        mIView.showDialog();
        // Params pass through unchanged, since the view builds the map. subscribeOn a new thread
        // keeps the POST off the UI thread, and observeOn mainThread lets the callbacks update
        // views.
        mCompositeSubscription.add(RxOkHttp.postRxOkHttp(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/message/codeMessage", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        //等待框
                        mIView.disappearDialog();
                        mIView.codeMessage_onLoadErrorInfo(errorInfo);
                    }

                    @Override
                    public void onData(Object data) {
                        //等待框
                        mIView.disappearDialog();
                        mIView.codeMessageSuccess(data);
                    }
                }));
    }

    private void onSubscriptionForgetPassword(HashMap params) {
        //等待框
        mIView.showDialog();
        // Reset-password POST. The dialog must be closed in both callbacks; otherwise a failed
        // request would leave it showing.
        mCompositeSubscription.add(RxOkHttp.postRxOkHttp(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/sys/forgetPassword", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        //等待框
                        mIView.disappearDialog();
                        // Reset failures use the generic onLoadErrorInfo, while code-message
                        // failures above use codeMessage_onLoadErrorInfo.
                        mIView.onLoadErrorInfo(errorInfo);
                    }

                    @Override
                    public void onData(Object data) {
                        //等待框
                        mIView.disappearDialog();
                        mIView.forgetPasswordSuccess(data);
                    }
                }));
    }

    @Override
    public void codeMessage(HashMap<String, Object> params) {
        onSubscriptionCodeMessage(params);
    }

    @Override
    public void forgetPassword(HashMap<String, Object> params) {
        onSubscriptionForgetPassword(params);
    }

    @Override
    public void unBindPresent() {
        onUnSubscribe();
    }
}
