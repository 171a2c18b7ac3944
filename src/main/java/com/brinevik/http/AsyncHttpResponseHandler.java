package com.brinevik.http;

/**
 * 异步请求回调，均在主线程执行
 */
public class AsyncHttpResponseHandler {

    /** 请求成功（2xx） */
    public void onSuccess(int statusCode, String content) {
    }

    /** 请求失败：statusCode为0表示未收到响应 */
    public void onFailure(int statusCode, String content, Throwable error) {
    }
}
