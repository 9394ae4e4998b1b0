/*
 * OkHttp interceptor that logs each request's method and URL, then the response code, URL, elapsed
 * time and body.
 */
package com.fenneren.mediatiohost.rx;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求和返回的日志；返回体用peekBody读取，原样返回给调用方
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, "请求: " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // Nanoseconds to milliseconds: 250,000,000 ns gives 250 ms.
        long time = (System.nanoTime() - start) / 1000000;
        Log.d(TAG, "返回: " + response.code() + " " + request.url() + " (" + time + "ms) "
                + response.peekBody(1024 * 1024).string());
        return response;
    }
}
