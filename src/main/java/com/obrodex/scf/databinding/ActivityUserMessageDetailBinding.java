/*
 * Exposes the message-detail screen's title, date and content text views, along with the title
 * bar, for callers to fill directly. No variables, observable fields or listeners exist, so
 * setVariable always declines and executeBindings only resets the dirty flags. The constructor
 * fills five slots from the ids below, clears the root's tag and schedules one pass.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityUserMessageDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 to 4 come from these ids; slot 0 is the root layout.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tb_title_bar, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        viewsWithIds.put(R.id.tv_date, 3);
        viewsWithIds.put(R.id.tv_content, 4);
    }

    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TitleBar titleBar;
    public final TextView contentText;
    public final TextView dateText;
    public final TextView titleText;

    public ActivityUserMessageDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, so index 4 (contentText) is the highest one read.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.contentText = (TextView) bindings[4];
        this.dateText = (TextView) bindings[3];
        this.titleText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityUserMessageDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without this exact tag, a null tag included, throws RuntimeException naming the
        // tag it found.
        if (!"layout/activity_user_message_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserMessageDetailBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single dirty bit 0x1 stands for a full rebind, which has no view work to do
                // in this binding.
                mDirtyFlags = 0x1L;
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
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags under the lock is the whole pass, and it makes hasPendingBindings
        // return false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
