/*
 * Connects the registration verification screen to a ClickHandler. Four views get click listeners,
 * each with its own source id: the captcha image (2), the back image (1), the next button (4) and
 * the send-SMS text (3). Clicks return through _internalCallbackOnClick, which reads mListener at
 * that moment and calls the matching handler method, or ignores the click while no handler is set.
 * The listeners are attached in executeBindings only when the full-rebind bit 0x2 is set, which
 * the constructor guarantees by calling invalidateAll.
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

public class Register2FragmentBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 5 to 7 hold views that are found by their resource id. Their tags are left unchanged
     * because no tag was used to find them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cet_captcha, 5);
        sViewsWithIds.put(R.id.cet_sms_code, 6);
        sViewsWithIds.put(R.id.tv_service_hotline, 7);
    }
    // views
    public final ClearEditText captchaEdit;
    public final ImageView captchaImage;
    private final LinearLayout rootLayout;
    private final ImageView backImage;
    private final Button nextButton;
    public final TextView sendSmsText;
    public final ClearEditText smsCodeEdit;
    public final TextView serviceHotlineText;
    // variables
    private com.obrodex.scf.fragment.RegisterVerifyFragment.ClickHandler mListener;
    // listeners
    private final View.OnClickListener registerClickListener;
    private final View.OnClickListener sendCodeClickListener;
    private final View.OnClickListener captchaClickListener;
    private final View.OnClickListener backClickListener;
    // Dirty flag value
    private long mDirtyFlags = -1;

    public Register2FragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: 0 is the root, 1 to 4 are the clickable views found by tag, and 5 to 7 come
        // from the id map above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.captchaEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[5];
        this.captchaImage = (ImageView) bindings[2];
        this.captchaImage.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backImage = (ImageView) bindings[1];
        this.backImage.setTag(null);
        this.nextButton = (Button) bindings[4];
        this.nextButton.setTag(null);
        this.sendSmsText = (TextView) bindings[3];
        this.sendSmsText.setTag(null);
        this.smsCodeEdit = (com.obrodex.scf.widget.view.ClearEditText) bindings[6];
        this.serviceHotlineText = (TextView) bindings[7];
        setRootTag(root);
        // listeners
        registerClickListener = new OnClickListener(this, 4);
        sendCodeClickListener = new OnClickListener(this, 3);
        captchaClickListener = new OnClickListener(this, 2);
        backClickListener = new OnClickListener(this, 1);
        // Runs last so that the listener objects exist before the first rebind attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets the single bit that makes executeBindings attach the four click listeners.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 3 maps to the handler. Anything else returns false.
        if (3 == variableId) {
            setListener((com.obrodex.scf.fragment.RegisterVerifyFragment.ClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(com.obrodex.scf.fragment.RegisterVerifyFragment.ClickHandler Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Setting only 0x1 does not reattach listeners, and it needs no rebind of the views,
            // since clicks fetch mListener when they happen.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so no field change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Read-and-clear under the lock keeps bits set by a concurrent call for the following
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // listener
        com.obrodex.scf.fragment.RegisterVerifyFragment.ClickHandler listener = mListener;

        // click listeners are attached only on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            // The captcha image uses the listener with source id 2, which leads to
            // onRefreshCaptchaClick.
            this.captchaImage.setOnClickListener(captchaClickListener);
            this.backImage.setOnClickListener(backClickListener);
            this.nextButton.setOnClickListener(registerClickListener);
            this.sendSmsText.setOnClickListener(sendCodeClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View view) {
        // localize variables for thread safety
        // listener
        com.obrodex.scf.fragment.RegisterVerifyFragment.ClickHandler listener = mListener;
        // listener != null
        boolean hasListener = false;

        // Each case re-reads mListener and checks it for null before calling it, so a handler
        // replaced or removed between clicks is respected.
        switch(sourceId) {
            case 4: {
                // listener
                listener = mListener;

                // With no handler set, a tap on next (source id 4) does nothing.
                hasListener = (listener) != (null);
                if (hasListener) {
                    listener.onRegisterClick();
                }
                break;
            }
            case 1: {
                // listener
                listener = mListener;

                hasListener = (listener) != (null);
                if (hasListener) {
                    listener.onBackClick();
                }
                break;
            }
            case 3: {
                // listener
                listener = mListener;

                hasListener = (listener) != (null);
                if (hasListener) {
                    listener.onSendCodeClick();
                }
                break;
            }
            case 2: {
                // listener
                listener = mListener;

                // A null handler also makes a tap on the captcha image ignored. Otherwise the
                // handler is asked to refresh the captcha.
                hasListener = (listener) != (null);
                if (hasListener) {
                    listener.onRefreshCaptchaClick();
                }
                break;
            }
        }
    }

    public static Register2FragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view tagged with this layout's tag can be bound. Any other view makes bind throw.
        if (!"layout/fragment_register2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Register2FragmentBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
