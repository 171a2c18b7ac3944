/*
 * Binds the risk-control detail fragment layout. It captures a description text, a slider banner,
 * a view pager, an indicator and two arrow images, and sends taps on the left and right arrows to
 * a GalleryController as showPrevious and showNext. The arrow listeners are attached once, by the
 * first executeBindings after construction. The handler is looked up at each tap, so a handler set
 * later through setHandler or setVariable is used without rebinding, and taps before one is set
 * are ignored.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;
import android.widget.LinearLayout;

import com.obrodex.scf.R;

public class FragmentDetailRiskControlBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The text, banner, pager and indicator have ids but no expressions, so they take slots 3
        // to 6; the root and both arrows are tagged and take 0 to 2.
        sViewsWithIds.put(R.id.tv_desc, 3);
        sViewsWithIds.put(R.id.sb_slider_banner, 4);
        sViewsWithIds.put(R.id.vp_pager, 5);
        sViewsWithIds.put(R.id.itv_indicator, 6);
    }
    // views
    private final android.widget.ImageView imageLeft;
    /**
     * Both arrow images are private fields; in this class their only use is to carry the two click
     * listeners.
     */
    private final android.widget.ImageView imageRight;
    public final com.obrodex.scf.widget.view.IndicatorTextView indicator;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    private com.obrodex.scf.fragment.RiskControlFragment.GalleryController mHandler;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public FragmentDetailRiskControlBinding(DataBindingComponent bindingComponent, View root) {
        // No local fields are observed, so onFieldChange has nothing to report and always returns
        // false.
        super(bindingComponent, root, 0);
        // Seven slots in all: three tagged views and four id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.imageLeft = (android.widget.ImageView) bindings[1];
        this.imageLeft.setTag(null);
        this.imageRight = (android.widget.ImageView) bindings[2];
        this.imageRight.setTag(null);
        this.indicator = (com.obrodex.scf.widget.view.IndicatorTextView) bindings[6];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sliderBanner = (in.srain.cube.views.banner.SliderBanner) bindings[4];
        this.descText = (android.widget.TextView) bindings[3];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[5];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // mCallback1 is id 1 (left arrow, showPrevious) and mCallback2 is id 2 (right arrow,
        // showNext).
        mCallback2 = new OnClickListener(this, 2);
        // Sets the listener bit and schedules the first pass, which wires both arrows.
        invalidateAll();
    }

    public static FragmentDetailRiskControlBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects, with an exception, any root that does not carry this layout's tag.
        if (!"layout/fragment_detail_risk_control_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDetailRiskControlBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the listener bit is kept; the handler bit is dropped because
                // executeBindings ignores it.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 3 routes to setHandler and is also the id announced by notifyPropertyChanged; any
            // other id returns false.
            case 3 :
                setHandler((com.obrodex.scf.fragment.RiskControlFragment.GalleryController) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(com.obrodex.scf.fragment.RiskControlFragment.GalleryController Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Set under the same lock as executeBindings, so the bit survives a concurrent pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are taken and reset atomically; changes made during the pass set bits for a
            // fresh pass.
            mDirtyFlags = 0;
        }
        com.obrodex.scf.fragment.RiskControlFragment.GalleryController handler = mHandler;
        // The arrows get their listeners only when bit 0x2 is set, that is, after construction or
        // a call to invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.imageLeft.setOnClickListener(mCallback1);
            this.imageRight.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Id 1 belongs to the left-arrow listener and id 2 to the right-arrow listener, as set in
        // the constructor.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler
                com.obrodex.scf.fragment.RiskControlFragment.GalleryController handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // The null test and the call both use the local copy, so a handler cleared in
                // between is never called.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.showPrevious();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                com.obrodex.scf.fragment.RiskControlFragment.GalleryController handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (handler) != (null);
                // A tap on the right arrow while no handler is set falls through here without any
                // effect.
                if (handlerJavaLangObjectNull) {
                    handler.showNext();
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    private final LinearLayout rootLayout;
    /**
     * Banner from slot 4 and description text from slot 3, declared after the flags but filled in
     * the constructor like the other views.
     */
    public final in.srain.cube.views.banner.SliderBanner sliderBanner;
    public final android.widget.TextView descText;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
