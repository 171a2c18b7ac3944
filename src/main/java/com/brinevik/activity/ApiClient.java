/*
 * Wraps one shared AsyncHttpClient in static helpers that turn a relative path into a full server
 * address and post either form parameters or a raw string body. The static block sets the timeout
 * and the user-agent header once, when the class loads, so every request from every helper carries
 * them. The encrypted helpers first pass the plain text through CryptoUtil.encrypt with an
 * Application, then post the resulting cipher text as the body. Callers pass the result handler
 * and receive the response through it.
 */
package com.brinevik.activity;

import android.app.Application;
import android.content.Context;

import com.brinevik.http.AsyncHttpClient;
import com.brinevik.http.AsyncHttpResponseHandler;
import com.brinevik.http.RequestParams;
import com.brinevik.mbank.util.security.CryptoUtil;

import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 网络请求客户端类
 */
public final class ApiClient {
    // 访问服务器的接口地址
    private static String baseUrl = "https://dev.m.mobilebank.example/MobileBank";

    private static boolean debugMode = true;//调试开关

    // 连接时间和响应时间为30秒
    private final static int timeOut = 30 * 1000;

    /**
     * The static block below calls setTimeout with timeOut right after this constructor runs, so
     * that call is applied on top of these constructor arguments.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(20000, 30000, 3, true);

    public static List<Cookie> cookies;

    private static String Encoding = "UTF-8";


    static {
        // Runs once when the class loads, so it finishes before any helper can post.
        client.setTimeout(timeOut);
        // 设置header信息
        client.addHeader("user-agent", "android");
    }

    /**
     * 根据请求的相对路径，生成访问服务器url
     */
    private static String buildUrl(String relativePath) {
        // Plain concatenation with no separator added, so the relative path must begin with a
        // slash; for example "/login.do" becomes baseUrl followed by "/login.do".
        return new StringBuilder(baseUrl).append(relativePath).toString();
    }

    /**
     * 取消该context发起的所有请求
     */
    private static void cancelRequests(Context context) {
        client.cancelRequests(context, true);
    }


    /**
     * 请求指定html页面地址
     *
     * @param relativePath 访问服务器时的相对路径
     * @param params       为需要传递报文格式
     * @param httpHandler  回    调函数
     */
    private static void postParams(Context context,
                                   String relativePath, RequestParams params, AsyncHttpResponseHandler httpHandler) {
        client.post(context,  buildUrl(relativePath), params, httpHandler);
    }

    /**
     * 使用指定的客户端发送请求
     *
     * @param relativePath 请求url地址
     * @param path         请求内容
     * @param httpHandler  回调函数
     */
    private static void postWithClient(AsyncHttpClient client, Context context,
                                       String relativePath, String path, AsyncHttpResponseHandler httpHandler) {
        // Uses the client and address exactly as given and does not call buildUrl, so the caller
        // must supply the full address.
        client.post(context, relativePath, path, httpHandler);
    }

    private static void postParamsToPath(String relativePath,
                                         RequestParams params, AsyncHttpResponseHandler httpHandler) {
        client.post(buildUrl(relativePath), params, httpHandler);
    }

    /**
     * @param relativePath 访问服务器时的相对路径
     * @param params       为需要传递报文格式
     * @param httpHandler  回 调函数
     */
    private static void postString(String relativePath,
                                   String params, AsyncHttpResponseHandler httpHandler) {
        // No Context is passed, so this request is not linked to any Context handed to
        // cancelRequests.
        client.post(null, buildUrl(relativePath), params, httpHandler);
    }

    private static AsyncHttpClient getClient() {
        // Returns the shared instance, so any header or timeout change made through it affects
        // every later request.
        return client;
    }

    /**
     * 请求服务器链接 调用接口
     *
     * @param plainText     加密前的原文
     * @param httpARHandler 回调函数
     */
    private static void postEncrypted(Context context, String relativePath,
                                      String plainText, AsyncHttpResponseHandler httpARHandler) {
        // The cast holds on Android because getApplicationContext returns the Application object.
        String crypted = CryptoUtil.encrypt((Application) context
                .getApplicationContext(), plainText);
        client.post(context,
                buildUrl(relativePath), crypted, httpARHandler);

    }

    /**
     * 请求服务器链接 调用接口
     *
     * @param application   用于加密的application
     * @param plainText     加密前的原文
     * @param httpARHandler 回调函数
     */
    private static void postEncryptedWithApp(Context context, Application application,
                                             String relativePath, String plainText,
                                             AsyncHttpResponseHandler httpARHandler) {
        // Same as postEncrypted, but the caller chooses the Application used for encryption
        // instead of having it taken from the context.
        String crypted = CryptoUtil.encrypt(application, plainText);
        client.post(context,
                buildUrl(relativePath), crypted, httpARHandler);
    }
}
