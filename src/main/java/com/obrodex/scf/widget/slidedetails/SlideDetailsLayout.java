/*
 * Switches between its two pages by shifting both children by one shared translation, not by
 * laying them out again. Touch interception decides when a vertical drag belongs to the layout
 * rather than to scrollable content. onTouchEvent then makes the pages follow the finger within
 * -height to 0, and on release animateTo settles on the page that opened names. opened is the only
 * page state; offset is just the current drag or animation position.
 */
package com.obrodex.scf.widget.slidedetails;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages stacked vertically, each as high as the layout: the first child (front) is shown, the
 * second (details) waits below it. Pulling up at the bottom of the front slides the details in;
 * pulling down at the top of the details slides the front back.
 */
public class SlideDetailsLayout extends ViewGroup {

    /** Share of the height a drag must cover to switch pages. */
    private static final float SWITCH_RATIO = 0.2f;

    private final int touchSlop;

    private View frontView;
    private View behindView;

    private boolean opened;
    /** Current shift of both pages: 0 shows the front, -height the details. */
    private float offset;
    private float downX;
    private float downY;
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movements smaller than the touch slop are left to the children and never start a page
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Once inflated, the two page fields are set here; a layout built without inflation leaves
        // frontView null, which onLayout and onInterceptTouchEvent check for.
        if (getChildCount() != 2) {
            throw new IllegalStateException("SlideDetailsLayout needs exactly two children");
        }
        frontView = getChildAt(0);
        behindView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The spec sizes are used whatever their mode, so each child is measured to exactly the
        // size the parent offered.
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (frontView == null) {
            return;
        }
        frontView.layout(0, 0, width, height);
        // The details page sits one height below, out of view, e.g. height 1000 places it at 1000
        // to 2000 until the translation lifts it.
        behindView.layout(0, height, width, height * 2);
        if (changed) {
            // After a size change the offset snaps back to the current page, so an open layout
            // still shows the details at the new height.
            setOffset(opened ? -height : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (frontView == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The drag must pass the slop and be more vertical than horizontal; horizontal
                // swipes go on to the children.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();
                    if (!opened) {
                        // The point is moved into the front page's coordinates by removing its top
                        // and translation; a pull up is taken only when nothing under the finger
                        // can scroll further down.
                        return dy < 0 && !canScroll(frontView, 1, x, y - frontView.getTop() - frontView.getTranslationY());
                    }
                    // When open, a pull down is taken only when the details content under the
                    // finger is already at its top.
                    return dy > 0 && !canScroll(behindView, -1, x, y - behindView.getTop() - behindView.getTranslationY());
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int height = getHeight();
        // base is the resting offset of the current page, and the drag is added to it, e.g. height
        // 1000, open, dy 300 gives -700.
        float base = opened ? -height : 0;
        // downY was recorded by the ACTION_DOWN that passed through onInterceptTouchEvent; the
        // ACTION_DOWN case here does not update it.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped so neither page slides past its end, e.g. a downward drag while closed
                // gives a positive value that becomes 0.
                setOffset(Math.max(-height, Math.min(0, base + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With height 1000 the threshold is 200: dy -250 opens and -150 snaps back; the
                // sign alone picks the page.
                if (Math.abs(dy) > height * SWITCH_RATIO) {
                    opened = dy < 0;
                }
                // The animation always runs, even when the page stays the same, so a partial drag
                // returns to rest.
                animateTo(opened ? -height : 0);
                return true;
            default:
                return true;
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            // Cancelled first so that two animators never update offset at the same time.
            animator.cancel();
        }
        // Starting from the current offset lets an interrupted drag or animation continue without
        // a jump.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        // Both pages move by the same amount, so they stay exactly one height apart.
        frontView.setTranslationY(value);
        behindView.setTranslationY(value);
    }

    /**
     * Whether the view under (x, y) (in view's coordinates), or one of its children there, can
     * still scroll in the direction.
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The last child is checked first, since it is drawn on top and so is the one the
            // touch lands on.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                // The point is moved into the child's coordinates by adding the parent's scroll
                // and subtracting the child's position and translation.
                float cx = x + view.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + view.getScrollY() - child.getTop() - child.getTranslationY();
                // Only visible children under the point count, and the recursion lets a scroller
                // nested deep in the tree hold the drag.
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0
                        && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }
}
