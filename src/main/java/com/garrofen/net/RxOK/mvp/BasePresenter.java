/*
 * Contract that gives every presenter an unBindPresent call, so its view can release it.
 */
package com.garrofen.net.RxOK.mvp;

public interface BasePresenter {
    //释放资源
    void unBindPresent();
}
