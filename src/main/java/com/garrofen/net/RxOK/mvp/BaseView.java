/*
 * Contract for views that receive a presenter's error details as an ErrorBean.
 */
package com.garrofen.net.RxOK.mvp;

import com.garrofen.net.RxOK.rx.ErrorBean;

public interface BaseView<P> {
    void onLoadErrorInfo(ErrorBean errorInfo);
}
