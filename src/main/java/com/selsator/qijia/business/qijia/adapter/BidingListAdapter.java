package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.BiddingInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * Lists bidding entries, and each row shows the title, publish date and area of one BiddingInfo.
 * setBiddingInfos replaces the list, and getCount treats a null list as empty. getItem always
 * returns null and getItemId always returns 0, so callers have to read the list itself to find the
 * entry for a position.
 */
public class BidingListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * This holder field is reassigned on every getView call and only describes the row currently
	 * being bound.
	 */
	private ViewHolder viewHolder;
	private ArrayList<BiddingInfo> biddingInfos;

	public BidingListAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<BiddingInfo> getBiddingInfos() {
		return biddingInfos;
	}

	public void setBiddingInfos(ArrayList<BiddingInfo> biddingInfos) {
		this.biddingInfos = biddingInfos;
	}

	@Override
	public int getCount() {
		return biddingInfos == null ? 0 : biddingInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated and its three TextViews are cached in a tagged holder. A
		// recycled row reuses the holder from its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_biding_list, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_biding_name = (TextView) convertView.findViewById(R.id.tv_biding_name);
			viewHolder.tv_create_time = (TextView) convertView.findViewById(R.id.tv_create_time);
			viewHolder.tv_biding_zone = (TextView) convertView.findViewById(R.id.tv_biding_zone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position indexes the list directly. The list must not be null here, which holds whenever
		// getCount was above 0.
		BiddingInfo biddingInfo = biddingInfos.get(position);
		viewHolder.tv_biding_name.setText(biddingInfo.getFti_title());
		viewHolder.tv_create_time.setText(biddingInfo.getFti_publishdate());
		viewHolder.tv_biding_zone.setText(biddingInfo.getFti_area());
		return convertView;
	}

	class ViewHolder {
		TextView tv_biding_name;
		TextView tv_create_time;
		TextView tv_biding_zone;
	}
}
