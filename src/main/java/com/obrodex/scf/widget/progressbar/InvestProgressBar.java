/*
 * Draws a circular progress indicator: a filled disc, a full background ring, and an arc that
 * starts at twelve o'clock and sweeps a percentage of the circle. The centre shows either the
 * progress number with a percent sign or a caption. XML attributes override the defaults set in
 * code. onSizeChanged works out the geometry and must run before onDraw, because drawRing reads
 * arcRect. setProgress jumps the arc straight to a value, while setProgressWithAnimation drives
 * animatedProgress through a ValueAnimator whose listener redraws on every frame; the arc draws
 * animatedProgress and the centre number draws progress.
 */
package com.obrodex.scf.widget.progressbar;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obrodex.scf.R;

public class InvestProgressBar extends View {

	private int centerX;
	private int centerY;
	private Paint circlePaint;
	private int viewWidth;
	private int viewHeight;
	// 圆饼半径
	private int radius;
	
	private int fillColor;

	// 粗细
	private float strokeWidth;
	private int ringColor;
	private int arcColor;
	private RectF arcRect;

	private int textColor;
	private float textSize;
	private String text;
	private int progressTextColor;
	private float progressTextSize;
	private Paint textPaint;
	// 进度值
	private int progress;

	// 进度动画
	private ValueAnimator progressAnimator;
	private AnimatorUpdateListener updateListener;
	// 临时进度（动画中间值）
	private float animatedProgress;

	/**
	 * Chooses the centre content in onDraw: 0 draws the percentage and any other value draws the
	 * caption; it stays 0 when the XML attribute is absent.
	 */
	private int action;

	public InvestProgressBar(Context context) {
		this(context, null);
	}

