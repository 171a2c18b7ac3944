/*
 * Exposes the account-overview screen's title bar and seven amount text views, so callers can
 * write balances, income and investment totals into them directly. No variables or listeners are
 * bound: setVariable declines every id and executeBindings only resets the dirty flags. The
 * constructor fills nine slots, clears the root's tag and schedules one pass.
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

public class ActivityUserOverviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * These ids map to slots 1 to 8; slot 0 is the root, which is not listed.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.tb_title_bar, 1);
        viewsWithIds.put(R.id.tv_account_balance, 2);
        viewsWithIds.put(R.id.tv_balance, 3);
        viewsWithIds.put(R.id.tv_frz_balance, 4);
        viewsWithIds.put(R.id.tv_expect_capital, 5);
        viewsWithIds.put(R.id.tv_total_income, 6);
        viewsWithIds.put(R.id.tv_total_invest_amount, 7);
        viewsWithIds.put(R.id.tv_total_invest_items, 8);
    }

    /**
     * Every bit starts set, and the constructor's invalidateAll replaces the value with 0x1.
     */
    private long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;
    public final TitleBar titleBar;
    public final TextView accountBalanceText;
    public final TextView balanceText;
    public final TextView expectCapitalText;
    public final TextView frozenBalanceText;
    public final TextView totalIncomeText;
    public final TextView totalInvestAmountText;
    public final TextView totalInvestItemsText;

    public ActivityUserOverviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count of nine covers index 8, the highest one read, for totalInvestItemsText.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.accountBalanceText = (TextView) bindings[2];
        this.balanceText = (TextView) bindings[3];
        // Slot order follows the id map above, not field order: slot 4 is the frozen balance and
        // slot 5 the expected capital.
        this.expectCapitalText = (TextView) bindings[5];
        this.frozenBalanceText = (TextView) bindings[4];
        this.totalIncomeText = (TextView) bindings[6];
        this.totalInvestAmountText = (TextView) bindings[7];
        this.totalInvestItemsText = (TextView) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityUserOverviewBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view lacking this layout's tag, a null tag included, is rejected with
        // RuntimeException.
        if (!"layout/activity_user_overview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityUserOverviewBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No ids are recognised, so callers get false for any variable.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock is the whole pass, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
