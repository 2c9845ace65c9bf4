package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.selsator.qijia.business.qijia.bean.StatisticInfo;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * Shows statistic rows as a name followed by a count in brackets. Rows are filled only when
 * viewType is 0. For any other value, getView returns convertView untouched. groupBeans is only
 * stored and returned and is never read while binding rows. The row count follows statisticInfos
 * and is 0 while it is null.
 */
public class CommonAdapterWithCount extends BaseAdapter {
	private Context context;
	private ArrayList<StatisticInfo> statisticInfos;
	private ArrayList<NameGroupBean> groupBeans;
	private ViewHolder viewHolder;
	private int viewType = 0;// 0 查询统计

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public CommonAdapterWithCount(Context context) {
		this.context = context;
	}

	public ArrayList<StatisticInfo> getStatisticInfos() {
		return statisticInfos;
	}

	public void setStatisticInfos(ArrayList<StatisticInfo> statisticInfos) {
		this.statisticInfos = statisticInfos;
	}

	@Override
	public int getCount() {
		return statisticInfos == null ? 0 : statisticInfos.size();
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
		// For any other viewType, convertView is returned as given, which is null for a row that
		// has not been created yet.
		if (viewType == 0) {// 查询统计
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.common_item_with_count, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_common_item_with_count_name = (TextView) convertView
						.findViewById(R.id.tv_common_item_with_count_name);
				viewHolder.tv_common_item_with_count_name_count = (TextView) convertView
						.findViewById(R.id.tv_common_item_with_count_name_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			StatisticInfo statisticInfo = statisticInfos.get(position);
			String class_name = statisticInfo.getClass_name();
			// The name comes from class_name first, then type_content. If both are empty, the
			// TextView keeps whatever text it already had.
			if (!TextUtils.isEmpty(class_name)) {
				viewHolder.tv_common_item_with_count_name.setText(class_name);
			} else {
				String type_content = statisticInfo.getType_content();
				if (!TextUtils.isEmpty(type_content)) {
					viewHolder.tv_common_item_with_count_name.setText(type_content);
				}
			}
			// The count is wrapped in brackets. For example, a sum of 12 shows as "(12)".
			viewHolder.tv_common_item_with_count_name_count.setText("(" + statisticInfo.getClass_sum() + ")");
		}
		return convertView;
	}

	/**
	 * Stored for callers only. getView does not use it.
	 */
	public void setGroupBeans(ArrayList<NameGroupBean> groupBeans) {
		this.groupBeans = groupBeans;
	}

	class ViewHolder {
		TextView tv_common_item_with_count_name;
		TextView tv_common_item_with_count_name_count;
	}

	public ArrayList<NameGroupBean> getGroupBeans() {
		return groupBeans;
	}
}
