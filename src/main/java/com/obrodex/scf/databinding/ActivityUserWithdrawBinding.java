/*
 * Binds the withdraw screen's layout to a WithdrawHandler presenter and turns taps on the amount
 * field and the action button into presenter calls. The constructor finds the views, creates two
 * numbered click listeners, and calls invalidateAll. The next executeBindings pass sees flag 0x2
 * and attaches the listeners. Each click reads mPresenter when it happens, so the presenter can be
 * set or changed at any time after binding.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityUserWithdrawBinding extends ViewDataBinding implements OnClickListener.Listener{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Resource IDs mapped to slots 3 to 11. Slot 0 is the root and slots 1 and 2 are the views
     * found by tag, giving 12 slots in all.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tb_title_bar, 3);
        sViewsWithIds.put(R.id.ptr_layout, 4);
        sViewsWithIds.put(R.id.sv_scroll_view, 5);
        sViewsWithIds.put(R.id.tv_balance, 6);
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.iv_bank_logo, 8);
        sViewsWithIds.put(R.id.tv_bank_name, 9);
        sViewsWithIds.put(R.id.tv_bank_no, 10);
        sViewsWithIds.put(R.id.tv_warning, 11);
    }
    // views
    public final com.obrodex.scf.widget.view.ClearEditText amountEdit;
    public final android.widget.ImageView bankLogo;
    /**
     * The action button is private because the layout gives it no ID; it is reached only through
     * slot 2 and mCallback2.
     */
    private final android.widget.Button mboundView2;
    public final in.srain.cube.views.ptr.PtrClassicFrameLayout ptrLayout;
    public final android.widget.ScrollView scrollView;
    public final android.widget.LinearLayout rootLayout;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final android.widget.TextView labelText;
    public final android.widget.TextView balanceText;
    public final android.widget.TextView bankNameText;
    public final android.widget.TextView bankNoText;
    public final android.widget.TextView warningText;
    // variables
    private com.obrodex.scf.activity.UserWithdrawActivity.WithdrawHandler mPresenter;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public ActivityUserWithdrawBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // For example, R.id.textView is put at 7, so bindings[7] becomes labelText, and
        // R.id.tv_balance at 6 gives balanceText.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.amountEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[1];
        // The tag was needed only to locate this view during mapBindings and is cleared once the
        // view is held in a field.
        this.amountEdit.setTag(null);
        this.bankLogo = (android.widget.ImageView) bindings[8];
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.ptrLayout = (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[4];
        this.scrollView = (android.widget.ScrollView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[3];
        this.labelText = (android.widget.TextView) bindings[7];
        this.balanceText = (android.widget.TextView) bindings[6];
        this.bankNameText = (android.widget.TextView) bindings[9];
        this.bankNoText = (android.widget.TextView) bindings[10];
        this.warningText = (android.widget.TextView) bindings[11];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        // This must run after both listeners exist, since the rebind it requests attaches them in
        // executeBindings.
        invalidateAll();
    }

    public static ActivityUserWithdrawBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or different tag throws; calling equals on the constant keeps a null tag from
        // causing a NullPointerException.
        if (!"layout/activity_user_withdraw_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserWithdrawBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the mask, so the field's starting all-ones value becomes just
                // 0x2, the bit that executeBindings tests.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // ID 3 is the presenter. A wrongly typed value makes the cast throw
            // ClassCastException, and other IDs return false.
            case 3 :
                setPresenter((com.obrodex.scf.activity.UserWithdrawActivity.WithdrawHandler) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPresenter(com.obrodex.scf.activity.UserWithdrawActivity.WithdrawHandler presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x1 is not tested in executeBindings, so the resulting pass attaches nothing.
            // Clicks reach the new handler by reading mPresenter directly.
            mDirtyFlags |= 0x1L;
        }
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
        // Taking and clearing the flags under one lock keeps a flag set during the pass from being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrodex.scf.activity.UserWithdrawActivity.WithdrawHandler presenter = mPresenter;
        // The listeners are attached only after invalidateAll; a pass caused only by setPresenter
        // skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.amountEdit.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1 is the amount field and source 2 is the action button, matching the listeners
        // attached in executeBindings.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserWithdrawActivity.WithdrawHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                // A tap before setPresenter runs, or after the presenter is set to null, does
                // nothing instead of throwing.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Tapping the amount field calls openPopup rather than only focusing the
                    // field.
                    presenter.openPopup();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserWithdrawActivity.WithdrawHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // The action button calls submit.
                    presenter.submit();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
