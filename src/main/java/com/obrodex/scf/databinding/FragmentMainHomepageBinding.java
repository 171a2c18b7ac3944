/*
 * Connects the inflated home screen to a HomeClickHandler. The newbie-guide and info-disclosure
 * layouts get numbered click listeners, and _internalCallbackOnClick turns each number into a
 * handler call. The constructor maps eleven view slots, builds the two listeners and calls
 * invalidateAll; executeBindings attaches the listeners when the full-rebind bit 0x2 is set.
 * setPresenter can replace the handler later without reattaching, since clicks read the presenter
 * field when they fire.
 */
package com.obrodex.scf.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.obrodex.scf.R;

public class FragmentMainHomepageBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the id-only views with their slots, 3 to 10, in the mapBindings array; slots 0 to 2
     * are the tagged root and the two clickable layouts. For example, vp_pager lands in slot 6 and
     * becomes viewPager.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ptr_layout, 3);
        sViewsWithIds.put(R.id.lsv_scroll_view, 4);
        sViewsWithIds.put(R.id.sb_slider_banner, 5);
        sViewsWithIds.put(R.id.vp_pager, 6);
        sViewsWithIds.put(R.id.dv_dot_view, 7);
        sViewsWithIds.put(R.id.lv_recommend, 8);
        sViewsWithIds.put(R.id.lv_bottom, 9);
        sViewsWithIds.put(R.id.tb_title_bar, 10);
    }
    // views
    public final in.srain.cube.views.DotView dvDot;
    public final android.widget.LinearLayout layoutInfoDisclosure;
    public final android.widget.LinearLayout layoutNewbieGuide;
    public final android.widget.ListView lvBottom;
    public final android.widget.ListView lvRecommend;
    public final in.srain.cube.views.ptr.PtrClassicFrameLayout ptrLayout;
    public final in.srain.cube.views.banner.SliderBanner sliderBanner;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    public final com.obrodex.scf.widget.scrollview.ListenableScrollView scrollView;
    public final android.support.v4.view.ViewPager viewPager;
    /**
     * Slot 0, the layout root, kept private; the binding only clears its tag.
     */
    private final android.widget.FrameLayout rootFrame;
    // variables

    private com.obrodex.scf.fragment.HomeFragment.HomeClickHandler presenter;
    // listeners
    private final android.view.View.OnClickListener clickListener1;
    private final android.view.View.OnClickListener clickListener2;
    // Dirty Flag
    private long mDirtyFlags = -1L;

    public FragmentMainHomepageBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: three tagged views plus eight found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        // dvDot and the other id-only views are cast without clearing any tag.
        this.dvDot = (in.srain.cube.views.DotView) bindings[7];
        this.layoutNewbieGuide = (android.widget.LinearLayout) bindings[1];
        this.layoutNewbieGuide.setTag(null);
        this.layoutInfoDisclosure = (android.widget.LinearLayout) bindings[2];
        this.layoutInfoDisclosure.setTag(null);
        this.lvBottom = (android.widget.ListView) bindings[9];
        this.lvRecommend = (android.widget.ListView) bindings[8];
        this.ptrLayout = (in.srain.cube.views.ptr.PtrClassicFrameLayout) bindings[3];
        this.sliderBanner = (in.srain.cube.views.banner.SliderBanner) bindings[5];
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[10];
        this.scrollView = (com.obrodex.scf.widget.scrollview.ListenableScrollView) bindings[4];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[6];
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Clearing the root's tag removes the string that bind checks, so calling bind on this
        // root a second time would throw.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Number 1 ends in onNewbieGuideClick and number 2 in onInfoDisclosureClick.
        this.clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Overwrites any pending bits with 0x2; the field's initial -1L already counts as pending
     * before this call.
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
     * Only id 3, the presenter, is accepted; other ids return false, and a value that is not a
     * HomeClickHandler fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setPresenter((com.obrodex.scf.fragment.HomeFragment.HomeClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null handler is allowed and makes both clicks do nothing.
     */
    public void setPresenter(com.obrodex.scf.fragment.HomeFragment.HomeClickHandler Presenter) {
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
     * Flags are taken and cleared under the lock, so changes made during the pass schedule a new
     * one rather than vanish.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obrodex.scf.fragment.HomeFragment.HomeClickHandler presenter = this.presenter;
        if ((dirtyFlags & 0x2L) != 0) {

            // layoutNewbieGuide carries listener 1 and layoutInfoDisclosure listener 2. These numbers
            // select the switch case in _internalCallbackOnClick.
            this.layoutNewbieGuide.setOnClickListener(clickListener1);
            this.layoutInfoDisclosure.setOnClickListener(clickListener2);
        }
    }
    /**
     * Throws RuntimeException unless the root carries this layout's tag, which the constructor
     * then clears.
     */
    public static FragmentMainHomepageBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_main_homepage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainHomepageBinding(bindingComponent, view);
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Any number other than 1 or 2 matches no case, and nothing happens.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.HomeFragment.HomeClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                // A null presenter skips the call; case 1 below behaves the same way.
                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onInfoDisclosureClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                com.obrodex.scf.fragment.HomeFragment.HomeClickHandler presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;

                presenterJavaLangObjectNull = (((presenter) != (null)));
                if (presenterJavaLangObjectNull) {

                    presenter.onNewbieGuideClick();
                }
                break;
            }
        }
    }
}
