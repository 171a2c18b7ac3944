/*
 * Binds one DetailRecord to a row of seven TextViews: time, status, remark, title, subtitle,
 * balance and a combined date line. setBackRecord stores the record and sets dirty bit 0x1, and
 * invalidateAll sets 0x2. executeBindings reads and clears the mask under the binding's lock, then
 * fills every view whenever either bit is set. The remark view is shown only while the record has
 * a remark. The date line is built from three separate record fields.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.model.DetailRecord;

public class BackRecordItemBinding extends ViewDataBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    // variables
    private DetailRecord mBackRecord;
    // Dirty flag value
    private long mDirtyFlags = -1;
    private final TextView timeText;
    private final TextView statusText;
    private final TextView remarkText;
    private final TextView titleText;
    private final TextView subtitleText;
    private final TextView balanceText;
    private final TextView dateText;

    public BackRecordItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Eight slots: slot 0 is the root layout and slots 1 to 7 are the text views, in the order
        // assigned below. All of them are found by tag, since sViewsWithIds is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.timeText = (TextView) bindings[1];
        this.timeText.setTag(null);
        this.statusText = (TextView) bindings[2];
        this.statusText.setTag(null);
        this.remarkText = (TextView) bindings[3];
        this.remarkText.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[5];
        this.subtitleText.setTag(null);
        this.balanceText = (TextView) bindings[6];
        this.balanceText.setTag(null);
        this.dateText = (TextView) bindings[7];
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets only the full-rebind bit. The constructor relies on this to make the first
                // executeBindings fill every view.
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
        // Only variable id 2 is accepted. Any other id returns false without touching the record.
        if (2 == variableId) {
            setBackRecord((DetailRecord) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBackRecord(DetailRecord BackRecord) {
        this.mBackRecord = BackRecord;
        synchronized(this) {
            // ORing keeps a pending 0x2, so a setter call right after construction does not cancel
            // the full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the constructor passes 0 to super), so there is
        // never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared atomically, so a setter racing this pass schedules
        // another rebind instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // backRecord.remark
        String backRecordRemark = null;
        // backRecord
        DetailRecord backRecord = mBackRecord;
        // backRecord.status
        String backRecordStatus = null;
        // backRecord.remark != null ? View.VISIBLE : View.GONE
        int remarkVisibility = 0;
        // backRecord.time
        String backRecordTime = null;
        // backRecord.balance
        String backRecordBalance = null;
        // date, start and end joined for the date line
        String backRecordDateLine = null;
        // backRecord.title
        String backRecordTitle = null;
        // backRecord.subtitle
        String backRecordSubtitle = null;

        // Either dirty bit recomputes every value. The record is a single plain variable, so there
        // is no tracking per field.
        if ((dirtyFlags & 0x3L) != 0) {
            // backRecord.endTime
            String backRecordEndTime = null;
            // backRecord.date
            String backRecordDate = null;
            // backRecord.startTime
            String backRecordStartTime = null;

            // With a null record every string stays null. hasRemark is then false and the remark
            // view is hidden.
            if (backRecord != null) {
                backRecordRemark = backRecord.getRemark();
                backRecordEndTime = backRecord.getEndTime();
                backRecordStatus = backRecord.getStatus();
                backRecordTime = backRecord.getTime();
                backRecordDate = backRecord.getDate();
                backRecordStartTime = backRecord.getStartTime();
                backRecordBalance = backRecord.getBalance();
                backRecordTitle = backRecord.getTitle();
                backRecordSubtitle = backRecord.getSubtitle();
            }

            // Visibility depends only on null. An empty remark string still counts as present and
            // leaves the view VISIBLE.
            boolean hasRemark = (backRecordRemark) != (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasRemark) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            remarkVisibility = hasRemark ? View.VISIBLE : View.GONE;
            // The parts are joined as date, two spaces, start time, a hyphen and end time. For
            // example, date "D", start "S" and end "E" give "D  S-E".
            backRecordDateLine = ((backRecordDate  +  "  ")  + backRecordStartTime) + "-" + backRecordEndTime;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, backRecordTime);
            TextViewBindingAdapter.setText(this.statusText, backRecordStatus);
            TextViewBindingAdapter.setText(this.remarkText, backRecordRemark);
            // Visibility is set together with the text, so a reused row that showed a remark hides
            // it when the new record has none.
            this.remarkText.setVisibility(remarkVisibility);
            TextViewBindingAdapter.setText(this.titleText, backRecordTitle);
            TextViewBindingAdapter.setText(this.subtitleText, backRecordSubtitle);
            TextViewBindingAdapter.setText(this.balanceText, backRecordBalance);
            TextViewBindingAdapter.setText(this.dateText, backRecordDateLine);
        }
    }

    public static BackRecordItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this exact layout tag. Any other tag, null included, throws
        // instead of building a binding on the wrong view hierarchy.
        if (!"layout/view_item_back_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BackRecordItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): backRecord
        flag 1 (0x2L): null
        flag 2 (0x4L): View.GONE
        flag 3 (0x8L): View.VISIBLE
    flag mapping end*/
}
