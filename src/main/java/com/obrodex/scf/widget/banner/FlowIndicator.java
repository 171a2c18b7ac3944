/*
 * Draws a row of dots, one per page, with one dot in a highlight color to mark the selected
 * position. Dot count, sizes and colors come from XML attributes at construction. onMeasure sizes
 * the view to fit every dot on one line unless the parent fixes the size. onDraw centers the row
 * horizontally and vertically. setCount and setSeletion change that state and invalidate, so the
 * next draw shows it.
 */
package com.obrodex.scf.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obrodex.scf.R;

public class FlowIndicator extends View{
	/**
	 * Number of dots; both the measured width and the drawing offset count count - 1 gaps between
	 * them.
	 */
	private int count;
	/**
	 * Index of the highlighted dot; it is not checked against count, so an index outside
	 * 0..count-1 leaves every dot in the unselected color.
	 */
	private int selected = 0;
	private float spacing;
	private float radius;
	private int unselectedColor;
	private int selectedColor;
	
	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
		// When unset, count defaults to 4 and spacing and radius to 9.
		count = a.getInteger(R.styleable.FlowIndicator_fi_0_count, 4);
		spacing = a.getDimension(R.styleable.FlowIndicator_fi_1_spacing, 9);
		radius = a.getDimension(R.styleable.FlowIndicator_fi_5_radius, 9);
		// A color of 0 is fully transparent in ARGB, so without this attribute the unselected dots
		// are not visible.
		unselectedColor = a.getColor(R.styleable.FlowIndicator_fi_4_unselected_color, 0);
		selectedColor = a.getColor(R.styleable.FlowIndicator_fi_3_selected_color, 0xffffff07);
		
		attrs.getAttributeCount();
		// The values were already copied into fields, so the TypedArray can go back to the pool
		// here.
		a.recycle();
		
	}
	
	private int measureWidth(int measureSpec) {
		int measuredWidth = 0;
		// Decode the measurement specifications.
		int specModeWidth = MeasureSpec.getMode(measureSpec);
		int specSizeWidth = MeasureSpec.getSize(measureSpec);
		if (specModeWidth == MeasureSpec.EXACTLY) {
			measuredWidth = specSizeWidth;
		} else {
			// push all dots to one line
			float width = (getPaddingLeft() + getPaddingRight() +
					count * radius * 2 + (count - 1) * spacing + 1);
			// Example with no padding and 4 dots of radius 9 and spacing 9: 4*18 + 3*9 + 1 = 100 px.
			measuredWidth = (int)width;
			// AT_MOST caps the natural width at the parent's limit, which can cut off trailing
			// dots; UNSPECIFIED keeps the full width.
			if(specModeWidth == MeasureSpec.AT_MOST){
				measuredWidth = Math.min(measuredWidth, specSizeWidth);
			}
		}
		return measuredWidth;
	}
	
	private int measureHeight(int measureSpec) {
		int measuredHeight = 0;
		// Decode the measurement specifications.
		int specModeHeight = MeasureSpec.getMode(measureSpec);
		int specSizeHeight = MeasureSpec.getSize(measureSpec);
		if (specModeHeight == MeasureSpec.EXACTLY) {
			// We were told how big to be
			measuredHeight = specSizeHeight;
		} else {
			// Measure the height
			float height = (radius * 2 + getPaddingTop() +
							getPaddingBottom() + 1);
			// Respect AT_MOST value if that was what is called for by
			// measureSpec
			measuredHeight = (int) height;
			if (specModeHeight == MeasureSpec.AT_MOST) {
				measuredHeight = Math.min(measuredHeight, specSizeHeight);
			}
		}
		return measuredHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Half the space left after count diameters and count - 1 gaps; e.g. a 200 px view with 4
		// dots of radius 9 and spacing 9 leaves (200 - 99) / 2 = 50.5.
		float x = (getWidth() - (2 * radius * count + spacing * (count - 1))) / 2;
		for (int i = 0; i < count; i++) {
			if(i == selected){
				paint.setColor(selectedColor);
			}else{
				paint.setColor(unselectedColor);
			}
			// Each center moves one diameter plus one gap; with the defaults, x of 50.5 and no
			// padding, the centers fall at 59.5, 86.5, 113.5 and 140.5, at half the view height.
			canvas.drawCircle(getPaddingLeft() + x + radius + i * (spacing + radius + radius), getHeight() / 2, radius, paint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width and height are worked out separately, each from its own spec.
		int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
	}

	public void setCount(int count) {
		this.count = count;
		invalidate();
	}
	
	public void setSeletion(int position){
		this.selected=position;
		invalidate();
	}
}
