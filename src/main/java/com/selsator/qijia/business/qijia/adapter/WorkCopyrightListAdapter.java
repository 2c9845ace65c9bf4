package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.WorkCopyRightInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * @Description: 作品著作权列表页
 * @file：WorkCopyrightListAdapter.java
 */
public class WorkCopyrightListAdapter extends BaseAdapter {

	private Context context;
	private ViewHolder viewHolder;
	private ArrayList<WorkCopyRightInfo> copyrightInfos;

	public WorkCopyrightListAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<WorkCopyRightInfo> getCopyrightInfos() {
		return copyrightInfos;
	}

	public void setCopyrightInfos(ArrayList<WorkCopyRightInfo> copyrightInfos) {
		this.copyrightInfos = copyrightInfos;
	}

	@Override
	public int getCount() {
		// With no list set the count is zero, so getView, which indexes the list without a null
		// check, is not reached before setCopyrightInfos.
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
		// Only a new row gets its four TextViews looked up. A recycled row's tag must already hold
		// a ViewHolder from this adapter.
		if (convertView == null) {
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
		WorkCopyRightInfo copyrightInfo = copyrightInfos.get(position);
		viewHolder.tv_copyright_name.setText(copyrightInfo.getFzp_zuopinname());
		viewHolder.tv_copyright_regnumber.setText(copyrightInfo.getFzp_regnumber());
		viewHolder.tv_copyright_type.setText(copyrightInfo.getFzp_zuopintype());
		viewHolder.tv_copyright_regdate.setText(copyrightInfo.getFzp_regdate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_copyright_name, tv_copyright_regnumber, tv_copyright_type, tv_copyright_regdate;
	}
}
