/*
 * Refresh handler that also supplies the frame layout and the content view it watches.
 */
package com.obrodex.scf.base;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public interface RefreshContainer extends PtrHandler {

  PtrFrameLayout getPtrFrame();

  View getContentView();
}
