/*
 * Binds the investment details layout and sends clicks on its single button to an ActionHandler's
 * onInvestClick. The constructor maps the root, button, title bar and slide-details layout,
 * creates one library click listener with source id 1, and invalidates. The first executeBindings
 * pass then attaches that listener. The handler is stored by setHandler and read fresh on every
 * click, so it can be replaced at any time.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityInvestmentDetailsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The button takes slot 1 through its tag, and the title bar and slide-details layout take
     * slots 2 and 3 by id, in a size-4 array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_title_bar, 2);
        sViewsWithIds.put(R.id.sdl_layout, 3);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.Button button;
    public final com.obrodex.scf.widget.slidedetails.SlideDetailsLayout slideDetailsLayout;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    // variables
    private com.obrodex.scf.activity.InvestmentDetailsActivity.ActionHandler mHandler;
    // listeners
    private final android.view.View.OnClickListener mInvestListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityInvestmentDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.button = (android.widget.Button) bindings[1];
        // Tagged views have their tag cleared after mapping, while views found by id keep whatever
        // tag the layout gave them.
        this.button.setTag(null);
        this.slideDetailsLayout = (com.obrodex.scf.widget.slidedetails.SlideDetailsLayout) bindings[3];
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[2];
        setRootTag(root);
        // listeners
        mInvestListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 requests a full rebind that attaches the click listener, and bit 0x1
                // only records a handler change.
                mDirtyFlags = 0x2L;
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
        switch(variableId) {
            // 3 is the binding variable id of the handler
            case 3 :
                // A value that is not an ActionHandler throws ClassCastException, and unknown ids
                // return false.
                setHandler((com.obrodex.scf.activity.InvestmentDetailsActivity.ActionHandler) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.obrodex.scf.activity.InvestmentDetailsActivity.ActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // The handler bit does not cause listeners to be reattached. It is not needed, because
            // the click callback reads mHandler directly.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 3 changed, then schedules a pass.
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
            dirtyFlags = mDirtyFlags;
            // The copy-and-clear under the lock keeps a concurrent setHandler bit for the
            // following pass.
            mDirtyFlags = 0;
        }
        com.obrodex.scf.activity.InvestmentDetailsActivity.ActionHandler handler = mHandler;

        // listeners are only attached on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(mInvestListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // handler
        com.obrodex.scf.activity.InvestmentDetailsActivity.ActionHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;

        // sourceId is not checked because only the one listener, created with id 1, reports here.
        // A null handler turns the click into a no-op.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            handler.onInvestClick();
        }
    }

    public static ActivityInvestmentDetailsBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this exact tag string, or a RuntimeException naming the tag is
        // thrown.
        if (!"layout/activity_investment_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInvestmentDetailsBinding(bindingComponent, view);
    }
}