	public InvestProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InvestProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Defaults must be in place before readAttributes, which passes them as fallbacks for
		// missing attributes; setProgress then copies the XML progress into animatedProgress so
		// the first draw shows it without animating.
		initPaints();
		initUpdateListener();
		readAttributes(context, attrs);
		setProgress(progress);
	}

	private void initPaints() {
		fillColor = Color.TRANSPARENT;
		strokeWidth = 10f;
		ringColor = 0xffe8e8e8;
		arcColor = 0xffff5735;
		textSize = 40;
		textColor = 0xff3f3f3f;
		progressTextSize = 40;
		progressTextColor = Color.BLACK;
		progress = 0;
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setStrokeCap(Paint.Cap.ROUND);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(0);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.InvestProgressBar);
		action = ta.getInteger(R.styleable.InvestProgressBar_ipb_00_action, action);
		text = ta.getString(R.styleable.InvestProgressBar_ipb_02_text);
		// A missing or empty attribute becomes "" so measureText and drawText in drawCenterText
		// never receive null.
		text = TextUtils.isEmpty(text) ? "" : text;
		fillColor = ta.getColor(R.styleable.InvestProgressBar_ipb_01_fill_color, fillColor);
		strokeWidth = ta.getDimension(R.styleable.InvestProgressBar_ipb_03_stroke_width, strokeWidth);
		ringColor = ta.getColor(R.styleable.InvestProgressBar_ipb_04_ring_color, ringColor);
		arcColor = ta.getColor(R.styleable.InvestProgressBar_ipb_05_arc_color, arcColor);
		textSize = ta.getDimension(R.styleable.InvestProgressBar_ipb_06_text_size, textSize);
		textColor = ta.getColor(R.styleable.InvestProgressBar_ipb_07_text_color, textColor);
		progressTextSize = ta.getDimension(R.styleable.InvestProgressBar_ipb_08_progress_text_size, progressTextSize);
		progressTextColor = ta.getColor(R.styleable.InvestProgressBar_ipb_09_progress_text_color, progressTextColor);
		progress = ta.getInteger(R.styleable.InvestProgressBar_ipb_10_progress, progress);
		// The TypedArray is handed back here and must not be read after this call.
		ta.recycle();
	}

	/**
	 * 绘制进度条
	 */
	private void drawRing(Canvas canvas) {
		// 画填充区域
		circlePaint.setColor(fillColor);
		// One Paint serves all three shapes, so colour, style and width are set again before each
		// shape rather than left from the previous one.
		circlePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerX, centerY, radius, circlePaint);
		// 画外环
		circlePaint.setColor(ringColor);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(strokeWidth);
		canvas.drawCircle(centerX, centerY, radius, circlePaint);
		// 画进度条
		circlePaint.setColor(arcColor);
		// The arc shares the ring's bounds, so it lies on top of it; -90 degrees puts its start at
		// the top, and the sweep is a share of 360, e.g. animatedProgress 25 gives 90 degrees,
		// ending at three o'clock. The round cap set in initPaints rounds its ends.
		canvas.drawArc(arcRect, -90, 360 * animatedProgress / 100, false,
				circlePaint);
	}

	private void initUpdateListener() {
		updateListener = new AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 将临时值赋给实际绘制值
				animatedProgress = (float) animation.getAnimatedValue();
				// Redrawing on each frame is what moves the arc, since drawRing reads
				// animatedProgress.
				invalidate();
			}
		};
	}

	/**
	 * 绘制包含单位的进度值
	 */
	private void drawProgressValue(Canvas canvas) {
		textPaint.setColor(progressTextColor);
		textPaint.setTextSize(progressTextSize);
		// Shows the target progress, not animatedProgress, so during an animation the number
		// already reads the final value while the arc catches up.
		String valueStr = String.valueOf(progress);
		float valueStrWidth = textPaint.measureText(valueStr);
		float valueStartX = centerX - valueStrWidth / 2;
		// A baseline half the text size below the centre roughly centres the digits vertically,
		// e.g. size 40 at centerY 100 puts the baseline at 120.
		float valueStartY = centerY + progressTextSize / 2;
		// 绘制进度值
		canvas.drawText(valueStr, valueStartX, valueStartY, textPaint);

		float unitTextSize = progressTextSize / 2;
		textPaint.setTextSize(unitTextSize);
		String unit = "%";
		float unitTextWidth = textPaint.measureText(unit);
		// The percent sign is half the number's size and sits right of the number after a gap of
		// one fifth of its own width, lifted by a tenth of its size, e.g. size 40 gives a 20-pixel
		// sign raised 2 pixels.
		float unitStartX = valueStartX + valueStrWidth + unitTextWidth / 5;
		float unitStartY = valueStartY - unitTextSize / 10;
		// 绘制单位
		canvas.drawText(unit, unitStartX, unitStartY, textPaint);
	}

	/**
	 * 绘制中心文字
	 */
	private void drawCenterText(Canvas canvas) {
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		float textStrWidth = textPaint.measureText(text);
		float textStartX = centerX - textStrWidth / 2;
		float textStartY = centerY + textSize / 2;
		// 绘制文字
		canvas.drawText(text, textStartX, textStartY, textPaint);
	}

	public int getAction() {
		return action;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawRing(canvas);
		switch (action) {
			case 0:
				drawProgressValue(canvas);
				break;
			case 1:
				drawCenterText(canvas);
				break;
			default:
				drawCenterText(canvas);
				break;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Insets by the whole stroke width so the stroke, which straddles the circle edge, stays
		// inside the view; e.g. 300 by 200 with stroke 10 gives radius 90 and centre (150, 100).
		// min/2 is integer division done before the float subtraction.
		radius = (int) (Math.min(w, h) / 2 - strokeWidth);
		centerX = w / 2;
		centerY = h / 2;
		arcRect = new RectF(centerX - radius, centerY - radius, centerX
				+ radius, centerY + radius);
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// 动画停掉时，滞后的值并没有更新，设置一次
		animatedProgress = progress;
		invalidate();
	}

	public void setProgressWithAnimation(int newProgress) {
		// 停掉上一次未完成的动画
		if (progressAnimator != null) {
			// Cancelling keeps two animators from writing animatedProgress at the same time.
			progressAnimator.cancel();
		}
		// 设置动画的取值起点和终点
		progressAnimator = ValueAnimator.ofFloat(progress, newProgress);
		// 设置动画差值器
		progressAnimator
				.setInterpolator(new LinearOutSlowInInterpolator());
		// 监听动画移动事件
		progressAnimator.addUpdateListener(updateListener);
		// 设置动画持续时间
		progressAnimator.setDuration(2000);
		// 开始动画
		progressAnimator.start();
		// 记录实际数值
		progress = newProgress;
	}

	public void setText(String text) {
		this.text = text;
	}

}
