/*
 * Default empty view for SimplifyListView: a status text that setEmptyType switches between
 * load-error, no-data and hidden states. The text view is looked up in onFinishInflate, so
 * setEmptyType and setOnClickListener work only after inflation. The click listener is kept for an
 * optional link span appended to the status text, and it is also set on the text itself.
 */
package com.obrodex.scf.widget.listview.empty;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obrodex.scf.R;
import com.obrodex.scf.widget.view.ColorClickableSpan;

public class DefaultEmptyLayout extends EmptyLayout {

    private TextView        statusText;
    private ColorClickableSpan linkSpan;
    private View.OnClickListener clickListener;

    public DefaultEmptyLayout(Context context) {
        this(context, null);
    }

    public DefaultEmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setTextWithLink(TextView textView, String text, String link) {
        if (!TextUtils.isEmpty(link)) {
            // Appends the link after the text, and only that tail gets the clickable span, e.g. a
            // 4-character text with a 2-character link spans indices 4 to 6. LinkMovementMethod
            // lets the span receive taps.
            SpannableString spannableString = new SpannableString(text + link);

            // The span captures the listener held at this moment, so a listener set later does not
            // reach an existing span.
            linkSpan = new ColorClickableSpan(R.color.simplify_list_view_new_bg, getContext().getApplicationContext(), clickListener);
            spannableString.setSpan(linkSpan, text.length(), text.length() + link.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(text);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = findViewById(R.id.view_common_default_list_empty_tv_status);
    }

    @Override
    public void setEmptyType(int emptyType) {
        // The three types are the largest int values, MAX_VALUE, MAX_VALUE - 1 and MAX_VALUE - 2;
        // any other value leaves the text and its visibility as they were.
        switch (emptyType) {
            // load error
            case Integer.MAX_VALUE:
                setTextWithLink(statusText, "加载失败，请重试", "");
                statusText.setVisibility(VISIBLE);
                break;
            // no data
            case 2147483646:
                setTextWithLink(statusText, "暂无数据", "");
                statusText.setVisibility(VISIBLE);
                break;
            // initial state
            case 2147483645:
                setTextWithLink(statusText, "", "");
                statusText.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Stored for a link span; as no status text carries a link, the status text takes it too.
        clickListener = l;
        // Does not call super, so the layout itself gets no listener and only the status text
        // reacts to taps.
        statusText.setOnClickListener(l);
    }
}
