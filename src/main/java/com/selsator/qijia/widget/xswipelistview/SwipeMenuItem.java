/*
 * Holds one button's settings; SwipeRow uses the width as the button's pixel width, and skips the
 * icon or background while its resource id is 0, which is also each field's starting value.
 */
package com.selsator.qijia.widget.xswipelistview;

import android.content.Context;

/**
 * One button of a SwipeMenu: its width in pixels, an icon and a background, both resource ids.
 */
public class SwipeMenuItem {

	private Context mContext;
	private int mWidth;
	private int mIcon;
	private int mBackground;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getIcon() {
		return mIcon;
	}

	public void setIcon(int resId) {
		mIcon = resId;
	}

	public int getBackground() {
		return mBackground;
	}

	public void setBackground(int resId) {
		mBackground = resId;
	}
}
