/*
 * Lays out two PUTLScrollView children one below the other and switches between them by scrolling
 * itself: pageState 0 shows the first child at scroll 0, and pageState 1 shows the second at
 * scroll topChildBottom. Callbacks from the children set topAtBottom and bottomAtTop.
 * onInterceptTouchEvent combines those flags with pageState and the touch slop to take over a
 * vertical drag. onTouchEvent then moves the content with the finger and, on release, uses the
 * fling velocity to animate with the Scroller to one page or back, and computeScroll advances that
 * animation each frame. The children's callbacks are also passed on to optional listeners, and
 * touch events are logged.
 */
package com.obrodex.scf.widget.putl;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyPullUpToLoadMore extends ViewGroup {
    public static String TAG  = MyPullUpToLoadMore.class.getName();

    PUTLScrollView topView;
    PUTLScrollView bottomView;

    int lastY;
    public int touchSlop;
    boolean intercepted;
    int topChildBottom;
    /**
     * Every event reaching onTouchEvent is added here, and the release velocity that picks the
     * page is read from it.
     */
    VelocityTracker velocityTracker = VelocityTracker.obtain();
    Scroller scroller = new Scroller(getContext());
    ScrollListener topScrollListener;
    ScrollListener bottomScrollListener;

    /**
     * 0 while the first child shows (scroll 0), 1 while the second shows (scroll topChildBottom);
     * it changes only on release in onTouchEvent.
     */
    int pageState = 0;
    /**
     * Fling threshold in pixels per second, compared with the velocity that onTouchEvent computes
     * in units of 1000 ms.
     */
    int minVelocity = 200;

    public MyPullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupChildren();
    }

    public MyPullUpToLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupChildren();
    }

    /**
     * Set from the bottom child's scroll-state callback; while true, a downward drag on the second
     * page may be intercepted to return to the first.
     */
    public boolean bottomAtTop = false;
    /**
     * True between the top child's onPullStart and onPullEnd callbacks; while true, an upward drag
     * on the first page may be intercepted to reveal the second.
     */
    public boolean topAtBottom = false;

    private void setupChildren() {
        // Deferred with post so the children inflated from XML exist when it runs; it needs at
        // least two children, both PUTLScrollView, or the casts and listener calls fail.
        post(new Runnable() {
            @Override
            public void run() {
                topView = (PUTLScrollView) getChildAt(0);
                bottomView = (PUTLScrollView) getChildAt(1);
                topView.setScrollListener(new ScrollListener() {
                    @Override
                    public void onPullStart() {
                        topAtBottom = true;
                        if (topScrollListener!=null) {
                            topScrollListener.onPullStart();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(int newState) {
                        if (topScrollListener!=null) {
                            topScrollListener.onScrollStateChanged(newState);
                        }
                    }

                    @Override
                    public void onEdgeReached() {
                        if (topScrollListener!=null) {
                            topScrollListener.onEdgeReached();
                        }
                    }

                    @Override
                    public void onPullEnd() {
                        topAtBottom = false;
                        if (topScrollListener!=null) {
                            topScrollListener.onPullEnd();
                        }
                    }
                });
                bottomView.setScrollListener(new ScrollListener() {
                    @Override
                    public void onPullStart() {
                        if (bottomScrollListener!=null) {
                            bottomScrollListener.onPullStart();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(int newState) {
                        // Only state 0 from the bottom child sets the flag; any other state clears
                        // it, so a drag back to the first page is not intercepted.
                        if (newState == 0) {
                            bottomAtTop = true;
                        } else {
                            bottomAtTop = false;
                        }
                        if (bottomScrollListener!=null) {
                            bottomScrollListener.onScrollStateChanged(newState);
                        }
                    }

                    @Override
                    public void onEdgeReached() {
                        if (bottomScrollListener!=null) {
                            bottomScrollListener.onEdgeReached();
                        }
                    }

                    @Override
                    public void onPullEnd() {
                        if (bottomScrollListener!=null) {
                            bottomScrollListener.onPullEnd();
                        }
                    }
                });
                // Read once here; it is the scroll offset that shows the second page, since
                // onLayout places the second child directly below the first.
                topChildBottom = topView.getBottom();
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }
        });
    }

    private void animateScrollTo(int yCoord) {
        int dy = yCoord - getScrollY();
        // Scrolls vertically only, from the current offset to yCoord, e.g. from 1200 to 0 gives dy
        // -1200; invalidate leads to computeScroll, which steps the Scroller.
        scroller.startScroll(getScrollX(), getScrollY(), 0, dy);
        invalidate();
    }

    private void logEvent(MotionEvent event, String tag, String desc) {
        // Eleven spaces match the width of the action names so logged lines line up; actions other
        // than down, up and move keep the blank label.
        String eventStr = "           ";
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                eventStr = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                eventStr = "ACTION_UP  ";
                break;
            case MotionEvent.ACTION_MOVE:
                eventStr = "ACTION_MOVE";
                break;
        }
        Log.d(tag, eventStr + " " + desc);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current offset and asks for another frame until
        // computeScrollOffset reports the animation finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any disallow-intercept request a descendant made during the previous event, so
        // onInterceptTouchEvent is consulted for every event.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        int dy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded on down so a later move can measure its distance against the touch
                // slop.
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (topAtBottom) {
                    dy = lastY - y;
                    // Takes over an upward drag (dy positive) of at least touchSlop while the
                    // first page shows and topAtBottom is set; resetting lastY makes onTouchEvent
                    // scroll from here instead of jumping by the slop. Example: slop 16, down at
                    // 500, move to 480 gives dy 20 and intercepts.
                    if (dy > 0 && pageState == 0 && dy >= touchSlop) {
                        intercepted = true;
                        lastY = y;
                    }
                }
                if (bottomAtTop) {
                    dy = lastY - y;
                    // The reverse case: a downward drag of at least touchSlop on the second page
                    // while bottomAtTop is set.
                    if (dy < 0 && pageState == 1 && Math.abs(dy) >= touchSlop) {
                        intercepted = true;
                    }
                }
        }
        logEvent(event, TAG, "onInterceptTouchEvent isIntercept " + intercepted);
        // Stays true until ACTION_UP or ACTION_CANCEL in onTouchEvent clears it, so the rest of the
        // gesture comes here.
        return intercepted;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int total = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child gets the full width and its measured height and sits right below the
            // previous one, so the content is taller than the view and is reached by scrolling
            // this view.
            child.layout(0, total, r - l, total + child.getMeasuredHeight());
            total += child.getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured against the container's own specs, so a child can take up to the
        // container's full height.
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
                // dy is positive when the finger moves up, which scrolls the content up.
                dy = lastY - y;
                if (getScrollY() + dy < 0) {
                    int target = getScrollY() + dy;
                    // When the move would scroll above 0, target is negative and abs(target) plus
                    // target is 0, so this move is dropped; e.g. scroll 5 and dy -8 give target -3
                    // and dy 0.
                    dy = Math.abs(dy + getScrollY()) + target;
                }
                // prevent overflow
                if (getScrollY() + dy + getHeight() > bottomView.getBottom()) {
                    // Trims dy so the scroll ends exactly at bottomView's bottom minus the view
                    // height; e.g. bottom 2000, height 800, scroll 1150 and dy 100 give dy 50 and
                    // scroll 1200.
                    dy = dy - (getScrollY() + dy - (bottomView.getBottom() - getHeight()));
                }
                scrollBy(0, dy);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing ends the interception, so the next gesture starts undecided.
                intercepted = false;
                velocityTracker.computeCurrentVelocity(1000);
                float vY = velocityTracker.getYVelocity();
                if (pageState == 0) {
                    // Velocity is in pixels per second and negative for an upward fling; on the
                    // first page, an upward fling faster than 200, e.g. vY -500, moves to
                    // topChildBottom, and anything slower springs back to 0.
                    if (vY < 0 && vY < -minVelocity) {
                        animateScrollTo(topChildBottom);
                        pageState = 1;
                    } else {
                        animateScrollTo(0);
                    }
                } else {
                    // On the second page only a downward fling faster than 200 returns to the
                    // first; otherwise the view settles back at topChildBottom.
                    if (vY > 0 && vY > minVelocity) {
                        animateScrollTo(0);
                        pageState = 0;
                    } else {
                        animateScrollTo(topChildBottom);
                    }
                }
                break;
        }

        // Updated after every event, so each move scrolls by the distance since the previous
        // event.
        lastY = y;
        logEvent(event, TAG, "onTouchEvent isIntercept " + intercepted);
        // Consumes every event, including down, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * Receives the bottom child's callbacks after bottomAtTop has been updated.
     */
    public void setBottomScrollListener(ScrollListener bottomScrollListener) {
        this.bottomScrollListener = bottomScrollListener;
    }

    /**
     * Receives the top child's callbacks; its pull callbacks arrive after topAtBottom has been
     * updated.
     */
    public void setTopScrollListener(ScrollListener topScrollListener) {
        this.topScrollListener = topScrollListener;
    }
}
