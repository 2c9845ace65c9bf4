/*
 * Shows a full-screen context menu that lists MenuBeans in a ListView over a translucent
 * background. Callers give ContextMenu.Builder a list and a ContextMenuClick, then call show,
 * which builds the window in create and displays it over the activity's decor view. Selecting a
 * row dismisses the popup and passes the row's name and position to the callback; tapping the
 * rl_context_menu area only dismisses.
 */
package com.selsator.qijia.widget.contextmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class ContextMenu
{
	public static class Builder
	{

		private Context context;
		private ArrayList<MenuBean> menuBeans;
		/**
		 * The click listener reads this field when a row is tapped, not when the popup is built,
		 * so a later setContextMenuClick still takes effect.
		 */
		ContextMenuClick contextMenuClick;

		public Builder(Context context)
		{
			this.context = context;
		}

		public Builder setMenuBeans(ArrayList<MenuBean> menus)
		{
			this.menuBeans = menus;
			return this;
		}

		public Builder setContextMenuClick(ContextMenuClick clickLsitener)
		{
			this.contextMenuClick = clickLsitener;
			return this;
		}

		/**
		 * Does nothing when the context or list is missing or the list is empty; the context must
		 * be an Activity, since it is cast to reach the window and the cast throws otherwise.
		 */
		public void show()
		{
			if (context != null && menuBeans != null && menuBeans.size() > 0)
			{
				PopupWindow menuPop = create();
				menuPop.showAtLocation(((Activity) context).getWindow()
						.getDecorView(), Gravity.FILL, 0, 50);
			}

		}

		/**
		 * 创建popupwindow
		 */
		private PopupWindow create()
		{

			View popupView = View.inflate(context,
					R.layout.common_context_menu, null);
			// 添加菜单
			final ListView lv_context_menu = (ListView) popupView
					.findViewById(R.id.lv_context_menu);
			final ContextMenuAdapter adapter = new ContextMenuAdapter(context);
			adapter.setMenuBeans(menuBeans);
			lv_context_menu.setAdapter(adapter);
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int mScreenWidth = dm.widthPixels;
			// 创建popupwindow
			final PopupWindow pw = new PopupWindow(popupView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 设置半透明背景
			ColorDrawable dw = new ColorDrawable(Color.parseColor("#55000000"));

			pw.setBackgroundDrawable(dw);
			// 设置PopupWindow外部可触摸
			pw.setOutsideTouchable(true);
			// 设置popupWindow的事件获取焦点，false访问以下页面的事件，true不能访问以下页面的事件
			pw.setFocusable(true);

			lv_context_menu.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3)
				{
					// With no callback set, row taps are ignored and the popup stays open;
					// otherwise the window closes first and the name is read from the adapter's
					// list at the clicked position.
					if (contextMenuClick != null)
					{
						pw.dismiss();
						MenuBean menuBean = adapter.getMenuBeans().get(
								position);
						contextMenuClick.onMenuClick(menuBean.getName(),
								position);
					}
				}
			});
			// Taps on this area dismiss the menu without invoking the callback.
			popupView.findViewById(R.id.rl_context_menu).setOnClickListener(
					new OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							pw.dismiss();
						}
					});
			return pw;

		}

		public interface ContextMenuClick
		{
			public void onMenuClick(String eventName, int position);
		}
	}
}
