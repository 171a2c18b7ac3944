/*
 * Gives typed access to the views of the HTML viewer layout. The constructor walks the inflated
 * tree once and stores the root, title bar, web view and progress bar. It then calls
 * invalidateAll, which schedules an executeBindings pass. The layout has no variables or
 * listeners, so setVariable rejects every id and executeBindings only clears the dirty flags that
 * hasPendingBindings reads.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityHtmlViewerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is always the root, so the
     * size-4 array holds the root, title bar, web view and progress bar at 0 to 3.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_title_bar, 1);
        sViewsWithIds.put(R.id.wv_web_view, 2);
        sViewsWithIds.put(R.id.pb_progress, 3);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.ProgressBar progressBar;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final android.webkit.WebView webView;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityHtmlViewerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root is reached through its tag, not an id, so that tag is cleared once it has been
        // read. setRootTag then attaches this binding to the root.
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[1];
        this.webView = (android.webkit.WebView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough to mark the binding dirty, because hasPendingBindings only
                // tests for non-zero.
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
            // Clearing the flags inside the lock makes hasPendingBindings return false once the
            // pass has run.
            mDirtyFlags = 0;
        }
    }

    public static ActivityHtmlViewerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this exact string is accepted. Any other tag, including
        // null, throws, and the message contains the tag that was found.
        if (!"layout/activity_html_viewer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHtmlViewerBinding(bindingComponent, view);
    }
}
