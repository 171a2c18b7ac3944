/*
 * Data-binding class for a layout with a title row and a SimplifyListView under the root, and no
 * variables. mapBindings fills three slots: the root in 0, rlyTitle in 1 and lvListView in 2. The
 * constructor stores them and marks one rebind pending. That rebind only clears the flags.
 * hasPendingBindings reflects whether it has run since construction or the last invalidateAll.
 * bind is the checked entry point and throws unless the root carries this layout's tag.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;

/**
 * Binds fragment_details_repayment_schedule: the repayment plan of a product, a title row and the list.
 * Slot 0 is the root, the other 2 views are found by id; the layout has no variables.
 */
public class FragmentDetailsRepaymentScheduleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The id-to-slot table is built once per class. Slots 1 and 2 must match the casts in the
     * constructor, or the wrong view lands in a field.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rly_title, 1);
        sViewsWithIds.put(R.id.lv_list_view, 2);
    }
    // views
    public final android.widget.RelativeLayout rlyTitle;
    public final com.obrodex.scf.widget.listview.SimplifyListView lvListView;
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentDetailsRepaymentScheduleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rlyTitle = (android.widget.RelativeLayout) bindings[1];
        this.lvListView = (com.obrodex.scf.widget.listview.SimplifyListView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the layout tag string so the root can hold the binding instead. A second bind on
        // the same root then throws.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentDetailsRepaymentScheduleBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's tag string is accepted; any other tag, or
        // none, raises the RuntimeException.
        if (!"layout/fragment_details_repayment_schedule_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDetailsRepaymentScheduleBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single dirty bit; requestRebind below schedules the pass that clears
                // it.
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
        // The layout observes no fields, so a change is never reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound: only the flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
