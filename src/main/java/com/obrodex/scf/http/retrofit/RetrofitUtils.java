/*
 * Builds and holds one shared Retrofit instance, created lazily with double-checked locking,
 * together with the OkHttpClient it uses. init should run before the first getRetrofit call,
 * because the cookie persistor receives whatever sContext holds when the client is built. get
 * returns a plain service. getProxy wraps that service in ProxyHandler so calls retry after a
 * token refresh. setRetrofit replaces the shared instance.
 */
package com.obrodex.scf.http.retrofit;

import android.content.Context;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.obrodex.scf.cache.AppConstants;
import com.obrodex.scf.http.converter.GsonConverterFactory;

import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitUtils {

    private static OkHttpClient sOkHttpClient;
    private static Retrofit sInstance;
    private static Context sContext;

    public static <T> T get(Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * Returns null until getRetrofit has built the client; setRetrofit does not update this field.
     */
    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * 获取代理
     */
    public static <T> T getProxy(Class<T> proxyClass, final GlobalManager globalManager) {
        // The real service comes from the shared Retrofit. The proxy implements the same interface
        // and routes each call through ProxyHandler.invoke.
        final T instance = getRetrofit().create(proxyClass);
        return (T) Proxy.newProxyInstance(proxyClass.getClassLoader(),
                new Class<?>[]{proxyClass}, new ProxyHandler(instance, globalManager));
    }

    public static Retrofit getRetrofit() {
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    newInstance();
                }
            }
        }
        return sInstance;
    }

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * The client is built and assigned to sOkHttpClient inside the builder chain, so the two
     * statics are set together here.
     */
    private static void newInstance() {
        sInstance = new Retrofit.Builder()
                .baseUrl(AppConstants.serverUrl)
                .addConverterFactory(GsonConverterFactory.create())//添加json解析器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//rxjava 支持
                .client(sOkHttpClient = newOkHttpClient())
                .build();
    }

    private static void newInstanceWithoutRxJava() {
        sInstance = new Retrofit.Builder()
                .baseUrl(AppConstants.serverUrl)
                .addConverterFactory(GsonConverterFactory.create())//添加json解析器
                .client(sOkHttpClient = newOkHttpClient())
                .build();
    }

    private static OkHttpClient newOkHttpClient() {
        CookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(sContext));

        // Connect and read timeouts are 30 * 1000 ms, that is 30 seconds. Cookies are kept in
        // memory and persisted through SharedPreferences.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar);

        return builder.build();
    }

    /**
     * Replacing the instance leaves sOkHttpClient pointing at whatever client was built earlier,
     * or null if none was.
     */
    public static void setRetrofit(Retrofit retrofit) {
        sInstance = retrofit;
    }
}
