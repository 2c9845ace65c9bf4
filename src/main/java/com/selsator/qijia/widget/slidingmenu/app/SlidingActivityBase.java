/*
 * Contract for an activity that hosts a SlidingMenu: set the view shown behind the content, reach
 * the menu itself, and switch between content, menu and secondary menu.
 */
package com.selsator.qijia.widget.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.selsator.qijia.widget.slidingmenu.SlidingMenu;

/**
 * Methods a hosting Activity implements to provide a sliding menu.
 */
public interface SlidingActivityBase {

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);

	public void setBehindContentView(int layoutResID);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

}
