/*
 * A TextView that shows a pager position as "current/total". The setters only store values, and
 * updateText renders them. setupViewPager fills in the initial values from the pager, then updates
 * the text on every page selection.
 */
package com.obrodex.scf.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class IndicatorTextView extends TextView {
	private int totalCount;
	private int current;

	public IndicatorTextView(Context context) {
		this(context, null);
	}

	public IndicatorTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void updateText() {
		// A fixed locale keeps the number formatting independent of the device locale.
		setText(String.format(Locale.CHINESE, "%d/%d", current, totalCount));
	}

	/**
	 * Does not refresh the text; call updateText afterwards.
	 */
	public void setCurrent(int current) {
		this.current = current;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setupViewPager(final ViewPager viewPager) {
		// The pager must already have an adapter. The position shown is 1-based: item 0 of 5 shows
		// "1/5", and an empty adapter shows "0/0".
		int count = viewPager.getAdapter().getCount();
		int current = viewPager.getCurrentItem();

		if (count > 0) {
			setTotalCount(count);
			setCurrent(current + 1);
		} else {
			setTotalCount(0);
			setCurrent(0);
		}

		updateText();

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The count is read again on each selection, so changes in adapter size are
				// reflected.
				setTotalCount(viewPager.getAdapter().getCount());
				setCurrent(position + 1);

				updateText();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
}
