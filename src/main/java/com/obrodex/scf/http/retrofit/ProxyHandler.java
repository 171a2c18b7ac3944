/*
 * Wraps a Retrofit service in a dynamic proxy so that each call runs inside an Observable that can
 * retry after a token refresh. invoke defers the real method call into flatMap, and retryWhen
 * inspects each error. RequestException or ResponseException restarts login and fails,
 * HttpException triggers refreshToken, and anything else passes through. refreshToken posts the
 * saved refresh token and, on status 0, stores the new user id and tokens in UserCache. mThrowable
 * is shared between the refresh callbacks and the check that follows them.
 */
package com.obrodex.scf.http.retrofit;

import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.http.ApiService;
import com.obrodex.scf.http.bean.BaseResponse;
import com.obrodex.scf.http.bean.UserBean;
import com.obrodex.scf.http.exception.HttpException;
import com.obrodex.scf.http.exception.RequestException;
import com.obrodex.scf.http.exception.ResponseException;
import com.obrodex.scf.http.request.RefreshTokenParams;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyHandler implements InvocationHandler {
    /**
     * The Retrofit-created service that every proxied call is forwarded to by reflection.
     */
    private Object mProxyObject;
    private GlobalManager mGlobalManager;
    private Throwable mThrowable;

    public ProxyHandler(Object object, GlobalManager globalManager) {
        mProxyObject = object;
        mGlobalManager = globalManager;
    }

    /**
     * Sends the stored refresh token; a non-zero status sends the user back to login.
     */
    private Observable<?> refreshToken() {
        // Cleared first so that a failure left over from an earlier refresh does not make this
        // refresh look failed.
        mThrowable = null;
        RefreshTokenParams params = new RefreshTokenParams();
        params.setToken(UserCache.getRefreshToken());
        // With the RxJava2CallAdapterFactory.create() adapter that RetrofitUtils installs, the
        // request runs on the subscribing thread. Both consumers therefore finish before the check
        // below reads mThrowable.
        RetrofitUtils.get(ApiService.class).refreshToken(params).subscribe(new Consumer<BaseResponse<UserBean>>() {
            @Override
            public void accept(@NonNull BaseResponse<UserBean> loginBaseResponse) throws Exception {
                if (loginBaseResponse.getStatus() == 0) {
                    UserBean user = loginBaseResponse.getData();
                    UserCache.saveUserId(user.getMemberId());
                    UserCache.saveAccessToken(user.getShortToken());
                    UserCache.saveRefreshToken(user.getLongToken());
                } else {
                    mGlobalManager.restartLogin();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                mThrowable = throwable;
            }
        });

        //换token最终结果处理
        Observable<?> result;
        // A null mThrowable yields just(true), which makes retryWhen resubscribe and repeat the
        // original call. A non-zero status also reaches this branch after restartLogin, so the
        // call is retried in that case too.
        if (mThrowable == null) {
            result = Observable.just(true);
        } else {
            mGlobalManager.restartLogin();
            result = Observable.error(mThrowable);
        }
        return result;
    }

    @Override
    public Object invoke(Object proxy, Method method, final Object[] args) throws Throwable {
        // Starting from just("") and calling the method inside flatMap means every resubscription
        // from retryWhen invokes the service method again and builds a fresh request.
        return Observable.just("").flatMap(new Function<Object, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Object ignored) throws Exception {
                Observable<?> responseObservable = null;
                try {
                    responseObservable = (Observable<?>) method.invoke(mProxyObject, args);
                } catch (InvocationTargetException e) {
                    // When the service method throws, the trace is printed and null is returned;
                    // flatMap then reports the null source as an error, which takes the else
                    // branch below.
                    e.printStackTrace();
                }
                return responseObservable;
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableObservable) throws Exception {
                return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                        Observable<?> result = null;
                        // These two exception types end the chain: login restarts and the error
                        // reaches the subscriber without a retry.
                        if (throwable instanceof RequestException || throwable
                                instanceof ResponseException) {
                            mGlobalManager.restartLogin();
                            result = Observable.error(throwable);
                        } else if (throwable instanceof HttpException) {
                            // Whatever refreshToken returns decides the outcome: just(true)
                            // retries the original call, and an error observable ends the chain
                            // with that error.
                            result = refreshToken();
                        } else {
                            // Any other error is passed on unchanged, so it is never retried.
                            result = Observable.error(throwable);
                        }
                        return result;
                    }
                });
            }
        });
    }
}
