/*
 * Shows one investment record row: setBean stores an InvestRecordBean, flags it and requests a
 * rebind, and executeBindings copies its investment amount, business status, project name, period
 * type and repayment method into five text views. The dirty flag's bit 0x1 marks a new bean and
 * 0x2 a full invalidation; either triggers a rewrite of all five texts, and a null bean writes
 * null to each.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.http.bean.InvestRecordBean;

public class InvestRecordItemBinding extends ViewDataBinding {

    private final LinearLayout layoutRoot;
    private final TextView tvBusinessStatus;
    private final TextView tvInvestAmount;
    private final TextView tvPeriodType;
    private final TextView tvProjectName;
    private final TextView tvRepayMethod;

    private long dirtyFlags = -1L;

    private InvestRecordBean bean;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsSparse;

    static {
        includedLayouts = null;

        // No id table is needed because every view in this row carries a binding tag.
        viewIdsSparse = null;
    }

    public InvestRecordItemBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Returns six slots indexed by binding tag: 0 is the root, 1 to 5 the text views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6,
                includedLayouts, viewIdsSparse);

        this.layoutRoot = (LinearLayout) bindings[0];

        // Clearing the tags after lookup leaves each view's tag free for other uses.
        this.layoutRoot.setTag(null);

        this.tvBusinessStatus = (TextView) bindings[2];

        this.tvBusinessStatus.setTag(null);

        this.tvInvestAmount = (TextView) bindings[1];

        this.tvInvestAmount.setTag(null);

        this.tvPeriodType = (TextView) bindings[4];

        this.tvPeriodType.setTag(null);

        this.tvProjectName = (TextView) bindings[3];

        this.tvProjectName.setTag(null);

        this.tvRepayMethod = (TextView) bindings[5];

        this.tvRepayMethod.setTag(null);

        // Stores this binding as the root's tag so the row's binding can be found from its view
        // later.
        setRootTag(root);

        // invalidate all pending bindings

        invalidateAll();
    }

    public static InvestRecordItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_item_invest_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new InvestRecordItemBinding(bindingComponent, view);
    }

    public void setBean(InvestRecordBean bean) {

        // Only the flag update is locked; the bean reference itself is written outside the lock.
        this.bean = bean;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        // Variable id 2 matches the case in setVariable that calls this setter.
        notifyPropertyChanged(2);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            // Taking and zeroing the flag in one locked step means a setBean made during the rest
            // of this pass leaves 0x1 set for the next pass.
            this.dirtyFlags = 0;
        }

        String beanInvestAmount = null;

        String beanBusineStatus = null;

        String beanRepayMethodName = null;

        String beanProjectName = null;

        String beanPeriodTypeName = null;

        InvestRecordBean bean = this.bean;

        // For example, after setBean alone the flag is 0x1 and 0x1 & 3 is 1, so the bean's getters
        // run.
        if ((dirtyFlags & 3) != 0) {

            if (bean != null) {

                beanInvestAmount = bean.getInvestAmount();

                beanBusineStatus = bean.getBusineStatus();

                beanRepayMethodName = bean.getRepayMethodName();

                beanProjectName = bean.getProjectName();

                beanPeriodTypeName = bean.getPeriodTypeName();
            }
        }

        // Runs on the same condition as the read; with a null bean each setText receives null.
        if ((dirtyFlags & 3) != 0) {

            TextViewBindingAdapter.setText(this.tvInvestAmount, beanInvestAmount);
            TextViewBindingAdapter.setText(this.tvBusinessStatus, beanBusineStatus);
            TextViewBindingAdapter.setText(this.tvProjectName, beanProjectName);
            TextViewBindingAdapter.setText(this.tvPeriodType, beanPeriodTypeName);
            TextViewBindingAdapter.setText(this.tvRepayMethod, beanRepayMethodName);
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
            // Overwrites any pending 0x1 with 0x2; both values pass the & 3 test, so nothing is
            // lost.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {
            case 2: {
                setBean((InvestRecordBean) variable);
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
