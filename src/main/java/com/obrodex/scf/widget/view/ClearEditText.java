/*
 * An EditText that draws a clear icon inside its padding, at the end side (or the start side in
 * RTL). The icon shows only while the field is focused, clearable, enabled and not empty. A touch
 * that goes down inside the icon's bounds and comes up while still armed empties the text.
 * initView reads the XML padding and the icon sizes, then updatePadding builds the real padding
 * from that XML padding, the inner spacing, any side-icon insets and the button width. onDraw and
 * isOnClearButton compute the same icon position, so drawing and hit testing line up.
 */
package com.obrodex.scf.widget.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.obrodex.scf.R;

public class ClearEditText extends EditText {
	private Bitmap leftIcon;
	private Bitmap rightIcon;

	private Bitmap clearIcon;

	private int innerSpacing;
	private int topInset;
	private int bottomInset;
	private int leftInset;
	private int rightInset;
	/**
	 * XML padding kept separately because updatePadding overwrites the view's real padding, so
	 * getPaddingLeft and the others no longer return the base values.
	 */
	private int paddingLeft;
	private int paddingTop;
	private int paddingRight;
	private int paddingBottom;

	private int buttonWidth;
	private int buttonMargin;
	private int iconHeight;

	private Paint paint;

	private boolean consumedTouch;
	private boolean armedClear;

	private int buttonTop;
	private int drawnTop;

	private boolean clearable;

	private int mode;

