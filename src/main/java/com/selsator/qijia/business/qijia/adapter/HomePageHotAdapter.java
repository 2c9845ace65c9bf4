/*
 * Lists hot companies by name, one text row per SimpleCompnayInfo, reusing rows through a view
 * holder. setCompnayInfos and setHotEntList both replace the same list, and neither refreshes the
 * list view, so callers call notifyDataSetChanged afterwards.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class HomePageHotAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared holder, reassigned on every getView call.
	 */
	private ViewHolder viewHolder;

	public HomePageHotAdapter(Context context) {
		this.context = context;
	}

	private ArrayList<SimpleCompnayInfo> compnayInfos;

	public ArrayList<SimpleCompnayInfo> getCompnayInfos() {
		return compnayInfos;
	}

	public void setCompnayInfos(ArrayList<SimpleCompnayInfo> compnayInfos) {
		this.compnayInfos = compnayInfos;
	}

	@Override
	public int getCount() {
		return (compnayInfos == null) ? 0 : compnayInfos.size();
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
			convertView = View.inflate(context, R.layout.home_page_item_listview_fouce, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_home_page_item_focus = (TextView) convertView.findViewById(R.id.tv_home_page_item_focus);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// No null check on the list: the list view only asks for positions below getCount, which
		// is 0 while the list is null.
		SimpleCompnayInfo simpleCompnayInfo = compnayInfos.get(position);
		String fei_entname = simpleCompnayInfo.getFei_entname();
		// When the name is empty the text view is not set, so a recycled row keeps the text it
		// showed before.
		if (!TextUtils.isEmpty(fei_entname)) {
			viewHolder.tv_home_page_item_focus.setText(fei_entname);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_home_page_item_focus;
	}

	/**
	 * Has the same effect as setCompnayInfos.
	 */
	public void setHotEntList(ArrayList<SimpleCompnayInfo> hotEnterprisePage) {
		this.compnayInfos = hotEnterprisePage;
	}

}
