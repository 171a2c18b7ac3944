/*
 * Gives typed access to the views of the image gallery layout: the root, a title bar and a pager.
 * The constructor maps the tree once and then invalidates, which schedules one executeBindings
 * pass. The layout has no variables or listeners, so that pass only resets the dirty flags.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityImageGalleryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With a size-3 bindings array, the root takes slot 0, the title bar slot 1 and the pager slot
     * 2. The pager's type must match the cast in the constructor, or construction throws
     * ClassCastException.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_title_bar, 1);
        sViewsWithIds.put(R.id.vp_pager, 2);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final com.obrodex.scf.widget.viewpager.HackyViewPager viewPager;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityImageGalleryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then links this binding to the
        // root.
        this.rootLayout.setTag(null);
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[1];
        this.viewPager = (com.obrodex.scf.widget.viewpager.HackyViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings; it does not run it in this call.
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
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // After the reset, hasPendingBindings returns false until invalidateAll sets a bit
            // again.
            mDirtyFlags = 0;
        }
    }

    public static ActivityImageGalleryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a null or different tag is rejected with a RuntimeException instead of being
        // bound.
        if (!"layout/activity_image_gallery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageGalleryBinding(bindingComponent, view);
    }
}
