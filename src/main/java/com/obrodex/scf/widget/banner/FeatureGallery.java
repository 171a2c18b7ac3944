package com.obrodex.scf.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class FeatureGallery extends Gallery {
	public static float SENTINEL_A = 20000.0F;
	public static float SENTINEL_B = 20001.0F;
	
	public boolean locked = false;
	
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message to this handler advances one item, as if DPAD_RIGHT were pressed.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	};
	
	public FeatureGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FeatureGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Tells if we swipe to the right
	 * 
	 * @param e1 first point of the action
	 * @param e2 second point of the action
	 * @return true if it was a swipe to the right
	 */
	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		return (e2.getX()>e1.getX());
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean handled = false;
		// Null events fall back to Gallery's own fling handling.
		if (e1 != null && e2 != null) {
			// A fling moves by exactly one item instead of a velocity-based scroll: a swipe to the
			// right goes to the previous item, any other swipe to the next.
			onKeyDown(isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null); 
			handled = true;
		} else  {
			handled = super.onFling(e1, e2, velocityX, velocityY);
		}
		return handled;
	} 
}
