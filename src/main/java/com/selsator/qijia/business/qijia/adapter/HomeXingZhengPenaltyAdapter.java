/*
 * Lists penalty records in the item_home_focus layout. Each row shows the enterprise name, "注册号："
 * with the registration number, and "行政处罚日期：" with the penalty date. The list comes from the
 * constructor and stays shared with the caller. addAll clears and refills it and then tells the
 * list view to rebind.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.HomeXingZhengPenalty;
import com.galdatix.qijia.R;

import java.util.Collection;
import java.util.List;

public class HomeXingZhengPenaltyAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The caller's own list; addAll changes it in place, so the caller sees the same contents.
	 */
	private List<HomeXingZhengPenalty.ListEntity> homeXingZhengPenaltyInfos;

	public HomeXingZhengPenaltyAdapter(Context mContext,
			List<HomeXingZhengPenalty.ListEntity> homeXingZhengPenaltyInfos) {
		this.mContext = mContext;
		this.homeXingZhengPenaltyInfos = homeXingZhengPenaltyInfos;
	}

	public int getCount() {
		return homeXingZhengPenaltyInfos != null ? homeXingZhengPenaltyInfos
				.size() : 0;
	}

	/**
	 * Returns null only for a null or empty list; other positions go straight to get, so an
	 * out-of-range index throws.
	 */
	public Object getItem(int position) {
		return (homeXingZhengPenaltyInfos == null || homeXingZhengPenaltyInfos
				.size() <= 0) ? null : homeXingZhengPenaltyInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Three lookups of the same row follow; each field is cleared when the value is
	 * empty.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeFocusViewholder mHomeFocusViewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_focus, null);
			// A holder is made only for a newly inflated view; recycled views reuse the one in
			// their tag.
			mHomeFocusViewholder = new HomeFocusViewholder(convertView);
			convertView.setTag(mHomeFocusViewholder);
		} else {
			mHomeFocusViewholder = (HomeFocusViewholder) convertView.getTag();
		}
		String title = homeXingZhengPenaltyInfos.get(position).getQyEntName();
		if (!TextUtils.isEmpty(title)) {
			mHomeFocusViewholder.tv_home_focus_title.setText(title);
		} else {
			mHomeFocusViewholder.tv_home_focus_title.setText("");
		}
		String outline = homeXingZhengPenaltyInfos.get(position).getQyRegNo();
		// The label is added only with a number, so an empty value leaves the line blank rather
		// than showing a bare label.
		if (!TextUtils.isEmpty(outline)) {
			mHomeFocusViewholder.tv_home_focus_overview.setText("注册号：" + outline);
		} else {
			mHomeFocusViewholder.tv_home_focus_overview.setText("");
		}
		mHomeFocusViewholder.tv_home_focus_overview
				.setEllipsize(TextUtils.TruncateAt.END);
		// The date string is shown as the entry gives it, without parsing or reformatting.
		String date = homeXingZhengPenaltyInfos.get(position).getDelivDate();
		if (!TextUtils.isEmpty(date)) {
			mHomeFocusViewholder.tv_home_focus_date.setText("行政处罚日期：" + date);
		} else {
			mHomeFocusViewholder.tv_home_focus_date.setText("");
		}
		return convertView;
	}

	/**
	 * Clearing first makes the rows exactly the given collection, and notifyDataSetChanged then
	 * has the list view rebind.
	 */
	public void addAll(Collection<? extends HomeXingZhengPenalty.ListEntity> collection) {
		homeXingZhengPenaltyInfos.clear();
		homeXingZhengPenaltyInfos.addAll(collection);
		notifyDataSetChanged();
	}

	/**
	 * Static, so it holds no adapter reference; the three text views are looked up once per
	 * inflated row.
	 */
	private static class HomeFocusViewholder {
		TextView tv_home_focus_title;// 标题
		TextView tv_home_focus_overview;// 简述
		TextView tv_home_focus_date;// 修改日期和时间

		public HomeFocusViewholder(View viewItem) {
			tv_home_focus_title = (TextView) viewItem
					.findViewById(R.id.tv_home_focus_title);
			tv_home_focus_overview = (TextView) viewItem
					.findViewById(R.id.tv_home_focus_overview);
			tv_home_focus_date = (TextView) viewItem
					.findViewById(R.id.tv_home_focus_date);
		}
	}

}
