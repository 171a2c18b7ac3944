/*
 * Fragment version of the refresh base. Once the fragment view is built, it looks up the frame and
 * content view, applies the shared AppConstants settings, and becomes the refresh handler.
 * Subclasses call finishRefresh when loading ends.
 */
package com.obrodex.scf.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodex.scf.cache.AppConstants;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class RefreshFragment extends BaseFragment implements RefreshContainer {

  PtrFrameLayout ptrFrame;
  View contentView;

  @Override
  public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    // Uses the stored content view, not the passed one; with no stored view, pulling is refused.
    if (contentView != null) {
      return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentView, header);
    }
    return false;
  }

  public void initRefresh() {
    // Fetched only when initRefresh runs, which onCreateView does after the parent has built the
    // view; an earlier call may find null views and skip setup.
    ptrFrame = getPtrFrame();
    contentView = getContentView();
    if (ptrFrame != null) {
      ptrFrame.disableWhenHorizontalMove(true);
      ptrFrame.setLoadingMinTime(AppConstants.refreshLoadingMinTime);
      ptrFrame.setResistance(AppConstants.refreshResistance);
      ptrFrame.setDurationToCloseHeader(AppConstants.refreshCloseHeaderDuration);
      ptrFrame.setDurationToClose(AppConstants.refreshCloseDuration);
      ptrFrame.setPtrHandler(this);
    }
  }

  /**
   * Does nothing when no frame was found during setup.
   */
  public void finishRefresh() {
    if (ptrFrame != null) {
      ptrFrame.refreshComplete();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    initRefresh();
    return view;
  }
}
