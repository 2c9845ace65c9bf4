/*
 * Binds a list of BranchInfo to item_branch_list rows, showing each branch's sub_entname,
 * main_pripid and esdate. The list is replaced through setBranchInfos and may be null, which gives
 * zero rows.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.BranchInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * @Description: 分支机构列表页
 * @file：BranchListAdapter.java
 */
public class BranchListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the holder of the row bound last; getView reassigns it before every use, so it is
	 * never read across rows.
	 */
	private ViewHolder viewHolder;
	private ArrayList<BranchInfo> branchInfos;

	public BranchListAdapter(Context context) {
		this.context = context;
	}

	public ArrayList<BranchInfo> getBranchInfos() {
		return branchInfos;
	}

	public void setBranchInfos(ArrayList<BranchInfo> branchInfos) {
		this.branchInfos = branchInfos;
	}

	@Override
	public int getCount() {
		return branchInfos == null ? 0 : branchInfos.size();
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
		// A recycled row already carries its ViewHolder as its tag, so the three view lookups run
		// once per inflated row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_branch_list, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_branch_name = (TextView) convertView.findViewById(R.id.tv_branch_name);
			viewHolder.tv_branch_regno = (TextView) convertView.findViewById(R.id.tv_branch_regno);
			viewHolder.tv_branch_esdate = (TextView) convertView.findViewById(R.id.tv_branch_esdate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Positions come from the list view within getCount(), so the list is non-null here.
		BranchInfo branchInfo = branchInfos.get(position);
		viewHolder.tv_branch_name.setText(branchInfo.getSub_entname());
		viewHolder.tv_branch_regno.setText(branchInfo.getMain_pripid());
		viewHolder.tv_branch_esdate.setText(branchInfo.getEsdate());
		return convertView;
	}

	class ViewHolder {
		TextView tv_branch_name, tv_branch_regno, tv_branch_esdate;
	}
}
