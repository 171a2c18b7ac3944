/*
 * Connects the bank-card binding screen's views to a handler object and an int state. The
 * constructor fills fifteen slots, wraps four click sources in OnClickListener objects that call
 * back into _internalCallbackOnClick, and schedules a first pass. Setters record what changed as
 * bits in mDirtyFlags under the object's lock, then request a rebind. executeBindings later takes
 * a snapshot of those bits and clears them, then shows or hides the real-name and ID-card rows and
 * attaches the click listeners. Clicks read the handler at the moment they happen, so setHandler
 * needs no listener work and can be called before or after the first pass.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.UserBindCardActivity;
import com.obrodex.scf.widget.view.ClearEditText;
import com.obrodex.scf.widget.view.TitleBar;

/**
 * Binds the bank-card form: `state` toggles the real-name and ID-card rows, and four click sources
 * forward to the handler. Dirty bits are 0x1 for the handler, 0x2 for state and 0x4 for a full
 * rebind.
 */
public class ActivityUserBindCardBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps layout ids to slot indexes in the array that mapBindings fills, covering slots 7 to 14.
     * Indexes 0 to 6 are not listed here; they are the views whose tags the constructor clears.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.lly_content, 7);
        viewsWithIds.put(R.id.tb_title_bar, 8);
        viewsWithIds.put(R.id.cet_id_card_nm, 9);
        viewsWithIds.put(R.id.cet_id_card_no, 10);
        viewsWithIds.put(R.id.cet_bank_card_no, 11);
        viewsWithIds.put(R.id.cet_bank_card_tel, 12);
        viewsWithIds.put(R.id.lly_drawer_right, 13);
        viewsWithIds.put(R.id.lv_list, 14);
    }

    private UserBindCardActivity.BindCardHandler handler;

    /**
     * Chooses whether the two identity rows show: 0 makes them visible and any other value hides
     * them. It holds 0 until setState is called, so the first pass shows both rows.
     */
    private int state;

    /**
     * Every bit starts set, so hasPendingBindings reports true until the constructor's
     * invalidateAll replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;
    public final Button submitButton;
    public final ClearEditText bankCardNoEdit;
    public final ClearEditText bankCardTelEdit;
    public final ClearEditText idCardNameEdit;
    public final ClearEditText idCardNoEdit;
    public final ClearEditText bankNameEdit;
    public final DrawerLayout drawerLayout;
    public final ImageView bankLogoImage;
    public final LinearLayout contentLayout;
    public final LinearLayout drawerRightLayout;
    public final ListView listView;

    private final LinearLayout realNameLayout;

    private final ImageView bankArrowImage;
    private final LinearLayout idCardNoLayout;
    public final TitleBar titleBar;
    // listeners
    private final View.OnClickListener onSubmitClickListener;
    private final View.OnClickListener onBankArrowClickListener;
    private final View.OnClickListener onBankNameClickListener;
    private final View.OnClickListener onBankLogoClickListener;

    public ActivityUserBindCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each cast below assumes its slot holds the widget type the layout puts there; a mismatch
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includedLayouts, viewsWithIds);
        this.submitButton = (Button) bindings[6];
        this.submitButton.setTag(null);
        this.bankCardNoEdit = (ClearEditText) bindings[11];
        this.bankCardTelEdit = (ClearEditText) bindings[12];
        this.idCardNameEdit = (ClearEditText) bindings[9];
        this.idCardNoEdit = (ClearEditText) bindings[10];
        this.bankNameEdit = (ClearEditText) bindings[3];
        this.bankNameEdit.setTag(null);
        this.drawerLayout = (DrawerLayout) bindings[0];
        this.drawerLayout.setTag(null);
        this.bankLogoImage = (ImageView) bindings[2];
        this.bankLogoImage.setTag(null);
        this.contentLayout = (LinearLayout) bindings[7];
        this.drawerRightLayout = (LinearLayout) bindings[13];
        this.listView = (ListView) bindings[14];
        this.realNameLayout = (LinearLayout) bindings[1];
        this.realNameLayout.setTag(null);
        this.bankArrowImage = (ImageView) bindings[4];
        this.bankArrowImage.setTag(null);
        this.idCardNoLayout = (LinearLayout) bindings[5];
        this.idCardNoLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[8];
        setRootTag(root);
        // listeners
        this.onSubmitClickListener = new OnClickListener(this, 4);
        this.onBankArrowClickListener = new OnClickListener(this, 3);
        this.onBankNameClickListener = new OnClickListener(this, 2);
        this.onBankLogoClickListener = new OnClickListener(this, 1);
        // Schedules the first bind, which attaches the four click listeners and sets the
        // visibility of those two rows.
        invalidateAll();
    }

    public static ActivityUserBindCardBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag also fails this test, because equals(null) is false, and the message
        // then shows null.
        if (!"layout/activity_user_bind_card_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserBindCardBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped. Nothing is
                // lost, because 0x4 makes executeBindings redo both the visibility work and the
                // listener work.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit is still waiting for executeBindings to clear it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super call passes 0), so nothing reaches this
        // method that needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the state and id 3 is the handler. Any other id returns false and
        // leaves the flags unchanged.
        switch(variableId) {
            case 1 :
                // The cast unboxes an Integer. A null variable throws NullPointerException, and a
                // value that is not an Integer throws ClassCastException.
                setState((int) variable);
                break;
            case 3 :
                setHandler((UserBindCardActivity.BindCardHandler) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setState(int state) {
        // Example: setState(2) sets bit 0x2, so the next pass hides both identity rows and does
        // not reattach the click listeners.
        this.state = state;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setHandler(UserBindCardActivity.BindCardHandler handler) {
        // Only bit 0x1 is set, and executeBindings does no view work for that bit alone. Clicks
        // still pick up the new handler, because each case reads this.handler when it runs.
        this.handler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and clear happen under the lock. A setter that runs while views are
            // being updated therefore leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserBindCardActivity.BindCardHandler handler = this.handler;
        int state = this.state;
        int identityRowsVisibility = 0;
        boolean opensDepositAccount = false;

        opensDepositAccount = state==0;
        // Mask 0x6 matches either a state change or a pending full rebind.
        if((dirtyFlags & 0x6L) != 0) {
                if(opensDepositAccount) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
        }
                // Example: state 0 gives VISIBLE, and 1, -1 or any other value gives GONE for both
                // rows.
                identityRowsVisibility = ((opensDepositAccount) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

		// A handler-only change (flags 0x1) skips both rows, which keep the visibility the last
		// pass gave them.
		if ((dirtyFlags & 0x6L) != 0) {
            this.realNameLayout.setVisibility(identityRowsVisibility);
            this.idCardNoLayout.setVisibility(identityRowsVisibility);
        }
        // Listeners are attached only on a full rebind. The listener objects are final, so later
        // passes have no need to attach them again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.submitButton.setOnClickListener(this.onSubmitClickListener);
            this.bankNameEdit.setOnClickListener(this.onBankNameClickListener);
            this.bankLogoImage.setOnClickListener(this.onBankLogoClickListener);
            this.bankArrowImage.setOnClickListener(this.onBankArrowClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Ids 1, 2 and 3 are the bank logo, the bank-name field and the arrow, and all three open
        // the bank drawer; id 4 is the submit button. A click before any handler is set does
        // nothing, and so does an id with no case.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserBindCardActivity.BindCardHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openBankDrawer();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserBindCardActivity.BindCardHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openBankDrawer();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserBindCardActivity.BindCardHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openBankDrawer();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserBindCardActivity.BindCardHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.submit();
                }
                break;
            }
        }
    }
}
