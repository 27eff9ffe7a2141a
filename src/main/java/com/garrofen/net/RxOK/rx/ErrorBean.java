/*
 * Request error that carries a status code and a message. Because it extends RuntimeException, it
 * can be thrown inside RxOkHttp's callable and reach ResultSubscriber unchanged.
 */
package com.garrofen.net.RxOK.rx;

/**
 * 请求错误：HTTP状态码（网络异常为-1）和提示信息
 */
public class ErrorBean extends RuntimeException {
    private final int errCode;
    private final String errMessage;

    public ErrorBean(int errCode, String errMessage) {
        super(errMessage);
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMessage() {
        return errMessage;
    }
}
