/*
 * Binds the announcement screen layout. The constructor looks up the root layout, two radio
 * buttons, a radio group, a title bar and a view pager once, and routes clicks on the two radio
 * buttons to a PageSwitcher handler. The first executeBindings attaches both click listeners. Each
 * click then reads the current handler and asks it for page 0 or page 1. Setting a new handler
 * marks a dirty bit and requests a rebind, but because the listeners read the handler at click
 * time, the change takes effect without reattaching them.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;
import android.widget.LinearLayout;

import com.obrodex.scf.R;

public class AnnouncementActivityBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no binding expression to their slots in the array built by
     * mapBindings; the tagged views take the lower slots 0 to 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_title_bar, 3);
        sViewsWithIds.put(R.id.rg_group, 4);
        sViewsWithIds.put(R.id.vp_pager, 5);
    }
    // views
    public final android.widget.RadioButton radioFirst;
    public final android.widget.RadioButton radioSecond;
    public final android.widget.RadioGroup radioGroup;
    public final android.support.v4.view.ViewPager viewPager;
    public final com.obrodex.scf.widget.view.TitleBar titleBar;
    // variables
    private com.obrodex.scf.activity.AnnouncementActivity.PageSwitcher mHandler;
    // listeners
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;

    public AnnouncementActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The trailing 0 is the count of observed local fields, so nothing here is observed and
        // onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Six slots in all: the root and the two radio buttons at 0 to 2, plus the three id-mapped
        // views at 3 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.radioFirst = (android.widget.RadioButton) bindings[1];
        // Clears the binding tag the layout placed on the view once the view has been captured.
        this.radioFirst.setTag(null);
        this.radioSecond = (android.widget.RadioButton) bindings[2];
        this.radioSecond.setTag(null);
        this.radioGroup = (android.widget.RadioGroup) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleBar = (com.obrodex.scf.widget.view.TitleBar) bindings[3];
        this.viewPager = (android.support.v4.view.ViewPager) bindings[5];
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        // mCallback2 is id 2 (second button, page 1) and mCallback1 is id 1 (first button, page 0).
        mCallback1 = new OnClickListener(this, 1);
        // Schedules the first executeBindings, which attaches the click listeners.
        invalidateAll();
    }

    public static AnnouncementActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws before any cast
        // into the wrong types.
        if (!"layout/activity_announcement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnnouncementActivityBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the listener-setup bit, and drops any other pending bits; the
                // handler bit needs no work in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, counts as pending work.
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
            // Id 3 is the only variable this layout takes, and setHandler reports the same id
            // through notifyPropertyChanged. Any other id returns false, so the caller knows the
            // value was not applied.
            case 3 :
                setHandler((com.obrodex.scf.activity.AnnouncementActivity.PageSwitcher) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(com.obrodex.scf.activity.AnnouncementActivity.PageSwitcher Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // The handler bit is set under the same lock executeBindings uses, so a rebind running
            // at the same time cannot lose it.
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
            // Flags are copied and cleared under the lock, so a change that arrives during this
            // pass sets fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        com.obrodex.scf.activity.AnnouncementActivity.PageSwitcher handler = mHandler;
        // Listeners are attached only when bit 0x2 is set, which happens through invalidateAll at
        // construction or on a later call to it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.radioFirst.setOnClickListener(mCallback1);
            this.radioSecond.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // sourceId is the number each OnClickListener was given in the constructor.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler
                com.obrodex.scf.activity.AnnouncementActivity.PageSwitcher handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // The null check and the call below use the same local copy, so a setHandler(null)
                // in between cannot cause a null call; a click while no handler is set does
                // nothing.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.switchTo(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                com.obrodex.scf.activity.AnnouncementActivity.PageSwitcher handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.switchTo(1);
                }
                break;
            }
            default:
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Root view from slot 0, exposed as a public field.
     */
    public final LinearLayout rootLayout;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
