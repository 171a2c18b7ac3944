/*
 * Turns any stream error into a single onFailure call with a message for the user. The final
 * onError tests the throwable against exception types in a fixed order and passes either the
 * original or a new exception, then prints the stack trace. Subclasses implement onFailure and
 * cannot override onError. onComplete is a no-op so subclasses need not provide one.
 */
package com.obrodex.scf.http.callback;

import android.net.ParseException;

import com.obrodex.scf.http.exception.HttpException;
import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.http.exception.RequestException;
import com.obrodex.scf.http.exception.ResponseException;
import com.google.gson.JsonParseException;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * Description:把请求错误转换为带提示信息的异常的观察者
 */
public abstract class ErrorTranslatingObserver<T> extends DisposableObserver<T> {

    /**
     * 请求完成时回调
     */
    @Override
    public void onComplete() {
    }

    /**
     * 错误时回调
     */
    @Override
    public final void onError(@NonNull Throwable e) {
        // The first matching instanceof test wins. HttpStatusException passes through unchanged
        // with its own message, so moving a branch alters what the user sees.
        if (e instanceof HttpStatusException) {
            onFailure(e);
        } else if (e instanceof RequestException) {
            // This branch and the next two keep the exception's type but drop its original message
            // in favour of a fixed one.
            onFailure(new RequestException("访问令牌异常，请登录后重试！"));
        } else if (e instanceof HttpException) {
            onFailure(new HttpException("访问令牌无效，请重新登录！"));
        } else if (e instanceof ResponseException) {
            onFailure(new ResponseException("刷新令牌无效，请重新登录！"));
        } else if (e instanceof retrofit2.HttpException) {
            onFailure(new HttpStatusException("网络连接错误，请稍后重试！"));
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            onFailure(new HttpStatusException("数据解析错误，请联系客服!"));
        } else if (e instanceof UnknownHostException) {
            onFailure(new HttpStatusException("未知主机，请稍后重试！"));
        } else if (e instanceof SocketTimeoutException) {
            onFailure(new HttpStatusException("连接超时，请稍后重试！"));
        } else {
            // Anything unmatched, including null pointers or other runtime errors, gets the
            // generic message.
            onFailure(new HttpStatusException("系统错误，请稍后重试！"));
        }

        // Runs after onFailure returns, so it still prints if onFailure finishes normally, but not
        // if it throws.
        e.printStackTrace();
    }

    /**
     * 接收转换后的异常
     */
    public abstract void onFailure(@NonNull Throwable throwable);
}
