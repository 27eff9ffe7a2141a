/*
 * Declares the MVP contract for a single totalMessage request that takes a parameter map, with
 * view callbacks for dialog show/hide, success and an Object-typed error.
 */
package com.garrofen.model;

import com.garrofen.net.RxOK.mvp.BasePresenter;
import com.garrofen.net.RxOK.mvp.BaseView;

import java.util.HashMap;

public interface MessageModel {
    interface IView extends BaseView<MessageModel.Presenter> {

        void showDialog();

        void disappearDialog();

        void totalMessageSuccess(Object response);

        void totalMessage_onLoadErrorInfo(Object message);
    }

    interface Presenter extends BasePresenter {

        void totalMessage(HashMap<String,Object>maps);
    }
}
