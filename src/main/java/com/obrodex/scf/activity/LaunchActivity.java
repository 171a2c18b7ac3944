/*
 * Shows the launch layout full screen and, three seconds later, opens MainActivity and closes
 * itself.
 */
package com.obrodex.scf.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obrodex.scf.R;
import com.obrodex.scf.base.BaseActivity;
import com.obrodex.scf.format.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

public class LaunchActivity extends BaseActivity {

    // Opens the main screen after a 3 second delay
    private void scheduleNavigation() {
        // The timer emits one value after the delay and then completes. Navigation sits in
        // doOnComplete and the subscriber callbacks are empty, so only completion matters and
        // errors are dropped. doOnComplete comes before the lifecycle binding, so if that binding
        // ends the stream first, the completion action is not reached.
        Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        openActivity(MainActivity.class);
                        finish();
                    }
                })
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new io.reactivex.observers.DisposableObserver<Long>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onNext(@NonNull Long second) {

                    }
                });
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_launch);
        scheduleNavigation();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the full-screen setup is in place before the base class
        // goes on creating the activity.
        ViewUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
    }

}
