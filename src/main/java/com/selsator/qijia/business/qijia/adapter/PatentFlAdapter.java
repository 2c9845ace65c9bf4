/*
 * Shows a patent's legal status records as list rows, one PatentFlInfo per row with three text
 * fields. The data is supplied after construction through setPatentFlInfos, and until then the
 * list has no rows. Rows are recycled with a holder stored in the view tag. The viewHolder field
 * only carries that holder through the current getView call.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.PatentFlInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * @Description: 专利法律状态页
 * @file：PatentFlAdapter.java
 */
public class PatentFlAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder viewHolder;
	private ArrayList<PatentFlInfo> patentFlInfos;

	public PatentFlAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list by reference. The ListView redraws only after the owner calls
	 * notifyDataSetChanged.
	 */
	public void setPatentFlInfos(ArrayList<PatentFlInfo> patentFlInfos) {
		this.patentFlInfos = patentFlInfos;
	}

	@Override
	public int getCount() {
		return patentFlInfos == null ? 0 : patentFlInfos.size();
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
		// A new row has its three TextViews looked up once. A recycled row takes its holder back
		// from the tag, so every row reaching this method must have been made here.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_patent_fl, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_fl_sqh = (TextView) convertView.findViewById(R.id.tv_fl_sqh);
			viewHolder.tv_fl_flzt = (TextView) convertView.findViewById(R.id.tv_fl_flzt);
			viewHolder.tv_fl_flztggr = (TextView) convertView.findViewById(R.id.tv_fl_flztggr);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PatentFlInfo patentFlInfo = patentFlInfos.get(position);
		viewHolder.tv_fl_sqh.setText(patentFlInfo.getFfl_sqh());
		viewHolder.tv_fl_flzt.setText(patentFlInfo.getFfl_flzt());
		viewHolder.tv_fl_flztggr.setText(patentFlInfo.getFfl_flztggr());
		return convertView;
	}

	class ViewHolder {
		TextView tv_fl_sqh, tv_fl_flzt, tv_fl_flztggr;
	}
}
