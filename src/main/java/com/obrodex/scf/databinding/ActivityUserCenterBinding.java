/*
 * Wires the user-center screen's seven clickable rows and its logout button to a handler object,
 * and exposes the other views for callers to use directly. The constructor fills eighteen slots,
 * creates one OnClickListener per clickable view with its own source id, and schedules a first
 * pass. executeBindings attaches those listeners only on a full rebind. After that, each click
 * lands in _internalCallbackOnClick, which reads the current handler and dispatches by source id.
 * Setting the handler only marks a dirty bit, because clicks look the handler up when they happen.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.UserCenterActivity;
import com.obrodex.scf.widget.view.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Dirty bits are 0x1 for the handler and 0x2 for a full rebind. The handler drives no view state,
 * so only 0x2 leads to view work.
 */
public class ActivityUserCenterBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Covers slots 9 to 17. Indexes 0 to 8 are not listed here; they are the views whose tags the
     * constructor clears.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tb_title_bar, 9);
        viewsWithIds.put(R.id.iv_avatar, 10);
        viewsWithIds.put(R.id.tv_welcome, 11);
        viewsWithIds.put(R.id.tv_type, 12);
        viewsWithIds.put(R.id.rb_rating_bar, 13);
        viewsWithIds.put(R.id.iv_bank_logo, 14);
        viewsWithIds.put(R.id.tv_bank_info, 15);
        viewsWithIds.put(R.id.tv_version, 16);
        viewsWithIds.put(R.id.tv_invite_code, 17);
    }

    /**
     * Null until setHandler runs. Every click case checks it and does nothing while it is null.
     */
    private UserCenterActivity.CenterHandler handler;

    /**
     * Every bit is set at construction, then the constructor's invalidateAll replaces the value
     * with 0x2.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final CircleImageView avatarImage;
    public final ImageView bankLogoImage;

    private final LinearLayout layoutAccount;

    private final LinearLayout layoutRiskAssessment;

    private final LinearLayout layoutBankInfo;

    private final LinearLayout layoutSecurity;

    private final LinearLayout layoutBankCard;

    private final LinearLayout layoutInvite;

    private final LinearLayout layoutNotice;

    private final Button logoutButton;
    public final RatingBar ratingBar;
    public final TitleBar titleBar;
    public final TextView bankInfoText;
    public final TextView inviteCodeText;
    public final TextView accountTypeText;
    public final TextView versionText;
    public final TextView welcomeText;
    // listeners
    private final View.OnClickListener noticeClickListener;
    private final View.OnClickListener inviteClickListener;
    private final View.OnClickListener logoutClickListener;
    private final View.OnClickListener riskAssessmentClickListener;
    private final View.OnClickListener accountClickListener;
    private final View.OnClickListener securityClickListener;
    private final View.OnClickListener bankInfoClickListener;
    private final View.OnClickListener bankCardClickListener;

    public ActivityUserCenterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count of 18 must stay at least one more than the highest index read, which is
        // 17 for inviteCodeText.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage = (CircleImageView) bindings[10];
        this.bankLogoImage = (ImageView) bindings[14];
        this.layoutAccount = (LinearLayout) bindings[1];
        this.layoutAccount.setTag(null);
        this.layoutRiskAssessment = (LinearLayout) bindings[2];
        this.layoutRiskAssessment.setTag(null);
        this.layoutBankInfo = (LinearLayout) bindings[3];
        this.layoutBankInfo.setTag(null);
        this.layoutSecurity = (LinearLayout) bindings[4];
        this.layoutSecurity.setTag(null);
        this.layoutBankCard = (LinearLayout) bindings[5];
        this.layoutBankCard.setTag(null);
        this.layoutInvite = (LinearLayout) bindings[6];
        this.layoutInvite.setTag(null);
        this.layoutNotice = (LinearLayout) bindings[7];
        this.layoutNotice.setTag(null);
        this.logoutButton = (Button) bindings[8];
        this.logoutButton.setTag(null);
        this.ratingBar = (RatingBar) bindings[13];
        this.titleBar = (TitleBar) bindings[9];
        this.bankInfoText = (TextView) bindings[15];
        this.inviteCodeText = (TextView) bindings[17];
        this.accountTypeText = (TextView) bindings[12];
        this.versionText = (TextView) bindings[16];
        this.welcomeText = (TextView) bindings[11];
        setRootTag(root);
        // listeners
        this.noticeClickListener = new OnClickListener(this, 7);
        this.inviteClickListener = new OnClickListener(this, 6);
        this.logoutClickListener = new OnClickListener(this, 8);
        this.riskAssessmentClickListener = new OnClickListener(this, 2);
        this.accountClickListener = new OnClickListener(this, 1);
        this.securityClickListener = new OnClickListener(this, 4);
        this.bankInfoClickListener = new OnClickListener(this, 3);
        this.bankCardClickListener = new OnClickListener(this, 5);
        invalidateAll();
    }

    public static ActivityUserCenterBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout's marker string is rejected, including a
        // view with no tag.
        if (!"layout/activity_user_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserCenterBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces all pending bits with 0x2, which on its own drives the listener
                // attachment.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a handler-only 0x1, even though
            // executeBindings does no view work for that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are tracked; the super call registered zero.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 3 is accepted, and other ids return false. A handler of the wrong type
        // fails the cast with ClassCastException, while null passes through and makes clicks
        // no-ops.
        switch(variableId) {
            case 3 :
                setHandler((UserCenterActivity.CenterHandler) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(UserCenterActivity.CenterHandler handler) {
        // The 0x1 bit set here does not cause the listeners to be attached again. The listeners
        // already in place read this field on each click.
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
            // Flags are read and cleared under the lock, so a concurrent setter's bit cannot be
            // lost between the read and the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserCenterActivity.CenterHandler handler = this.handler;
        // Example: after setHandler alone the snapshot is 0x1, this test fails, and the listeners
        // attached by the first pass stay in place.
        if ((dirtyFlags & 0x2L) != 0) {
            this.layoutAccount.setOnClickListener(this.accountClickListener);
            this.layoutRiskAssessment.setOnClickListener(this.riskAssessmentClickListener);
            this.layoutBankInfo.setOnClickListener(this.bankInfoClickListener);
            this.layoutSecurity.setOnClickListener(this.securityClickListener);
            this.layoutBankCard.setOnClickListener(this.bankCardClickListener);
            this.layoutInvite.setOnClickListener(this.inviteClickListener);
            this.layoutNotice.setOnClickListener(this.noticeClickListener);
            this.logoutButton.setOnClickListener(this.logoutClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // An id with no case leaves the switch untouched, and the click is dropped.
        switch(sourceId) {
            // Id 1 comes from layoutAccount.
            case 1: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserCenterActivity.CenterHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openUserDetails();
                }
                break;
            }
            // Id 2 comes from layoutRiskAssessment.
            case 2: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserCenterActivity.CenterHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openRiskAssessment();
                }
                break;
            }
            // Id 3 comes from layoutBankInfo.
            case 3: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserCenterActivity.CenterHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openBankCard();
                }
                break;
            }
            // Id 4 comes from layoutSecurity.
            case 4: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserCenterActivity.CenterHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openSecuritySettings();
                }
                break;
            }
            // Id 5 comes from layoutBankCard; it calls the same openBankCard as id 3.
            case 5: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserCenterActivity.CenterHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openBankCard();
                }
                break;
            }
            // Id 6 comes from layoutInvite.
            case 6: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserCenterActivity.CenterHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.onPlaceholderTwo();
                }
                break;
            }
            // Id 7 comes from layoutNotice.
            case 7: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserCenterActivity.CenterHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.openNotice();
                }
                break;
            }
            // Id 8 comes from logoutButton. The handler receives confirmLogout, and nothing in
            // this binding carries out the logout itself.
            case 8: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserCenterActivity.CenterHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.confirmLogout();
                }
                break;
            }
        }
    }
}
