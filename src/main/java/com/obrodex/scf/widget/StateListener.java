package com.obrodex.scf.widget;

/**
 * Implementers must supply both onStart2 and onStop2.
 */
public interface StateListener {
	void onStart2();
	void onStop2();
}
