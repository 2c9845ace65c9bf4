package com.selsator.qijia.widget.rightmorepop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The drop-down menu under a page header's right-hand button: one row per MenuBean with its icon
 * and name; the chosen entry of a menu that records its choice is shown highlighted. A tap closes
 * the menu and reports the row's position.
 */
public class MoreMenuBuilder {

	/**
	 * Shows the menu below anchor, moved left by xOffset pixels; a width of 0 or less fits the
	 * rows.
	 */
	public static PopupWindow showMoreMenuPop(Context context, ArrayList<MenuBean> menuBeans,
			int width, int xOffset, View anchor, final OnRightMenuClick onRightMenuClick) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.parseColor("#F2333333"));
		final PopupWindow pw = new PopupWindow(menu, width > 0 ? width : LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < menuBeans.size(); i++) {
			MenuBean menuBean = menuBeans.get(i);
			TextView row = new TextView(context);
			row.setText(menuBean.getName());
			row.setTextSize(15);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding((int) (12 * density), (int) (12 * density), (int) (16 * density), (int) (12 * density));
			row.setCompoundDrawablePadding((int) (8 * density));
			if (menuBean.getImgId() != 0) {
				row.setCompoundDrawablesWithIntrinsicBounds(menuBean.getImgId(), 0, 0, 0);
			}
			boolean chosen = menuBean.isPressStateRec() && menuBean.isSelect();
			row.setTextColor(chosen ? Color.parseColor("#3CA0F0") : Color.WHITE);
			final int position = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pw.dismiss();
					if (onRightMenuClick != null) {
						onRightMenuClick.onclick(position);
					}
				}
			});
			menu.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.showAsDropDown(anchor, -xOffset, 0);
		return pw;
	}

	/** Shows the menu below anchor, with no offset. */
	public static PopupWindow showMoreMenuPop(Context context, ArrayList<MenuBean> menuBeans,
			int width, View anchor, OnRightMenuClick onRightMenuClick) {
		return showMoreMenuPop(context, menuBeans, width, 0, anchor, onRightMenuClick);
	}

	public interface OnRightMenuClick {
		public void onclick(int position);
	}
}
