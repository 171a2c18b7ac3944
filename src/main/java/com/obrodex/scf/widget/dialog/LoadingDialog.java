/*
 * Shows a progress dialog whose image spins without stopping, and which a touch outside it does
 * not close. onCreate inflates the layout and then starts a linear full-turn rotation on the
 * image. show and dismiss wrap the base calls so that any exception they throw is caught and
 * dropped.
 */
package com.obrodex.scf.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.obrodex.scf.R;
import com.obrodex.scf.cache.AppConstants;

public class LoadingDialog extends Dialog{
	private ImageView loadingView;

	public LoadingDialog(Context context) {
		this(context, 0);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, R.style.FTCustomProgressDialog);
	}

	/**
	 * 给加载图片View添加动画效果
	 */
	private void startRotation() {
		setCanceledOnTouchOutside(false);
		loadingView = this.findViewById(R.id.view_widget_progress_iv_loading);
		// The pivot is half of the view's own width and height, so the image turns about its
		// center.
		Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(AppConstants.loadingRotationDuration);
		// The spinner keeps turning while the view is shown.
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(-1);
		animation.setFillAfter(true);
		animation.setInterpolator(new LinearInterpolator());
		loadingView.startAnimation(animation);
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception ex) {
			
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_widget_progress);
		// Must follow setContentView, because startRotation looks up the image in the layout it
		// inflates.
		startRotation();
	}

	@Override
	public void show() {
		// An exception from the base show is caught here, so the caller gets no sign that showing
		// failed.
		try {
			super.show();
		} catch (Exception ex) {
			
		}
	}
}
