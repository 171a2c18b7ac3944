/*
 * Base for the app's activities: it registers each one with EventBus for its whole created
 * lifetime, shows dialogs, toasts and a loading spinner, and lazily builds the API proxy and a
 * main-thread Handler. onCreate registers with EventBus and then calls the subclass's onInit, so
 * subclasses do their setup there. onDestroy unregisters, dismisses the loading dialog and clears
 * pending Handler work. Setting content through setContentView also applies the status bar mode.
 * restartLogin opens LoginActivity through startForResult with the value 2000, and
 * onActivityResult checks for that value when the login screen returns cancelled.
 */
package com.obrodex.scf.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obrodex.scf.activity.LaunchActivity;
import com.obrodex.scf.activity.LoginActivity;
import com.obrodex.scf.activity.MainActivity;
import com.obrodex.scf.activity.UserBindCardActivity;
import com.obrodex.scf.model2.IntPair;
import com.obrodex.scf.cache.UserCache;
import com.obrodex.scf.http.ApiService;
import com.obrodex.scf.http.retrofit.GlobalManager;
import com.obrodex.scf.http.retrofit.RetrofitUtils;
import com.obrodex.scf.format.EventBusHelper;
import com.obrodex.scf.format.StatusBarUtils;
import com.obrodex.scf.format.ViewUtils;
import com.obrodex.scf.widget.MessageCallback;
import com.obrodex.scf.widget.StateListener;
import com.obrodex.scf.widget.dialog.LoadingDialog;
import com.zf.iosdialog.alert.IosAlertDialog;

import org.greenrobot.eventbus.Subscribe;

abstract public class BaseActivity extends CoreActivity implements GlobalManager, StateListener, MessageCallback {
    /**
     * Both hideLoading and the dismiss listener set this to null, so after any dismissal the next
     * showLoading builds a new dialog.
     */
    private LoadingDialog loadingDialog;//加载进度对话框
    protected ApiService api;
    protected Handler handler;
    /**
     * Becomes true only when initStatusBar sees applyStatusBarMode return a positive value, and
     * nothing here resets it.
     */
    protected boolean statusBarApplied;
    /**
     * Reused by onMessage, so a new message replaces the text of the current toast instead of
     * queueing another one.
     */
    protected Toast toast;

    public static <T extends ViewDataBinding> T bindContentView(Activity activity, int layoutResId) {
        return DataBindingUtil.setContentView(activity, layoutResId);
    }

    /**
     * LaunchActivity is skipped entirely. For other activities, the white status bar colour is
     * applied only when the mode call reports success, and MainActivity and UserBindCardActivity
     * keep their own colour.
     */
    private void initStatusBar() {
        if (!(this instanceof LaunchActivity)) {
            if (StatusBarUtils.applyStatusBarMode(this) > 0) {
                if (!(this instanceof MainActivity) && !(this instanceof UserBindCardActivity)) {
                    StatusBarUtils.setStatusBarColor(this, Color.WHITE);
                }
                statusBarApplied = true;
            }
        }
    }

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
     * Each button is added only when its listener is non-null; the shorter overloads supply the
     * defaults "确定" and "取消" and null listeners. The dialog is marked not cancelable and is
     * returned already shown.
     */
    public IosAlertDialog showAlertDialog(String title, String message, String okText, View.OnClickListener okListener, String cancelText, View.OnClickListener cancelListener) {
        IosAlertDialog builder = new IosAlertDialog(this).build();
        if (title != null) builder.setTitle(title);
        if (message != null) builder.setMessage(message);
        if (okListener != null) builder.setPositiveButton(okText, okListener);
        if (cancelListener != null) builder.setNegativeButton(cancelText, cancelListener);
        builder.setCancelable(false);
        builder.show();
        return builder;
    }

    public <T> T findView(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }

    protected abstract void onInit(@Nullable Bundle savedInstanceState);

