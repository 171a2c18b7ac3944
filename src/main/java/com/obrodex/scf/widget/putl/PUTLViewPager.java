/*
 * Lets the parent take a gesture only when this pager can't move further in that direction: on the
 * first page for a rightward drag, and on the last page for a leftward drag. The direction is
 * judged by the x distance since ACTION_DOWN. On any other page, or in the opposite direction, it
 * asks the parent not to intercept.
 */
package com.obrodex.scf.widget.putl;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 处理ViewPager与父容器的滑动冲突。
 */

public class PUTLViewPager extends ViewPager {
    PointF startPoint = new PointF();
    PointF currentPoint = new PointF();

    float currentX = 0;
    float downX = 0;

    public PUTLViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentX = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = currentX;
        }
        int itemPosition = getCurrentItem();
        if (itemPosition == 0) {
            // Finger at or right of its down point on the first page means there is no earlier
            // page to reveal, so the parent may intercept.
            if (downX <= currentX) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (itemPosition == getAdapter().getCount() - 1) {
            if (downX >= currentX) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
