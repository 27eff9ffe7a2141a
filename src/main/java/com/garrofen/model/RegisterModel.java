/*
 * Declares, as nested interfaces of a class, a presenter with register (taking a parameter map)
 * and sendMessage (taking a String), and a view with dialog and success callbacks; the view's
 * BaseView type argument is LoginModel.Presenter.
 */
package com.garrofen.model;

import com.garrofen.net.RxOK.mvp.BasePresenter;
import com.garrofen.net.RxOK.mvp.BaseView;

import java.util.HashMap;

public class RegisterModel {
    public interface IView extends BaseView<LoginModel.Presenter> {
        void registerSuccess(Object response);
        void showDialog();

        void disappearDialog();

        void sendMessageSuccess(Object response);

    }




    public interface Presenter extends BasePresenter {
        void register(HashMap<String, Object> maps);
        void sendMessage(String tel);
    }
}
