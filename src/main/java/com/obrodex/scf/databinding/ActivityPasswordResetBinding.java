/*
 * Binds the password reset layout's root, title bar and container views to typed fields for the
 * Android data binding framework, with no binding variables. The constructor gathers the views
 * once through mapBindings and then calls invalidateAll, which marks the binding dirty and
 * schedules executeBindings. That pass only clears the flags, so hasPendingBindings turns false
 * afterwards.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrodex.scf.R;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityPasswordResetBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Gives each view ID a slot in the array that mapBindings returns. Slot 0 is taken by the root
   * through its layout tag, so the title bar lands in slot 1 and the container in slot 2.
   */
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    viewsWithIds.put(R.id.tb_title_bar, 1);
    viewsWithIds.put(R.id.fl_container, 2);
  }

  public final FrameLayout container;
  public final LinearLayout rootLayout;
  public final TitleBar titleBar;
  /**
   * Starts at -1 so every bit reads as dirty until invalidateAll narrows it to a single bit.
   */
  private long dirtyFlags = -1L;

  public ActivityPasswordResetBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings =
        ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.container = ((android.widget.FrameLayout) bindings[2]);
    this.titleBar = ((com.obrodex.scf.widget.view.TitleBar) bindings[1]);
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
    // Copying and resetting the flags under the lock means a rebind requested during this pass
    // sets them again instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  public static ActivityPasswordResetBinding bind(View view, DataBindingComponent bindingComponent) {
    // A view with a missing tag, or a tag from another layout, fails here; a null tag gives a
    // message ending in "null".
    if (!"layout/activity_password_reset_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new com.obrodex.scf.databinding.ActivityPasswordResetBinding(bindingComponent, view);
  }

}
