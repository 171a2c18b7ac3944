/*
 * Turns taps on four tab radio buttons into page switches on a TabClickHandler. Each button gets a
 * listener carrying 1 to 4, and _internalCallbackOnClick calls switchPage with that number minus
 * one, so pages are counted from zero. The constructor maps the seven view slots, builds the
 * listeners and calls invalidateAll, whose full-rebind bit makes executeBindings attach them. The
 * handler can be replaced through setPresenter at any time, because clicks read it when they fire.
 */
package com.obrodex.scf.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;

public class FragmentMainInvestmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The radio group and view pager have ids but no bindings, so they take slots 5 and 6,
        // after the root in slot 0 and the four buttons in slots 1 to 4.
        sViewsWithIds.put(R.id.rg_group, 5);
        sViewsWithIds.put(R.id.vp_pager, 6);
    }
    // views
    public final android.widget.RadioButton rbTab1;
    public final android.widget.RadioButton rbTab2;
    public final android.widget.RadioButton rbTab3;
    public final android.widget.RadioButton rbTab4;
    public final android.widget.RadioGroup rgGroup;
    /**
     * Slot 0, the layout root; private, and the binding only clears its tag.
     */
    private final android.widget.LinearLayout layoutTabs;
    public final android.support.v4.view.ViewPager vpPager;
    // variables

    private com.obrodex.scf.fragment.InvestmentTabFragment.TabClickHandler presenter;
    // listeners
    private final android.view.View.OnClickListener clickListener2;
    /**
     * Listener number n belongs to rbTab n and leads to page n minus one.
     */
    private final android.view.View.OnClickListener clickListener3;
    private final android.view.View.OnClickListener clickListener4;
    private final android.view.View.OnClickListener clickListener1;
    // Dirty Flag
    private long mDirtyFlags = -1L;

    public FragmentMainInvestmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: five tagged views and two found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rbTab1 = (android.widget.RadioButton) bindings[1];
        this.rbTab1.setTag(null);
        this.rbTab2 = (android.widget.RadioButton) bindings[2];
        this.rbTab2.setTag(null);
        // Fields are assigned in no slot order; each cast reads its own fixed slot, so the order
        // does not matter.
        this.rbTab4 = (android.widget.RadioButton) bindings[4];
        this.rbTab4.setTag(null);
        this.rbTab3 = (android.widget.RadioButton) bindings[3];
        this.rbTab3.setTag(null);
        this.layoutTabs = (android.widget.LinearLayout) bindings[0];
        // Clearing the root tag removes the string that bind checks, so a second bind on this root
        // throws.
        this.layoutTabs.setTag(null);
        // rgGroup and vpPager keep their tags; they are only cast.
        this.rgGroup = (android.widget.RadioGroup) bindings[5];
        this.vpPager = (android.support.v4.view.ViewPager) bindings[6];
        setRootTag(root);
        // listeners
        this.clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        this.clickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        this.clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Called after all fields are set, so the first rebind sees every listener.
        invalidateAll();
    }

    /**
     * Replaces pending bits with 0x2, the only bit executeBindings acts on.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    /**
     * Id 3 selects the presenter; any other id returns false without change, and a value that is
     * not a TabClickHandler fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setPresenter((com.obrodex.scf.fragment.InvestmentTabFragment.TabClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null handler is allowed; tab clicks then switch nothing.
     */
    public void setPresenter(com.obrodex.scf.fragment.InvestmentTabFragment.TabClickHandler Presenter) {
        this.presenter = Presenter;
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

    /**
     * Takes and clears the flags under the lock, so a handler change made during the pass sets new
     * bits and triggers another pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrodex.scf.fragment.InvestmentTabFragment.TabClickHandler presenter = this.presenter;
        // Listeners are attached only on a full rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            this.rbTab1.setOnClickListener(clickListener1);
            this.rbTab2.setOnClickListener(clickListener2);
            this.rbTab4.setOnClickListener(clickListener4);
            this.rbTab3.setOnClickListener(clickListener3);
        }
    }
    public static FragmentMainInvestmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_main_investment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainInvestmentBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Listener number n calls switchPage(n - 1); for example, rbTab3, carrying 3, calls
        // switchPage(2). A number outside 1 to 4 matches no case and does nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.InvestmentTabFragment.TabClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                // A null presenter skips the page switch; all four cases share this check.
                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.switchPage(2);
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.InvestmentTabFragment.TabClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.switchPage(3);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.InvestmentTabFragment.TabClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    // rbTab1 maps to page 0, the first page.
                    presenter.switchPage(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.InvestmentTabFragment.TabClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.switchPage(1);
                }
                break;
            }
        }
    }
}
