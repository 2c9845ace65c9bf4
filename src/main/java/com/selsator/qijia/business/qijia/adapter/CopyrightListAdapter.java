package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.CopyrightInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * @Description: 软件著作权列表页
 * @file：CopyrightListAdapter.java
 */
public class CopyrightListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned at the start of every getView, so it only ever refers to the row being bound.
	 */
	private ViewHolder viewHolder;
	private ArrayList<CopyrightInfo> copyrightInfos;

	public CopyrightListAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<CopyrightInfo> getCopyrightInfos() {
		return copyrightInfos;
	}

	public void setCopyrightInfos(ArrayList<CopyrightInfo> copyrightInfos) {
		this.copyrightInfos = copyrightInfos;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before data arrives.
		return copyrightInfos == null ? 0 : copyrightInfos.size();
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
			// Inflated with a null parent; the holder is then tagged so recycled rows skip the
			// lookups.
			convertView = View.inflate(context, R.layout.item_copyright_list, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_copyright_name = (TextView) convertView.findViewById(R.id.tv_copyright_name);
			viewHolder.tv_copyright_regnumber = (TextView) convertView.findViewById(R.id.tv_copyright_regnumber);
			viewHolder.tv_copyright_type = (TextView) convertView.findViewById(R.id.tv_copyright_type);
			viewHolder.tv_copyright_regdate = (TextView) convertView.findViewById(R.id.tv_copyright_regdate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// If the list is swapped for a shorter one without notifying the list view, this index can
		// fall out of range.
		CopyrightInfo copyrightInfo = copyrightInfos.get(position);
		viewHolder.tv_copyright_name.setText(copyrightInfo.getFrj_softname());
		viewHolder.tv_copyright_regnumber.setText(copyrightInfo.getFrj_regnumber());
		viewHolder.tv_copyright_type.setText(copyrightInfo.getFrj_classname());
		viewHolder.tv_copyright_regdate.setText(copyrightInfo.getFrj_regdate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_copyright_name, tv_copyright_regnumber, tv_copyright_type, tv_copyright_regdate;
	}
}
