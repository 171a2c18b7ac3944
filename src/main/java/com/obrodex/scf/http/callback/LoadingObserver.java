/*
 * Tells a StateListener, on the Android main thread, when a request starts and ends. onStart posts
 * showLoading, and both onComplete and the final onFailure post hideLoading. Only
 * HttpStatusException errors are forwarded to onApiError, the hook subclasses override. The view
 * is held weakly and looked up again in each posted action, so a view collected before the
 * callback runs is skipped.
 */
package com.obrodex.scf.http.callback;

import com.obrodex.scf.http.exception.HttpStatusException;
import com.obrodex.scf.widget.StateListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.lang.ref.WeakReference;

/**
 * Description:在主线程通知界面开始与结束加载的请求观察者
 */
public abstract class LoadingObserver<T> extends ErrorTranslatingObserver<T> {

    /**
     * Weak, so a request still in flight does not keep a closed view in memory.
     */
    private WeakReference<StateListener> viewRef;

    public LoadingObserver(StateListener view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public final void onFailure(@NonNull Throwable e) {
        // An empty Observable completes at once. observeOn moves that completion to the main
        // thread, so hideLoading runs there whatever thread reported the error.
        Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (viewRef.get() != null) {
                            viewRef.get().hideLoading();
                        }
                    }
                })
                .subscribe();
        // RequestException, HttpException and ResponseException reach here as their own types and
        // do not get this far. Only hideLoading runs for them.
        if (e instanceof HttpStatusException) {
            HttpStatusException statusError = ((HttpStatusException) e);
            // Runs on the calling thread straight away. The hideLoading action was only posted, so
            // it may run after onApiError.
            onApiError(new HttpStatusException(statusError.getCode(),
                    statusError.getMessage()));
        }
    }

    @Override
    public void onComplete() {
        super.onComplete();
        Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (viewRef.get() != null) {
                            viewRef.get().hideLoading();
                        }
                    }
                })
                .subscribe();
    }

    @Override
    protected void onStart() {
        // Calls the parent first, then signals showLoading so the view can show loading.
        super.onStart();
        // Posted rather than called directly, so showLoading runs on the main thread even when the
        // subscription happens on a background thread.
        Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (viewRef.get() != null) {
                            viewRef.get().showLoading();
                        }
                    }
                })
                .subscribe();
    }

    /**
     * A no-op by default. Subclasses override it to react to status errors, since onFailure is
     * final.
     */
    public void onApiError(@NonNull HttpStatusException error) {
    }
}
