/*
 * Wraps the announcement detail layout, giving direct fields for its root, title bar, title and
 * date texts and web view. Each view other than the root is found by resource id through a static
 * table. The binding holds no variables, so a rebind has no expressions to apply and only clears
 * the pending flag. The static bind method checks the root's layout tag before constructing.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityAnnouncementDetailBinding extends ViewDataBinding {

    public final LinearLayout layoutRoot;
    public final TitleBar titleBar;
    public final TextView tvDate;
    public final TextView tvTitle;
    public final WebView webView;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the single bit
     * 0x1 that marks a pending rebind.
     */
    private long dirtyFlags = -1L;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsSparse;

    static {
        includedLayouts = null;

        // Maps each view id to its slot in the array mapBindings returns, so views without a
        // binding tag are still found; slot 0 is the root.
        viewIdsSparse = new SparseIntArray();

        viewIdsSparse.put(R.id.tb_title_bar, 1);

        viewIdsSparse.put(R.id.tv_title, 2);

        viewIdsSparse.put(R.id.tv_date, 3);

        viewIdsSparse.put(R.id.wv_web_view, 4);
    }

    public ActivityAnnouncementDetailBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 5,
                includedLayouts, viewIdsSparse);

        this.layoutRoot = (LinearLayout) bindings[0];

        // Only the root carries a binding tag here, so it alone is cleared; the other views were
        // found by id.
        this.layoutRoot.setTag(null);

        this.titleBar = (TitleBar) bindings[1];

        this.tvDate = (TextView) bindings[3];

        this.tvTitle = (TextView) bindings[2];

        this.webView = (WebView) bindings[4];

        setRootTag(root);

        // invalidate all pending bindings

        invalidateAll();
    }

    public static ActivityAnnouncementDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout, or one with no tag, before the casts
        // could fail.
        if (!"layout/activity_announcement_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new ActivityAnnouncementDetailBinding(bindingComponent, view);
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            // Clearing under the lock means a flag that invalidateAll sets after this point is
            // kept for the next pass.
            this.dirtyFlags = 0;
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
            dirtyFlags = 0x1L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {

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
