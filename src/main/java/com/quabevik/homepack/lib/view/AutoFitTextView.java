/*
 * Shrinks its own text to fit its height: on each layout pass, before the superclass lays it out,
 * it measures the text with a StaticLayout at the inner width and its own line spacing, and steps
 * the pixel text size down until that height fits inside the padding.
 */
package com.quabevik.homepack.lib.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView extends TextView {

	private final float minTextSize = 10;
	private float add = 0;
	private float mult = 1;

	public AutoFitTextView(final Context context) {
		this(context, null);
	}

	public AutoFitTextView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoFitTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// Shrinks the text one pixel at a time until it fits the available height, stopping at 10px.
	private void refitText() {
		if (getTextAreaSize() <= 0) return;
		int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// The search starts from the current size, so the size only falls across layouts and never
		// grows back; e.g. 14px text that is too tall at 14 and 13 ends at 12.
		float lastTextSize = getTextSize();
		float targetTextSize = lastTextSize;

		setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
		while( getTextAreaSize() > availableHeight ) {
			targetTextSize--;
			if( minTextSize >= targetTextSize ) {
				targetTextSize = minTextSize;
				break;
			}
			setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		refitText();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override 
	public void setLineSpacing(float add, float mult) { 
		super.setLineSpacing(add, mult); 
		// Stored so the measuring layout uses the same spacing as the drawn text.
		this.add = add; 
		this.mult = mult; 
	} 

	private int getTextAreaSize() {
		TextPaint textPaint = getPaint();

		int width = getWidth() - (getPaddingLeft() + getPaddingRight());
		// Narrower than its padding, the view has no room for text, so there is nothing to fit.
		if (width < 0) return 0;
		StaticLayout staticLayout = new StaticLayout(getText(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, mult, add, false);
		return staticLayout.getHeight();
	}
}
