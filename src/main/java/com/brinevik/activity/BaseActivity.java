/*
 * Gives activities a title-less window, a fixed setup order and a one-second guard against
 * starting activities twice in quick succession.
 */
package com.brinevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

public abstract class BaseActivity extends Activity{
	private Activity activity;
	private long lastClickTime;

	private String getStringById(int id) {
		return activity.getResources().getString(id);
	}

	private void showLongToast(int resId) {
		Toast.makeText(activity, getStringById(resId), Toast.LENGTH_LONG)
				.show();
	}

	private void showLongToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	private void showShortToast(int resId) {
		Toast.makeText(activity, getStringById(resId), Toast.LENGTH_SHORT)
				.show();
	}

	private void showShortToast(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	protected abstract int getContentLayout();
	 
	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();
	 
	/**
	 * Reports a tap as too fast when 1 to 999 ms passed since the last accepted one, and only
	 * accepted taps move lastClickTime; e.g. accepted at 5000, a tap at 5400 is rejected and one
	 * at 6100 accepted. startActivity shares this timestamp, so a check here just before starting
	 * an activity can make that start count as a repeat.
	 */
	public boolean isFastDoubleClick() {
		long curClickTime = System.currentTimeMillis();
		long interval = curClickTime - lastClickTime;		
		if (0 < interval && interval < 1000) {			
			return true;		
		}	 	
		lastClickTime = curClickTime;
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getContentLayout() != 0) {
			setContentView(getContentLayout());
		}
		// The toast and string helpers read this field.
		activity = this;
		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void startActivity(Intent intent) {
		if (!isFastDoubleClick()) {
			super.startActivity(intent);
		}
	}
}
