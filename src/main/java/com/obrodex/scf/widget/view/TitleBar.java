/*
 * A title bar with left, middle and right slots, each shown as text or as an icon, plus a tag
 * label and a bottom divider. The constructor first reads the XML attributes into fields. It then
 * inflates the layout and pushes those fields through the same public setters that callers use, so
 * later calls simply replace them. Clicks on each slot go to one OnTitleBarClickListener, which
 * receives the root layout and the clicked view. With no listener set, clicks do nothing. Most
 * setters return this so calls can be chained.
 */
package com.obrodex.scf.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodex.scf.R;

public class TitleBar extends LinearLayout {

    /**
     * onLeftClick fires for both the left icon and the left text, and onRightClick for both right
     * views, so the clickView argument tells them apart.
     */
    public interface OnTitleBarClickListener {
        void onLeftClick(ViewGroup titleBar, View clickView);

        void onRightClick(ViewGroup titleBar, View clickView);

        void onMidClick(ViewGroup titleBar, View clickView);
    }

    private RelativeLayout rootLayout;
    private TextView leftText;
    private ImageView leftIcon;
    private TextView midText;
    private TextView rightText;
    private ImageView rightIcon;
    private TextView tagText;

    /**
     * These fields hold the last values given to the setters. The drawable fields and
     * drawablePadding stay 0 unless set, so initViews applies no compound drawables and no padding
     * by default.
     */
    private String leftTitle;
    private int leftIconResId;
    private String midTitle;
    private String rightTitle;
    private int rightIconResId;
    private int midColor;
    private float titleTextSize;
    private int backgroundColor;
    private int drawableLeft;
    private int drawableTop;
    private int drawableRight;
    private int drawableBottom;
    private int drawablePadding;

    private boolean tagVisible;
    private String tagTitle;
    private int tagColor;
    private @DrawableRes
    int tagBackgroundRes;

    private ImageView dividerView;

    private boolean dividerVisible;

    private OnTitleBarClickListener listener;

    /**
     * The left click finishes the hosting screen by casting the bar's context to Activity, so the
     * bar must be inflated with an Activity context. Right and middle clicks do nothing.
     */
    private class FinishClickListener implements TitleBar.OnTitleBarClickListener {

        @Override
        public void onLeftClick(ViewGroup titleBar, View clickView) {
            ((Activity) titleBar.getContext()).finish();
        }

        @Override
        public void onRightClick(ViewGroup titleBar, View clickView) {

        }

        @Override
        public void onMidClick(ViewGroup titleBar, View clickView) {

        }
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attributes must be read before initViews, because initViews applies the fields they
        // fill.
        this.readAttributes(attrs);
        this.initViews();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = this.getContext().obtainStyledAttributes(
                attrs, R.styleable.TitleBar);
        try {
            this.leftTitle = ta.getString(R.styleable.TitleBar_tb_3_left_text);
            // The left icon falls back to a built-in arrow, so a bar with no attributes still
            // shows a left icon.
            this.leftIconResId = ta.getResourceId(R.styleable.TitleBar_tb_4_left_icon, R.drawable.icon_left_jiantou);

            this.midTitle = ta.getString(R.styleable.TitleBar_tb_0_mid_text);
            this.titleTextSize = ta.getDimension(R.styleable.TitleBar_tb_2_title_text_size, getResources().getDimension(R.dimen.common_toolbar_title_text_size));
            this.midColor = ta.getColor(R.styleable.TitleBar_tb_1_mid_text_color, 0xFF333333);

            this.rightTitle = ta.getString(R.styleable.TitleBar_tb_5_right_text);
            // The value -1 marks that there is no right icon, and initViews then skips
            // setRightIcon.
            this.rightIconResId = ta.getResourceId(R.styleable.TitleBar_tb_6_right_icon, -1);

            this.backgroundColor = ta.getColor(R.styleable.TitleBar_tb_7_background_color, getContext().getResources().getColor(R.color.titleBarColor));

            this.dividerVisible = ta.getBoolean(R.styleable.TitleBar_tb_8_divider_visible, true);

        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            ta.recycle();
        }
    }

