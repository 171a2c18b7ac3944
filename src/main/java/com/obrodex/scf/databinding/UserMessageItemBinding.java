/*
 * Fills a message row from a NoticeDraft: setUserMessage stores it, flags it and requests a
 * rebind, and executeBindings shows its title in the content view and its publish date in the time
 * view. Bit 0x1 marks a new message and 0x2 a full invalidation; either rewrites both texts.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.model.NoticeDraft;

public class UserMessageItemBinding extends ViewDataBinding {

    private final LinearLayout layoutRoot;
    private final TextView tvContent;
    private final TextView tvTime;

    private long dirtyFlags = -1L;

    private NoticeDraft userMessage;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsSparse;

    static {
        includedLayouts = null;

        viewIdsSparse = null;
    }

    public UserMessageItemBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Three slots indexed by binding tag: the root, the content view and the time view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3,
                includedLayouts, viewIdsSparse);

        this.layoutRoot = (LinearLayout) bindings[0];

        this.layoutRoot.setTag(null);

        this.tvContent = (TextView) bindings[1];

        this.tvContent.setTag(null);

        this.tvTime = (TextView) bindings[2];

        this.tvTime.setTag(null);

        setRootTag(root);

        // invalidate all pending bindings

        invalidateAll();
    }

    public static UserMessageItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's, or no tag, throws before the constructor's casts run.
        if (!"layout/view_item_user_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new UserMessageItemBinding(bindingComponent, view);
    }

    public void setUserMessage(NoticeDraft userMessage) {

        // Written outside the lock, which guards only the dirty flag.
        this.userMessage = userMessage;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(2);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;
        }

        // Held as CharSequence, the type setText takes, so the getters' results are passed on as
        // they are.
        CharSequence userMessageTitle = null;

        CharSequence userMessagePublishDate = null;

        NoticeDraft userMessage = this.userMessage;

        if ((dirtyFlags & 3) != 0) {

            // A null message leaves both values null, which clears both texts.
            if (userMessage != null) {
                userMessagePublishDate = userMessage.getPublishDate();
                userMessageTitle = userMessage.getTitle();
            }
        }

        if ((dirtyFlags & 3) != 0) {

            TextViewBindingAdapter.setText(this.tvContent, userMessageTitle);
            TextViewBindingAdapter.setText(this.tvTime, userMessagePublishDate);
        }
    }

    @Override
    public boolean hasPendingBindings() {

        // True while any bit is set, that is from a setter or invalidateAll until executeBindings
        // clears it.
        synchronized (this) {

            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            // Replaces any pending bit with 0x2, which still passes the & 3 test and rewrites both
            // texts.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {
            case 2: {
                // Casting throws ClassCastException for a value that is not a NoticeDraft; other
                // ids return false.
                setUserMessage((NoticeDraft) variable);
            }
            break;
            default: {

                variableSet = false;
            }
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            default:
                return false;
        }
    }
}
