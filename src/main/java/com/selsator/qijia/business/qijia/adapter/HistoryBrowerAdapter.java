/*
 * Shows a list of SimpleCompnayInfo as item_company_search_history rows, each showing only the
 * company's fei_entname. The list comes from setHistoryCompantList, and a null list gives an empty
 * view.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.galdatix.qijia.R;

import java.util.List;

/**
 * 搜索页浏览历史：每行一个浏览过的企业名称
 */
public class HistoryBrowerAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Reassigned in every getView before use, so it only refers to the current row.
	 */
	private ViewHolder viewHolder;
	private List<SimpleCompnayInfo> historyCompantList;

	public HistoryBrowerAdapter(Context context) {
		this.context = context;
	}

	public List<SimpleCompnayInfo> getHistoryCompantList() {
		return historyCompantList;
	}

	public void setHistoryCompantList(List<SimpleCompnayInfo> historyCompantList) {
		this.historyCompantList = historyCompantList;
	}

	@Override
	public int getCount() {
		return historyCompantList == null ? 0 : historyCompantList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the company entry itself, so click handlers can read it by position.
		return historyCompantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the tagged holder, so the name view is looked up once per inflated
		// row.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_company_search_history, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_name.setText(historyCompantList.get(position).getFei_entname());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
	}
}
