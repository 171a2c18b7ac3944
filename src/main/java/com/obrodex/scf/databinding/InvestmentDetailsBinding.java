/*
 * Connects four tab radio buttons to a PageSelector: each button gets a click listener carrying
 * its own source id, and _internalCallbackOnClick turns that id into a zero-based page index for
 * selectPage. The handler is read at click time, so setHandler only has to store it; the listeners
 * are attached on the rebind that follows invalidateAll. The layout has several root views, so the
 * constructor takes an array and the first root serves as the main one.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;

import com.obrodex.scf.fragment.InvestmentDetailsFragment.PageSelector;

public class InvestmentDetailsBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Each listener is built with a source id one above the page its tab selects; for example
     * listenerTab1 has id 2 and selects page 1.
     */
    private final View.OnClickListener listenerTab1;

    private final View.OnClickListener listenerTab0;

    private final View.OnClickListener listenerTab3;

    private final View.OnClickListener listenerTab2;

    public final RadioButton rbTab0;
    public final RadioButton rbTab1;
    public final RadioButton rbTab2;
    public final RadioButton rbTab3;
    private final RadioGroup tabGroup;
    private final Space spacer;
    private final ImageView ivIndicator;

    private long dirtyFlags = -1L;

    private PageSelector handler;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsSparse;

    static {
        includedLayouts = null;

        viewIdsSparse = null;
    }

    public InvestmentDetailsBinding(DataBindingComponent bindingComponent, View[] roots) {

        // The superclass keeps a single root, so roots[0] is passed for the whole array.
        super(bindingComponent, roots[0], 0);

        // Seven slots indexed by binding tag across all roots: 0 is the radio group, 1 to 4 the
        // tabs, 5 the spacer, 6 the indicator.
        final Object[] bindings = mapBindings(bindingComponent, roots, 7,
                includedLayouts, viewIdsSparse);

        this.rbTab0 = (RadioButton) bindings[1];

        this.rbTab0.setTag(null);

        this.rbTab1 = (RadioButton) bindings[2];

        this.rbTab1.setTag(null);

        this.rbTab2 = (RadioButton) bindings[3];

        this.rbTab2.setTag(null);

        this.rbTab3 = (RadioButton) bindings[4];

        this.rbTab3.setTag(null);

        this.tabGroup = (RadioGroup) bindings[0];

        this.tabGroup.setTag(null);

        this.spacer = (Space) bindings[5];

        this.spacer.setTag(null);

        this.ivIndicator = (ImageView) bindings[6];

        this.ivIndicator.setTag(null);

        setRootTag(roots);

        // Created before invalidateAll so that the rebind it requests attaches non-null listeners.
        listenerTab1 = new OnClickListener(this, 2);

        listenerTab0 = new OnClickListener(this, 1);

        listenerTab3 = new OnClickListener(this, 4);

        listenerTab2 = new OnClickListener(this, 3);

        // invalidate all pending bindings

        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(
            int sourceId,

            View callbackArg_0
    ) {
        // Source id n selects page n minus 1; for example a click on rbTab3, whose listener has id
        // 4, calls selectPage(3).
        switch (sourceId) {

            case 2: {

                PageSelector handler = this.handler;

                // With no handler set the click is dropped, so tabs clicked before setHandler do
                // nothing.
                boolean handlerJavaLangObjectNull = (handler) != (null);

                if (handlerJavaLangObjectNull) {

                    handler.selectPage(1);

                }
                break;
            }

            case 1: {

                PageSelector handler = this.handler;

                boolean handlerJavaLangObjectNull = (handler) != (null);

                if (handlerJavaLangObjectNull) {

                    handler.selectPage(0);

                }
                break;
            }

            case 4: {

                PageSelector handler = this.handler;

                boolean handlerJavaLangObjectNull = (handler) != (null);

                if (handlerJavaLangObjectNull) {

                    handler.selectPage(3);

                }
                break;
            }

            case 3: {

                PageSelector handler = this.handler;

                boolean handlerJavaLangObjectNull = (handler) != (null);

                if (handlerJavaLangObjectNull) {

                    handler.selectPage(2);

                }
                break;
            }
        }
    }

    public void setHandler(PageSelector handler) {

        // Click callbacks read this field directly, so the new handler takes effect on the next
        // click even before a rebind.
        this.handler = handler;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        // Variable id 3 matches the case in setVariable that routes here.
        notifyPropertyChanged(3);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;
        }

        PageSelector handler = this.handler;

        // Only bit 0x2 from invalidateAll attaches listeners; a setHandler alone sets 0x1 and
        // skips this block, since the listeners themselves never change.
        if ((dirtyFlags & 2) != 0) {

            this.rbTab0.setOnClickListener(listenerTab0);
            this.rbTab1.setOnClickListener(listenerTab1);
            this.rbTab2.setOnClickListener(listenerTab2);
            this.rbTab3.setOnClickListener(listenerTab3);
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
            // Replaces any pending bits with 0x2, the one bit that makes executeBindings attach
            // the listeners.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {
            case 3: {
                setHandler((PageSelector) variable);
            }
            break;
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
