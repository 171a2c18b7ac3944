/*
 * Shows an app-update prompt whose message line then reports download progress and the result.
 * Title, message and visibility flags can be set before the dialog is created; they are kept in
 * fields, and onCreate applies them again once bindViews has found the views. A downloader drives
 * it through resetState, onProgress and then onSuccess or onFailure, and button clicks go to an
 * UpdateDialogListener. Neither back nor a touch outside cancels it.
 */
package com.obrodex.scf.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.format.CommonUtils;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener{
	TextView titleView;
	TextView messageView;
	CheckBox ignoreBox;
	TextView positiveButton;
	TextView negativeButton;

	private String title;
	private String message;
	private boolean negativeVisible;
	private boolean ignoreVisible;
	private UpdateDialogListener listener;
	/**
	 * Last percent shown; onProgress changes the text only when a new percent is higher.
	 */
	private int progress;
	
	public UpdateDialog(Context context) {
		this(context, R.style.UpdateDialog);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Skips null views, since findView returns null when the layout lacks that id.
	 */
	private void bindClick(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	private void bindViews() {
		titleView = findView(R.id.view_update_msg_tv_title);
		messageView = findView(R.id.view_update_msg_tv_msg);
		positiveButton = findView(R.id.view_update_msg_btn_positive);
		negativeButton = findView(R.id.view_update_msg_btn_negative);
		ignoreBox = findView(R.id.view_update_msg_cb_ignore);
		bindClick(positiveButton, this);
		bindClick(negativeButton, this);
	}
	
	/**
	 * The generic return lets callers get the view type inferred without a cast.
	 */
	public <T extends View> T findView(@IdRes int id) {
		return findViewById(id);
	}
	
	/**
	 * Shows the start message formatted with 0 and disables both buttons. With progress back at 0,
	 * the next report of at least 1% updates the text.
	 */
	public void resetState() {
		String startMsg = String.format(getContext().getString(R.string.update_msg_start), 0);
		setMessage(startMsg);
		setNegativeEnabled(false);
		setPositiveEnabled(false);
		progress = 0;
	}

	public void onSuccess(int statusCode, File file) {
		setMessage(getContext().getString(R.string.update_msg_success));
		// file must not be null; its absolute path is passed to CommonUtils.installApk.
		CommonUtils.installApk(getContext(), file.getAbsolutePath());
	}

	public void onFailure(int statusCode, Throwable error, File file) {
		String failMsg = String.format(getContext().getString(R.string.update_msg_failure), error.getMessage());
		setMessage(failMsg);
	}

	public void onProgress(long currentSize, long totalSize) {
		// totalSize must not be zero, or the long division throws. E.g. 512 of 2048 bytes gives
		// 25, which is shown only if the last value shown was 24 or less.
		final int percent = (int)((currentSize * 100) / totalSize);
		if (percent >= (progress + 1)) {
			progress = percent;
			final String progressText = String.format(getContext().getString(R.string.update_msg_progress), percent);
			// The update is posted through negativeButton, so negativeButton must already be bound
			// by onCreate.
			negativeButton.post(new Runnable() {
				@Override
				public void run() {
					negativeButton.removeCallbacks(this);
					setMessage(progressText);
				}
			});
		}
	}
	
	public void setListener(UpdateDialogListener listener) {
		this.listener = listener;
	}
	
	public void setTitle(String title){
		if (this.titleView != null) {
			this.titleView.setText(title);
		}
		this.title = title;
	}

	/**
	 * Unlike the title or message, the enabled state is not stored, so it only takes effect once
	 * onCreate has bound the buttons.
	 */
	public void setNegativeEnabled(boolean enabled) {
		if (negativeButton != null) {
			negativeButton.setEnabled(enabled);
		}
	}
	
	public void enableButtons() {
		setNegativeEnabled(true);
		setPositiveEnabled(true);
	}

	public void setMessage(String text) {
		if (messageView != null) {
			messageView.setText(text);
			Log.d("setUpdateMessage", messageView.getText().toString() + Thread.currentThread().getName());
		}
		message = text;
	}

	public void setNegativeVisible(boolean negativeVisible) {
		this.negativeVisible = negativeVisible;
		if (negativeButton != null) {
			negativeButton.setVisibility(negativeVisible ? View.VISIBLE : View.GONE);
		}
	}

	public void setPositiveEnabled(boolean enabled) {
		if (positiveButton != null) {
			positiveButton.setEnabled(enabled);
		}
	}
	
	public void setIgnoreVisible(boolean visible) {
		if (ignoreBox != null) {
			ignoreBox.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		// onCreate reapplies the stored value.
		ignoreVisible = visible;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; a click does nothing when no listener has been set.
		switch (v.getId()) {
			case R.id.view_update_msg_btn_negative: {
				if (listener != null) {
					listener.onNegativeClick(this, v);
				}
				break;
			}
			case R.id.view_update_msg_btn_positive: {
				if (listener != null) {
					listener.onPositiveClick(this, v);
				}
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_common_update);
		bindViews();
		// Back and outside touches cannot close the dialog, so only a call to dismiss removes it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setTitle(title);
		setMessage(message);
		setIgnoreVisible(ignoreVisible);
		setNegativeVisible(negativeVisible);
	}
	
	public interface UpdateDialogListener {
		void onPositiveClick(UpdateDialog dialog, View view);
		void onNegativeClick(UpdateDialog dialog, View view);
	}
	
}
