/*
 * Fills a four-line contact row from a ContactInfo: setTransDetail stores it, flags it and
 * requests a rebind, and executeBindings writes its name, email, address and phone into tvValue1
 * to tvValue4 in that order. Bit 0x1 marks a new contact and 0x2 a full invalidation; either one
 * rewrites all four texts, and a null contact sets each to null.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.model.ContactInfo;

public class TransDetailItemBinding extends ViewDataBinding {

    private final LinearLayout layoutRoot;
    private final TextView tvValue1;
    private final TextView tvValue2;
    private final TextView tvValue3;
    private final TextView tvValue4;

    /**
     * Begins as all ones, but the constructor's invalidateAll replaces it with 0x2 before any
     * rebind runs.
     */
    private long dirtyFlags = -1L;

    private ContactInfo transDetail;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsSparse;

    static {
        includedLayouts = null;

        viewIdsSparse = null;
    }

    public TransDetailItemBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        // Slot 0 is the root and slots 1 to 4 are the value views, matching their binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 5,
                includedLayouts, viewIdsSparse);

        this.layoutRoot = (LinearLayout) bindings[0];

        this.layoutRoot.setTag(null);

        this.tvValue1 = (TextView) bindings[1];

        this.tvValue1.setTag(null);

        this.tvValue2 = (TextView) bindings[2];

        this.tvValue2.setTag(null);

        this.tvValue3 = (TextView) bindings[3];

        this.tvValue3.setTag(null);

        this.tvValue4 = (TextView) bindings[4];

        this.tvValue4.setTag(null);

        // Comes after the setTag(null) calls, so the root ends up tagged with this binding.
        setRootTag(root);

        // invalidate all pending bindings

        invalidateAll();
    }

    public static TransDetailItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_item_trans_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new TransDetailItemBinding(bindingComponent, view);
    }

    public void setTransDetail(ContactInfo transDetail) {

        this.transDetail = transDetail;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        // Variable id 2 is the one setVariable routes to this setter.
        notifyPropertyChanged(2);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            // Zeroed inside the lock so a setter running concurrently leaves its bit for the next
            // pass instead of being lost.
            this.dirtyFlags = 0;
        }

        String transDetailPhone = null;

        String transDetailAddress = null;

        String transDetailEmail = null;

        ContactInfo transDetail = this.transDetail;

        String transDetailName = null;

        // After setTransDetail alone the flag is 0x1, and 0x1 & 3 is 1, so the getters run.
        if ((dirtyFlags & 3) != 0) {

            if (transDetail != null) {
                transDetailEmail = transDetail.getEmail();
                transDetailName = transDetail.getName();
                transDetailPhone = transDetail.getPhone();
                transDetailAddress = transDetail.getAddress();
            }
        }

        if ((dirtyFlags & 3) != 0) {

            TextViewBindingAdapter.setText(this.tvValue1, transDetailName);
            TextViewBindingAdapter.setText(this.tvValue2, transDetailEmail);
            TextViewBindingAdapter.setText(this.tvValue3, transDetailAddress);
            TextViewBindingAdapter.setText(this.tvValue4, transDetailPhone);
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
            // Any earlier 0x1 is overwritten, which loses nothing since 0x2 also triggers the full
            // rewrite.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {
            case 2: {
                setTransDetail((ContactInfo) variable);
            }
            break;
            default: {

                variableSet = false;
            }
        }

        // False tells the caller this binding has no variable with the given id.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // The constructor registers no observable fields, so no field change ever arrives here.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
