/*
 * A ScrollView that passes each change in its scroll position to one optional listener. Setting a
 * new listener replaces the old one, and setting null stops the forwarding.
 */
package com.obrodex.scf.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ListenableScrollView extends ScrollView {
	private com.obrodex.scf.widget.scrollview.OnScrollChangeListener listener;

	public ListenableScrollView(Context context) {
		super(context);
	}

	public ListenableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListenableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public com.obrodex.scf.widget.scrollview.OnScrollChangeListener getListener() {
		return listener;
	}

	/**
	 * ScrollView handles the change first. After that, the new and old horizontal and vertical
	 * offsets are reported with this view as the source.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (listener != null) {
			listener.onScrollChange(this, l, t, oldl, oldt);
		}
	}

	public void setListener(com.obrodex.scf.widget.scrollview.OnScrollChangeListener listener) {
		this.listener = listener;
	}
}
