/*
 * A clickable text span that draws its text in a colour looked up from a resource on each redraw,
 * optionally underlined, and passes clicks on to a supplied listener.
 */
package com.obrodex.scf.widget.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan{

    private int colorRes;
    private boolean underlined;
    /** The listener that a click runs; the span holds it, since callers pass listeners that nothing else holds. */
    private View.OnClickListener listener;

    private Context context;

    /**
     * This form leaves the text without an underline.
     */
    public ColorClickableSpan(@ColorRes int colorRes, Context context, View.OnClickListener listener) {
        this(colorRes, false, context, listener);
    }

    public ColorClickableSpan(@ColorRes int colorRes, boolean underlined, Context context, View.OnClickListener listener) {
        this.colorRes = colorRes;
        this.underlined = underlined;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // If the listener is null, a click does nothing instead of failing.
        if(null != listener){
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour id is resolved through the stored context on every draw, so that context must
        // stay usable for as long as the span is shown.
        ds.setColor(this.context.getResources().getColor(this.colorRes));
        ds.setUnderlineText(this.underlined);
    }
}
