/*
 * Adapter over a list of MenuBean entries; each row is a single TextView showing the bean's name,
 * with its image resource drawn at the left. setMenuBeans only stores the list and does not notify
 * observers, so a list already on screen needs notifyDataSetChanged afterwards.
 */
package com.selsator.qijia.widget.contextmenu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.widget.rightmorepop.MenuBean;

import java.util.ArrayList;

/**
 * Rows of the ContextMenu list: each MenuBean's icon and name.
 */
public class ContextMenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MenuBean> menuBeans;

	public ContextMenuAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<MenuBean> getMenuBeans() {
		return menuBeans;
	}

	public void setMenuBeans(ArrayList<MenuBean> menuBeans) {
		this.menuBeans = menuBeans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any beans are set.
		return menuBeans == null ? 0 : menuBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return menuBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are always TextViews built below, so the cast holds and the styling runs
		// once per row.
		TextView row = (TextView) convertView;
		if (row == null) {
			float density = context.getResources().getDisplayMetrics().density;
			row = new TextView(context);
			row.setTextSize(16);
			row.setTextColor(Color.parseColor("#333333"));
			row.setBackgroundColor(Color.WHITE);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding((int) (16 * density), (int) (14 * density), (int) (16 * density), (int) (14 * density));
			row.setCompoundDrawablePadding((int) (10 * density));
		}
		MenuBean menuBean = menuBeans.get(position);
		row.setText(menuBean.getName());
		// The image id is used as a drawable resource for the left side; 0 shows no icon.
		row.setCompoundDrawablesWithIntrinsicBounds(menuBean.getImgId(), 0, 0, 0);
		return row;
	}
}
