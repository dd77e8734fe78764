/*
 * A horizontal progress bar that draws two strings over its bar on each onDraw: a label,
 * left-aligned, and a counter, right-aligned. The counter shows progress, the gap to secondary
 * progress and the maximum. Every constructor calls init, which sets the paint, the layout size
 * and the green drawable. The XML constructors then read the label, and the two-argument
 * constructor also reads the index attribute.
 */
package com.quatetro.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quatetro.android.R;

/**
 * A progress bar with text inside....
 * 
 * 
 */
public class TextProgressBar extends ProgressBar {

	private Paint textPaint;
	private String text = "";
	private int index;

	public TextProgressBar(Context context) {
		super(context);
		init(context);
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextProgressBar);
		// Without the text attribute the label stays "".
		if (a.hasValue(R.styleable.TextProgressBar_text))
			text = a.getString(R.styleable.TextProgressBar_text);
		// Defaults to 0 when the attribute is absent; the value is only stored and returned
		// through getIndex.
		index = a.getInt(R.styleable.TextProgressBar_index, 0);
		a.recycle();
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextProgressBar);
		if (a.hasValue(R.styleable.TextProgressBar_text))
			text = a.getString(R.styleable.TextProgressBar_text);
		a.recycle();
	}

	/**
	 * Runs before any XML attributes are read. It sets LinearLayout params of full width, 50
	 * pixels tall with a 10-pixel top margin, and a 20-pixel bold black anti-aliased paint.
	 */
	private void init(Context context) {
		setClickable(true);
		textPaint = new Paint();
		textPaint.setColor(Color.BLACK);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextSize(20);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 50);
		lp.topMargin = 10;
		setLayoutParams(lp);

		setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress));
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// progress, pending amount in parentheses, then the maximum
		String percent = String.valueOf(getProgress()) + (getSecondaryProgress() == 0 ? "" : " (" + (getSecondaryProgress() - getProgress()) + ")") + "/" + getMax();

		// Typeface and alignment are reset at the start of each draw, because the counter below
		// switches them.
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setTextAlign(Paint.Align.LEFT);
		Rect bounds = new Rect();
		// Bounds are measured on the counter string in the default bold face. For example,
		// progress 3, secondary 5 and max 10 give "3 (2)/10", and secondary 0 gives "3/10".
		textPaint.getTextBounds(percent, 0, percent.length(), bounds);

		// The right edge for the counter, kept 2 pixels inside the view.
		int w = getWidth() - 2;
		// centerY is negative for glyphs above the baseline, so subtracting it lowers the baseline
		// and centers the text. With height 50 and bounds from top -14 to bottom 0, y = 25 + 7 =
		// 32, and both strings use that y.
		int y = getHeight() / 2 - bounds.centerY();

		canvas.drawText(text, 0, y, textPaint);

		// The counter is drawn right-aligned at w in a bold-italic serif face.
		textPaint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
		textPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(percent, w, y, textPaint);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
