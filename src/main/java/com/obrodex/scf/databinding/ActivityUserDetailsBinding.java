/*
 * Binds the user-details screen so that a tap on the avatar row reaches a handler, and exposes the
 * text and image views for callers to fill. The constructor fills eight slots, wraps the avatar
 * row in an OnClickListener with source id 1, and schedules a first pass that attaches it. A later
 * click reads the handler at that moment and calls showComingSoon on it, or does nothing if no
 * handler is set.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.UserDetailsActivity;
import com.obrodex.scf.widget.view.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the user-details screen; one click source on avatarLayout forwards to the handler. Dirty
 * bits are 0x1 for the handler and 0x2 for a full rebind.
 */
public class ActivityUserDetailsBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 2–7 are found by id; slots 0 and 1 are the tagged root and avatarLayout.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tb_title_bar, 2);
        viewsWithIds.put(R.id.iv_avatar, 3);
        viewsWithIds.put(R.id.tv_user_name, 4);
        viewsWithIds.put(R.id.tv_mobile_phone, 5);
        viewsWithIds.put(R.id.tv_real_name, 6);
        viewsWithIds.put(R.id.tv_id_card, 7);
    }

    private UserDetailsActivity.DetailsHandler handler;

    /**
     * Every bit starts set, and the constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final CircleImageView avatarImage;

    private final LinearLayout avatarLayout;
    public final TitleBar titleBar;
    public final TextView idCardText;
    public final TextView mobileText;
    public final TextView realNameText;
    public final TextView userNameText;
    // listeners
    private final View.OnClickListener clickListener;

    public ActivityUserDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots, so index 7 (idCardText) is the highest one read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatarImage = (CircleImageView) bindings[3];
        this.avatarLayout = (LinearLayout) bindings[1];
        this.avatarLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[2];
        this.idCardText = (TextView) bindings[7];
        this.mobileText = (TextView) bindings[5];
        this.realNameText = (TextView) bindings[6];
        this.userNameText = (TextView) bindings[4];
        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static ActivityUserDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // An untagged view fails this test too and raises RuntimeException.
        if (!"layout/activity_user_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserDetailsBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 sets the handler. Any other id returns false without changing the flags.
        switch(variableId) {
            case 3 :
                setHandler((UserDetailsActivity.DetailsHandler) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(UserDetailsActivity.DetailsHandler handler) {
        // Sets bit 0x1, which executeBindings ignores. The listener attached on the first pass
        // reads the new handler on the next click.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserDetailsActivity.DetailsHandler handler = this.handler;
        // Only a full rebind (0x2) attaches the listener. The listener object is final, so one
        // attachment is enough.
        if ((dirtyFlags & 0x2L) != 0) {
            this.avatarLayout.setOnClickListener(this.clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                boolean handlerJavaLangObjectNull = false;
                UserDetailsActivity.DetailsHandler handler = this.handler;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.showComingSoon();
                }
                break;
            }
        }
    }
}
