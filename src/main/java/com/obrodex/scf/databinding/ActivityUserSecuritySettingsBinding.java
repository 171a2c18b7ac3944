/*
 * Binds the security settings layout to a SecurityHandler presenter and turns taps on six rows
 * into presenter calls. The constructor finds the views, creates one click listener per row
 * numbered 1 to 6, and calls invalidateAll. The next executeBindings pass then sees flag 0x2 and
 * attaches listener N to row N. Each click reads mPresenter when it happens, so setPresenter needs
 * no listener work, and clicks made while the presenter is null are ignored.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityUserSecuritySettingsBinding extends ViewDataBinding implements OnClickListener.Listener{

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * IDs for views found by resource ID. Slots 1 to 6 are the rows found by tag, so these entries
     * use 7 to 9 and mapBindings is asked for 10 slots (0 to 9).
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tb_title_bar, 7);
        sViewsWithIds.put(R.id.tv_login_phone, 8);
        sViewsWithIds.put(R.id.tv_bank_phone, 9);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    /**
     * The six rows are private because the layout gives them no IDs; they exist here only to carry
     * click listeners.
     */
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView2;
    private final android.widget.LinearLayout mboundView3;
    private final android.widget.LinearLayout mboundView4;
    private final android.widget.LinearLayout mboundView5;
    private final android.widget.LinearLayout mboundView6;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final android.widget.TextView bankPhoneText;
    public final android.widget.TextView loginPhoneText;
    // variables
    private com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler mPresenter;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback6;

    public ActivityUserSecuritySettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // For example, R.id.tv_bank_phone is put at 9 and R.id.tv_login_phone at 8, so bindings[9]
        // becomes bankPhoneText and bindings[8] becomes loginPhoneText.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The tags only served to locate these views during mapBindings, so they are cleared once
        // each view is held in a field.
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[7];
        this.bankPhoneText = (android.widget.TextView) bindings[9];
        this.loginPhoneText = (android.widget.TextView) bindings[8];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        mCallback2 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 5);
        mCallback4 = new OnClickListener(this, 4);
        mCallback6 = new OnClickListener(this, 6);
        // This must follow the listener creation, because the rebind it requests attaches all six
        // listeners in executeBindings.
        invalidateAll();
    }

    public static ActivityUserSecuritySettingsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws; calling equals on the constant keeps a null tag
        // from causing a NullPointerException.
        if (!"layout/activity_user_security_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserSecuritySettingsBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites the mask, so the field's starting all-ones value becomes just
                // 0x2, the bit that triggers listener attachment.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This stays true from invalidateAll or setPresenter until the next executeBindings
            // clears the mask.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // ID 3 is the presenter. A value of the wrong type makes the cast throw
            // ClassCastException, and other IDs return false so callers know the variable is not
            // in this layout.
            case 3 :
                setPresenter((com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler) variable);
                return true;
            default:
                return false;
        }
    }

    public void setPresenter(com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, so setting a presenter triggers a pass
            // that changes nothing. Clicks still reach the new handler because they read
            // mPresenter directly.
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
        // Reading and clearing under one lock means a flag set while the pass runs survives for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler presenter = mPresenter;
        // All six listeners are attached only when 0x2 is set; a pass caused only by setPresenter
        // skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
            this.mboundView3.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback4);
            this.mboundView5.setOnClickListener(mCallback5);
            this.mboundView6.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId equals the row number, so case N handles a tap on mboundViewN; the cases appear
        // in the same order as the listener fields.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                // A tap before setPresenter runs, or after the presenter is set to null, does
                // nothing.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Row 1 calls onFeatureUnavailable.
                    presenter.onFeatureUnavailable();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Row 3 calls onPasswordClick.
                    presenter.onPasswordClick();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Row 2 calls onUnavailableOptionClick.
                    presenter.onUnavailableOptionClick();
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Row 5 calls onUnavailableEntryClick.
                    presenter.onUnavailableEntryClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Row 4 calls onBankClick.
                    presenter.onBankClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                com.obrodex.scf.activity.UserSecuritySettingsActivity.SecurityHandler presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    // Row 6 calls onUnavailableSettingClick.
                    presenter.onUnavailableSettingClick();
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
