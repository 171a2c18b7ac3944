/*
 * Binds the announcement fragment layout, which holds only a root frame layout and a list view and
 * declares no variables or binding expressions. The constructor captures both views from a
 * two-slot array, and invalidateAll then sets the single dirty bit. executeBindings just clears
 * that bit, since there is nothing to apply. setVariable rejects every id, and onFieldChange
 * ignores every change.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.obrodex.scf.R;

public class FragmentAnnouncementBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The list view has no binding expression, so it is found by id and put in slot 1, with
        // the root in slot 0.
        sViewsWithIds.put(R.id.slv_list, 1);
    }
    // views
    public final com.obrodex.scf.widget.listview.SimplifyListView listView;

    public FragmentAnnouncementBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.listView = (com.obrodex.scf.widget.listview.SimplifyListView) bindings[1];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentAnnouncementBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag, so a wrong layout fails before any
        // cast.
        if (!"layout/fragment_announcement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAnnouncementBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; setting it makes hasPendingBindings report work until
                // executeBindings clears it.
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
        // Nothing to do
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Private, so callers reach the list through listView and the root through the binding's root
     * view.
     */
    private final FrameLayout rootLayout;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
