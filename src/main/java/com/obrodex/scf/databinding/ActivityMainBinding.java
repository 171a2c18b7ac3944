/*
 * Binds the main layout's three-tab bar and turns tab clicks into onTabClick calls on a
 * TabClickHandler, with indexes 0, 1 and 2 for the first, second and third radio buttons. The
 * constructor maps the root, content frame, divider, radio group and the three buttons, then
 * creates one library click listener per button. After invalidateAll, the first executeBindings
 * pass attaches the listeners. Each click is routed by source id through _internalCallbackOnClick
 * to whatever handler setHandler last stored.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.obrodex.scf.R;

public class ActivityMainBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The three tab buttons fill slots 1 to 3 through tags. The content frame, divider and radio
     * group are found by id and take slots 4 to 6 of the size-7 array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fl_container, 4);
        sViewsWithIds.put(R.id.main_divider, 5);
        sViewsWithIds.put(R.id.rgRadioGroup, 6);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final android.widget.FrameLayout contentFrame;
    public final android.widget.ImageView divider;
    public final android.widget.RadioButton firstRadio;
    public final android.widget.RadioButton secondRadio;
    public final android.widget.RadioButton thirdRadio;
    public final android.widget.RadioGroup radioGroup;
    // variables
    private com.obrodex.scf.activity.MainActivity.TabClickHandler mHandler;
    // listeners
    private final android.view.View.OnClickListener mSecondTabListener;
    private final android.view.View.OnClickListener mFirstTabListener;
    private final android.view.View.OnClickListener mThirdTabListener;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (android.widget.FrameLayout) bindings[4];
        this.divider = (android.widget.ImageView) bindings[5];
        this.firstRadio = (android.widget.RadioButton) bindings[1];
        // Clearing the tags of the tagged views, here the root and the three buttons, follows
        // mapping. The views found by id are left alone.
        this.firstRadio.setTag(null);
        this.secondRadio = (android.widget.RadioButton) bindings[2];
        this.secondRadio.setTag(null);
        this.thirdRadio = (android.widget.RadioButton) bindings[3];
        this.thirdRadio.setTag(null);
        this.radioGroup = (android.widget.RadioGroup) bindings[6];
        setRootTag(root);
        // listeners
        mSecondTabListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        mFirstTabListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Source ids run 1, 2, 3 for the first, second and third tab, and each is one more than
        // the index passed to onTabClick.
        mThirdTabListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind bit that makes executeBindings attach the tab
                // listeners, and 0x1 records a handler change.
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
                // A non-TabClickHandler value throws ClassCastException here. Any other id is
                // refused with false.
                setHandler((com.obrodex.scf.activity.MainActivity.TabClickHandler) variable);
                return true;
        }
        return false;
    }

    public void setHandler(com.obrodex.scf.activity.MainActivity.TabClickHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Only the handler bit is added, so the listeners are not reattached. They do not need
            // to be, since each click reads mHandler anew.
            mDirtyFlags |= 0x1L;
        }
        // Observers registered on this binding hear that property 3 changed before a pass is
        // scheduled.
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
            // The flags are copied and zeroed under the lock, so hasPendingBindings turns false
            // and any bit set afterwards waits for the next pass.
            mDirtyFlags = 0;
        }
        com.obrodex.scf.activity.MainActivity.TabClickHandler handler = mHandler;

        // listeners are only attached on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.firstRadio.setOnClickListener(mFirstTabListener);
            this.secondRadio.setOnClickListener(mSecondTabListener);
            this.thirdRadio.setOnClickListener(mThirdTabListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        switch(sourceId) {
            case 2: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.obrodex.scf.activity.MainActivity.TabClickHandler handler = mHandler;


                // With no handler set, tab clicks do nothing.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    // Example: tapping the second tab gives source id 2, which becomes
                    // onTabClick(1).
                    handler.onTabClick(1);
                }
                break;
            }
            case 1: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.obrodex.scf.activity.MainActivity.TabClickHandler handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    // The first tab, source id 1, maps to index 0.
                    handler.onTabClick(0);
                }
                break;
            }
            case 3: {
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.obrodex.scf.activity.MainActivity.TabClickHandler handler = mHandler;


                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {




                    // The third tab, source id 3, maps to index 2.
                    handler.onTabClick(2);
                }
                break;
            }
        }
    }

    public static ActivityMainBinding bind(View view, DataBindingComponent bindingComponent) {
        // Binding throws a RuntimeException unless the view's tag is exactly this layout's string.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
