/*
 * Gives typed access to the views of the investment record layout: the root, a title bar and a
 * support ViewPager. The constructor maps them once and invalidates, which schedules a single
 * executeBindings pass. With no variables or listeners declared, that pass only clears the dirty
 * flags.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityInvestmentRecordBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The bindings array has size 3, with the root at slot 0, the title bar at 1 and the pager at
     * 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_title_bar, 1);
        sViewsWithIds.put(R.id.vp_pager, 2);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final android.support.v4.view.ViewPager viewPager;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityInvestmentRecordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared once read, and setRootTag then associates the binding with the
        // root view.
        this.rootLayout.setTag(null);
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[1];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A non-zero value makes hasPendingBindings report true until executeBindings
                // runs.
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
        // This layout has no variables, so every id is refused and the value is ignored.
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
            // The copy and the reset share one lock with invalidateAll, so the two cannot
            // interleave.
            mDirtyFlags = 0;
        }
    }

    public static ActivityInvestmentRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding fails with a RuntimeException when the root's tag is missing or differs from
        // this string.
        if (!"layout/activity_investment_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInvestmentRecordBinding(bindingComponent, view);
    }
}
