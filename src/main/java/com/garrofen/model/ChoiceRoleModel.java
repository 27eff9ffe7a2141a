/*
 * Declares the MVP contract for codeMessage and forgetPassword requests. The presenter takes each
 * request's parameters as a map, and the view gets dialog show/hide calls, a success callback per
 * request and an ErrorBean callback for codeMessage failures.
 */
package com.garrofen.model;

import com.garrofen.net.RxOK.mvp.BasePresenter;
import com.garrofen.net.RxOK.mvp.BaseView;
import com.garrofen.net.RxOK.rx.ErrorBean;

import java.util.HashMap;

public interface ChoiceRoleModel {
    interface IView extends BaseView<ChoiceRoleModel.Presenter> {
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
