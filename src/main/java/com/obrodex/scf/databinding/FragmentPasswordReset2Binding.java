/*
 * Routes three clicks on the password-reset code screen to a ResetPasswordHandler: the captcha
 * image, the send-code text and the submit button. The constructor maps views and builds three
 * numbered listeners, then invalidateAll sets the full-rebind bit that makes executeBindings
 * attach them. _internalCallbackOnClick matches each listener number to one handler call and skips
 * the call when no handler is set. setPresenter can swap the handler without reattaching
 * listeners.
 */
package com.obrodex.scf.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;

public class FragmentPasswordReset2Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Lists the id-only views with their slots: the new-password, captcha and SMS-code fields
        // and the hotline text take 4 to 7.
        sViewsWithIds.put(R.id.cet_new_pwd, 4);
        sViewsWithIds.put(R.id.cet_captcha, 5);
        sViewsWithIds.put(R.id.cet_sms_code, 6);
        sViewsWithIds.put(R.id.tv_service_hotline, 7);
    }
    // views
    public final com.obrodex.scf.widget.view.ClearEditText cetCaptcha;
    public final com.obrodex.scf.widget.view.ClearEditText cetNewPwd;
    public final com.obrodex.scf.widget.view.ClearEditText cetSmsCode;
    public final android.widget.ImageView ivCaptcha;
    private final android.widget.FrameLayout flRoot;
    /**
     * Private; the binding only gives it a click listener.
     */
    private final android.widget.Button btnSubmit;
    public final android.widget.TextView tvSendCode;
    public final android.widget.TextView tvServiceHotline;
    // variables

    private com.obrodex.scf.fragment.PasswordResetCodeFragment.ResetPasswordHandler presenter;
    // listeners
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener2;
    private final android.view.View.OnClickListener clickListener3;
    // Dirty Flag
    private long mDirtyFlags = -1L;

    public FragmentPasswordReset2Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: 0 to 3 are tagged (root, ivCaptcha, tvSendCode, btnSubmit), and 4 to 7 are
        // the three input fields and hotline text found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.cetCaptcha = (com.obrodex.scf.widget.view.ClearEditText) bindings[5];
        this.cetNewPwd = (com.obrodex.scf.widget.view.ClearEditText) bindings[4];
        this.cetSmsCode = (com.obrodex.scf.widget.view.ClearEditText) bindings[6];
        // Tagged views have their binding tags cleared once mapped; the three input fields and the
        // hotline text keep theirs.
        this.ivCaptcha = (android.widget.ImageView) bindings[1];
        this.ivCaptcha.setTag(null);
        this.flRoot = (android.widget.FrameLayout) bindings[0];
        // For the root, this removes the string that bind checks, so a second bind on it throws.
        this.flRoot.setTag(null);
        this.btnSubmit = (android.widget.Button) bindings[3];
        this.btnSubmit.setTag(null);
        this.tvSendCode = (android.widget.TextView) bindings[2];
        this.tvSendCode.setTag(null);
        this.tvServiceHotline = (android.widget.TextView) bindings[7];
        setRootTag(root);
        // listeners
        this.clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Numbers 1, 2 and 3 go to ivCaptcha, tvSendCode and btnSubmit in executeBindings,
        // whatever order the listeners are created in.
        this.clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Called last, so the first rebind finds every listener field set.
        invalidateAll();
    }

    /**
     * Overwrites pending bits with 0x2, the only bit executeBindings acts on; the initial -1L
     * already counts as pending.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True until the next executeBindings clears the flags, including after a setPresenter that
     * leaves only 0x1.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 is the presenter; other ids return false, and a value that is not a
     * ResetPasswordHandler fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setPresenter((com.obrodex.scf.fragment.PasswordResetCodeFragment.ResetPasswordHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed and leaves all three clicks doing nothing; a new handler is used from the
     * next click on.
     */
    public void setPresenter(com.obrodex.scf.fragment.PasswordResetCodeFragment.ResetPasswordHandler Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and clears the flags in one locked step, so a handler change during the pass schedules
     * a new one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrodex.scf.fragment.PasswordResetCodeFragment.ResetPasswordHandler presenter = this.presenter;
        if ((dirtyFlags & 0x2L) != 0) {

            // Going by the switch below, ivCaptcha clicks call onCaptchaRefreshClick, tvSendCode
            // clicks call onSendCodeClick and btnSubmit clicks call onResetClick.
            this.ivCaptcha.setOnClickListener(clickListener1);
            this.btnSubmit.setOnClickListener(clickListener3);
            this.tvSendCode.setOnClickListener(clickListener2);
        }
    }
    /**
     * Throws RuntimeException naming the tag it found when the root does not carry this layout's
     * tag.
     */
    public static FragmentPasswordReset2Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_password_reset2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPasswordReset2Binding(bindingComponent, view);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Cases are matched by value, so their order does not matter; a number other than 1 to 3
        // matches no case and the click is ignored.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.PasswordResetCodeFragment.ResetPasswordHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                // A null presenter skips the call, both here and in the two cases below.
                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onResetClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.PasswordResetCodeFragment.ResetPasswordHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onCaptchaRefreshClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.PasswordResetCodeFragment.ResetPasswordHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onSendCodeClick();
                }
                break;
            }
        }
    }
}
