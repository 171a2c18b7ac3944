/*
 * Callback that receives the new and old scroll offsets from a ScrollView.
 */
package com.obrodex.scf.widget.scrollview;

import android.widget.ScrollView;

public interface OnScrollChangeListener {
	void onScrollChange(ScrollView source, int l, int t, int oldl, int oldt);
}
