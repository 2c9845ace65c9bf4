/*
 * Renders the left navigation list, one row per LeftNavMenu: its name, an icon and arrow picked by
 * the row's checked flag, and a message badge. msgCount is one value shared by every row, but only
 * rows whose isNeedShowCount flag is set ever show it. setMsgCount redraws the list at once.
 * setMenus only swaps the list reference and does not notify, so a visible list shows the new
 * menus only after a later notifyDataSetChanged, for example through setMsgCount.
 */
package com.selsator.qijia.business.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.qijia.business.main.bean.LeftNavMenu;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 主菜单适配器
 * 
 */
public class LeftNavListAdapter extends BaseAdapter {
	private ArrayList<LeftNavMenu> menus;
	private Context context;
	/**
	 * Scratch reference that getView reassigns on every call from the row's tag, so it carries no
	 * state from one row to the next.
	 */
	private ViewHolder holder;
	/**
	 * Count shown in the badge of flagged rows; zero hides the badge.
	 */
	private int msgCount;
	
	

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
		notifyDataSetChanged();
	}

	/**
	 * Leaves menus null, so the list shows zero rows until setMenus supplies data.
	 */
	public LeftNavListAdapter(Context context) {
		this.context = context;
	}

	public LeftNavListAdapter(ArrayList<LeftNavMenu> menus, Context context) {
		super();
		this.menus = menus;
		this.context = context;
	}

	public void setMenus(ArrayList<LeftNavMenu> menus) {
		this.menus = menus;
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing, which covers the context-only
		// constructor.
		return menus == null ? 0 : menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and has its child views looked up; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_left_nav_menu,
					null);
			holder.tv_left_nav_menu_name = (TextView) convertView
					.findViewById(R.id.tv_left_nav_menu_name);
			holder.iv_menu_icon = (ImageView) convertView
					.findViewById(R.id.iv_menu_icon);
			holder.ll_left_nav_item = (RelativeLayout) convertView
					.findViewById(R.id.ll_left_nav_item);
			holder.tv_msg_count = (TextView) convertView.findViewById(R.id.tv_msg_count);
			holder.iv_left_nav = (ImageView) convertView.findViewById(R.id.iv_left_nav);
			convertView.setTag(holder);
		}
		// Read back from the tag for both fresh and recycled rows, so the binding below takes one
		// path.
		holder = (ViewHolder) convertView.getTag();
		LeftNavMenu leftNavMenu = menus.get(position);
		CharSequence menuName = leftNavMenu.getName();
		// The text is reset even for an empty name, because a recycled row would otherwise keep
		// the previous row's label.
		if (TextUtils.isEmpty(menuName)) {
			holder.tv_left_nav_menu_name.setText("");
		} else {
			holder.tv_left_nav_menu_name.setText(menuName);
		}
		// Both branches set the background, the icon and the arrow, so a recycled row never keeps
		// the other state's images.
		if (leftNavMenu.isChecked()) {
			holder.ll_left_nav_item.setBackgroundResource(R.drawable.left_nav_selected);
			holder.iv_menu_icon.setBackgroundResource(leftNavMenu.getSelecResID());//加载选中图标
			holder.iv_left_nav.setImageResource(R.drawable.left_nav_arrow_selector);//加载选中右侧小图标
		}else{
			holder.ll_left_nav_item.setBackgroundResource(R.color.left_nav_bg_color);
			holder.iv_menu_icon.setBackgroundResource(leftNavMenu.getIconResID());//加载未选中图标
			holder.iv_left_nav.setImageResource(R.drawable.left_nav_arrow);//加载未选中右侧小图标
		}
		// The badge shows only when the row is flagged and msgCount is not zero: msgCount 3 shows
		// "3", and 0 hides it with GONE.
		if(leftNavMenu.isNeedShowCount()){
			if(msgCount!=0){
				holder.tv_msg_count.setVisibility(View.VISIBLE);
				// Appending "" turns the int into text; setText(int) would instead treat the
				// number as a string resource id.
				holder.tv_msg_count.setText(msgCount+"");
			}else{
				holder.tv_msg_count.setVisibility(View.GONE);
			}
		}else{
			holder.tv_msg_count.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Caches the five child views found once per inflated row, so rebinding skips findViewById.
	 */
	class ViewHolder {
		TextView tv_left_nav_menu_name;//左侧栏目的文字
		ImageView iv_menu_icon;//左侧栏目的图标
		RelativeLayout ll_left_nav_item;//左侧main
		TextView tv_msg_count;
		ImageView iv_left_nav;//左侧栏目的右侧小图标
	}
}
