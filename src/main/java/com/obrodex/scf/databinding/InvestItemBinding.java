/*
 * Shows one investment product in a list row: setProject stores a ProductInfo, marks it dirty and
 * requests a rebind, and executeBindings later copies its rate, amount, name, term, progress,
 * countdown and type label into the row's views. Two bits share the dirty flag: 0x1 for a new
 * project and 0x2 for a full invalidation, and either one makes the next pass rewrite every view.
 * The featured and type-valid flags decide which of the progress area, status area and type label
 * are visible.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.binding.CountdownTimerBindings;
import com.obrodex.scf.binding.InvestProgressBindings;
import com.obrodex.scf.binding.TextColorBindings;
import com.obrodex.scf.model.ProductInfo;
import com.obrodex.scf.widget.progressbar.InvestProgressBar;
import com.obrodex.scf.widget.view.CountdownTimer;

public class InvestItemBinding extends ViewDataBinding {

    /**
     * Reached only through executeBindings, which feeds it the remaining time.
     */
    private final CountdownTimer countdownTimer;

    public final InvestProgressBar progressBar;
    public final LinearLayout layoutProgress;
    public final LinearLayout layoutStatus;
    private final LinearLayout layoutRoot;
    public final TextView tvAmount;
    public final TextView tvProjectName;
    private final TextView tvRate;
    public final TextView tvRateTag;
    public final TextView tvStatus;
    public final TextView tvTerm;
    public final TextView tvTermTag;

    private long dirtyFlags = -1L;

    private ProductInfo project;

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdsSparse;

    static {
        includedLayouts = null;

        viewIdsSparse = new SparseIntArray();

        // Only the two tag labels are found by id; the other views carry binding tags and fill
        // slots 1 to 9.
        viewIdsSparse.put(R.id.view_item_invest_item_tv_rate_tag, 10);

        viewIdsSparse.put(R.id.view_item_invest_item_tv_term_tag, 11);
    }

    public InvestItemBinding(DataBindingComponent bindingComponent, View root) {

        super(bindingComponent, root, 0);

        final Object[] bindings = mapBindings(bindingComponent, root, 12,
                includedLayouts, viewIdsSparse);

        this.layoutRoot = (LinearLayout) bindings[0];

        this.layoutRoot.setTag(null);

        this.tvRate = (TextView) bindings[5];

        this.tvRate.setTag(null);

        this.countdownTimer = (CountdownTimer) bindings[9];

        this.countdownTimer.setTag(null);

        this.progressBar = (InvestProgressBar) bindings[7];

        this.progressBar.setTag(null);

        this.layoutProgress = (LinearLayout) bindings[6];

        this.layoutProgress.setTag(null);

        this.layoutStatus = (LinearLayout) bindings[8];

        this.layoutStatus.setTag(null);

        this.tvAmount = (TextView) bindings[2];

        this.tvAmount.setTag(null);

        this.tvProjectName = (TextView) bindings[3];

        this.tvProjectName.setTag(null);

        // Not cleared because it was found by id and carries no binding tag to remove.
        this.tvRateTag = (TextView) bindings[10];

        this.tvStatus = (TextView) bindings[1];

        this.tvStatus.setTag(null);

        this.tvTerm = (TextView) bindings[4];

        this.tvTerm.setTag(null);

        this.tvTermTag = (TextView) bindings[11];

        setRootTag(root);

        // invalidate all pending bindings

        invalidateAll();
    }

    public static InvestItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_item_invest_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:"
                    + view.getTag());
        }
        return new InvestItemBinding(bindingComponent, view);
    }

    public void setProject(ProductInfo project) {

        // Stored outside the lock; the lock guards only the dirty flag, which executeBindings
        // reads and resets as one step.
        this.project = project;

        synchronized (this) {
            dirtyFlags |= 0x1L;
        }

        // 2 is the variable id that setVariable routes to this setter.
        notifyPropertyChanged(2);

        super.requestRebind();
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags;

        synchronized (this) {

            dirtyFlags = this.dirtyFlags;

            this.dirtyFlags = 0;
        }

        // These defaults are what the views receive for a null project: null texts, zero progress,
        // zero resource ids and zero remaining time.
        int projectTypeColorRes = 0;

        String projectProgressText = null;

        int projectProgress = 0;

        String projectTerm = null;

        String projectTypeLabel = null;

        ProductInfo project = this.project;

        int layoutProgressVisibility = 0;

        String projectName = null;

        String projectAmount = null;

        int projectTypeBackgroundRes = 0;

        int projectProgressAction = 0;

        String projectRate = null;

        int layoutStatusVisibility = 0;

        int tvStatusVisibility = 0;

        long projectRemainingTime = 0;

        // Bit 0x1 (new project) or 0x2 (invalidateAll) triggers a full refresh; for example after
        // setProject alone the flag is 0x1, and 0x1 & 3 is 1.
        if ((dirtyFlags & 3) != 0) {

            boolean projectTypeValid;

            boolean projectFeatured;

            if (project != null) {
                projectTypeColorRes = project.getTypeColorRes();
                projectProgressText = project.getProgressText();
                projectProgress = project.getProgress();
                projectTerm = project.getTerm();
                projectTypeLabel = project.getTypeLabel();
                projectTypeValid = project.isTypeValid();
                projectName = project.getProjectName();
                projectAmount = project.getAmount();
                projectTypeBackgroundRes = project.getTypeBackgroundRes();
                projectProgressAction = project.getProgressAction();
                projectRate = project.getRate();
                projectRemainingTime = project.getRemainingTime();
                projectFeatured = project.isFeatured();
            } else {
                projectRemainingTime = 0;
                projectFeatured = false;
                projectTypeValid = false;
            }

            // Marks in the local copy which branch each flag took; these bits lie above 3 and do
            // not change whether the views are written below.
            if ((dirtyFlags & 3) != 0) {
                if (projectTypeValid) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            if ((dirtyFlags & 3) != 0) {
                if (projectFeatured) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }

            // A featured product hides the progress area and shows the status area; a non-featured
            // one does the reverse, so exactly one of the two is visible.
            layoutProgressVisibility = projectFeatured ? View.GONE : View.VISIBLE;

            // The type label appears only when the project reports a valid type.
            tvStatusVisibility = projectTypeValid ? View.VISIBLE : View.GONE;

            layoutStatusVisibility = projectFeatured ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 3) != 0) {

            TextViewBindingAdapter.setText(this.tvRate, projectRate);
            // Receives zero remaining time when no project is set.
            CountdownTimerBindings.bindRemaining(this.countdownTimer, projectRemainingTime);
            InvestProgressBindings.bindAction(this.progressBar, projectProgressAction);
            this.progressBar.setProgress(projectProgress);
            this.progressBar.setText(projectProgressText);
            this.layoutProgress.setVisibility(layoutProgressVisibility);
            this.layoutStatus.setVisibility(layoutStatusVisibility);
            TextViewBindingAdapter.setText(this.tvAmount, projectAmount);
            TextViewBindingAdapter.setText(this.tvProjectName, projectName);
            // A resource id of 0 removes the background, which is what a null project produces.
            this.tvStatus.setBackgroundResource(projectTypeBackgroundRes);
            TextViewBindingAdapter.setText(this.tvStatus, projectTypeLabel);
            TextColorBindings.bindTextColor(this.tvStatus, projectTypeColorRes);
            this.tvStatus.setVisibility(tvStatusVisibility);
            TextViewBindingAdapter.setText(this.tvTerm, projectTerm);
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
            // Replaces, rather than adds to, any pending bits; 0x2 alone still passes the & 3
            // test, so the whole row is rewritten.
            dirtyFlags = 0x2L;
        }

        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        boolean variableSet = true;

        switch (variableId) {
            // The cast throws ClassCastException if the value is not a ProductInfo; other ids
            // return false and change nothing.
            case 2: {
                setProject((ProductInfo) variable);
            }
            break;
            default: {

                variableSet = false;
            }
        }

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // No observable fields are registered (the constructor passes 0 to the superclass), so
        // there is never a field change to react to.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
