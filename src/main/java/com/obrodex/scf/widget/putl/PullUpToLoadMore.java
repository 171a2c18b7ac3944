/*
 * Switches between two PUTLScrollView children stacked vertically by scrolling this container:
 * scroll 0 shows the first with pageState 0, and scroll topChildBottom shows the second with
 * pageState 1. The children's callbacks only maintain topAtBottom and bottomAtTop.
 * onInterceptTouchEvent checks those flags with pageState and the touch slop before claiming a
 * vertical drag. onTouchEvent follows the finger within the content bounds and, on release, picks
 * the page from the fling velocity and animates there with the Scroller, which computeScroll
 * advances frame by frame.
 */
package com.obrodex.scf.widget.putl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class PullUpToLoadMore extends ViewGroup {
    public static String TAG  = PullUpToLoadMore.class.getName();

    PUTLScrollView topView;
    PUTLScrollView bottomView;

    int lastY;
    public int touchSlop;
    boolean intercepted;
    int topChildBottom;
    VelocityTracker velocityTracker = VelocityTracker.obtain();
    Scroller scroller = new Scroller(getContext());

    /**
     * 0 at the first page, 1 at the second; only a release in onTouchEvent changes it.
     */
    int pageState = 0;
    int minVelocity = 200;

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildren();
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChildren();
    }

    public boolean bottomAtTop = false;
    /**
     * True between the top child's onPullStart and onPullEnd; it allows an upward drag on the
     * first page to be intercepted.
     */
    public boolean topAtBottom = false;

    private void setupChildren() {
        // Posted so the children inflated from XML exist when it runs; children 0 and 1 must both
        // be PUTLScrollView.
        post(new Runnable() {
            @Override
            public void run() {
                topView = (PUTLScrollView) getChildAt(0);
                bottomView = (PUTLScrollView) getChildAt(1);
                topView.setScrollListener(new ScrollListener() {
                    @Override
                    public void onPullStart() {
                        topAtBottom = true;
                    }

                    @Override
                    public void onScrollStateChanged(int newState) {

                    }

                    @Override
                    public void onEdgeReached() {

                    }

                    @Override
                    public void onPullEnd() {
                        topAtBottom = false;
                    }
                });
                bottomView.setScrollListener(new ScrollListener() {
                    @Override
                    public void onPullStart() {

                    }

                    @Override
                    public void onScrollStateChanged(int newState) {
                        // Only state 0 from the bottom child allows a downward drag on the second
                        // page to be intercepted.
                        if (newState == 0) {
                            bottomAtTop = true;
                        } else {
                            bottomAtTop = false;
                        }
                    }

                    @Override
                    public void onEdgeReached() {

                    }

                    @Override
                    public void onPullEnd() {

                    }
                });
                // Scroll offset of the second page, read once here, since the second child is laid
                // out directly below the first.
                topChildBottom = topView.getBottom();
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }
        });
    }

    private void animateScrollTo(int yCoord) {
        int dy = yCoord - getScrollY();
        // Vertical-only animation from the current offset; invalidate starts the computeScroll
        // steps.
        scroller.startScroll(getScrollX(), getScrollY(), 0, dy);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Drops a descendant's disallow-intercept request from the previous event so interception
        // is checked on each event.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        int dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (topAtBottom) {
                    dy = lastY - y;
                    // Upward drag of at least touchSlop on the first page; resetting lastY keeps
                    // onTouchEvent from jumping by the slop.
                    if (dy > 0 && pageState == 0 && dy >= touchSlop) {
                        intercepted = true;
                        lastY = y;
                    }
                }
                if (bottomAtTop) {
                    dy = lastY - y;
                    // Downward drag of at least touchSlop on the second page while bottomAtTop is
                    // set.
                    if (dy < 0 && pageState == 1 && Math.abs(dy) >= touchSlop) {
                        intercepted = true;
                    }
                }
        }
        // Stays true for the rest of the gesture until a release in onTouchEvent clears it.
        return intercepted;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Full width, measured height, each child directly below the previous one.
            child.layout(0, total, r - l, total + child.getMeasuredHeight());
            total += child.getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        velocityTracker.addMovement(event);
        int dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                dy = lastY - y;
                if (getScrollY() + dy < 0) {
                    int target = getScrollY() + dy;
                    // A move past scroll 0 gives abs(target) plus target, which is 0, so it is
                    // dropped; e.g. scroll 4, dy -10 gives dy 0.
                    dy = Math.abs(dy + getScrollY()) + target;
                }
                // prevent overflow
                if (getScrollY() + dy + getHeight() > bottomView.getBottom()) {
                    // Caps the scroll at bottomView's bottom minus the view height, e.g. bottom
                    // 1600, height 800, scroll 750, dy 80 gives dy 50.
                    dy = dy - (getScrollY() + dy - (bottomView.getBottom() - getHeight()));
                }
                scrollBy(0, dy);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing ends the interception for the next gesture.
                intercepted = false;
                velocityTracker.computeCurrentVelocity(1000);
                float vY = velocityTracker.getYVelocity();
                if (pageState == 0) {
                    // Upward flings faster than 200 pixels per second go to the second page;
                    // slower ones return to 0.
                    if (vY < 0 && vY < -minVelocity) {
                        animateScrollTo(topChildBottom);
                        pageState = 1;
                    } else {
                        animateScrollTo(0);
                    }
                } else {
                    // Only a downward fling faster than 200 leaves the second page.
                    if (vY > 0 && vY > minVelocity) {
                        animateScrollTo(0);
                        pageState = 0;
                    } else {
                        animateScrollTo(topChildBottom);
                    }
                }
                break;
        }

        // Each move scrolls by the distance since the previous event.
        lastY = y;
        return true;
    }
}
