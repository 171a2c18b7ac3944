/*
 * Binds the back-record container fragment layout. It captures the root, two radio buttons, a
 * radio group and a view pager, and sends clicks on the two buttons to a PageSwitcher handler as
 * setPage(0) or setPage(1). Click listeners are attached once, in the first executeBindings after
 * construction. The handler is read at each click, so replacing it through setHandler or
 * setVariable takes effect without rebinding any listener, and a click with no handler set does
 * nothing.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;
import android.widget.LinearLayout;

import com.obrodex.scf.R;

public class FragmentBackRecordContainerBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views with an id but no binding expression get slots 3 and 4; the root and both radio
        // buttons hold the tagged slots 0 to 2.
        sViewsWithIds.put(R.id.rg_group, 3);
        sViewsWithIds.put(R.id.vp_pager, 4);
    }
    // views
    public final android.widget.RadioButton radioFirst;
    public final android.widget.RadioButton radioSecond;
    public final android.widget.RadioGroup radioGroup;
    public final android.support.v4.view.ViewPager viewPager;
    // variables
    private com.obrodex.scf.fragment.BackRecordContainerFragment.PageSwitcher mHandler;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public FragmentBackRecordContainerBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no local fields are observed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0);
        // Five slots: three tagged views plus the radio group and the view pager.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.radioFirst = (android.widget.RadioButton) bindings[1];
        this.radioFirst.setTag(null);
        this.radioSecond = (android.widget.RadioButton) bindings[2];
        this.radioSecond.setTag(null);
        this.radioGroup = (android.widget.RadioGroup) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.viewPager = (android.support.v4.view.ViewPager) bindings[4];
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // mCallback1 is id 1 for the first button (page 0) and mCallback2 is id 2 for the second (page 1).
        mCallback2 = new OnClickListener(this, 2);
        // Sets the listener bit and asks for the first bind pass.
        invalidateAll();
    }

    public static FragmentBackRecordContainerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any root not tagged for this layout throws rather than being cast into these view types.
        if (!"layout/fragment_back_record_container_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentBackRecordContainerBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only the listener-setup bit set and drops the handler bit, which
                // executeBindings never acts on.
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
            // Id 3 is the handler variable, and setHandler announces the same id. Every other id
            // returns false.
            case 3 :
                setHandler((com.obrodex.scf.fragment.BackRecordContainerFragment.PageSwitcher) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(com.obrodex.scf.fragment.BackRecordContainerFragment.PageSwitcher Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // The lock is shared with executeBindings, so this bit is not lost if a pass is
            // running at the same moment.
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
            // Copying and clearing under the lock lets a later change set new bits and trigger
            // another pass.
            mDirtyFlags = 0;
        }
        com.obrodex.scf.fragment.BackRecordContainerFragment.PageSwitcher handler = mHandler;
        // Listener setup depends only on bit 0x2, so the listeners are attached at construction
        // and again only after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.radioFirst.setOnClickListener(mCallback1);
            this.radioSecond.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Ids 1 and 2 come from the OnClickListener instances made in the constructor.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler
                com.obrodex.scf.fragment.BackRecordContainerFragment.PageSwitcher handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // The handler field is read once into a local, so the null check and the call act
                // on the same object.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.setPage(0);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler
                com.obrodex.scf.fragment.BackRecordContainerFragment.PageSwitcher handler = mHandler;
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    handler.setPage(1);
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
     * Root layout from slot 0; private, with no public accessor here.
     */
    private final LinearLayout rootLayout;
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
