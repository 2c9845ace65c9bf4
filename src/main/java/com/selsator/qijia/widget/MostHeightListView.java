/*
 * Measures with an effectively unlimited AT_MOST height, so the list takes the full height of all
 * its rows and never scrolls by itself.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView as tall as all its rows, for use inside a scrolling page.
 */
public class MostHeightListView extends ListView {

	public MostHeightListView(Context context) {
		super(context);
	}

	public MostHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MostHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The incoming height spec is ignored; >> 2 keeps the size out of the mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
