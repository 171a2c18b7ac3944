/*
 * A TextView that always reports it cannot scroll vertically in either direction, so a parent that
 * asks canScrollVertically before handling a vertical drag treats it as unscrollable.
 */
package com.obrodex.scf.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}
