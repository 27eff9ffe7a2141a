/*
 * Declares the MVP contract for login, choiceRole, totalMessage and getValidationData. The first
 * three take parameter maps, while getValidationData takes none. The view gets dialog show/hide
 * calls, success callbacks, and Object-typed error callbacks for choiceRole and totalMessage only.
 */
package com.garrofen.model;

import com.garrofen.net.RxOK.mvp.BasePresenter;
import com.garrofen.net.RxOK.mvp.BaseView;

import java.util.HashMap;

public interface LoginModel {
    interface IView extends BaseView<Presenter> {
        void loginSuccess(Object response);
        void showDialog();

        void disappearDialog();

        void choiceRoleSuccess(Object response);

        void choiceRole_onLoadErrorInfo(Object message);

        void totalMessageSuccess(Object response);

        void totalMessage_onLoadErrorInfo(Object message);

        void onValidationDataSuccess(Object response);

    }

    interface Presenter extends BasePresenter {
        void login(HashMap<String, Object> maps);
        void choiceRole(HashMap<String,Object>maps);
        void totalMessage(HashMap<String,Object>maps);

        void getValidationData();

    }
}
