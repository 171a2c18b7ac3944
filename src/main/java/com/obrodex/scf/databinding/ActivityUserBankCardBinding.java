/*
 * Binds the user bank card layout to typed fields for the Android data binding framework: a bank
 * logo, name and number, a title bar and one button. Clicks on the button are routed to an
 * UnbindHandler's showUnbindDialog. invalidateAll sets bit 0x2, and executeBindings attaches a
 * single reusable OnClickListener to the button when it sees that bit. setHandler sets bit 0x1 and
 * stores the handler, which the click callback reads at click time. Filling in the logo and text
 * is left to callers through the public fields.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.UserBankCardActivity;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityUserBankCardBinding extends ViewDataBinding implements OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    // Slot 1 belongs to the button, which is found by its binding tag, so the ID-mapped views take
    // slots 2 to 5.
    viewsWithIds.put(R.id.tb_title_bar, 2);
    viewsWithIds.put(R.id.iv_bank_logo, 3);
    viewsWithIds.put(R.id.tv_bank_name, 4);
    viewsWithIds.put(R.id.tv_bank_no, 5);
  }

  public final ImageView bankLogo;
  public final TextView bankName;
  public final TextView bankNo;
  private final android.view.View.OnClickListener clickCallback;
  /**
   * Kept private so only this binding sets its click listener.
   */
  private final Button button;
  public final LinearLayout rootLayout;
  public final TitleBar titleBar;
  /**
   * Bit 0x1 marks a handler change and bit 0x2 a full invalidation. The initial -1 sets both until
   * invalidateAll runs.
   */
  private long dirtyFlags = -1L;
  private UserBankCardActivity.UnbindHandler handler;

  public ActivityUserBankCardBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings =
        ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
    this.bankLogo = ((android.widget.ImageView) bindings[3]);
    this.button = ((android.widget.Button) bindings[1]);
    // Drops the binding tag that placed the button in slot 1.
    this.button.setTag(null);
    this.bankName = ((android.widget.TextView) bindings[4]);
    this.bankNo = ((android.widget.TextView) bindings[5]);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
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
      // Only id 3 sets the handler. Any other id returns false so the caller can report it as
      // unknown.
      switch(variableId) {
        case 3 :
          setHandler((com.obrodex.scf.activity.UserBankCardActivity.UnbindHandler) variable);
          break;
        default:
          variableSet = false;
      }
    return variableSet;
  }

  public void setHandler(com.obrodex.scf.activity.UserBankCardActivity.UnbindHandler handler) {
    this.handler = handler;
    synchronized(this) {
        // The bit is ORed in so that a pending 0x2 from invalidateAll is not lost.
        dirtyFlags |= 0x1L;
    }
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
    com.obrodex.scf.activity.UserBankCardActivity.UnbindHandler handler = this.handler;

    // Handler changes alone (0x1) skip this step, because the callback looks the handler up again
    // on each click.
    if ((dirtyFlags & 0x2L) != 0) {
        this.button.setOnClickListener(clickCallback);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.obrodex.scf.activity.UserBankCardActivity.UnbindHandler handler = this.handler;
    boolean handlerJavaLangObjectNull = false;

    // A click before any handler is set, or after it is set to null, does nothing. The local copy
    // keeps the null check and the call consistent under concurrent updates.
    handlerJavaLangObjectNull = (handler) != (null);
    if (handlerJavaLangObjectNull) {
      handler.showUnbindDialog();
    }
  }

  public static ActivityUserBankCardBinding bind(View view, DataBindingComponent bindingComponent) {
    // Rejects any view not inflated from this layout, including one with no tag.
    if (!"layout/activity_user_bank_card_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new com.obrodex.scf.databinding.ActivityUserBankCardBinding(bindingComponent, view);
  }

}
