/*
 * Presenter that sends two POST requests for its view: requesting a verification code message and
 * resetting a forgotten password. Each request shows the view's waiting dialog and posts the
 * params to a path on the host read from SharedPreManager. Both result callbacks close the dialog
 * before handing the data or ErrorBean to the view. Subscriptions are added to the inherited
 * mCompositeSubscription, and unBindPresent calls the inherited onUnSubscribe when the view is
 * released.
 */
package com.garrofen.present;

import android.content.Context;

import com.garrofen.MainApplication;
import com.garrofen.common.SharedPreManager;
import com.garrofen.model.ChoiceRoleModel;
import com.garrofen.net.RxOK.mvp.CancelSubscription;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.net.RxOK.rx.ResultSubscriber;
import com.garrofen.net.RxOkHttp;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择角色页登录的Presenter
 */
public class ChoiceRolePresent extends CancelSubscription implements ChoiceRoleModel.Presenter {

    private final ChoiceRoleModel.IView mIView;

    public ChoiceRolePresent(ChoiceRoleModel.IView iView, Context context) {
        this.mIView = iView;
    }

    private void onSubscriptionCodeMessage(HashMap params) {
        //等待框
        mIView.showDialog();
        // The host is looked up on every call, so a changed host setting applies to the next
        // request. The network work runs on a new thread, while callbacks come back on the main
        // thread, where the view can be touched.
        mCompositeSubscription.add(RxOkHttp.postRxOkHttp(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/message/codeMessage", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        //等待框
                        mIView.disappearDialog();
                        // Code-message failures go to their own error callback. That lets the view
                        // tell them apart from password-reset failures, which use onLoadErrorInfo.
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
        mCompositeSubscription.add(RxOkHttp.postRxOkHttp(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/sys/forgetPassword", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        //等待框
                        mIView.disappearDialog();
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
