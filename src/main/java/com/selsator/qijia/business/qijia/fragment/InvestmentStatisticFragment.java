/*
 * Shows a list of investment groups with a count label, and opens the investment list for the same
 * company when any row is tapped. The company id comes from the "id" argument, so arguments must
 * be set before the view is built. getBranchStatisticsData builds three fixed entries locally,
 * with no network call, and runs both during view setup and on pull-to-refresh.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.selsator.qijia.business.qijia.adapter.CommonAdapterWithCount;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 对外投资统计
 */
public class InvestmentStatisticFragment extends SuperBaseFragment{
	
	private ArrayList<NameGroupBean> groupBeans;
	private CommonAdapterWithCount commonAdapterWithCount;
	private TextView tv_stockholder_count;
	private XListView xListView_stockhodler;
	private String lcid;
	
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_investment_statistics;
	}

	@Override
	public void dealLogicBeforeInitView() {
		commonAdapterWithCount = new CommonAdapterWithCount(mAct);
		// getArguments() is dereferenced directly, so the fragment must be opened with a Bundle
		// holding "id".
		lcid = getArguments().getString("id");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("对外投资");
		
		tv_stockholder_count = (TextView) view.findViewById(R.id.tv_stockholder_count);
		xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
		View ll_no_results = view.findViewById(R.id.ll_no_results);
		xListView_stockhodler.setEmptyView(ll_no_results);
		xListView_stockhodler.setPullLoadEnable(false);
		xListView_stockhodler.setAdapter(commonAdapterWithCount);
		xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// The data is built synchronously, so the refresh indicator can be stopped right
				// after.
				getBranchStatisticsData();
				xListView_stockhodler.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
			}
		});
		
		//点击事件
		xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				commonAdapterWithCount.getGroupBeans();
				Bundle bundle = new Bundle();
				// Only the id is passed, so the list page reads null type and value. It then falls
				// back to "全部", which hides its header.
				bundle.putString("id", lcid);
				openPage(InvestmentListFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
		
		
		getBranchStatisticsData();
	}

	@Override
	public void dealLogicAfterInitView(View view) {
	}

	private void getBranchStatisticsData(){
		// Each call replaces the list with a new one, so repeated refreshes do not pile up
		// entries.
		groupBeans  = new ArrayList<NameGroupBean>();
		groupBeans.add(new NameGroupBean(20, "北京市"));
		groupBeans.add(new NameGroupBean(10, "上海"));
		groupBeans.add(new NameGroupBean(2, "广东省"));
		
		// The label shows the number of groups, 3 here, not the sum of their counts (20 + 10 + 2 =
		// 32).
		tv_stockholder_count.setText(groupBeans.size() + "");
		commonAdapterWithCount.setGroupBeans(groupBeans);
		commonAdapterWithCount.notifyDataSetChanged();
	}
	@Override
	public void onClickEvent(View v) {
		
	}
	
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
}
