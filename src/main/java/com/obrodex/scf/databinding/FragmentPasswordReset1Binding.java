/*
 * Sends clicks on the next button of the phone-entry screen to a PhoneNextHandler. The constructor
 * maps four view slots, builds one listener and calls invalidateAll. executeBindings then attaches
 * that listener to btnNext when the full-rebind bit is set. The handler can be replaced with
 * setPresenter at any time, since the click reads it when it fires.
 */
package com.obrodex.scf.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;

public class FragmentPasswordReset1Binding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // cet_phone and tv_service_hotline have ids but no bindings, so they take slots 2 and 3,
        // after the root in slot 0 and btnNext in slot 1.
        sViewsWithIds.put(R.id.cet_phone, 2);
        sViewsWithIds.put(R.id.tv_service_hotline, 3);
    }
    // views
    public final com.obrodex.scf.widget.view.ClearEditText cetPhone;
    private final android.widget.Button btnNext;
    private final android.widget.FrameLayout flRoot;
    public final android.widget.TextView tvHotline;
    // variables

    private com.obrodex.scf.fragment.PasswordResetPhoneFragment.PhoneNextHandler presenter;
    // listeners
    private final android.view.View.OnClickListener clickListener1;
    // Dirty Flag
    private long mDirtyFlags = -1L;

    public FragmentPasswordReset1Binding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: two tagged views and two found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.cetPhone = (com.obrodex.scf.widget.view.ClearEditText) bindings[2];
        this.btnNext = (android.widget.Button) bindings[1];
        this.btnNext.setTag(null);
        this.flRoot = (android.widget.FrameLayout) bindings[0];
        // Clearing the root tag removes the string that bind checks, so binding this root a second
        // time throws.
        this.flRoot.setTag(null);
        // tvHotline is found by id and keeps its tag; the binding sets nothing on it.
        this.tvHotline = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // listeners
        this.clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Sets the pending bits to 0x2 alone; the initial -1L already counts as pending.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
     * Only id 3 sets the presenter; other ids return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setPresenter((com.obrodex.scf.fragment.PasswordResetPhoneFragment.PhoneNextHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(com.obrodex.scf.fragment.PasswordResetPhoneFragment.PhoneNextHandler Presenter) {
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
     * Flags are read and cleared together under the lock, so a change during the pass schedules
     * another one.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrodex.scf.fragment.PasswordResetPhoneFragment.PhoneNextHandler presenter = this.presenter;
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnNext.setOnClickListener(clickListener1);
        }
    }
    /**
     * Throws RuntimeException when the root does not carry this layout's tag.
     */
    public static FragmentPasswordReset1Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_password_reset1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentPasswordReset1Binding(bindingComponent, view);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.obrodex.scf.fragment.PasswordResetPhoneFragment.PhoneNextHandler presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;

        // With only one listener there is no switch: sourceId is not checked, so any number
        // reaches onPhoneNextClick, and a null presenter makes the click do nothing.
        presenterJavaLangObjectNull = (((presenter) != (null)));
        if (presenterJavaLangObjectNull) {

            presenter.onPhoneNextClick();
        }
    }
}
