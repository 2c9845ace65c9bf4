/*
 * Builds and shows a full-width popup menu at the bottom of the window, with one text row per
 * MenuBean. showBottomPopupWindow creates the window through createBottomPop. That method inflates
 * the container layout and sets up dismissal and focus, then passes the same PopupWindow to
 * createMenuLayout so that each row's listener can close it. Tapping a row reports that row's name
 * through OnBottomMenuClick, while tapping the top area only dismisses.
 */
package com.selsator.qijia.widget.bottompop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class BottomPopBuilder
{
	/**
	 * The returned window is already showing, so callers can keep it to dismiss it later; view
	 * only supplies the window to attach to, and the position comes from the bottom gravity.
	 */
	public static PopupWindow showBottomPopupWindow(Context context,
			ArrayList<MenuBean> menuBeans, View view,
			OnBottomMenuClick bottomMenuClick)
	{
		BottomPopBuilder popBuilder = new BottomPopBuilder();
		PopupWindow popwWindow = popBuilder.createBottomPop(context, menuBeans,
				bottomMenuClick);
		popwWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		return popwWindow;
	}

	/**
	 * 创建popupwindow
	 * 
	 * @param context
	 * @param menuBeans
	 * @param onBottomMenuClick
	 */
	private PopupWindow createBottomPop(Context context,
			ArrayList<MenuBean> menuBeans, OnBottomMenuClick onBottomMenuClick)
	{

		View popupView = View.inflate(context, R.layout.bottom_menu_layout,
				null);
		// 添加菜单
		LinearLayout lv_more_menu = (LinearLayout) popupView
				.findViewById(R.id.ll_bottom_menu);
		// 创建popupwindow
		final PopupWindow pw = new PopupWindow(popupView);
		pw.setWidth(LayoutParams.MATCH_PARENT);
		pw.setHeight(LayoutParams.WRAP_CONTENT);

		// Tapping the area above the menu rows closes the popup without firing the menu callback.
		popupView.findViewById(R.id.ll_bottom_menu_top).setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (pw != null)
						{
							pw.dismiss();
						}
					}
				});

		// backgroundDrawable功能：
		// 使PopupWindow边界外触屏自动退出
		pw.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow外部可触摸
		pw.setOutsideTouchable(true);
		// 设置popupWindow的事件获取焦点，false访问以下页面的事件，true不能访问以下页面的事件
		pw.setFocusable(true);
		createMenuLayout(menuBeans, lv_more_menu, context, onBottomMenuClick,
				pw);
		return pw;
	}

	/**
	 * 创建出弹出菜单的UI布局
	 * 
	 * @param menuBeans
	 * @param lv_more_menu
	 * @param context
	 * @param bottomMenuClick
	 * @param pw
	 */
	@SuppressLint("InflateParams")
	private void createMenuLayout(ArrayList<MenuBean> menuBeans,
			LinearLayout lv_more_menu, Context context,
			final OnBottomMenuClick bottomMenuClick, final PopupWindow pw)
	{
		// Clears any existing rows, then adds one per MenuBean in list order; an empty list yields
		// a popup with no rows.
		lv_more_menu.removeAllViews();
		for (int i = 0; i < menuBeans.size(); i++)
		{
			LinearLayout menuItem = (LinearLayout) View.inflate(context,
					R.layout.item_bottom_menu, null);

			final MenuBean menuBean = menuBeans.get(i);
			TextView tv_bottom_menu_name = (TextView) menuItem
					.findViewById(R.id.tv_bottom_menu_name);
			tv_bottom_menu_name.setText(menuBean.getName());
			tv_bottom_menu_name.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The popup is dismissed only inside this check, so with a null callback a row
					// tap neither reports nor closes; the value passed is the row's display name,
					// not its index.
					if (bottomMenuClick != null)
					{
						bottomMenuClick.onclick(menuBean.getName());
						if (pw != null)
						{
							pw.dismiss();
						}

					}
				}
			});
			lv_more_menu.addView(menuItem);
		}

	}

	/**
	 * Receives only the tapped row's name, so two MenuBeans with the same name cannot be told
	 * apart here.
	 */
	public interface OnBottomMenuClick
	{
		public void onclick(String eventName);
	}
}
