/*
 * Shows a company's outbound investments as list rows, one per InvestmentInfo in the list handed
 * to setInvestmentInfos. The list is held by reference, and getCount reports zero while it is
 * null, so rows are only bound once a list is set. Each new row view is inflated once and its
 * three text views cached in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.InvestmentInfo;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 
 * @Description: 企业企业对外投资页
 * @file：InvestmentListAdapter.java
 */
public class InvestmentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holder of the row currently being bound; every getView call overwrites it, and it is only
	 * read within that same call.
	 */
	private ViewHolder viewHolder;
	private ArrayList<InvestmentInfo> investmentInfos;

	public InvestmentListAdapter(Context context) {
		this.context = context;
	}
	
	

	/**
	 * @return the investmentInfos
	 */
	public ArrayList<InvestmentInfo> getInvestmentInfos() {
		return investmentInfos;
	}



	/**
	 * @param investmentInfos the investmentInfos to set
	 */
	public void setInvestmentInfos(ArrayList<InvestmentInfo> investmentInfos) {
		this.investmentInfos = investmentInfos;
	}



	@Override
	public int getCount() {

		return investmentInfos == null ? 0 : investmentInfos.size();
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

			convertView = View.inflate(context,
					R.layout.item_investment_company_info, null);

			viewHolder = new ViewHolder();

			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_intro = (TextView) convertView
					.findViewById(R.id.tv_intro);
			viewHolder.tv_build_time = (TextView) convertView
					.findViewById(R.id.tv_build_time);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		InvestmentInfo investmentInfo = investmentInfos.get(position);

		viewHolder.tv_title.setText(investmentInfo.getEntname());
		// An empty registered capital shows 暂无数据; otherwise the unit is appended, so a capital of
		// 500 shows as 500万元.
		viewHolder.tv_intro
				.setText(StringUtil.isEmpty(investmentInfo.getRegcap()) ? "暂无数据"
						: investmentInfo.getRegcap() + "万元");
		viewHolder.tv_build_time.setText(investmentInfo.getEsdate());

		return convertView;
	}

	class ViewHolder {

		TextView tv_title, tv_intro, tv_build_time;
	}
}
