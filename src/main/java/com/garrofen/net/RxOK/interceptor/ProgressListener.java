/*
 * Callback that reports progress against a total, with a flag for completion.
 */
package com.garrofen.net.RxOK.interceptor;

/**
 * 进度监听器接口
 */
public interface ProgressListener {
    void progress(long progress , long total , boolean done);
}
