/*
 * Data-binding class for a layout with a ScrollView root and no variables, holding a progress bar
 * and twelve text views. The constructor maps fourteen slots in one pass, with the root in slot 0
 * and the thirteen id'd views in 1 to 13, and stores each in a typed field. It then marks one
 * rebind pending. That rebind only clears the dirty flags, so every value shown here has to be
 * written through the fields. bind accepts a root only if its tag is this layout's tag string.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;

/**
 * Binds fragment_investment_summary: the product summary, front part of the details screen.
 * Slot 0 is the root, the other 13 views are found by id; the layout has no variables.
 */
public class FragmentInvestmentSummaryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id's slot number is the index its view gets in the array below. For example, tv_rate
     * sits in slot 3 and is cast to tvRate from bindings[3]. Adding a view means giving it slot 14
     * and raising the size passed to mapBindings to 15.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ipb_progress, 1);
        sViewsWithIds.put(R.id.tv_remaining_percent, 2);
        sViewsWithIds.put(R.id.tv_rate, 3);
        sViewsWithIds.put(R.id.tv_term, 4);
        sViewsWithIds.put(R.id.tv_term_unit, 5);
        sViewsWithIds.put(R.id.tv_money, 6);
        sViewsWithIds.put(R.id.tv_left, 7);
        sViewsWithIds.put(R.id.tv_value_date, 8);
        sViewsWithIds.put(R.id.tv_tender_start, 9);
        sViewsWithIds.put(R.id.tv_tender_end, 10);
        sViewsWithIds.put(R.id.tv_repayment, 11);
        sViewsWithIds.put(R.id.tv_min_money, 12);
        sViewsWithIds.put(R.id.tv_category, 13);
    }
    // views
    public final com.obrodex.scf.widget.progressbar.InvestProgressBar progressBar;
    public final android.widget.TextView tvRemainingPercent;
    public final android.widget.TextView tvRate;
    public final android.widget.TextView tvTerm;
    public final android.widget.TextView tvTermUnit;
    public final android.widget.TextView tvMoney;
    public final android.widget.TextView tvLeft;
    public final android.widget.TextView tvValueDate;
    public final android.widget.TextView tvTenderStart;
    public final android.widget.TextView tvTenderEnd;
    public final android.widget.TextView tvRepayment;
    public final android.widget.TextView tvMinMoney;
    public final android.widget.TextView tvCategory;
    private final android.widget.ScrollView rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentInvestmentSummaryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size of 14 is the highest slot, 13, plus one for the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // Every cast must match the view type in the layout at that slot. A mismatch throws a
        // ClassCastException here, during construction.
        this.progressBar = (com.obrodex.scf.widget.progressbar.InvestProgressBar) bindings[1];
        this.tvRemainingPercent = (android.widget.TextView) bindings[2];
        this.tvRate = (android.widget.TextView) bindings[3];
        this.tvTerm = (android.widget.TextView) bindings[4];
        this.tvTermUnit = (android.widget.TextView) bindings[5];
        this.tvMoney = (android.widget.TextView) bindings[6];
        this.tvLeft = (android.widget.TextView) bindings[7];
        this.tvValueDate = (android.widget.TextView) bindings[8];
        this.tvTenderStart = (android.widget.TextView) bindings[9];
        this.tvTenderEnd = (android.widget.TextView) bindings[10];
        this.tvRepayment = (android.widget.TextView) bindings[11];
        this.tvMinMoney = (android.widget.TextView) bindings[12];
        this.tvCategory = (android.widget.TextView) bindings[13];
        this.rootLayout = (android.widget.ScrollView) bindings[0];
        // Removes the layout tag string before setRootTag puts the binding on the root, so a
        // second bind on this root throws.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentInvestmentSummaryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout, or one with no tag, fails this equals test and throws before
        // mapping starts.
        if (!"layout/fragment_investment_summary_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInvestmentSummaryBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the single dirty bit; the requestRebind below schedules executeBindings,
                // which resets it to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that the writes use, so a concurrent invalidateAll is seen
            // either fully or not at all.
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
