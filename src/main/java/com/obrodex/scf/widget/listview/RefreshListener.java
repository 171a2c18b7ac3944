package com.obrodex.scf.widget.listview;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * refresh listener
 */
public interface RefreshListener {
    /**
     * Called when a pull-to-refresh begins.
     *
     * @param refreshView the refresh view
     */
    void onRefresh(PtrFrameLayout refreshView);
}
