/*
 * Exposes the message-list screen's root layout, title bar and list view to callers, and binds no
 * variables or listeners. The constructor fills three slots, clears the root's tag and schedules a
 * pass. executeBindings only clears the dirty flags, so any content must be set on the exposed
 * views directly.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.obrodex.scf.R;
import com.obrodex.scf.widget.listview.SimplifyListView;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityUserMessageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Slots 1 and 2 come from these ids; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tb_title_bar, 1);
        viewsWithIds.put(R.id.slv_list, 2);
    }

    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final SimplifyListView listView;
    public final TitleBar titleBar;

    public ActivityUserMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listView = (SimplifyListView) bindings[2];
        this.titleBar = (TitleBar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityUserMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_user_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserMessageBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this binding uses.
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
        // No variable ids are known here, so every call returns false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot is cleared and no view is updated. That is enough to make
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
