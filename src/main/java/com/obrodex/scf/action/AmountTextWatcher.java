/*
 * Cleans up an amount field after each change only; the before and on-change callbacks do nothing.
 */
package com.obrodex.scf.action;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an amount field a valid yuan amount for Double.valueOf: a leading "." becomes "0.", a
 * leading zero before another digit is dropped, and at most two decimals are kept.
 */
public class AmountTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit changes the text again and so re-enters here, until no rule applies.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Taken before any edit and used only by the decimal rule.
        int point = text.indexOf('.');
        if (text.startsWith(".")) {
            s.insert(0, "0");
        } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            s.delete(0, 1);
        } else if (point >= 0 && text.length() - point - 1 > 2) {
            // Keeps two digits after the point: "1.234" becomes "1.23".
            s.delete(point + 3, text.length());
        }
    }
}
