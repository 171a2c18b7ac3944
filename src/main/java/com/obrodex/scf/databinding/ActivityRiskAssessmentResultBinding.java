/*
 * Binds the risk assessment result layout to typed fields for the Android data binding framework
 * and routes clicks on its button to a ResultClickHandler. setHandler records the handler and sets
 * a dirty bit. invalidateAll sets a second bit, which makes executeBindings attach a single
 * OnClickListener callback to the button. When the button is clicked, that callback calls
 * _internalCallbackOnClick, which reads the current handler at that moment. A handler set after
 * the listener is attached therefore takes effect without rebinding.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.activity.RiskAssessmentResultActivity;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityRiskAssessmentResultBinding extends ViewDataBinding implements OnClickListener.Listener {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    // Slot 1 is missing because the button is found through its binding tag, not its ID; the title
    // bar therefore starts at slot 2.
    viewsWithIds.put(R.id.tb_title_bar, 2);
    viewsWithIds.put(R.id.rb_rating_bar, 3);
    viewsWithIds.put(R.id.tv_result, 4);
    viewsWithIds.put(R.id.tv_analyze, 5);
  }

  /**
   * Created once with source id 1 and reused, so reattaching it on each invalidateAll does not
   * allocate a new listener.
   */
  private final android.view.View.OnClickListener clickCallback;
  public final Button button;
  public final TextView analyzeText;
  public final RatingBar ratingBar;
  public final TextView resultText;
  public final LinearLayout rootLayout;
  public final TitleBar titleBar;
  /**
   * Bit 0x1 marks a changed handler and bit 0x2 marks a full invalidation; the initial -1 sets
   * both.
   */
  private long dirtyFlags = -1L;
  private RiskAssessmentResultActivity.ResultClickHandler handler;

  public ActivityRiskAssessmentResultBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings =
        ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewsWithIds);
    this.button = ((android.widget.Button) bindings[1]);
    // Clears the binding tag that mapBindings used to locate the button.
    this.button.setTag(null);
    this.analyzeText = ((android.widget.TextView) bindings[5]);
    this.ratingBar = ((android.widget.RatingBar) bindings[3]);
    this.resultText = ((android.widget.TextView) bindings[4]);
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
        // Sets only bit 0x2, the bit executeBindings tests before attaching the click listener.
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
      // Only variable id 3 is accepted. A value of another type throws ClassCastException at the
      // cast, and any other id returns false.
      boolean variableSet = true;
      switch(variableId) {
        case 3 :
          setHandler((com.obrodex.scf.activity.RiskAssessmentResultActivity.ResultClickHandler) variable);
          break;
        default:
          variableSet = false;
      }
    return variableSet;
  }

  public void setHandler(com.obrodex.scf.activity.RiskAssessmentResultActivity.ResultClickHandler handler) {
    this.handler = handler;
    synchronized(this) {
        // ORs the bit in so that a pending 0x2 from invalidateAll survives.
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
    com.obrodex.scf.activity.RiskAssessmentResultActivity.ResultClickHandler handler = this.handler;

    // Attaches the listener only on a full invalidation. A handler change sets just 0x1 and is
    // picked up at click time.
    if ((dirtyFlags & 0x2L) != 0) {
        this.button.setOnClickListener(clickCallback);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    com.obrodex.scf.activity.RiskAssessmentResultActivity.ResultClickHandler handler = this.handler;
    boolean handlerJavaLangObjectNull = false;

    // A null handler turns a click into a no-op. The local copy keeps a concurrent
    // setHandler(null) from causing a NullPointerException between the check and the call.
    handlerJavaLangObjectNull = (handler) != (null);
    if (handlerJavaLangObjectNull) {
      handler.onConfirm();
    }
  }

  public static ActivityRiskAssessmentResultBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/activity_risk_assessment_result_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new com.obrodex.scf.databinding.ActivityRiskAssessmentResultBinding(bindingComponent, view);
  }

}
