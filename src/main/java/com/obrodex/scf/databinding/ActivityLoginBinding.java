/*
 * Binds the login layout and sends clicks on three views to a LoginClickHandler. The clear-user
 * icon calls onClose, the login button calls onLogin and the forgot-password text calls
 * onForgotPassword. The constructor maps eight views, creates one library click listener per
 * clickable view with its own source id, and invalidates. The first executeBindings pass then
 * attaches those listeners. Each click is dispatched by source id in _internalCallbackOnClick,
 * which reads the handler set through setHandler at that moment.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityLoginBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids cover slots 4 to 7: hint text, username field, password field and hotline text. The
     * icon, login button and forgot-password text take slots 1 to 3 through tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_goto_register, 4);
        sViewsWithIds.put(R.id.cet_user, 5);
        sViewsWithIds.put(R.id.cet_pwd, 6);
        sViewsWithIds.put(R.id.tv_service_hotline, 7);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final com.obrodex.scf.widget.view.ClearEditText passwordEdit;
    public final com.obrodex.scf.widget.view.ClearEditText usernameEdit;
    /**
     * These three click targets are private, unlike the other views, so other classes cannot read
     * them from the binding.
     */
    private final android.widget.ImageView clearUserIcon;
    private final android.widget.Button loginButton;
    private final android.widget.TextView forgotPasswordText;
    public final android.widget.TextView hintText;
    public final android.widget.TextView serviceHotlineText;
    // variables
    private com.obrodex.scf.activity.LoginActivity.LoginClickHandler mHandler;
    // listeners
    private final android.view.View.OnClickListener mCloseListener;
    private final android.view.View.OnClickListener mLoginListener;
    private final android.view.View.OnClickListener mForgotPasswordListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityLoginBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passwordEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[6];
        this.usernameEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[5];
        this.clearUserIcon = (android.widget.ImageView) bindings[1];
        this.clearUserIcon.setTag(null);
        this.loginButton = (android.widget.Button) bindings[2];
        this.loginButton.setTag(null);
        this.forgotPasswordText = (android.widget.TextView) bindings[3];
        // Only tagged views (the root and slots 1 to 3) have their tag cleared. The id-found views
        // are left as they are.
        this.forgotPasswordText.setTag(null);
        this.hintText = (android.widget.TextView) bindings[4];
        this.serviceHotlineText = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // listeners
        mLoginListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCloseListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Source id 1 is the clear-user icon, 2 the login button and 3 the forgot-password text.
        // The switch in _internalCallbackOnClick uses the same numbers.
        mForgotPasswordListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full rebind, which attaches all three listeners. Assigning it also
                // discards a pending 0x1 handler bit, which is not needed for clicks.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 3 is the binding variable id of the handler
            case 3 :
                // Passing an object that is not a LoginClickHandler throws ClassCastException.
                // Other ids return false.
                setHandler((com.obrodex.scf.activity.LoginActivity.LoginClickHandler) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.obrodex.scf.activity.LoginActivity.LoginClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Setting a new handler adds only 0x1, so the listeners are not reattached. Each click
            // still uses the newest handler because mHandler is read at click time.
            mDirtyFlags |= 0x1L;
        }
        // Fires property-change callbacks for id 3, then requestRebind schedules a pass.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Example: after construction and one setHandler the flags are 0x3. This pass sees
            // 0x2, attaches the listeners and leaves the flags at 0.
            mDirtyFlags = 0;
        }
        com.obrodex.scf.activity.LoginActivity.LoginClickHandler handler = mHandler;

        // listeners are only attached on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.clearUserIcon.setOnClickListener(mCloseListener);
            this.loginButton.setOnClickListener(mLoginListener);
            // forgotPasswordText is wired to the forgot-password callback through source id 3.
            this.forgotPasswordText.setOnClickListener(mForgotPasswordListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        switch(sourceId) {
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.obrodex.scf.activity.LoginActivity.LoginClickHandler handler = mHandler;


                // A click that arrives before any handler is set does nothing.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    // Example: tapping the login button arrives with source id 2 and calls onLogin
                    // once.
                    handler.onLogin();
                }
                break;
            }
            case 1: {
                // handler
                com.obrodex.scf.activity.LoginActivity.LoginClickHandler handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    // Source id 1 comes from the clear-user icon, and onClose is called only when
                    // a handler exists.
                    handler.onClose();
                }
                break;
            }
            case 3: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.obrodex.scf.activity.LoginActivity.LoginClickHandler handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    handler.onForgotPassword();
                }
                break;
            }
        }
    }

    public static ActivityLoginBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's string is accepted. Any other tag throws a
        // RuntimeException that contains it.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
