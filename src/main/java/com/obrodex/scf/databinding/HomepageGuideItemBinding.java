/*
 * Binds one ImageBean to a single rounded guide image inside a frame. The bean's image URL string
 * is handed to ImageBindings.loadImage. setImageBean stores the bean and sets dirty bit 0x1, and
 * invalidateAll sets 0x2. executeBindings reads and clears both bits under the binding's lock
 * before loading.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.obrodex.scf.http.bean.ImageBean;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomepageGuideItemBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RoundedImageView guideImage;
    private final FrameLayout rootFrame;
    // variables
    private ImageBean mImageBean;
    // Dirty flag value
    private long mDirtyFlags = -1;

    public HomepageGuideItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots located by tag: 0 is the frame root and 1 is the image view.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.guideImage = (RoundedImageView) bindings[1];
        this.guideImage.setTag(null);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Only the full-rebind bit is set. This replaces any pending 0x1, since a full
                // pass reloads the image anyway.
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
        // Variable id 2 is accepted. Any other id returns false and leaves the bean unchanged.
        if (2 == variableId) {
            setImageBean((ImageBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setImageBean(ImageBean ImageBean) {
        this.mImageBean = ImageBean;
        synchronized(this) {
            // Bit 0x1 is added with OR so a pending full rebind survives a setter call made before
            // the first pass.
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
        // A copy of the flags is taken and the field is cleared under the lock. Changes made after
        // this point start their own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // imageBean
        ImageBean imageBean = mImageBean;
        // imageBean.imageUrl
        String imageBeanImageUrl = null;

        // With a null bean the URL stays null, and that null is still handed to loadImage below.
        if ((dirtyFlags & 0x3L) != 0 && imageBean != null) {
            imageBeanImageUrl = imageBean.getImageUrl();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The image loads only when a dirty bit is set. Calling executeBindings again with no
            // changes does not reload it.
            com.obrodex.scf.binding.ImageBindings.loadImage(this.guideImage, imageBeanImageUrl);
        }
    }

    public static HomepageGuideItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_item_homepage_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HomepageGuideItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): imageBean
        flag 1 (0x2L): null
    flag mapping end*/
}
