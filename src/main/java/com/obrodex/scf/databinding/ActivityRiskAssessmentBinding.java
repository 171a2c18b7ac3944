/*
 * Binds the risk assessment layout to typed fields for the Android data binding framework: a title
 * bar, a container of ten question views and a submit button. The constructor resolves every view
 * once through mapBindings, casts each slot to its widget type and calls invalidateAll. The
 * executeBindings pass that this schedules only clears the dirty flags, since the layout declares
 * no variables. The static bind method rejects a view whose tag does not match this layout.
 */
package com.obrodex.scf.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obrodex.scf.R;
import com.obrodex.scf.widget.view.QuestionView;
import com.obrodex.scf.widget.view.TitleBar;

public class ActivityRiskAssessmentBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  private static final SparseIntArray viewsWithIds = new SparseIntArray();

  static {
    // Slot numbers follow the layout's order: the title bar, then the container, then questions 1
    // to 10 in slots 3 to 12, then the button in slot 13. Slot 0 holds the root.
    viewsWithIds.put(R.id.tb_title_bar, 1);
    viewsWithIds.put(R.id.lly_question_container, 2);
    viewsWithIds.put(R.id.qv_question_1, 3);
    viewsWithIds.put(R.id.qv_question_2, 4);
    viewsWithIds.put(R.id.qv_question_3, 5);
    viewsWithIds.put(R.id.qv_question_4, 6);
    viewsWithIds.put(R.id.qv_question_5, 7);
    viewsWithIds.put(R.id.qv_question_6, 8);
    viewsWithIds.put(R.id.qv_question_7, 9);
    viewsWithIds.put(R.id.qv_question_8, 10);
    viewsWithIds.put(R.id.qv_question_9, 11);
    viewsWithIds.put(R.id.qv_question_10, 12);
    viewsWithIds.put(R.id.btn_submit, 13);
  }

  /**
   * Fields are declared in name order, so question10 sits next to question1. Its slot is still 12,
   * the last question slot.
   */
  public final QuestionView question1;
  public final QuestionView question10;
  public final QuestionView question2;
  public final QuestionView question3;
  public final QuestionView question4;
  public final QuestionView question5;
  public final QuestionView question6;
  public final QuestionView question7;
  public final QuestionView question8;
  public final QuestionView question9;
  public final LinearLayout questionContainer;
  public final LinearLayout rootLayout;
  public final Button submitButton;
  public final TitleBar titleBar;
  /**
   * Starts at -1 so the binding counts as dirty before invalidateAll runs.
   */
  private long dirtyFlags = -1L;

  public ActivityRiskAssessmentBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings =
        ViewDataBinding.mapBindings(bindingComponent, root, 14, includedLayouts, viewsWithIds);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    // Each field reads a fixed slot, so the order of these assignments does not matter. If a
    // slot's view has another type, the cast throws ClassCastException.
    this.submitButton = ((android.widget.Button) bindings[13]);
    this.questionContainer = ((android.widget.LinearLayout) bindings[2]);
    this.question1 = ((com.obrodex.scf.widget.view.QuestionView) bindings[3]);
    this.question10 = ((com.obrodex.scf.widget.view.QuestionView) bindings[12]);
    this.question2 = ((com.obrodex.scf.widget.view.QuestionView) bindings[4]);
    this.question3 = ((com.obrodex.scf.widget.view.QuestionView) bindings[5]);
    this.question4 = ((com.obrodex.scf.widget.view.QuestionView) bindings[6]);
    this.question5 = ((com.obrodex.scf.widget.view.QuestionView) bindings[7]);
    this.question6 = ((com.obrodex.scf.widget.view.QuestionView) bindings[8]);
    this.question7 = ((com.obrodex.scf.widget.view.QuestionView) bindings[9]);
    this.question8 = ((com.obrodex.scf.widget.view.QuestionView) bindings[10]);
    this.question9 = ((com.obrodex.scf.widget.view.QuestionView) bindings[11]);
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
    // Reads and resets the flags in one locked step; nothing else happens, because no view here
    // has a bound expression.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }

  public static ActivityRiskAssessmentBinding bind(View view, DataBindingComponent bindingComponent) {
    // For example, a view inflated from the risk assessment result layout carries a different tag
    // and makes this method throw.
    if (!"layout/activity_risk_assessment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new com.obrodex.scf.databinding.ActivityRiskAssessmentBinding(bindingComponent, view);
  }

}