	/**
	 * Converts dp to pixels using the display density and rounds the result. For example, 8 dp at
	 * density 2.0 gives 16 px.
	 */
	public static int dipToPx(Context context, float dip) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
				.getDisplayMetrics()));
	}

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		initView(context, attrs);
	}

	private Bitmap loadBitmap(int resId) {
		return BitmapFactory.decodeResource(getResources(), resId);
	}

	private void initView(Context context, AttributeSet attrs) {
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
		// clearable defaults to true and mode defaults to 0; only mode 0 reserves room for the
		// button.
		clearable = styledAttributes.getBoolean(R.styleable.ClearEditText_cet_0_clearable, true);
		mode = styledAttributes.getInt(R.styleable.ClearEditText_cet_1_mode, 0);
		styledAttributes.recycle();

		clearIcon = loadBitmap(R.drawable.icon_clear);
		leftIcon = null;
		rightIcon = null;

		innerSpacing = getResources().getDimensionPixelSize(R.dimen.inner_components_spacing);

		// The hit area is 8 dp wider than the icon. For example, a 48 px icon at density 2.0 gives
		// a buttonWidth of 64.
		buttonWidth = clearIcon.getWidth() + dipToPx(context, 8);
		iconHeight = clearIcon.getHeight();

		buttonMargin = dipToPx(context, 16);

		// Each side falls back to the general padding attribute, which itself defaults to 0 when
		// it is absent.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.padding,
				android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight,
				android.R.attr.paddingBottom });

		int padding = a.getDimensionPixelSize(0, 0);

		paddingLeft = a.getDimensionPixelSize(1, padding);
		paddingTop = a.getDimensionPixelSize(2, padding);
		paddingRight = a.getDimensionPixelSize(3, padding);
		paddingBottom = a.getDimensionPixelSize(4, padding);

		a.recycle();

		// Must run after the icon size, spacing and XML padding are read, because updatePadding
		// uses all of them.
		updateInsets();

		setOnFocusChangeListener(new NoOpFocusListener());
		addTextChangedListener(new NoOpTextWatcher());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private boolean isRtl() {
		// Takes layout direction from the resource configuration. Below API 17 this always returns
		// false, so the layout is treated as LTR.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
				&& getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * Touch coordinates are relative to the view, so unlike onDraw no scroll offset is added. The
	 * hit span is buttonWidth wide, starting at the icon's left edge, and iconHeight tall. Example
	 * in LTR: width 600, paddingRight 20, icon width 48, buttonWidth 64 and no rightIcon give a
	 * left bound of 600-20-48=532, so x hits in [532, 596).
	 */
	private boolean isOnClearButton(MotionEvent event) {
		float xPos = event.getX();
		float yPos = event.getY();

		int leftSpace = leftIcon == null ? 0 : buttonWidth + buttonMargin;
		int viewWidth = getWidth();
		int rightSpace = rightIcon == null ? viewWidth : viewWidth - buttonWidth - buttonMargin;

		int buttonLeftBound;

		int top;

		// The clear button sits at the start side in RTL layouts, at the end side otherwise.
		if (isRtl()) {
			buttonLeftBound = leftSpace + paddingRight;
		} else {
			buttonLeftBound = rightSpace - paddingRight - clearIcon.getWidth();
		}

		// Centres the icon in the content area between the actual paddings, which include
		// innerSpacing. Example: height 100, top and bottom padding 20, icon 40 gives
		// 20+(100-20-20-40)/2=30.
		top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - clearIcon.getHeight()) / 2;

		if (buttonTop != top) {
			buttonTop = top;
		}

		return xPos >= buttonLeftBound && xPos < buttonLeftBound + buttonWidth && yPos >= top
				&& yPos < top + iconHeight;
	}

	/**
	 * The top and bottom insets are always innerSpacing. Each side inset reserves buttonWidth +
	 * buttonMargin only when its icon is non-null.
	 */
	private void updateInsets() {
		topInset = innerSpacing;
		bottomInset = innerSpacing;

		leftInset = leftIcon == null ? 0 : buttonWidth + buttonMargin;
		rightInset = rightIcon == null ? 0 : buttonWidth + buttonMargin;

		updatePadding();
	}

	/**
	 * The clear button's width is reserved on the end side whether or not the icon is currently
	 * drawn, so the text does not reflow when the icon appears. Example in LTR: paddingRight 20
	 * and buttonWidth 64 with no rightIcon give a right padding of 84.
	 */
	private void updatePadding() {
		int buttonsSpace = buttonWidth * getButtonsCount();

		int left = 0;
		int right = 0;

		if (!isRtl()) {
			right = buttonsSpace;
		} else {
			left = buttonsSpace;
		}

		super.setPadding(left + (paddingLeft + leftInset), topInset + paddingTop, right + (paddingRight + rightInset),
				bottomInset + paddingBottom);
	}

	/**
	 * The count is 1 only when the field is clearable and in mode 0. Any other mode reserves no
	 * space, even though the icon may still be drawn.
	 */
	private int getButtonsCount() {
		if (clearable && mode == 0) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int leftOffset = leftIcon == null ? 0 : buttonWidth + buttonMargin;
		int rightOffset = rightIcon == null ? getWidth() : getWidth() - buttonWidth - buttonMargin;

		boolean drawRightButton = hasFocus() && clearable && !TextUtils.isEmpty(getText()) && isEnabled();

		// The canvas is already translated by the scroll offsets, so adding scrollX and scrollY
		// keeps the icon fixed while the text scrolls.
		int x = getScrollX();

		if (drawRightButton) {
			// Makes the shared paint fully opaque before the icon is drawn.
			paint.setAlpha(255);

			int left;

			if (isRtl()) {
				left = x + leftOffset + paddingRight;
			} else {
				left = x + rightOffset - paddingRight - clearIcon.getWidth();
			}

			int top = getScrollY() + getPaddingTop()
					+ (getHeight() - getPaddingTop() - getPaddingBottom() - clearIcon.getHeight()) / 2;

			canvas.drawBitmap(clearIcon, left, top, paint);

			if (drawnTop != top) {
				drawnTop = top;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are only intercepted while the field is focused, clearable and enabled; otherwise
		// EditText handles every event.
		if (hasFocus() && clearable && isEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (isOnClearButton(event)) {
					consumedTouch = true;
					armedClear = true;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_UP:
				if (armedClear) {
					// The text is set only when it is non-empty, so an empty field gets no extra
					// text-change event.
					if (!TextUtils.isEmpty(getText())) {
						setText(null);
					}
					armedClear = false;
				}
				// EditText never received the down of a consumed gesture, so it does not receive
				// the up either.
				if (consumedTouch) {
					consumedTouch = false;
					return true;
				} else {
					consumedTouch = false;
					return super.onTouchEvent(event);
				}
			case MotionEvent.ACTION_CANCEL:
				consumedTouch = false;
				armedClear = false;
				return super.onTouchEvent(event);
			default:
				return super.onTouchEvent(event);
			}

			// Leaving the button area cancels the pending clear.
			if (armedClear) {
				if (!isOnClearButton(event)) {
					armedClear = false;
				}
			}
			// Move events of a gesture that started on the icon are consumed, whether or not the
			// clear is still armed.
			if (consumedTouch) {
				return true;
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Registered in initView; onFocusChange is empty, so attaching it does nothing.
	 */
	private class NoOpFocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	}

	/**
	 * Registered in initView; every callback is empty, so text changes trigger nothing here.
	 */
	private class NoOpTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
}
