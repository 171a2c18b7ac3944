/*
 * Contract for receiving a single text message through one callback.
 */
package com.obrodex.scf.widget;

public interface MessageCallback {
	void onMessage(String msg);
}
