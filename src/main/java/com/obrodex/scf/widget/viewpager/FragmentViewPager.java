/*
 * Answers vertical scroll checks from the current page's fragment view instead of the pager alone,
 * searching that view's hierarchy for anything able to scroll.
 */
package com.obrodex.scf.widget.viewpager;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FragmentViewPager extends ViewPager {
	public FragmentViewPager(Context context) {
		super(context);
	}

	public FragmentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Depth-first: true as soon as any descendant can scroll in direction (negative up, positive
	 * down), otherwise the view's own answer.
	 */
	private boolean canScrollVerticallyInChildren(View v, int direction) {
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			final int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = group.getChildAt(i);
				final boolean canScroll;
				if (child instanceof ViewGroup) {
					canScroll = canScrollVerticallyInChildren(child, direction);
				} else {
					canScroll = ViewCompat.canScrollVertically(child, direction);
				}
				if (canScroll)
					return true;
			}
		}
		return ViewCompat.canScrollVertically(v, direction);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// The adapter must be a FragmentPagerAdapter or the cast throws; the fragment comes from
		// getItem for the current index.
		int item = getCurrentItem();
		// Without an adapter, or while the page's fragment has no view, the pager answers for itself.
		View view = getAdapter() == null ? null : ((FragmentPagerAdapter) getAdapter())
				.getItem(item).getView();
		return view == null ? super.canScrollVertically(direction)
				: canScrollVerticallyInChildren(view, direction);
	}
}
