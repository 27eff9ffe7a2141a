/*
 * Declares the MVP contract for codeMessage and forgetPassword requests. The presenter takes
 * parameter maps, and the view gets dialog show/hide calls, success callbacks for both requests
 * and an ErrorBean callback for codeMessage failures.
 */
package com.garrofen.model;

import com.garrofen.net.RxOK.mvp.BasePresenter;
import com.garrofen.net.RxOK.mvp.BaseView;
import com.garrofen.net.RxOK.rx.ErrorBean;

import java.util.HashMap;

public interface ForgetPasswordModel {
    interface IView extends BaseView<ForgetPasswordModel.Presenter> {
        void codeMessageSuccess(Object o);
        void codeMessage_onLoadErrorInfo(ErrorBean errorBean);
        void showDialog();

        void disappearDialog();

        void forgetPasswordSuccess(Object o);


    }


    interface Presenter extends BasePresenter {
        void codeMessage(HashMap<String, Object> maps);

        void forgetPassword(HashMap<String, Object> maps);

    }
}
