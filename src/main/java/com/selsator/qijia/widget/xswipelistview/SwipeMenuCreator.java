/*
 * Single-method callback that is handed a SwipeMenu to build.
 */
package com.selsator.qijia.widget.xswipelistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
	
}
