/*
 * Casts the result of findViewById, unchecked, to whatever type the caller assigns it to.
 */
package com.obrodex.scf.base;

import android.support.annotation.IdRes;
import android.view.View;

public class ViewFinder {
    public <T> T findView(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }
}