    private void initViews() {
        // Inflating into this LinearLayout lets the lookups below find the new children by id.
        View.inflate(this.getContext(), R.layout.view_common_toolbar, this);
        this.rootLayout = this.findViewById(R.id.toolbar_rly_root);
        this.leftText = this.findViewById(R.id.toolbar_tv_left);
        this.leftIcon = this.findViewById(R.id.toolbar_iv_left);
        this.tagText = this.findViewById(R.id.toolbar_tv_tag);
        this.midText = this.findViewById(R.id.toolbar_tv_mid);
        this.rightText = this.findViewById(R.id.toolbar_tv_right);
        this.rightIcon = this.findViewById(R.id.toolbar_iv_right);
        this.dividerView = this.findViewById(R.id.toolbar_iv_divider);

        this.setToolbarBackground(this.backgroundColor);

        this.setMidText(this.midTitle);
        this.setTitleTextSize(this.titleTextSize);
        this.setMidTextColor(this.midColor);
        this.setDrawables(this.drawableLeft, this.drawableTop, this.drawableRight, this.drawableBottom);
        this.setDrawablePadding(this.drawablePadding);
        // The order here matters: setLeftIcon hides the left text and setLeftText hides the left
        // icon. When both are given, the text is applied second and wins, leaving the icon hidden.
        // The right slot works the same way.
        if (-1 != this.leftIconResId) {
            this.setLeftIcon(this.leftIconResId);
        }
        if (null != this.leftTitle) {
            this.setLeftText(this.leftTitle);
        }

        if (-1 != this.rightIconResId)
            this.setRightIcon(this.rightIconResId);
        if (null != this.rightTitle)
            this.setRightText(this.rightTitle);

        // The listener field is read at click time, not captured here, so
        // setOnTitleBarClickListener can be called at any point after construction.
        OnClickListener leftClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener)
                    listener.onLeftClick(rootLayout, view);
            }
        };
        OnClickListener rightClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onRightClick(rootLayout, view);
                }
            }
        };

        OnClickListener midClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onMidClick(rootLayout, view);
                }
            }
        };

        this.leftIcon.setOnClickListener(leftClickListener);
        this.leftText.setOnClickListener(leftClickListener);
        this.rightIcon.setOnClickListener(rightClickListener);
        this.rightText.setOnClickListener(rightClickListener);
        this.midText.setOnClickListener(midClickListener);
        // Divider visibility is applied last, from the attribute, which defaults to shown.
        this.setDividerVisibiliy(this.dividerVisible);
    }

    /**
     * 禁用midText的点击事件，默认始终可点击
     */
    public TitleBar disableMidClick() {
        this.midText.setClickable(false);
        return this;
    }

    public TitleBar setTitleTextSize(float textSize) {
        this.titleTextSize = textSize;
        // The size is set in raw pixels because getDimension has already converted the attribute
        // to pixels.
        this.midText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
        return this;
    }

    /**
     * Set titleBar's background color
     */
    public TitleBar setToolbarBackground(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.setBackgroundColor(this.backgroundColor);
        return this;
    }

    /**
     * Define the middle title's compound drawables.
     */
    public TitleBar setDrawables(@DrawableRes int left, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        // A 0 for any side means no drawable on that side.
        this.midText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        this.drawableLeft = left;
        this.drawableTop = top;
        this.drawableRight = right;
        this.drawableBottom = bottom;
        return this;
    }


    public TitleBar setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
        return this;
    }

    public TitleBar setTagText(String tagText) {
        this.tagTitle = tagText;
        this.tagText.setText(this.tagTitle);
        return this;
    }

    public TitleBar setTagVisible(boolean visible) {
        this.tagVisible = visible;
        // GONE rather than INVISIBLE, so a hidden tag takes up no space.
        this.tagText.setVisibility(this.tagVisible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setMidWrapContent() {
        // Only the width changes, and the existing layout params from inflation are reused.
        ViewGroup.LayoutParams lp = this.midText.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.midText.setLayoutParams(lp);
        this.midText.requestLayout();
        return this;
    }

    public TitleBar setTagTextColor(@ColorInt int color) {
        this.tagColor = color;
        this.tagText.setTextColor(this.tagColor);
        return this;
    }

    /**
     * Sets the title of titleBar.
     */
    public TitleBar setMidText(String title) {
        this.midTitle = title;
        // An empty or null title hides the middle text, which also removes its click target.
        if (TextUtils.isEmpty(this.midTitle))
            this.midText.setVisibility(GONE);
        else
            this.midText.setVisibility(VISIBLE);

        this.midText.setText(title);
        return this;
    }


    /**
     * Set Toolbar have default back action, this method only works in Activity
     *
     * @return self
     */
    public TitleBar setDefaultBackAction() {
        this.setOnTitleBarClickListener(new FinishClickListener());
        return this;
    }

    public TitleBar setTagTextColorRes(@ColorRes int colorId) {
        this.setTagTextColor(this.getResources().getColor(colorId));
        return this;
    }

    public TitleBar setLeftText(String leftText) {
        this.leftTitle = leftText;
        // A null text hides the left text, but an empty string keeps it visible. The icon is
        // hidden either way, so the left text and the left icon are never shown together by this
        // call.
        this.leftText.setVisibility(null == this.leftTitle ? GONE : VISIBLE);
        this.leftText.setText(leftText);
        this.leftIcon.setVisibility(GONE);
        return this;
    }

    public TitleBar setTagBackground(@DrawableRes int id) {
        this.tagBackgroundRes = id;
        this.tagText.setBackgroundResource(this.tagBackgroundRes);
        return this;
    }

    public TitleBar setRightText(String rightText) {
        this.rightTitle = rightText;
        this.rightText.setVisibility(null == this.rightTitle ? GONE : VISIBLE);
        this.rightText.setText(rightText);
        this.rightIcon.setVisibility(GONE);
        return this;
    }

    public TitleBar setMidTextColor(int color) {
        this.midColor = color;
        this.midText.setTextColor(this.midColor);
        return this;
    }

    /**
     * set the middle title's end drawable.
     *
     * @param resId resource id of the drawable.
     * @return self
     */
    public TitleBar setEndDrawable(@DrawableRes int resId) {
        // This replaces all four drawables, clearing any left, top or bottom one set before.
        return this.setDrawables(0, 0, resId, 0);
    }

    public TitleBar setDrawablePadding(int padding) {
        this.midText.setCompoundDrawablePadding(padding);
        this.drawablePadding = padding;
        return this;
    }

    public TitleBar setLeftIcon(@DrawableRes int drawableRes) {
        this.leftIconResId = drawableRes;
        // An id of 0 or less hides the icon. The left text is hidden either way.
        this.leftIcon.setVisibility(drawableRes > 0 ? VISIBLE : GONE);
        if (drawableRes > 0) {
            this.leftIcon.setImageResource(drawableRes);
        }

        this.leftText.setVisibility(GONE);
        return this;
    }

    public TitleBar setRightIcon(@DrawableRes int drawableRes) {
        this.rightIconResId = drawableRes;
        this.rightIcon.setVisibility(drawableRes > 0 ? VISIBLE : GONE);

        if (drawableRes > 0) {
            this.rightIcon.setImageResource(drawableRes);
        }
        this.rightText.setVisibility(GONE);
        return this;
    }

    public void setDividerVisibiliy(boolean visibiliy) {
        this.dividerView.setVisibility(visibiliy ? VISIBLE : GONE);
    }

    public void setTitleBarAlpha(float alpha) {
        // The alpha is truncated to an int and placed in the top byte over the stored colour's
        // RGB. For example, 128.7 with a background of 0xFFFFFFFF gives 0x80FFFFFF. It expects 0
        // to 255. The setters store the result, but only its RGB bits are reused on the next call,
        // so repeated calls do not compound.
        this.setToolbarBackground((((int) alpha) << 24) | (this.backgroundColor & 0x00FFFFFF));
        this.setMidTextColor((((int) alpha) << 24) | (this.midColor & 0x00FFFFFF));
        // The divider shows only at exactly 255, that is, full opacity.
        this.setDividerVisibiliy(255 == alpha);
    }

}
