/*
 * Binds the user recharge screen's layout to a RechargeHandler presenter and turns taps on the
 * amount field and the submit button into presenter calls. The constructor finds the views once
 * and creates two numbered click listeners. It then calls invalidateAll, and the next
 * executeBindings pass sees flag 0x2 and attaches those listeners. Each click reads mPresenter at
 * the moment it happens, so a presenter set or replaced after binding still gets the clicks.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityUserRechargeBinding extends ViewDataBinding implements OnClickListener.Listener{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view resource IDs to slots in the array that mapBindings returns. Slot 0 is the root
     * and slots 1 and 2 are views found by their layout tags, so these entries fill 3 to 11, which
     * is why the constructor asks for 12 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tb_title_bar, 3);
        sViewsWithIds.put(R.id.ptr_layout, 4);
        sViewsWithIds.put(R.id.sv_scroll_view, 5);
        sViewsWithIds.put(R.id.tv_amoount, 6);
        sViewsWithIds.put(R.id.iv_bank_logo, 7);
        sViewsWithIds.put(R.id.tv_bank_info, 8);
        sViewsWithIds.put(R.id.tv_bank_limit, 9);
        sViewsWithIds.put(R.id.tv_free_count, 10);
        sViewsWithIds.put(R.id.tv_warning, 11);
    }
    // views
    public final com.obrodex.scf.widget.view.ClearEditText amountEdit;
    public final android.widget.ImageView bankLogo;
    /**
     * The submit button is private because the layout gives it no ID; it is reached only through
     * slot 2 and mCallback2.
     */
    private final android.widget.Button mboundView2;
    public final in.srain.cube.views.ptr.PtrClassicFrameLayout ptrLayout;
    public final android.widget.ScrollView scrollView;
    public final android.widget.LinearLayout rootLayout;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final android.widget.TextView amountText;
    public final android.widget.TextView bankInfoText;
    public final android.widget.TextView bankLimitText;
    public final android.widget.TextView freeCountText;
    public final android.widget.TextView warningText;
    // variables
    private com.obrodex.scf.activity.UserRechargeActivity.RechargeHandler mPresenter;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public ActivityUserRechargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // For example, R.id.tv_warning is put at 11 above, so bindings[11] becomes warningText and
        // bindings[0] is the root layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.amountEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[1];
        // The tag was only needed to locate this view during mapBindings, so it is cleared once
        // the view is held in a field.
        this.amountEdit.setTag(null);
        this.bankLogo = (android.widget.ImageView) bindings[7];
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.ptrLayout = (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[4];
        this.scrollView = (android.widget.ScrollView) bindings[5];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[3];
        this.amountText = (android.widget.TextView) bindings[6];
        this.bankInfoText = (android.widget.TextView) bindings[8];
        this.bankLimitText = (android.widget.TextView) bindings[9];
        this.freeCountText = (android.widget.TextView) bindings[10];
        this.warningText = (android.widget.TextView) bindings[11];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        // This must come after both listeners exist, because the rebind it requests attaches
        // mCallback1 and mCallback2 in executeBindings.
        invalidateAll();
    }

    public static ActivityUserRechargeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's tag string is accepted. Because equals is
        // called on the constant, a null tag fails the check and throws instead of causing a
        // NullPointerException.
        if (!"layout/activity_user_recharge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserRechargeBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the whole mask rather than OR-ing into it, so the field's starting
                // all-ones value becomes just 0x2, the only bit that executeBindings tests.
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
            // ID 3 is the presenter. A value of another type makes the cast throw
            // ClassCastException, and any other ID returns false to show the variable is not part
            // of this layout.
            case 3 :
                setPresenter((com.obrodex.scf.activity.UserRechargeActivity.RechargeHandler) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPresenter(com.obrodex.scf.activity.UserRechargeActivity.RechargeHandler presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x1 marks the presenter as changed, but executeBindings acts only on 0x2, so
            // this rebind reattaches nothing. The callbacks pick up the new handler when clicked.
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
        // Flags are read and cleared in one locked step, so a change made during the pass sets a
        // fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrodex.scf.activity.UserRechargeActivity.RechargeHandler presenter = mPresenter;
        // Listeners are attached only after invalidateAll; a mask of just 0x1 from setPresenter
        // skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.amountEdit.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to the listener in the constructor: 1 for the amount field,
        // 2 for the submit button.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserRechargeActivity.RechargeHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                // A click before setPresenter runs, or after the presenter is set to null, does
                // nothing instead of throwing.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onPopupClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserRechargeActivity.RechargeHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.onSubmitClick();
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
