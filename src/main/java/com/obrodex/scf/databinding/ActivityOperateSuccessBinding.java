/*
 * Gives typed access to the views of the operation-success layout: the root, a title bar, a tip
 * text and a confirm button. The constructor maps them once and invalidates, which schedules one
 * executeBindings pass. No variables or click listeners are declared, so the pass only resets the
 * dirty flags and any button behaviour is left to other code.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityOperateSuccessBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * All three non-root views are found by id, filling slots 1 to 3 of a size-4 array with the
     * root at slot 0.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_title_bar, 1);
        sViewsWithIds.put(R.id.tv_tip, 2);
        sViewsWithIds.put(R.id.btn_confirm, 3);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.Button confirmButton;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final android.widget.TextView tipText;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityOperateSuccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is read during mapping and then cleared, and setRootTag ties the binding
        // to the root.
        this.rootLayout.setTag(null);
        this.confirmButton = (android.widget.Button) bindings[3];
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[1];
        this.tipText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means a pass is pending. This layout only ever uses the
                // single bit 0x1.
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
    public boolean setVariable(int variableId, Object variable) {
        // With no variables in this layout, every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Resetting to 0 inside the lock makes hasPendingBindings report false after the pass.
            mDirtyFlags = 0;
        }
    }

    public static ActivityOperateSuccessBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a null or different tag is rejected with a RuntimeException showing the tag
        // found.
        if (!"layout/activity_operate_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOperateSuccessBinding(bindingComponent, view);
    }
}
