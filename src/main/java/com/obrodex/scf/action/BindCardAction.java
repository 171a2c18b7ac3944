/*
 * Confirm handler for bind-card prompts: onConfirm opens UserBindCardActivity for bind types 1 and
 * 2, and it holds the activity only through a weak reference.
 */
package com.obrodex.scf.action;

import android.app.Activity;

import com.obrodex.scf.activity.UserBindCardActivity;

import java.lang.ref.WeakReference;

/**
 * 绑定银行卡的操作
 */

public class BindCardAction extends DialogAction {


    private WeakReference<Activity> activityRef;
    private int bindCardType;

    public BindCardAction(int bindCardType, Activity activity) {
        this.bindCardType = bindCardType;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onConfirm() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        // Type 1 passes 0 and type 2 passes 1 to start. Any other type opens nothing, and so does
        // an activity that has already been collected.
        if (1 == bindCardType) {
            UserBindCardActivity.start(activity, 0);
        } else if (2 == bindCardType) {
            UserBindCardActivity.start(activity, 1);
        }

    }

    @Override
    public void onCancel() {

    }

}
