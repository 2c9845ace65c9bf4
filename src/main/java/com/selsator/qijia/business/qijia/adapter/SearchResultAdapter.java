/*
 * Renders company search results, one SimpleCompnayInfo per row, with name, registered capital and
 * founding date. Unlike the other list adapters in this package, getItem returns the entry itself
 * and getItemId its position, and binding checks the list, the index and the entry before reading
 * it. Row views are inflated once and their text views kept in a ViewHolder1 stored as the view's
 * tag.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.galdatix.qijia.R;

import java.util.List;

/**
 * 
 * @Description: 搜索结果使用的Adapter
 * @file：SearchResultAdapter.java
 */

public class SearchResultAdapter extends BaseAdapter {

	private Context context;
	private List<SimpleCompnayInfo> commonCompanyInfos;

	public SearchResultAdapter(Context context) {
		super();
		this.context = context;
	}

	public List<SimpleCompnayInfo> getCommonCompanyInfos() {
		return commonCompanyInfos;
	}

	public void setCommonCompanyInfos(
			List<SimpleCompnayInfo> commonCompanyInfos) {
		this.commonCompanyInfos = commonCompanyInfos;
	}

	@Override
	public int getCount() {

		return commonCompanyInfos == null ? 0 : commonCompanyInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return commonCompanyInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 增加ViewHolder
		ViewHolder1 holder1 = null;
		if (convertView == null) {
			// ---------------初始化holder1-----------
			holder1 = new ViewHolder1();
			convertView = View.inflate(context, R.layout.item_company_info,
					null);

			holder1.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder1.tv_intro = (TextView) convertView
					.findViewById(R.id.tv_intro);
			holder1.tv_build_time = (TextView) convertView
					.findViewById(R.id.tv_build_time);
			convertView.setTag(holder1);
		} else {
			holder1 = (ViewHolder1) convertView.getTag();
		}
		// Guards against a list that was replaced or shortened after the count was taken; in that
		// case, or for a null entry, the view is returned without being bound.
		if (commonCompanyInfos != null && position < commonCompanyInfos.size()) {
			SimpleCompnayInfo info = commonCompanyInfos.get(position);

			if (info != null) {

				holder1.tv_build_time.setText(info.getFei_esdate());
				String regcap = info.getFei_regcap();
				// Three cases: a null or empty capital clears the label, the literal text "null"
				// shows 暂无数据, and anything else gets the unit, so "1000" shows as 1000万元.
				if (regcap != null && regcap.length() > 0) {
					if (!regcap.equals("null"))
						holder1.tv_intro.setText(regcap + "万元");
					else
						holder1.tv_intro
								.setText("暂无数据");
				} else
					holder1.tv_intro.setText("");

				holder1.tv_title.setText(info.getFei_entname());
			}
		}

		return convertView;
	}

	class ViewHolder1 {
		// 模板的id
		TextView tv_title, tv_intro, tv_build_time;
		ImageView iv_favorite;
		RelativeLayout rl_favorite;
	}

}
