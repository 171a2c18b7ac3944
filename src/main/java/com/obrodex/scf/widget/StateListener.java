package com.obrodex.scf.widget;

/**
 * Implementers must supply both showLoading and hideLoading.
 */
public interface StateListener {
	void showLoading();
	void hideLoading();
}
