package com.obrodex.scf.http.callback;

import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.widget.StateListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.h_2;

import java.lang.ref.WeakReference;

/**
 * Description:在主线程通知界面开始与结束加载的请求观察者
 */
public abstract class LoadingObserver<T> extends ErrorTranslatingObserver<T> {

    /**
     * Held weakly so a pending request does not keep the view alive. Each callback checks for null
     * before use.
     */
    private WeakReference<StateListener> viewRef;

    public LoadingObserver(StateListener view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Final, so subclasses get errors through onApiError instead.
     */
    @Override
    public final void onFailure(@NonNull Throwable e) {
        // The loading state is stopped on every error, before the error is handed on.
        h_2.c()
                .a(io.reactivex.a.b.a.a())
                .b(new io.reactivex.d.a() {
                    @Override
                    public void a() throws Exception {
                        if (viewRef.get() != null) {
                            viewRef.get().onStop2();
                        }
                    }
                })
                .l();
        // Only HttpStatusException instances reach onApiError. Other types end loading without a
        // callback.
        if (e instanceof HttpStatusException) {
            HttpStatusException statusError = ((HttpStatusException) e);
            // Passes a new exception with the same code and message rather than the original.
            onApiError(new HttpStatusException(statusError.getCode(),
                    statusError.getMessage()));
        }
    }

    @Override
    public void a() {
        // Keeps the parent's completion behaviour before ending the loading state.
        super.a();
        // Stops loading on completion too, so both success and error end the loading state.
        h_2.c()
                .a(io.reactivex.a.b.a.a())
                .b(new io.reactivex.d.a() {
                    @Override
                    public void a() throws Exception {
                        if (viewRef.get() != null) {
                            viewRef.get().onStop2();
                        }
                    }
                })
                .l();
    }

    @Override
    protected void b() {
        // Calls the parent first, then signals onStart2 so the view can show loading.
        super.b();
        h_2.c()
                .a(io.reactivex.a.b.a.a())
                .b(new io.reactivex.d.a() {
                    @Override
                    public void a() throws Exception {
                        if (viewRef.get() != null) {
                            viewRef.get().onStart2();
                        }
                    }
                })
                .l();
    }

    /**
     * No-op by default, so subclasses override it only when they handle API errors.
     */
    public void onApiError(@NonNull HttpStatusException error) {
    }
}
