/*
 * Fills a list view with focus news items, one row per FocusInfo from the list given to
 * setHomeFocusInfos, using the item_home_focus layout and a view holder kept as each row's tag.
 * getView reads each item's image, title, description, creation date and new flag. It shortens the
 * title by a limit chosen from displaySize, and lays out row 0 differently from the others.
 * Neither setter notifies the list view, so callers set the data and width first, then attach the
 * adapter or call notifyDataSetChanged.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class HomeFocusListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FocusInfo> homeFocusInfos;
	/**
	 * Compared with 1080 in getView to choose the title limit; it stays 0 until setDisplaySize is
	 * called, which selects the shorter limit.
	 */
	private int displaySize;
	/**
	 * Holder of the row being bound; it is reassigned at the start of every getView call, so it
	 * carries nothing from one row to the next.
	 */
	HomeFocusViewholder mHomeFocusViewholder = null;

	public int getDisplaySize() {
		return displaySize;
	}

	public void setDisplaySize(int displaySize) {
		this.displaySize = displaySize;
	}

	public HomeFocusListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public ArrayList<FocusInfo> getHomeFocusInfos() {
		return homeFocusInfos;
	}

	public void setHomeFocusInfos(ArrayList<FocusInfo> homeFocusInfos) {
		this.homeFocusInfos = homeFocusInfos;
	}

	public int getCount() {
		return homeFocusInfos != null ? homeFocusInfos.size() : 0;
	}

	/**
	 * Returns null only when there is no data; otherwise the position goes straight to the list,
	 * so an index at or past its size throws.
	 */
	public Object getItem(int position) {
		return (homeFocusInfos == null || homeFocusInfos.size() <= 0) ? null
				: homeFocusInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_focus, null);
			mHomeFocusViewholder = new HomeFocusViewholder();
			mHomeFocusViewholder.img_home_focus = (ImageView) convertView
					.findViewById(R.id.img_home_focus);
			mHomeFocusViewholder.img_home_focus_news_new = (ImageView) convertView
					.findViewById(R.id.img_home_focus_news_new);
			mHomeFocusViewholder.tv_home_focus_title = (TextView) convertView
					.findViewById(R.id.tv_home_focus_title);
			mHomeFocusViewholder.tv_home_focus_overview = (TextView) convertView
					.findViewById(R.id.tv_home_focus_overview);
			mHomeFocusViewholder.tv_home_focus_date = (TextView) convertView
					.findViewById(R.id.tv_home_focus_date);
			convertView.setTag(mHomeFocusViewholder);
		} else {
			mHomeFocusViewholder = (HomeFocusViewholder) convertView.getTag();
		}
		// No null check here: the list view only asks for positions below getCount, which is 0
		// while the list is null.
		FocusInfo focusInfo = homeFocusInfos.get(position);
		String smallimg = focusInfo.getSmallimg();
		// The image is requested for every row, although only row 0 keeps the image view visible.
		ImageUtils.setImageView(mContext, smallimg,
				mHomeFocusViewholder.img_home_focus,
				R.drawable.focus_list_default_img);
		String title = focusInfo.getTitle();
		// Example: a 15-character title at displaySize 720 exceeds 12 and is passed to
		// generateShortTitle with 11; at 1440 it stays whole because 15 is not over 20.
		if (displaySize <= 1080) {
			if (title != null && title.length() > 12) {
				title = StringUtil.generateShortTitle(title, 11);
			}
		} else if (displaySize > 1080) {// 1080分辨率以上
			if (title != null && title.length() > 20) {
				title = StringUtil.generateShortTitle(title, 18);
			}
		}
		// Both branches set visibility, ems and line count because a recycled view may come from
		// the other kind of row. Row 0 shows the image with up to three lines of overview at 16
		// ems, and every other row hides it and keeps one line at 24 ems.
		if (position == 0) {
			mHomeFocusViewholder.img_home_focus.setVisibility(View.VISIBLE);
			mHomeFocusViewholder.tv_home_focus_overview.setMaxEms(16);
			mHomeFocusViewholder.tv_home_focus_overview.setMaxLines(3);

		} else {

			mHomeFocusViewholder.tv_home_focus_overview.setMaxEms(24);
			mHomeFocusViewholder.tv_home_focus_overview.setMaxLines(1);
			mHomeFocusViewholder.img_home_focus.setVisibility(View.GONE);
		}
		// An empty title clears whatever text the recycled view already held.
		if (!TextUtils.isEmpty(title)) {
			mHomeFocusViewholder.tv_home_focus_title.setText(title);
		} else {
			mHomeFocusViewholder.tv_home_focus_title.setText("");
		}

		String overview = focusInfo.getDescription();// 重要新闻描述
		if (!TextUtils.isEmpty(overview)) {
			mHomeFocusViewholder.tv_home_focus_overview.setText(overview);
		} else {
			mHomeFocusViewholder.tv_home_focus_overview.setText("");
		}
		// Paired with the line limits set above, a long description is cut at its end rather than
		// wrapping further.
		mHomeFocusViewholder.tv_home_focus_overview
				.setEllipsize(TextUtils.TruncateAt.END);
		String date = focusInfo.getCreate_date();
		if (!TextUtils.isEmpty(date)) {
			mHomeFocusViewholder.tv_home_focus_date.setText(date);
		} else {
			mHomeFocusViewholder.tv_home_focus_date.setText("");
		}
		// Any value other than 1 hides the new badge.
		if (focusInfo.isNew() == 1) {// 1新重要资讯0旧重要资讯
			mHomeFocusViewholder.img_home_focus_news_new
					.setVisibility(View.VISIBLE);
		} else {
			mHomeFocusViewholder.img_home_focus_news_new
					.setVisibility(View.GONE);
		}
		return convertView;
	}

	class HomeFocusViewholder {
		ImageView img_home_focus;// 图片
		ImageView img_home_focus_news_new;// 新图片
		TextView tv_home_focus_title;//标题
		TextView tv_home_focus_overview;//简述
		TextView tv_home_focus_date;//修改日期和时间
	}

}
