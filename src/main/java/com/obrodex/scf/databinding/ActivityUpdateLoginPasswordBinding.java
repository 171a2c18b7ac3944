/*
 * Binds the update-login-password layout to typed fields for the Android data binding framework:
 * three ClearEditText inputs, a title bar and a submit button. Clicks on the button are forwarded
 * to a SubmitHandler. invalidateAll sets bit 0x2, which makes executeBindings attach one reusable
 * OnClickListener to the button. setHandler sets bit 0x1 and stores the handler.
 * _internalCallbackOnClick reads the handler when a click arrives, so changing the handler needs
 * no reattachment. Reading the three input values is left to callers through the public fields.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.UpdateLoginPasswordActivity;
import com.obrodex.scf.widget.view.ClearEditText;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityUpdateLoginPasswordBinding extends ViewDataBinding implements OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    // The button is slot 1 but is missing here, because mapBindings finds it by its binding tag.
    // The ID-mapped views start at slot 2.
    viewsWithIds.put(R.id.tb_title_bar, 2);
    viewsWithIds.put(R.id.cet_old_pwd, 3);
    viewsWithIds.put(R.id.cet_new_pwd, 4);
    viewsWithIds.put(R.id.cet_con_pwd, 5);
  }

  public final ClearEditText confirmPwdInput;
  private final android.view.View.OnClickListener clickCallback;
  public final ClearEditText newPwdInput;
  public final ClearEditText oldPwdInput;
  public final LinearLayout rootLayout;
  /**
   * Private, unlike the inputs, so callers cannot replace the click listener this binding
   * attaches.
   */
  private final Button submitButton;
  public final TitleBar titleBar;
  /**
   * 0x1 means the handler changed and 0x2 means a full invalidation; -1 starts with both set.
   */
  private long dirtyFlags = -1L;
  private UpdateLoginPasswordActivity.SubmitHandler handler;

  public ActivityUpdateLoginPasswordBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings =
        ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
    this.confirmPwdInput = ((com.obrodex.scf.widget.view.ClearEditText) bindings[5]);
    this.newPwdInput = ((com.obrodex.scf.widget.view.ClearEditText) bindings[4]);
    this.oldPwdInput = ((com.obrodex.scf.widget.view.ClearEditText) bindings[3]);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.submitButton = ((android.widget.Button) bindings[1]);
    // The tag is cleared after mapBindings used it to place the button in slot 1.
    this.submitButton.setTag(null);
    this.titleBar = ((com.obrodex.scf.widget.view.TitleBar) bindings[2]);
    setRootTag(root);
    // listeners
    clickCallback = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        dirtyFlags = 0x2L;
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
      boolean variableSet = true;
      switch(variableId) {
        // Id 3 is the only accepted variable. Passing it an object that is not a SubmitHandler
        // throws ClassCastException.
        case 3 :
          setHandler((com.obrodex.scf.activity.UpdateLoginPasswordActivity.SubmitHandler) variable);
          break;
        default:
          variableSet = false;
      }
    return variableSet;
  }

  public void setHandler(com.obrodex.scf.activity.UpdateLoginPasswordActivity.SubmitHandler handler) {
    this.handler = handler;
    synchronized(this) {
        // ORs rather than assigns, so an outstanding 0x2 still triggers listener attachment.
        dirtyFlags |= 0x1L;
    }
    // Notifies observers of this binding that property 3 changed, then schedules a rebind.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
    com.obrodex.scf.activity.UpdateLoginPasswordActivity.SubmitHandler handler = this.handler;

    // For example, a binding that has seen only setHandler has flags 0x1, so it skips this step.
    // After invalidateAll the flags are 0x2, and the listener is attached.
    if ((dirtyFlags & 0x2L) != 0) {
        this.submitButton.setOnClickListener(clickCallback);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.obrodex.scf.activity.UpdateLoginPasswordActivity.SubmitHandler handler = this.handler;
    boolean handlerJavaLangObjectNull = false;

    // Copying the field first keeps a concurrent setHandler(null) from causing a
    // NullPointerException between the check and the onSubmit call.
    handlerJavaLangObjectNull = (handler) != (null);
    if (handlerJavaLangObjectNull) {
      handler.onSubmit();
    }
  }

  public static ActivityUpdateLoginPasswordBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/activity_update_login_password_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new com.obrodex.scf.databinding.ActivityUpdateLoginPasswordBinding(bindingComponent, view);
  }

}
