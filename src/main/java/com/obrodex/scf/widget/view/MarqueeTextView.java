/*
 * A TextView forced to one line with marquee ellipsizing. It reports itself as always focused so
 * the marquee can scroll without holding real input focus.
 */
package com.obrodex.scf.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context) {
		this(context, null);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupMarquee();
	}

	private void setupMarquee() {
		setMaxLines(1);
		setLines(1);
		setSingleLine();

		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
