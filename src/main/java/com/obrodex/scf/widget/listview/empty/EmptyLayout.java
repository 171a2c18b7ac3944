/*
 * Abstract LinearLayout base for empty views; SimplifyListView adopts an inflated empty view only
 * when it extends this class.
 */
package com.obrodex.scf.widget.listview.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * empty layout
 */
public abstract class EmptyLayout extends LinearLayout implements EmptyTypeView {

    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
