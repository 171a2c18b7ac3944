/*
 * Derives edge events from its own scroll position. Each scroll change and each layout pass calls
 * updateEdges, which computes the current edge state and notifies the listener only on a
 * transition, so repeated events at the same edge stay silent.
 */
package com.obrodex.scf.widget.putl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Child of PullUpToLoadMore / MyPullUpToLoadMore. Reports its scroll edges to one ScrollListener:
 * onScrollStateChanged with 0 at the top, 1 in between, 2 at the bottom; onEdgeReached and
 * onPullStart when the bottom is reached (a pull up can go on to the next page), onPullEnd when it
 * is left. Content shorter than the view is at both edges.
 */
public class PUTLScrollView extends ScrollView {
    private ScrollListener scrollListener;
    private int scrollState = -1;
    private boolean atBottom;

    public PUTLScrollView(Context context) {
        super(context);
    }

    public PUTLScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PUTLScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The new listener is told the current state at once.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        // scrollState -1 matches no real state, so a new listener always hears a state; with
        // atBottom false, it hears onEdgeReached only if the view is already at the bottom.
        scrollState = -1;
        atBottom = false;
        updateEdges();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateEdges();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout pass can change the content height without any scroll, so the edges are
        // rechecked here too.
        updateEdges();
    }

    private void updateEdges() {
        if (scrollListener == null) {
            return;
        }
        View child = getChildAt(0);
        int scrollY = getScrollY();
        // Example: view height 800, child height 1200, scrollY 400 gives 1200 >= 1200, so it is at
        // the bottom; a missing child also counts as the bottom.
        boolean bottom = child == null || scrollY + getHeight() >= child.getHeight();
        // The top wins: content shorter than the view has scrollY 0, so the state is 0 even while
        // bottom is true.
        int state = scrollY <= 0 ? 0 : (bottom ? 2 : 1);
        if (state != scrollState) {
            scrollState = state;
            scrollListener.onScrollStateChanged(state);
        }
        if (bottom != atBottom) {
            atBottom = bottom;
            if (bottom) {
                scrollListener.onEdgeReached();
                scrollListener.onPullStart();
            } else {
                scrollListener.onPullEnd();
            }
        }
    }
}
