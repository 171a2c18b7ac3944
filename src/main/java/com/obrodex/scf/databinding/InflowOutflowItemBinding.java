/*
 * Binds a FilterParams object to a row of four TextViews. setInflowOutflow stores the object and
 * sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings reads and clears the mask under
 * the binding's lock and then refreshes all four views whenever either bit is set. It writes the
 * start date into typeText, the keyword into dateText, the end date into amountText and the status
 * into balanceText.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.model.FilterParams;

public class InflowOutflowItemBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    // variables
    private FilterParams mInflowOutflow;
    // Dirty flag value
    private long mDirtyFlags = -1;
    private final TextView typeText;
    private final TextView dateText;
    private final TextView amountText;
    private final TextView balanceText;

    public InflowOutflowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots located by tag: 0 is the root and 1 to 4 are the type, date, amount and
        // balance views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.typeText = (TextView) bindings[1];
        this.typeText.setTag(null);
        this.dateText = (TextView) bindings[2];
        this.dateText.setTag(null);
        this.amountText = (TextView) bindings[3];
        this.amountText.setTag(null);
        this.balanceText = (TextView) bindings[4];
        this.balanceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A full rebind overwrites any pending bits, because every view is refreshed in
                // that case.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is handled. Any other id returns false so the caller can try
        // elsewhere.
        if (2 == variableId) {
            setInflowOutflow((FilterParams) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setInflowOutflow(FilterParams InflowOutflow) {
        this.mInflowOutflow = InflowOutflow;
        synchronized(this) {
            // The bit is ORed in, so a 0x2 still pending from construction is not cleared.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen under one lock, so a setter running at the same time
        // cannot have its bit erased unseen.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // inflowOutflow
        FilterParams inflowOutflow = mInflowOutflow;
        // inflowOutflow.keyword
        String inflowOutflowKeyword = null;
        // inflowOutflow.endDate
        String inflowOutflowEndDate = null;
        // inflowOutflow.status
        String inflowOutflowStatus = null;
        // inflowOutflow.startDate
        String inflowOutflowStartDate = null;

        // The four getters are read only when a bit is dirty and the object is non-null. A null
        // object leaves every string null and blanks all four views.
        if ((dirtyFlags & 0x3L) != 0 && inflowOutflow != null) {
            inflowOutflowKeyword = inflowOutflow.getKeyword();
            inflowOutflowEndDate = inflowOutflow.getEndDate();
            inflowOutflowStatus = inflowOutflow.getStatus();
            inflowOutflowStartDate = inflowOutflow.getStartDate();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each view takes the value named on its own line. This block alone fixes which field
            // appears in which view, so moving a field to another view means editing it here.
            TextViewBindingAdapter.setText(this.typeText, inflowOutflowStartDate);
            TextViewBindingAdapter.setText(this.dateText, inflowOutflowKeyword);
            TextViewBindingAdapter.setText(this.amountText, inflowOutflowEndDate);
            TextViewBindingAdapter.setText(this.balanceText, inflowOutflowStatus);
        }
    }

    public static InflowOutflowItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag check makes bind fail fast with a RuntimeException when the view does not come
        // from this row layout.
        if (!"layout/view_item_inflow_and_outflow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InflowOutflowItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): inflowOutflow
        flag 1 (0x2L): null
    flag mapping end*/
}
