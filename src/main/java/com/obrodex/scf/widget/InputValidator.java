/*
 * Contract for deciding whether a given input string is acceptable.
 */
package com.obrodex.scf.widget;

public interface InputValidator {
	boolean isValid(String input);
}
