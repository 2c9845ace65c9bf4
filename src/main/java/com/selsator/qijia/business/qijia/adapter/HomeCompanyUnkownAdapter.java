/*
 * Binds HomeCompanyUnkown.ListEntity items, given once to the constructor, to item_home_focus
 * rows: qyEntName as title, dom as overview and estDate after the 成立日期： label. There is no setter,
 * so new data means a new adapter or changing the same list object and notifying the view.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.HomeCompanyUnkown;
import com.galdatix.qijia.R;

import java.util.List;

/**
 * Adapter for the list of companies that cannot be reached, on the item_home_focus row: the
 * company name, its address and its founding date.
 */
public class HomeCompanyUnkownAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeCompanyUnkown.ListEntity> homeCompanyUnkowns;

	public HomeCompanyUnkownAdapter(Context mContext, List<HomeCompanyUnkown.ListEntity> homeCompanyUnkowns) {
		this.mContext = mContext;
		this.homeCompanyUnkowns = homeCompanyUnkowns;
	}

	/**
	 * A null list from the constructor counts as empty.
	 */
	public int getCount() {
		return homeCompanyUnkowns != null ? homeCompanyUnkowns.size() : 0;
	}

	public Object getItem(int position) {
		return homeCompanyUnkowns.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HomeFocusViewholder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_focus, null);
			// The holder finds its three text views once, when the row is first inflated.
			holder = new HomeFocusViewholder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HomeFocusViewholder) convertView.getTag();
		}
		HomeCompanyUnkown.ListEntity company = homeCompanyUnkowns.get(position);
		holder.tv_home_focus_title.setText(company.getQyEntName());
		holder.tv_home_focus_overview.setText(company.getDom());
		// The label is prepended to the raw text, e.g. an estDate of X shows as 成立日期：X.
		holder.tv_home_focus_date.setText("成立日期：" + company.getEstDate());
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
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
