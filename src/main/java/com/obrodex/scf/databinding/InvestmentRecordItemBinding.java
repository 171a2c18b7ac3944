/*
 * Fills a record row from a QueryParams: setInvestmentRecord stores the object, flags it and
 * requests a rebind, and executeBindings writes its product type, begin time, sort field and end
 * time into the title, amount, date and subtitle texts. Bit 0x1 of the dirty flag marks a new
 * record and 0x2 a full invalidation; either makes the next pass rewrite all four texts.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.model.QueryParams;

public class InvestmentRecordItemBinding extends ViewDataBinding {

    private final LinearLayout layoutRoot;
    private final TextView tvAmount;
    private final TextView tvDate;
    private final TextView tvSubtitle;
    private final TextView tvTitle;

    private long dirtyFlags = -1L;

    private QueryParams investmentRecord;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsSparse;

    static {
        includedLayouts = null;

        viewIdsSparse = null;
    }

    public InvestmentRecordItemBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Five slots indexed by binding tag: 0 is the root, then title, amount, date and subtitle
        // in slots 1 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5,
                includedLayouts, viewIdsSparse);

        this.layoutRoot = (LinearLayout) bindings[0];

        this.layoutRoot.setTag(null);

        this.tvAmount = (TextView) bindings[2];

        this.tvAmount.setTag(null);

        this.tvDate = (TextView) bindings[3];

        this.tvDate.setTag(null);

        this.tvSubtitle = (TextView) bindings[4];

        this.tvSubtitle.setTag(null);

        this.tvTitle = (TextView) bindings[1];

        this.tvTitle.setTag(null);

        // Stores this binding as the root's tag; it must follow the setTag(null) calls, or the
        // root's tag would be cleared afterward.
        setRootTag(root);

        // invalidate all pending bindings

        invalidateAll();
    }

    public static InvestmentRecordItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or one from another layout fails this check and throws before any cast.
        if (!"layout/view_item_investment_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new InvestmentRecordItemBinding(bindingComponent, view);
    }

    public void setInvestmentRecord(QueryParams investmentRecord) {

        // The reference is written outside the lock; only the flag update is guarded.
        this.investmentRecord = investmentRecord;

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

            // Reading and zeroing in one locked step keeps a flag raised by a concurrent setter
            // for the next pass.
            this.dirtyFlags = 0;
        }

        String investmentRecordSortField = null;

        String investmentRecordProductType = null;

        String investmentRecordBeginTime = null;

        QueryParams investmentRecord = this.investmentRecord;

        String investmentRecordEndTime = null;

        // Getters run only when bit 0x1 or 0x2 is set; with a null record all four strings stay
        // null.
        if ((dirtyFlags & 3) != 0) {

            if (investmentRecord != null) {
                investmentRecordProductType = investmentRecord.getProductType();
                investmentRecordEndTime = investmentRecord.getEndTime();
                investmentRecordSortField = investmentRecord.getSortField();
                investmentRecordBeginTime = investmentRecord.getBeginTime();
            }
        }

        if ((dirtyFlags & 3) != 0) {

            // Each text view gets one getter value; for example the amount view shows what
            // getBeginTime returns.
            TextViewBindingAdapter.setText(this.tvTitle, investmentRecordProductType);
            TextViewBindingAdapter.setText(this.tvAmount, investmentRecordBeginTime);
            TextViewBindingAdapter.setText(this.tvDate, investmentRecordSortField);
            TextViewBindingAdapter.setText(this.tvSubtitle, investmentRecordEndTime);
        }
    }

    @Override
    public boolean hasPendingBindings() {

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
            // Overwrites any pending 0x1; 0x2 alone still passes the & 3 test below.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {
            case 2: {
                // A value of another type throws ClassCastException here; unknown ids return
                // false.
                setInvestmentRecord((QueryParams) variable);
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
