/*
 * Declares a source of primary and secondary string values, plus clear.
 */
package com.brinevik;

public interface ResultCallback {
	String getPrimaryValue() throws Exception;

	String getSecondaryValue() throws Exception;

	void clear();
}
