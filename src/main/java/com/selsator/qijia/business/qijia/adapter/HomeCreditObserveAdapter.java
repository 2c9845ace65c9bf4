/*
 * Binds a list of credit observation entries to ListView rows, one row per entry. The constructor
 * keeps the caller's list reference, and getCount and getView read it on every call, so the
 * owner's later edits to that list appear once the ListView is told the data changed. Rows are
 * inflated once and then reused through a holder kept in the row tag, so each getView call only
 * copies three strings into cached TextViews.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.HomeCreditObserve;
import com.galdatix.qijia.R;

import java.util.List;

/**
 * Adapter for the credit observation list, on the item_home_focus row: the news title, its
 * outline and its push date.
 */
public class HomeCreditObserveAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeCreditObserve.ListEntity> homeCreditObserves;

	public HomeCreditObserveAdapter(Context mContext, List<HomeCreditObserve.ListEntity> homeCreditObserves) {
		this.mContext = mContext;
		this.homeCreditObserves = homeCreditObserves;
	}

	public int getCount() {
		// A null list reports zero rows, so the adapter can be built before data exists. getItem
		// and getView index the list without this check, and the ListView only calls them for
		// positions below this count.
		return homeCreditObserves != null ? homeCreditObserves.size() : 0;
	}

	public Object getItem(int position) {
		return homeCreditObserves.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever entries are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HomeFocusViewholder holder;
		// A recycled row reuses the holder from its tag. This assumes every row handed back to
		// this method was inflated here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_focus, null);
			holder = new HomeFocusViewholder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeFocusViewholder) convertView.getTag();
		}
		HomeCreditObserve.ListEntity observe = homeCreditObserves.get(position);
		holder.tv_home_focus_title.setText(observe.getFyq_xw_title());
		holder.tv_home_focus_overview.setText(observe.getFyq_xw_outline());
		holder.tv_home_focus_date.setText(observe.getFyq_ts_date());
		return convertView;
	}

	/**
	 * Static, so it keeps no reference to the adapter. It caches the three TextViews so
	 * findViewById runs once per inflated row.
	 */
	private static class HomeFocusViewholder {
		TextView tv_home_focus_title;
		TextView tv_home_focus_overview;
		TextView tv_home_focus_date;

		public HomeFocusViewholder(View viewItem) {
			tv_home_focus_title = (TextView) viewItem.findViewById(R.id.tv_home_focus_title);
			tv_home_focus_overview = (TextView) viewItem.findViewById(R.id.tv_home_focus_overview);
			tv_home_focus_date = (TextView) viewItem.findViewById(R.id.tv_home_focus_date);
		}
	}
}
