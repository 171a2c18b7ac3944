/*
 * Binds a layout that includes another binding layout. The included tab bar becomes a nested
 * InvestmentDetailsBinding in slot 1, and the pager is found by id in slot 2. The one variable,
 * fragment, is stored by setFragment or by setVariable with id 3, and executeBindings passes it to
 * the tab bar's setHandler. invalidateAll, hasPendingBindings and executeBindings each also act on
 * the nested binding, so the two stay in step.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;
import com.obrodex.scf.fragment.InvestmentDetailsFragment.PageSelector;

/**
 * Binds fragment_investment_details: the tab bar included from view_stub_investment_details_category
 * (slot 1, its own InvestmentDetailsBinding) and the pager (slot 2, found by id). The fragment
 * variable is handed on to the tab bar as its handler.
 */
public class FragmentInvestmentDetailsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized 3 to match the binding array. setIncludes on index 0 places the include inside the
        // root and fills slot 1 with a binding of that included layout instead of a plain view.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"view_stub_investment_details_category"},
            new int[] {1},
            new int[] {R.layout.view_stub_investment_details_category});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vp_pager, 2);
    }
    // views
    public final InvestmentDetailsBinding categoryTabs;
    public final android.support.v4.view.ViewPager viewPager;
    private final android.widget.LinearLayout rootLayout;
    // variables
    private PageSelector fragment;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentInvestmentDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.categoryTabs = (InvestmentDetailsBinding) bindings[1];
        // Registers categoryTabs as contained in this binding, so its rebinds run as part of this
        // one's passes.
        setContainedBinding(this.categoryTabs);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentInvestmentDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_investment_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInvestmentDetailsBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, the invalidate-all bit, rather than the variable bit. The 0x3 test in
                // executeBindings still catches it.
                mDirtyFlags = 0x2L;
        }
        categoryTabs.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding is dirty or the nested tab bar still has work.
        return categoryTabs.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 3 is the same id that setFragment passes to notifyPropertyChanged. Any other id
        // returns false, telling the caller the variable is not used here.
        if (3 == variableId) {
            setFragment((PageSelector) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFragment(PageSelector fragment) {
        // A null fragment is stored in the same way and later reaches setHandler as null.
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setFragment that arrives during
            // execution sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PageSelector fragment = this.fragment;
        // After construction the flags are 0x2, and 0x2 & 0x3 = 2, so the handler is set even
        // before any fragment is given. A later setFragment alone makes them 0x1, and 0x1 & 0x3 =
        // 1.
        if ((dirtyFlags & 0x3L) != 0) {
            this.categoryTabs.setHandler(fragment);
        }
        // Runs the nested binding's pending work now, so the new handler takes effect in the same
        // pass.
        executeBindingsOn(categoryTabs);
    }
}
