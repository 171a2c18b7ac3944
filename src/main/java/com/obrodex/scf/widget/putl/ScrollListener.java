/*
 * Callbacks for pull start and end, scroll-state changes and reaching an edge.
 */
package com.obrodex.scf.widget.putl;

public interface ScrollListener {
    void onPullStart();
    void onScrollStateChanged(int newState);
    void onEdgeReached();
    void onPullEnd();
}
