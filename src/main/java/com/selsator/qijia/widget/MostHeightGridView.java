/*
 * Measures with an effectively unlimited AT_MOST height, so the grid takes the full height of all
 * its rows and the enclosing scroll view does the scrolling.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView as tall as all its rows, for use inside a scrolling page.
 */
public class MostHeightGridView extends GridView {

	public MostHeightGridView(Context context) {
		super(context);
	}

	public MostHeightGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MostHeightGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that stays clear of the MeasureSpec mode
		// bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
