/*
 * Shows entries as rows of enterprise name and a "列入日期：" date line in the item_home_focus layout,
 * with the overview line hidden. The data list comes from the constructor and stays shared with
 * the caller. addAll clears and refills that same list and then asks the list view to rebind.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.HomeOprationException;
import com.galdatix.qijia.R;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class HomeOprationExceptionAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The very list passed to the constructor; addAll changes it in place, so the caller's
	 * reference sees every change.
	 */
	private List<HomeOprationException.ListEntity> homeOprationExceprionInfos;

	public HomeOprationExceptionAdapter(Context mContext,
			List<HomeOprationException.ListEntity> homeOprationExceprionInfos) {
		this.mContext = mContext;
		this.homeOprationExceprionInfos = homeOprationExceprionInfos;
	}

	public int getCount() {
		return homeOprationExceprionInfos != null ? homeOprationExceprionInfos
				.size() : 0;
	}

	/**
	 * Returns null only for a null or empty list; any other position is passed straight to get, so
	 * an out-of-range index throws.
	 */
	public Object getItem(int position) {
		return (homeOprationExceprionInfos == null || homeOprationExceprionInfos
				.size() <= 0) ? null : homeOprationExceprionInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HomeFocusViewholder mHomeFocusViewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_home_focus, null);
			// A new holder is made only when a view is inflated; recycled views reuse the holder
			// stored in their tag.
			mHomeFocusViewholder = new HomeFocusViewholder(convertView);
			convertView.setTag(mHomeFocusViewholder);
		} else {
			mHomeFocusViewholder = (HomeFocusViewholder) convertView.getTag();
		}
		// Only the name, registration number and listing date are read; the overview is always hidden.
		String title = homeOprationExceprionInfos.get(position).getQyEntName();
		if (!TextUtils.isEmpty(title)) {
			mHomeFocusViewholder.tv_home_focus_title.setText(title);
		} else {
			mHomeFocusViewholder.tv_home_focus_title.setText("");
		}
		// Set on every bind, and nothing in this adapter makes the overview visible again.
		mHomeFocusViewholder.tv_home_focus_overview.setVisibility(View.GONE);
		String date = homeOprationExceprionInfos.get(position).getQyRegNo();
		// The registration number only gates the date line, which shows the row's own listing date.
		if (!TextUtils.isEmpty(date)) {
			// A new SimpleDateFormat is built on each bind with the default locale and time zone.
			// The row's getAbntime value becomes a hyphen-joined year-month-day after the label.
			mHomeFocusViewholder.tv_home_focus_date.setText("列入日期：" + new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date(homeOprationExceprionInfos.get(position).getAbntime())));
		} else {
			mHomeFocusViewholder.tv_home_focus_date.setText("");
		}
		return convertView;
	}

	/**
	 * Clearing first makes the rows exactly the given collection; notifyDataSetChanged then has
	 * the list view rebind them.
	 */
	public void addAll(Collection<? extends HomeOprationException.ListEntity> collection) {
		homeOprationExceprionInfos.clear();
		homeOprationExceprionInfos.addAll(collection);
		notifyDataSetChanged();
	}

	/**
	 * Static, so it holds no reference to the adapter; the constructor looks up the three text
	 * views once per inflated row.
	 */
	private static class HomeFocusViewholder {
		TextView tv_home_focus_title;
		TextView tv_home_focus_overview;
		TextView tv_home_focus_date;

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
