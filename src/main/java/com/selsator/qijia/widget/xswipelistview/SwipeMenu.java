/*
 * Holds a context and an ordered, growable list of items; SwipeRow builds one button per item in
 * this order, leftmost first.
 */
package com.selsator.qijia.widget.xswipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a row of the swipe XListView shows when it is swiped left, in their order.
 */
public class SwipeMenu {

	private Context mContext;
	/**
	 * getMenuItems returns this same list, so a caller that changes it changes the menu.
	 */
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