    /**
     * Only on KitKat and later. It clears the content root's padding if its top padding is
     * non-zero, then gives the fragment's own view a top padding equal to the status bar height.
     */
    public void adjustStatusBar(BaseFragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View root = findViewById(android.R.id.content);
            if (root != null) {
                // The first child of android.R.id.content is cast to ViewGroup, so the layout root
                // set by setContentView must be a ViewGroup.
                ViewGroup contentView = (ViewGroup) (((ViewGroup) root).getChildAt(0));
                if (contentView.getPaddingTop() != 0)
                    contentView.setPadding(0, 0, 0, 0);
            }
            if (fragment.getView() != null) {
                fragment.getView().setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            }
        }
    }

    public void openActivity(Class<?> target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> target, int requestCode) {
        Intent intent = new Intent(this, target);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onMessage(final String message) {
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(message)) {
                            if (toast == null) {
                                toast = Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT);
                            }
                            toast.setText(message);
                            toast.show();
                        }

                    }
                }
        );
    }


    public ApiService getApi() {
        // Built on first use with this activity passed to RetrofitUtils.getProxy, then cached for
        // the activity's lifetime.
        if (api == null) {
            api = RetrofitUtils.getProxy(ApiService.class, this);
        }
        return api;
    }

    public IosAlertDialog showExitDialog(String message) {
        // The OK button finishes this activity; there is no cancel button because no cancel
        // listener is passed.
        return showAlertDialog("提示", message, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public IosAlertDialog showMessageDialog(String message) {
        return showAlertDialog("提示", message);
    }

    /**
     * 显示加载进度对话框
     */
    @Override
    public void showLoading() {
        // A dialog dismissed by any route has already cleared the field through the listener, so
        // this branch recreates it. The isShowing check keeps repeated calls from showing it
        // twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    loadingDialog = null;
                }
            });
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

    }

    /**
     * 隐藏加载进度对话框
     */
    @Override
    public void hideLoading() {
        // Dismisses only if the dialog is still visible, but always drops the reference so the
        // next showLoading starts fresh.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    public Handler getHandler() {
        // Built on the main looper, so runnables posted through it run on the UI thread.
        if (handler == null) {
            handler = new Handler(getMainLooper());
        }
        return handler;
    }

    public boolean isStatusBarApplied() {
        return statusBarApplied;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the value 2000 that restartLogin passes is handled, and only for RESULT_CANCELED.
        // The extra defaults to 2, which matches neither branch. Value 3, or any result arriving
        // in MainActivity, posts IntPair(4097, 0); value 1 finishes this activity; any other value
        // does nothing.
        if (2000 == requestCode) {
            int action = data.getIntExtra("extra_success_action", 2);
            if (Activity.RESULT_CANCELED == resultCode) {
                if (3 == action || this instanceof MainActivity) {
                    EventBusHelper.post(new IntPair(4097, 0));
                } else if (1 == action) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before onInit, so events posted during the subclass's setup already
        // reach this activity.
        EventBusHelper.register(this);//注册EventBus
        onInit(savedInstanceState);
    }

    @Subscribe
    public void onDefaultEvent(Object event) {
        //BaseActivity don't process event,if there have event,let the subclasses process.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the loading dialog here keeps it from outliving its activity window.
        hideLoading();
        EventBusHelper.unregister(this);//注销EventBus
        // Passing null removes every pending callback and message. If no handler exists yet,
        // getHandler creates one just to clear it.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        // Portrait is locked on every resume, before the framework's onResume runs.
        ViewUtils.lockPortrait(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void restartLogin() {
        // Runs on the UI thread so it can be called from any thread. It starts the login screen,
        // then clears the cached session and shows "请重新登录".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity.startForResult(BaseActivity.this, 1, 2000);
                UserCache.clearSession();
                onMessage("请重新登录");
            }
        });
    }

    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        super.setContentView(layoutResId);
        // Runs after the layout is set, so status bar styling applies to an activity that already
        // has content.
        initStatusBar();
    }
}
