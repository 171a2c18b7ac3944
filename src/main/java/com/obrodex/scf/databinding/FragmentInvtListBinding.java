/*
 * Maps the fragment_invt_list view tree onto typed fields. The constructor collects the root and
 * the one view with an id into a slot array, casts them into rootLayout and listView, and requests
 * a first binding pass. The layout declares no variables, so mDirtyFlags is the only state:
 * invalidateAll sets it, hasPendingBindings reports it and executeBindings clears it without
 * touching any view.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;

/**
 * Binds fragment_invt_list: the product list of one period category.
 * Slot 0 is the root, the other 1 views are found by id; the layout has no variables.
 */
public class FragmentInvtListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the array that mapBindings returns; slot 1 becomes listView
     * and slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.slv_list, 1);
    }
    // views
    public final com.obrodex.scf.widget.listview.SimplifyListView listView;
    private final android.widget.FrameLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentInvtListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 is the slot count, the root plus the single view with an id, matching the indexes read
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listView = (com.obrodex.scf.widget.listview.SimplifyListView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentInvtListBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view that was not inflated from this layout, or one with no tag, fails here with a
        // RuntimeException instead of failing later on a cast.
        if (!"layout/fragment_invt_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInvtListBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because nothing smaller than the whole layout can be
                // invalidated.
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
