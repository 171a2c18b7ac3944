/*
 * Base for popups that reach their host through getContext() cast to BaseActivity, for view lookup
 * and string resources; both helpers throw ClassCastException unless that context is a
 * BaseActivity.
 */
package com.obrodex.scf.base;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

public abstract class BasePopup extends BasePopupWindow {
    public BasePopup(Activity context) {
        super(context);
    }

    public <T> T findView(View view, @IdRes int id) {
        return getBaseActivity().findView(view, id);
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getContext();
    }

    public String getStringRes(@StringRes int resId) {
        return getBaseActivity().getString(resId);
    }
}
