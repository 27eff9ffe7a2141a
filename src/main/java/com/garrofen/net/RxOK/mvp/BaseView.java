package com.garrofen.net.RxOK.mvp;

import com.garrofen.net.RxOK.rx.ErrorBean;

/**
 * P is not used by any member shown here.
 */
public interface BaseView<P> {
    void onLoadErrorInfo(ErrorBean errorInfo);
}
