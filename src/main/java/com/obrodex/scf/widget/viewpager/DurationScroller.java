/*
 * Makes every ViewPager page scroll take one fixed time, 2000 ms unless setDuration changes it.
 */
package com.obrodex.scf.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class DurationScroller extends Scroller {

	private int duration = 2000;

	public DurationScroller(Context context) {
		super(context);
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Replaces the ViewPager's internal scroller with this one via reflection
	 */
	public void installInto(ViewPager viewPager) {
		// Swaps the pager's private mScroller field; any reflection failure is printed and the
		// pager keeps its own scroller.
		try {
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			scrollerField.set(viewPager, this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration is ignored, so every scroll, however far, lasts this.duration
		// milliseconds.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
