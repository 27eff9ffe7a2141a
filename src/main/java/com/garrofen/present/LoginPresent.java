/*
 * Presenter for the login screen, issuing four requests: login, fetching the login type for role
 * choice, the total-message request, and an image validation code. Each builds an Observable
 * through RxOkHttp, runs it on a new thread and observes on the main thread. It then registers the
 * subscription in the inherited mCompositeSubscription, which unBindPresent passes on via the
 * inherited onUnSubscribe. Login and role choice wrap the request in the view's waiting dialog;
 * the message and validation requests open none. Results and ErrorBean failures go to a view
 * callback specific to each request.
 */
package com.garrofen.present;

import android.content.Context;

import com.garrofen.MainApplication;
import com.garrofen.common.SharedPreManager;
import com.garrofen.constants.Config;
import com.garrofen.model.LoginModel;
import com.garrofen.net.RxOK.mvp.CancelSubscription;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.net.RxOK.rx.ResultSubscriber;
import com.garrofen.net.RxOkHttp;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录页登录的Present
 */
public class LoginPresent extends CancelSubscription implements LoginModel.Presenter {
    private final LoginModel.IView mIView;

    public LoginPresent(LoginModel.IView iView, Context context) {
        this.mIView = iView;
    }

    private void onSubscriptionChoiceRole(HashMap params) {
        //等待框
        mIView.showDialog();
        // Goes through postRxOkHttpAddHeader, unlike plain login, so this request takes the
        // header-adding variant; its errors go to choiceRole_onLoadErrorInfo.
        mCompositeSubscription.add(RxOkHttp.postRxOkHttpAddHeader(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/sys/getLoginType", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        //等待框
                        mIView.disappearDialog();
                        mIView.choiceRole_onLoadErrorInfo(errorInfo);
                    }

                    @Override
                    public void onData(Object data) {
                        //等待框
                        mIView.disappearDialog();
                        mIView.choiceRoleSuccess(data);
                    }
                }));
    }

    private void onSubscriptionLogin(HashMap params) {
        //等待框
        mIView.showDialog();
        // Login posts via postRxOkHttp, without the header variant. Its failures use the generic
        // onLoadErrorInfo, which validation also uses.
        mCompositeSubscription.add(RxOkHttp.postRxOkHttp(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/sys/login", params)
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
                        mIView.loginSuccess(data);
                    }
                }));
    }

    private void onSubscriptionTotalMessage(HashMap params) {
        // Opens no waiting dialog, though both callbacks still call disappearDialog. It uses the
        // header-adding post, like choiceRole.
        mCompositeSubscription.add(RxOkHttp.postRxOkHttpAddHeader(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/message/totalMessage", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        //等待框
                        mIView.disappearDialog();
                        mIView.totalMessage_onLoadErrorInfo(errorInfo);
                    }

                    @Override
                    public void onData(Object data) {
                        //等待框
                        mIView.disappearDialog();
                        mIView.totalMessageSuccess(data);
                    }
                }));
    }

    /**
     * The public entry points only delegate to the private subscription methods. Each call starts
     * a new request, even if an earlier one is still in flight.
     */
    @Override
    public void totalMessage(HashMap<String, Object> params) {
        onSubscriptionTotalMessage(params);
    }

    @Override
    public void choiceRole(HashMap<String, Object> params) {
        onSubscriptionChoiceRole(params);
    }

    //登录
    @Override
    public void login(HashMap<String, Object> params) {
        onSubscriptionLogin(params);
    }

    private void onSubscriptionValidation() {
        // Fetches the image code with a GET and no params from Config.VALIDATION_HOST rather than
        // the stored host, and runs without a waiting dialog.
        mCompositeSubscription.add(RxOkHttp.getRxOkHttp(Config.VALIDATION_HOST + "/api-standard/code-service/images-code/generate")
                .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<Object>() {
            @Override
            public void onError(ErrorBean errorInfo) {
                // Validation failures share onLoadErrorInfo with login, so the view cannot tell
                // from the callback alone which request failed.
                mIView.onLoadErrorInfo(errorInfo);
            }

            @Override
            public void onData(Object data) {
                mIView.onValidationDataSuccess(data);
            }
        }));
    }

    @Override
    public void getValidationData() {
        onSubscriptionValidation();
    }

    @Override
    public void unBindPresent() {
        onUnSubscribe();
    }
}
