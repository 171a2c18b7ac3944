/*
 * Shows a remaining duration as two-digit hours, minutes and seconds across six inflated
 * TextViews. The constructor reads the initial milliseconds from XML before inflating, because
 * bindViews ends by calling setRemaining with that value. setRemaining splits the milliseconds
 * into parts, and each part's setter splits its value into tens and ones digits. Cached digit
 * values let a setter skip setText for any digit that has not changed.
 */
package com.obrodex.scf.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodex.scf.R;

public class CountdownTimer extends LinearLayout {
	/**
	 * Holds only the initial value from XML; setRemaining does not update it.
	 */
	private long remainingMillis;

	private TextView hourTens;
	private TextView hourOnes;
	private TextView minuteTens;
	private TextView minuteOnes;
	private TextView secondTens;
	private TextView secondOnes;

	private long hourTensValue;

	private long hourOnesValue;

	private long minuteTensValue;

	private long minuteOnesValue;

	private long secondTensValue;

	private long secondOnesValue;

	public CountdownTimer(Context context) {
		this(context, null);
	}

	public CountdownTimer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CountdownTimer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		readAttributes(attrs);
		bindViews();
	}

	private void bindViews() {
		View view = inflate(getContext(), R.layout.view_widget_countdown_timer, this);

		hourTens = view.findViewById(R.id.view_widget_countdown_timer_tv_h1);
		hourOnes = view.findViewById(R.id.view_widget_countdown_timer_tv_h2);

		minuteTens = view.findViewById(R.id.view_widget_countdown_timer_tv_m1);
		minuteOnes = view.findViewById(R.id.view_widget_countdown_timer_tv_m2);

		secondTens = view.findViewById(R.id.view_widget_countdown_timer_tv_s1);
		secondOnes = view.findViewById(R.id.view_widget_countdown_timer_tv_s2);

		setRemaining(remainingMillis);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CountdownTimer);
		try {
			// Read with getInteger, so the XML value is limited to the int range. It defaults to
			// 0.
			remainingMillis = typedArray.getInteger(R.styleable.CountdownTimer_ct_0_remaining, 0);
		} finally {
			typedArray.recycle();
		}
	}

	/**
	 * Hours of 100 or more give a tens value of 10 or more. For example, 123 shows "12" and "3".
	 */
	public void setHour(long hour) {
		long tens = hour / 10;
		long ones = hour % 10;

		if (hourTensValue != tens) {
			hourTensValue = tens;
			hourTens.setText(String.valueOf(tens));
		}

		if (hourOnesValue != ones) {
			hourOnesValue = ones;
			hourOnes.setText(String.valueOf(ones));
		}
	}

	public void setMinute(long minute) {
		long tens = minute / 10;
		long ones = minute % 10;

		if (minuteTensValue != tens) {
			minuteTensValue = tens;
			minuteTens.setText(String.valueOf(tens));
		}

		if (minuteOnesValue != ones) {
			minuteOnesValue = ones;
			minuteOnes.setText(String.valueOf(ones));
		}
	}

	/**
	 * Negative input is ignored and leaves the display as it is. Milliseconds below a whole second
	 * are dropped. Example: 90061500 ms is 90061 s, which gives d=1, h=1, m=1, s=1, so the display
	 * reads 25, 01, 01.
	 */
	public void setRemaining(long millis) {
		if (millis < 0) {
			return;
		}

		long totalSeconds = millis / 1000;

		long d = totalSeconds / 86400;
		long h = (totalSeconds - d * 86400) / 3600;
		long m = (totalSeconds - d * 86400 - h * 3600) / 60;
		long s = totalSeconds - d * 86400 - h * 3600 - m * 60;

		// Whole days are shown as additional hours.
		h += d * 24;

		setHour(h);

		setMinute(m);
		setSecond(s);
	}

	public void setSecond(long second) {
		long tens = second / 10;
		long ones = second % 10;

		if (secondTensValue != tens) {
			secondTensValue = tens;
			secondTens.setText(String.valueOf(tens));
		}

		if (secondOnesValue != ones) {
			secondOnesValue = ones;
			secondOnes.setText(String.valueOf(ones));
		}
	}
}
