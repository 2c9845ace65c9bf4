/*
 * Shows a centered popup that lists card label types from CustomLableAdapter and reports the one
 * chosen. showCustomLabelPop sizes the window from the screen width, and createPop builds it with
 * a light background and the PopupAnimation style. A row tap dismisses the popup and passes the
 * position and label text to OnCustomLableClick.
 */
package com.selsator.qijia.widget.customlabelpop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdatix.qijia.R;

/**
 * 自定义标签的建造类
 */
public class CustomLabelBuilder
{
	public static PopupWindow showCustomLabelPop(Activity activity,
			OnCustomLableClick OnCustomLableClick)
	{
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		CustomLabelBuilder builder = new CustomLabelBuilder();
		// Width is 80% of the screen width truncated to int, so a 1080-pixel-wide screen gives 864
		// pixels; the height wraps the list.
		PopupWindow createPop = builder.createPop(activity, (int) (mScreenWidth * 0.8), LayoutParams.WRAP_CONTENT, OnCustomLableClick);

		createPop.showAtLocation(activity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
		return createPop;
	}

	private PopupWindow createPop(Activity activity, int width, int height,
			final OnCustomLableClick OnCustomLableClick)
	{
		View popupView = View.inflate(activity,
				R.layout.common_custom_lable_pop_menu, null);
		final ListView lv_custom_lable = (ListView) popupView
				.findViewById(R.id.lv_custom_lable);
		final CustomLableAdapter adapter = new CustomLableAdapter(activity);
		lv_custom_lable.setAdapter(adapter);

		// 创建popupwindow
		final PopupWindow pw = new PopupWindow(popupView, width, height);
		// 设置背景色
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#F5F5F5"));
		pw.setBackgroundDrawable(dw);
		pw.setAnimationStyle(R.style.PopupAnimation);
		// 设置PopupWindow外部可触摸
		pw.setOutsideTouchable(true);
		// 设置popupWindow的事件获取焦点，false访问以下页面的事件，true不能访问以下页面的事件
		pw.setFocusable(true);
		lv_custom_lable.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3)
			{
				// A null listener makes row taps do nothing and leaves the popup open; the label
				// text comes from the adapter's list because the adapter's getItem returns null.
				if (OnCustomLableClick != null)
				{
					pw.dismiss();
					String type = adapter.getMenuBeans().get(position);
					OnCustomLableClick.onclick(position, type);
				}
			}
		});
		return pw;
	}

	public interface OnCustomLableClick
	{
		public void onclick(int position, String type);
	}
}
