/*
 * Base activity that sets up a pull-to-refresh frame. Right after creation it takes the frame and
 * content view from the subclass, applies the shared timing and resistance values from
 * AppConstants, and registers itself as the refresh handler. Subclasses call finishRefresh when
 * loading ends.
 */
package com.obrodex.scf.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obrodex.scf.cache.AppConstants;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class RefreshActivity extends BaseActivity implements RefreshContainer {

  PtrFrameLayout ptrFrame;
  View contentView;

  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    if (contentView != null) {
      return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentView, header);
    }
    return false;
  }

  public void initRefresh() {
    if (ptrFrame != null) {
      ptrFrame.disableWhenHorizontalMove(true);
      ptrFrame.setLoadingMinTime(AppConstants.refreshLoadingMinTime);
      ptrFrame.setResistance(AppConstants.refreshResistance);
      ptrFrame.setDurationToCloseHeader(AppConstants.refreshCloseHeaderDuration);
      ptrFrame.setDurationToClose(AppConstants.refreshCloseDuration);
      ptrFrame.setPtrHandler(this);
    }
  }

  public void finishRefresh() {
    if (ptrFrame != null) {
      ptrFrame.refreshComplete();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Looked up just after super.onCreate, so the subclass views must be available by then; a null
    // frame skips all refresh setup.
    ptrFrame = getPtrFrame();
    contentView = getContentView();
    initRefresh();
  }
}
