/*
 * Wraps OkHttp calls as lazy Observables that emit the response body string. The public methods
 * supply a request builder, and request runs it synchronously on the subscribing thread, closing
 * the response after reading it.
 */
package com.garrofen.net;

import com.alibaba.fastjson.JSON;
import com.garrofen.MainApplication;
import com.garrofen.common.SharedPreManager;
import com.garrofen.net.RxOK.rx.ErrorBean;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;

/**
 * OkHttp请求封装成rx Observable，发射返回体字符串；非2xx或网络异常走onError
 */
public class RxOkHttp {
    /**
     * One shared client, so all requests reuse its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public static Observable<Object> postRxOkHttp(String url, Map params) {
        // Params are serialized with fastjson and sent as a JSON body.
        return request(() -> new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, JSON.toJSONString(params))));
    }

    // 请求头带token
    public static Observable<Object> postRxOkHttpAddHeader(String url, Map params) {
        // The token is read when the callable runs, at subscription, so a token saved after the
        // Observable was built is still sent.
        return request(() -> new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, JSON.toJSONString(params)))
                .header("token", SharedPreManager.getToken(MainApplication.applicationContext)));
    }

    public static Observable<Object> getRxOkHttp(String url) {
        return request(() -> new Request.Builder().url(url));
    }

    // 地址错误（如自定义IP端口写错）也在订阅线程里抛出，走onError
    private static Observable<Object> request(Callable<Request.Builder> builder) {
        return Observable.fromCallable(() -> {
            try (Response response = client.newCall(builder.call().build()).execute()) {
                if (!response.isSuccessful()) {
                    // For example, a 404 becomes ErrorBean(404, "请求失败(404)") and reaches onError
                    // with that code.
                    throw new ErrorBean(response.code(), "请求失败(" + response.code() + ")");
                }
                return response.body().string();
            }
        });
    }
}
