/*
 * Base for fragments hosted by a BaseActivity. Dialogs, toasts, the loading spinner and the API
 * proxy are all delegated to the host captured in onAttach, so they work only after attachment.
 * onCreateView simply forwards to the abstract createView, which subclasses implement instead. The
 * fragment is registered with EventBus only between onStart and onStop, unlike the activity, which
 * stays registered from onCreate to onDestroy.
 */
package com.obrodex.scf.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.http.ApiService;
import com.obrodex.scf.format.EventBusHelper;
import com.obrodex.scf.widget.MessageCallback;
import com.obrodex.scf.widget.StateListener;
import com.zf.iosdialog.alert.IosAlertDialog;

import org.greenrobot.eventbus.Subscribe;

abstract public class BaseFragment extends SupportFragment implements StateListener, MessageCallback {
    /**
     * Set in onAttach by a cast, so attaching to an activity that is not a BaseActivity throws
     * ClassCastException; it is null before attachment.
     */
    protected BaseActivity host;

    @Nullable
    abstract public View createView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState);

    public IosAlertDialog showAlertDialog(String title, String message) {
        return showAlertDialog(title, message, "确定");
    }

    public IosAlertDialog showAlertDialog(String title, String message, String okText) {
        return showAlertDialog(title, message, okText, null);
    }

    public IosAlertDialog showAlertDialog(String title, String message, String okText, View.OnClickListener okListener) {
        return showAlertDialog(title, message, okText, okListener, "取消");
    }

    public IosAlertDialog showAlertDialog(String title, String message, String okText, View.OnClickListener okListener, String cancelText) {
        return showAlertDialog(title, message, okText, okListener, cancelText, null);
    }

    /**
     * Every overload ends here and defers to the host, so the defaults and the listener rules are
     * those of BaseActivity.showAlertDialog.
     */
    public IosAlertDialog showAlertDialog(String title, String message, String okText, View.OnClickListener okListener, String cancelText, View.OnClickListener cancelListener) {
        return host.showAlertDialog(title, message, okText, okListener, cancelText, cancelListener);
    }

    public <T> T findView(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }

    public void openActivity(Class<?> target) {
        host.openActivity(target);
    }

    @Override
    public void onMessage(String message) {
        host.onMessage(message);
    }

    public IosAlertDialog showExitDialog(String message) {
        // On OK, the host activity is looked up at click time and finished, which closes the whole
        // screen and not just this fragment.
        return showAlertDialog("提示", message, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
    }

    public IosAlertDialog showMessageDialog(String message) {
        return showAlertDialog("提示", message);
    }


    @Override
    public void showLoading() {
        host.showLoading();
    }

    @Override
    public void hideLoading() {
        host.hideLoading();
    }

    public BaseActivity getBaseActivity() {
        // Unlike host, this reads getActivity() at call time, which is null while the fragment is
        // not attached.
        return (BaseActivity) getActivity();
    }

    public ApiService getApi() {
        return host.getApi();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.host = (BaseActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup root, @Nullable Bundle savedInstanceState) {
        return createView(inflater, root, savedInstanceState);
    }

    @Subscribe
    public void onDefaultEvent(Object event) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach the fragment only while it is
        // started.
        EventBusHelper.register(this);//注册EventBus
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }
}
