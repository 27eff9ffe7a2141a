package com.garrofen.net.RxOK.interceptor;

/**
 * 上传监听器接口
 */
public interface UploadListener {
    /**
     * Called once with the server's reply when an upload ends.
     */
    void uploadFinished(String result);//通知外部 上传完成了
}
