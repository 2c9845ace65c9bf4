/*
 * Fills item_company_info rows from a list of SimpleCompnayInfo: company name, registered capital
 * with the 万元 suffix, founding date, and a star drawable chosen by whether the entry has a collect
 * id. The list is the one given to setHotCompanyList, whatever its name, and a null list gives
 * zero rows.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

import java.util.List;

/**
 * @fileName:HistoryCompanyListViewAdapter
 * @description:搜索页Listview浏览历史适配器
 */
public class HistoryCompanyListViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Null until setHotCompanyList is called, which getCount treats as an empty list.
	 */
	private List<SimpleCompnayInfo> hotCompanyList;

	public HistoryCompanyListViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public List<SimpleCompnayInfo> getHotCompanyList() {
		return hotCompanyList;
	}

	public void setHotCompanyList(List<SimpleCompnayInfo> historyCompanyList) {
		this.hotCompanyList = historyCompanyList;
	}

	@Override
	public int getCount() {
		return hotCompanyList == null ? 0 : hotCompanyList.size();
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
		// A local holder, tagged on each inflated row, so recycled rows skip the four lookups.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_company_info, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tv_build_time = (TextView) convertView.findViewById(R.id.tv_build_time);
			holder.iv_favorite = (ImageView) convertView.findViewById(R.id.iv_favorite);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read by position without a bounds check, relying on getCount.
		SimpleCompnayInfo companyInfo = hotCompanyList.get(position);
		holder.tv_title.setText(companyInfo.getFei_entname());
		// The suffix is appended to the raw text, e.g. a capital of "500" shows as "500万元".
		holder.tv_intro.setText(companyInfo.getFei_regcap() + "万元");
		holder.tv_build_time.setText(companyInfo.getFei_esdate());
		// A missing collect id shows the plain star; any value shows the filled one.
		if (StringUtil.isNullOrEmpty(companyInfo.getCollectid()))
			holder.iv_favorite.setBackgroundResource(R.drawable.star);
		else
			holder.iv_favorite.setBackgroundResource(R.drawable.star1);
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_intro;
		TextView tv_build_time;
		ImageView iv_favorite;
	}
}
