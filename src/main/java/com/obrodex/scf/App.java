/*
 * super.onCreate runs first, then UserCache and then RetrofitUtils are initialised, on the main
 * thread, before any activity of the process is created.
 */
package com.obrodex.scf;

import android.app.Application;

import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.http.retrofit.RetrofitUtils;

/**
 * The app's start: the session store and the http client need the application context
 * before any screen uses them.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UserCache.init(this);
        RetrofitUtils.init(this);
    }
}
