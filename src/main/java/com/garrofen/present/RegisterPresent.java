/*
 * Presenter for registration with two POST requests: creating the account and sending a
 * verification code to a username. Both show the waiting dialog first and run the request on a new
 * thread. Back on the main thread, they close the dialog and pass the data or ErrorBean to the
 * view. Subscriptions collect in the inherited mCompositeSubscription, and unBindPresent calls the
 * inherited onUnSubscribe.
 */
package com.garrofen.present;

import com.garrofen.MainApplication;
import com.garrofen.common.SharedPreManager;
import com.garrofen.model.RegisterModel;
import com.garrofen.net.RxOK.mvp.CancelSubscription;
import com.garrofen.net.RxOK.rx.ErrorBean;
import com.garrofen.net.RxOK.rx.ResultSubscriber;
import com.garrofen.net.RxOkHttp;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 注册页请求的Present
 */
public class RegisterPresent extends CancelSubscription implements RegisterModel.Presenter {

    private RegisterModel.IView mView;

    //构造函数
    public RegisterPresent(RegisterModel.IView view) {
        mView = view;
    }

    private void onSubscriptionRegister(HashMap params) {
        //等待框
        mView.showDialog();
        mCompositeSubscription.add(RxOkHttp.postRxOkHttp(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/sys/add", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        //等待框
                        mView.disappearDialog();
                        // Register and send-code failures both go to onLoadErrorInfo, so the view
                        // cannot tell them apart by callback; successes use separate callbacks.
                        mView.onLoadErrorInfo(errorInfo);
                    }

                    @Override
                    public void onData(Object data) {
                        //等待框
                        mView.disappearDialog();
                        mView.registerSuccess(data);
                    }
                }));
    }

    //发送验证码
    private void onSubscriptionSendMessage(String username) {
        // Builds the body here with a single key; for example, sendMessage("alice") posts
        // {username=alice}. A null username is stored as a null value.
        HashMap params = new HashMap<>();
        params.put("username", username);
        //等待框
        mView.showDialog();
        // The dialog opened above is closed in both callbacks, so it does not outlive the request.
        mCompositeSubscription.add(RxOkHttp.postRxOkHttp(SharedPreManager.getHOST(MainApplication.applicationContext) + "/engineer/message/sendMessage", params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<Object>() {
                    @Override
                    public void onError(ErrorBean errorInfo) {
                        //等待框
                        mView.disappearDialog();
                        mView.onLoadErrorInfo(errorInfo);
                    }

                    @Override
                    public void onData(Object data) {
                        //等待框
                        mView.disappearDialog();
                        mView.sendMessageSuccess(data);
                    }
                }));
    }

    /**
     * Params pass straight through, since the view builds the full user map.
     */
    @Override
    public void register(HashMap<String, Object> ssobUserDto) {
        //注册
        onSubscriptionRegister(ssobUserDto);
    }

    @Override
    public void sendMessage(String username) {
        //发送验证码
        onSubscriptionSendMessage(username);
    }

    @Override
    public void unBindPresent() {
        onUnSubscribe();
    }
}
