/*
 * OkHttp interceptor that appends a fixed set of query parameters, given at construction, to every
 * GET request passing through it; requests with other methods go on with their URL unchanged.
 */
package com.garrofen.net.RxOK.interceptor;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ParamsInterceptor implements Interceptor {

    /**
     * Parameters added to GET URLs; only the constructors fill it.
     */
    private HashMap<String, String> mMap = new HashMap<>();

    public ParamsInterceptor() {

    }

    /**
     * 构造器1
     *
     * @param Key
     * @param Value
     */
    public ParamsInterceptor(String Key, String Value) {
        this();
        mMap.put(Key, Value);
    }

    /**
     * 构造器2
     *
     * @param params
     */
    public ParamsInterceptor(HashMap params) {
        this();
        //如果在网络层调用的时候多个参数使用HashMap，就在这里putAll,如果就一个参数用构造器1在这里使用put
        mMap.putAll(params);
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        //拿到原来的请求对象
        Request request = chain.request();
        //只对GET请求追加查询参数
        HttpUrl.Builder builder = request.url().newBuilder();
        // Example: a map {token=abc} turns GET /list?page=1 into /list?page=1&token=abc.
        // addQueryParameter appends, so an existing parameter with the same name stays. The order
        // of several keys follows HashMap iteration.
        if (request.method().equals("GET")) {
            for (String str : mMap.keySet()) {
                builder.addQueryParameter(str, mMap.get(str));
            }
        }
        request = request.newBuilder().url(builder.build()).build();
        return chain.proceed(request);
    }
}
