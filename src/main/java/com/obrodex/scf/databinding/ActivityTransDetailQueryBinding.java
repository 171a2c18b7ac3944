/*
 * Binds the transaction detail query layout's root, title bar and list view to typed fields for
 * the Android data binding framework. There are no variables or expressions. The constructor
 * gathers the three views through mapBindings and calls invalidateAll, which schedules an
 * executeBindings pass that only resets the dirty flags. The static bind method checks the root
 * tag before constructing.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.obrodex.scf.R;
import com.obrodex.scf.widget.listview.SimplifyListView;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityTransDetailQueryBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is the root, found by its layout tag, so the title bar and list take slots 1 and 2.
    viewsWithIds.put(R.id.tb_title_bar, 1);
    viewsWithIds.put(R.id.slv_list, 2);
  }

  public final SimplifyListView listView;
  public final LinearLayout rootLayout;
  public final TitleBar titleBar;
  /**
   * -1 marks every bit dirty until invalidateAll replaces it with 0x1.
   */
  private long dirtyFlags = -1L;

  public ActivityTransDetailQueryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings =
        ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
    this.listView = ((com.obrodex.scf.widget.listview.SimplifyListView) bindings[2]);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    // Removes the layout tag once mapBindings has matched it, leaving the root free for
    // setRootTag.
    this.rootLayout.setTag(null);
    this.titleBar = ((com.obrodex.scf.widget.view.TitleBar) bindings[1]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x1L;
    }
    // Schedules executeBindings, which clears the flag and makes hasPendingBindings return false.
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
      // Always false: the layout declares no variables, so any id is refused.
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
    // The lock pairs with invalidateAll, so a flag set during this pass is kept for the next one
    // rather than cleared.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  public static ActivityTransDetailQueryBinding bind(View view, DataBindingComponent bindingComponent) {
    // A view without this exact tag throws RuntimeException, with the actual tag in the message.
    if (!"layout/activity_trans_detail_query_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new com.obrodex.scf.databinding.ActivityTransDetailQueryBinding(bindingComponent, view);
  }

}
