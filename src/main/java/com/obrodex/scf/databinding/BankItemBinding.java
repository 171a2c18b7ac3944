/*
 * Binds one BankBean to a row that shows a logo image, the bank name and a remark. setBank stores
 * the bean and sets dirty bit 0x1, and invalidateAll sets 0x2. executeBindings reads and clears
 * the mask under the binding's lock. When either bit is set, it passes the logo string to
 * ImageBindings.loadImage and writes the name and remark texts.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.http.bean.BankBean;
import com.obrodex.scf.widget.view.MarqueeTextView;

public class BankItemBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    // variables
    private BankBean mBank;
    // Dirty flag value
    private long mDirtyFlags = -1;
    private final ImageView bankLogoImage;
    private final TextView bankNameText;
    private final MarqueeTextView remarkText;

    public BankItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots located by tag: 1 is the logo, 2 the name, 3 the remark and 0 the root. The
        // assignments below follow these indexes, not the order of the slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.bankLogoImage = (ImageView) bindings[1];
        this.bankLogoImage.setTag(null);
        this.bankNameText = (TextView) bindings[2];
        this.bankNameText.setTag(null);
        this.remarkText = (MarqueeTextView) bindings[3];
        this.remarkText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning 0x2 replaces any pending bits with a full rebind, which updates all
                // three views anyway.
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
        // Variable id 2 is the only one this layout holds. Other ids return false.
        if (2 == variableId) {
            setBank((BankBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBank(BankBean Bank) {
        this.mBank = Bank;
        synchronized(this) {
            // ORed in so that a full rebind already pending is not reduced to a partial one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is captured and zeroed inside the lock, so a concurrent setBank sets new bits
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // bank
        BankBean bank = mBank;
        // bank.bankName
        String bankBankName = null;
        // bank.remark
        String bankRemark = null;
        // bank.bankLogo
        String bankBankLogo = null;

        // The getters are called only when something is dirty and the bean is present. Otherwise
        // all three values remain null.
        if ((dirtyFlags & 0x3L) != 0 && bank != null) {
            bankBankName = bank.getBankName();
            bankRemark = bank.getRemark();
            bankBankLogo = bank.getBankLogo();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The logo string is passed on even when the bean is null, so ImageBindings.loadImage
            // receives null and decides what the image shows.
            com.obrodex.scf.binding.ImageBindings.loadImage(this.bankLogoImage, bankBankLogo);
            TextViewBindingAdapter.setText(this.bankNameText, bankBankName);
            // The remark view is a MarqueeTextView set through the TextView adapter, so it must
            // stay a TextView subtype for this call to compile.
            TextViewBindingAdapter.setText(this.remarkText, bankRemark);
        }
    }

    public static BankItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag and reports the actual tag in the
        // exception message.
        if (!"layout/view_item_bank_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BankItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): bank
        flag 1 (0x2L): null
    flag mapping end*/
}
