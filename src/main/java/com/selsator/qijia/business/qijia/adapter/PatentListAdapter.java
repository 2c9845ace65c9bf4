/*
 * Binds patent records to list rows, one PatentInfo per row, filling four text views with the
 * name, two dates and the patent type, copied as given. The patent list is kept by reference from
 * setPatentInfos, and a null list counts as zero rows. New row views are inflated once and their
 * text views cached in a ViewHolder tag so recycled rows reuse them.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.PatentInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 
 * @Description: 知产专利页
 * @file：PatentListAdapter.java
 */
public class PatentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Only meaningful during a single getView call; each call replaces it with the holder of the
	 * row being bound.
	 */
	private ViewHolder viewHolder;
	private ArrayList<PatentInfo> patentInfos;

	public PatentListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * @return the patentInfos
	 */
	public ArrayList<PatentInfo> getPatentInfos() {
		return patentInfos;
	}

	/**
	 * @param patentInfos
	 *            the patentInfos to set
	 */
	public void setPatentInfos(ArrayList<PatentInfo> patentInfos) {
		this.patentInfos = patentInfos;
	}

	@Override
	public int getCount() {

		return patentInfos == null ? 0 : patentInfos.size();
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

		if (convertView == null) {

			convertView = View.inflate(context, R.layout.item_patent_list, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_branch_name = (TextView) convertView
					.findViewById(R.id.tv_branch_name);
			viewHolder.tv_create_time = (TextView) convertView
					.findViewById(R.id.tv_create_time);
			viewHolder.tv_end_time = (TextView) convertView
					.findViewById(R.id.tv_end_time);
			viewHolder.tv_patent_type = (TextView) convertView
					.findViewById(R.id.tv_patent_type);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		PatentInfo patentInfo = patentInfos.get(position);

		// Every field is set on each bind, so a recycled row never shows text left from an earlier
		// patent.
		viewHolder.tv_branch_name.setText(patentInfo.getFpp_mc());
		viewHolder.tv_create_time.setText(patentInfo.getFpp_sqr());
		viewHolder.tv_end_time.setText(patentInfo.getFpp_bzr());
		viewHolder.tv_patent_type.setText(patentInfo.getFpp_type());

		return convertView;
	}

	class ViewHolder {

		TextView tv_branch_name, tv_create_time, tv_end_time, tv_patent_type;

	}
}
