/*
 * Binds the inflow/outflow layout and routes clicks on its two radio buttons to a PageSwitcher
 * handler. The inflow button asks for page 0 and the outflow button for page 1. Each button gets a
 * library OnClickListener that carries a source id and calls back into _internalCallbackOnClick.
 * That callback reads the current handler at click time. setHandler, or setVariable with id 3,
 * stores the handler. invalidateAll sets the bit that makes executeBindings attach the listeners.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityInflowAndOutflowBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views reached by id are listed here. The two radio buttons fill slots 1 and 2 through
     * tags, and the title bar, radio group and pager take slots 3 to 5 of the size-6 array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_title_bar, 3);
        sViewsWithIds.put(R.id.rg_group, 4);
        sViewsWithIds.put(R.id.vp_pager, 5);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.RadioButton inflowRadio;
    public final android.widget.RadioButton outflowRadio;
    public final android.widget.RadioGroup radioGroup;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    private com.obrodex.scf.activity.InflowAndOutflowActivity.PageSwitcher mHandler;
    // listeners
    private final android.view.View.OnClickListener mOutflowListener;
    private final android.view.View.OnClickListener mInflowListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityInflowAndOutflowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.inflowRadio = (android.widget.RadioButton) bindings[1];
        this.inflowRadio.setTag(null);
        this.outflowRadio = (android.widget.RadioButton) bindings[2];
        // Views found through a tag (the root and both radio buttons) have it cleared after
        // mapping. Views found by id are not touched.
        this.outflowRadio.setTag(null);
        this.radioGroup = (android.widget.RadioGroup) bindings[4];
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[3];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[5];
        setRootTag(root);
        // listeners
        mOutflowListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Source id 1 stands for the inflow button and 2 for the outflow button.
        // _internalCallbackOnClick switches on these same numbers.
        mInflowListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full rebind and bit 0x1 means the handler changed. Assigning 0x2
                // here drops any pending 0x1, which loses nothing because clicks read mHandler
                // directly.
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
                // A variable of another type throws ClassCastException here. Any other id returns
                // false, so the caller knows the variable was not taken.
                setHandler((com.obrodex.scf.activity.InflowAndOutflowActivity.PageSwitcher) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.obrodex.scf.activity.InflowAndOutflowActivity.PageSwitcher Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only 0x1 is set, so the next pass does not reattach listeners, yet the new handler
            // still takes effect on the next click. Example: the flags are 0x2 after construction,
            // setHandler makes them 0x3, and the next pass attaches the listeners and resets them
            // to 0.
            mDirtyFlags |= 0x1L;
        }
        // Tells the property-change callbacks registered on this binding that property 3 changed.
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
            // The flags are copied and cleared under the lock. A bit set during the pass is
            // therefore kept for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.obrodex.scf.activity.InflowAndOutflowActivity.PageSwitcher handler = mHandler;

        // listeners are only attached on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.inflowRadio.setOnClickListener(mInflowListener);
            this.outflowRadio.setOnClickListener(mOutflowListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        switch(sourceId) {
            case 2: {
                // handler
                com.obrodex.scf.activity.InflowAndOutflowActivity.PageSwitcher handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                // With no handler set, a click on either button does nothing.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    // Example: tapping the outflow button arrives as source id 2 and requests page
                    // 1.
                    handler.switchPage(1);
                }
                break;
            }
            case 1: {
                // handler
                com.obrodex.scf.activity.InflowAndOutflowActivity.PageSwitcher handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {



                    handler.switchPage(0);
                }
                break;
            }
        }
    }

    public static ActivityInflowAndOutflowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of this exact layout, identified by its tag string, can be bound. Anything
        // else throws.
        if (!"layout/activity_inflow_and_outflow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityInflowAndOutflowBinding(bindingComponent, view);
    }
}
