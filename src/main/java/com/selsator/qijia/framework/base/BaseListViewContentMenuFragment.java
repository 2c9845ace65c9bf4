/*
 * Builds a long-press context menu for the view a subclass supplies, adding one item per
 * ContentMenuBean, and hands each selection to the subclass as a shifted list position plus the
 * chosen item id. Registration happens in dealLogicAfterInitView and is undone in onPause.
 */
package com.selsator.qijia.framework.base;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.framework.ContentMenuBean;

import java.util.List;

public abstract class BaseListViewContentMenuFragment extends SuperBaseLoadingFragment{
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		List<ContentMenuBean> menus = getMenus();
		for (ContentMenuBean contentMenuBean : menus) {
			// The group id comes from getGroupPosition, while getPosition serves as both item id
			// and sort order; that item id is what onContextItemSelected later forwards as itemId.
			menu.add(contentMenuBean.getGroupPosition(), contentMenuBean.getPosition(), contentMenuBean.getPosition(), contentMenuBean.getMenuName());
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The adapter position is reduced by one before dispatch, so a long press on adapter row 3
		// reaches diptchItemClick as 2 and row 0 arrives as -1.
		int position_ = menuInfo.position-1;
		System.out.println(position_+"-----");
		diptchItemClick(position_,item.getItemId());
		return true;
	}
	protected abstract List<ContentMenuBean> getMenus();

	protected abstract void diptchItemClick(int position_, int itemId);
	

	@Override
	public void dealLogicAfterInitView(View view) {
		registerContextMenu(getViewForRigiser());
	}

	public abstract View getViewForRigiser();
	
	public void registerContextMenu(View view) {
		registerForContextMenu(view);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration made in dealLogicAfterInitView, using the same
		// subclass-provided view.
		unregisterForContextMenu(getViewForRigiser());
	}
}
