/*
 * Binds one announcement Notice to a list row, writing its title and publish date into two
 * TextViews. The constructor finds the views and calls invalidateAll, so the first rebind is
 * always scheduled. setAnnouncement stores the Notice and marks it dirty, and executeBindings
 * later reads the dirty mask and pushes the values into the views. The dirty bits are state shared
 * between threads and are guarded by synchronizing on the binding: setters only add bits, and
 * executeBindings takes and clears them in one step.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.model.Notice;

public class AnnouncementItemBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    // variables
    private Notice mAnnouncement;
    // Dirty flag value
    private long mDirtyFlags = -1;
    private final TextView titleText;
    private final TextView dateText;

    public AnnouncementItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a three-slot array: slot 0 is the root layout and slots 1 and 2 are
        // the title and date views. sViewsWithIds is null because every view is located by tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.dateText = (TextView) bindings[2];
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x2 alone requests a full rebind. It replaces any pending bits instead of
                // adding to them, because a full rebind already covers them.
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
        // Only variable id 2 is accepted. Any other id returns false, which tells the caller that
        // this layout does not hold that variable.
        if (2 == variableId) {
            setAnnouncement((Notice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAnnouncement(Notice Announcement) {
        this.mAnnouncement = Announcement;
        synchronized(this) {
            // Bit 0x1 is ORed in, not assigned, so a pending full-rebind bit 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // requestRebind schedules executeBindings instead of updating the views at once, so
        // several setter calls in a row collapse into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step. A setter that runs after this sets
        // fresh bits and triggers another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // announcement
        Notice announcement = mAnnouncement;
        // announcement.publishDate
        CharSequence announcementPublishDate = null;
        // announcement.title
        CharSequence announcementTitle = null;

        // With a null Notice both texts stay null, so the views are blanked instead of keeping the
        // previous row's text.
        if ((dirtyFlags & 0x3L) != 0 && announcement != null) {
            announcementPublishDate = announcement.getPublishDate();
            announcementTitle = announcement.getTitle();
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, announcementTitle);
            TextViewBindingAdapter.setText(this.dateText, announcementPublishDate);
        }
    }

    public static AnnouncementItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_item_announcement_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnnouncementItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): announcement
        flag 1 (0x2L): null
    flag mapping end*/
}
