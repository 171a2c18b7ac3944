/*
 * Binds the register layout's root and its container frame to typed fields for the Android data
 * binding framework, with no variables or expressions. The constructor gathers both views through
 * mapBindings and calls invalidateAll, which schedules an executeBindings pass. That pass only
 * resets the dirty flags. The static bind method checks the root's tag before building an
 * instance.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrodex.scf.R;

public class ActivityRegisterBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    // The container takes slot 1 because slot 0 holds the root, found through its layout tag
    // rather than an ID.
    viewsWithIds.put(R.id.fl_container, 1);
  }

  public final FrameLayout container;
  public final LinearLayout rootLayout;
  private long dirtyFlags = -1L;

  public ActivityRegisterBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings =
        ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    // Clears the layout tag after mapBindings has read it, before setRootTag attaches this binding
    // to the root.
    this.rootLayout.setTag(null);
    this.container = ((android.widget.FrameLayout) bindings[1]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Reports true from construction until the first executeBindings pass, because both the
    // initial -1 and invalidateAll leave bits set.
    synchronized (this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      boolean variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking the flags under the same lock that invalidateAll uses keeps a concurrent invalidation
    // from being wiped out.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  public static ActivityRegisterBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/activity_register_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new com.obrodex.scf.databinding.ActivityRegisterBinding(bindingComponent, view);
  }

}
