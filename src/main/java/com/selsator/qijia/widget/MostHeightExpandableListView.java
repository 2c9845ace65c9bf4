/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2 whatever the parent offers, so the
 * list grows to fit every expanded group and child and leaves scrolling to the page around it.
 */
package com.selsator.qijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView as tall as all its groups and children, for use inside a scrolling page.
 */
public class MostHeightExpandableListView extends ExpandableListView {

	public MostHeightExpandableListView(Context context) {
		super(context);
	}

	public MostHeightExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MostHeightExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size within the 30 bits a MeasureSpec holds, since its top two bits
		// carry the mode.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
