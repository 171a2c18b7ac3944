/*
 * Connects the first registration screen's clickable views to a RegisterClickHandler. Four views
 * get click listeners: the back image, the login text, the next button and the agreement text.
 * Each listener carries a source id, and a click comes back through _internalCallbackOnClick,
 * which reads the current handler and calls the matching method, or does nothing while no handler
 * is set. Because the handler is looked up at click time, setListener takes effect without
 * reattaching listeners. The four edit fields and the hotline text are public fields for the
 * fragment to read.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.widget.view.ClearEditText;

public class Register1FragmentBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that have no binding expression.
     * These views are found by id, not by tag, so the constructor does not clear their tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cet_phone, 5);
        sViewsWithIds.put(R.id.cet_passwd, 6);
        sViewsWithIds.put(R.id.cet_repasswd, 7);
        sViewsWithIds.put(R.id.cet_code, 8);
        sViewsWithIds.put(R.id.tv_service_hotline, 9);
    }
    // views
    public final ClearEditText codeEdit;
    public final ClearEditText passwdEdit;
    public final ClearEditText phoneEdit;
    public final ClearEditText repasswdEdit;
    private final ImageView backImage;
    private final Button nextButton;
    private final TextView agreementText;
    public final TextView loginText;
    public final LinearLayout rootLayout;
    public final TextView serviceHotlineText;
    // variables
    private com.obrodex.scf.fragment.RegisterFragment.RegisterClickHandler mListener;
    // listeners
    private final View.OnClickListener nextClickListener;
    private final View.OnClickListener loginClickListener;
    private final View.OnClickListener agreementClickListener;
    private final View.OnClickListener backClickListener;
    // Dirty flag value
    private long mDirtyFlags = -1;

    public Register1FragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Ten slots: 0 is the root, 1 to 4 are the clickable views found by tag, and 5 to 9 are
        // the id-mapped edit fields and hotline text.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.codeEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[8];
        this.passwdEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[6];
        this.phoneEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[5];
        this.repasswdEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[7];
        this.backImage = (ImageView) bindings[1];
        this.backImage.setTag(null);
        this.nextButton = (Button) bindings[3];
        this.nextButton.setTag(null);
        this.agreementText = (TextView) bindings[4];
        this.agreementText.setTag(null);
        this.loginText = (TextView) bindings[2];
        this.loginText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.serviceHotlineText = (TextView) bindings[9];
        setRootTag(root);
        // listeners
        nextClickListener = new OnClickListener(this, 3);
        loginClickListener = new OnClickListener(this, 2);
        agreementClickListener = new OnClickListener(this, 4);
        backClickListener = new OnClickListener(this, 1);
        // Called after the listener objects exist, because the first executeBindings attaches
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 is the only bit that makes executeBindings attach the click listeners.
                // This call and the constructor are the only places in this class that set it.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 is accepted for this layout. Other ids return false.
        if (3 == variableId) {
            setListener((com.obrodex.scf.fragment.RegisterFragment.RegisterClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(com.obrodex.scf.fragment.RegisterFragment.RegisterClickHandler Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x1 alone leaves the attached listeners untouched. That is enough, because
            // clicks read mListener directly instead of a copy captured at bind time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the constructor passes 0 to super, so this
        // always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are captured and reset atomically, so an invalidateAll that races this pass is
        // seen on the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // listener
        com.obrodex.scf.fragment.RegisterFragment.RegisterClickHandler listener = mListener;

        // click listeners are attached only on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.backImage.setOnClickListener(backClickListener);
            this.nextButton.setOnClickListener(nextClickListener);
            this.agreementText.setOnClickListener(agreementClickListener);
            this.loginText.setOnClickListener(loginClickListener);
        }
    }

    /**
     * Receives the source id stored in the listener that fired. An id with no matching case does
     * nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // listener
        com.obrodex.scf.fragment.RegisterFragment.RegisterClickHandler listener = mListener;
        // listener != null
        boolean hasListener = false;

        switch(sourceId) {
            case 3: {
                // listener
                listener = mListener;

                // A null handler turns the click into a no-op. For example, a tap on next before
                // setListener has been called is ignored.
                hasListener = (listener) != (null);
                if (hasListener) {
                    listener.onNextClick();
                }
                break;
            }
            case 2: {
                // listener
                listener = mListener;

                // Same null check for the login text (source id 2). mListener is re-read, so the
                // latest handler is used.
                hasListener = (listener) != (null);
                if (hasListener) {
                    listener.onLoginClick();
                }
                break;
            }
            case 4: {
                // listener
                listener = mListener;

                hasListener = (listener) != (null);
                if (hasListener) {
                    listener.onAgreementClick();
                }
                break;
            }
            case 1: {
                // listener
                listener = mListener;

                // The back image (source id 1) follows the same rule: without a handler the tap is
                // ignored.
                hasListener = (listener) != (null);
                if (hasListener) {
                    listener.onBackClick();
                }
                break;
            }
        }
    }

    public static Register1FragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws a RuntimeException when the root view's tag is not this layout's tag, and shows
        // the tag it found.
        if (!"layout/fragment_register1_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Register1FragmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
