/*
 * Shows stockholder categories with a count for each in a pull-to-refresh list, built from three
 * fixed local entries rather than a request. Refresh rebuilds the same entries and stops the
 * indicator at once, since nothing is loaded asynchronously. Tapping any row opens
 * OtherStockHolderListFragment with the company id from the "id" argument.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.selsator.qijia.business.qijia.adapter.CommonAdapterWithCount;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class StockStatisticFragment extends SuperBaseLoadingFragment {

	private TextView tv_stockholder_count;

	private XListView xListView_stockhodler;

	private ArrayList<NameGroupBean> groupBeans;

	private CommonAdapterWithCount commonAdapterWithCount;

	private String lcid;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_stockhodler;
	}

	@Override
	public void dealLogicBeforeInitView() {
		commonAdapterWithCount = new CommonAdapterWithCount(mAct);
		// Requires an arguments bundle; the id is only passed on to the page opened by a row tap.
		lcid = getArguments().getString("id");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("股东信息");
		tv_stockholder_count = (TextView) view.findViewById(R.id.tv_stockholder_count);
		xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
		View ll_no_results = view.findViewById(R.id.ll_no_results);
		// ll_no_results is shown in place of the list while the adapter has no rows.
		xListView_stockhodler.setEmptyView(ll_no_results);
		xListView_stockhodler.setPullLoadEnable(false);
		xListView_stockhodler.setAdapter(commonAdapterWithCount);
		xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getStockHolderStatisticsData();
				xListView_stockhodler.stopRefresh();
			}

			@Override
			public void onLoadMore() {

			}
		});
		xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is not used: every row opens the same list with the same
				// id.
				commonAdapterWithCount.getGroupBeans();
				Bundle bundle = new Bundle();
				bundle.putString("id", lcid);
				openPage(OtherStockHolderListFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
		// Runs after the count text view is found, because getStockHolderStatisticsData writes to
		// it.
		getStockHolderStatisticsData();
	}

	private void getStockHolderStatisticsData() {
		groupBeans = new ArrayList<NameGroupBean>();
		groupBeans.add(new NameGroupBean(20, "机构股东"));
		groupBeans.add(new NameGroupBean(10, "自然人股东"));
		groupBeans.add(new NameGroupBean(2, "其他股东"));
		// The header count is the number of groups, so it reads 3 here, not the 32 holders the
		// groups add up to.
		tv_stockholder_count.setText(groupBeans.size() + "");
		commonAdapterWithCount.setGroupBeans(groupBeans);
		commonAdapterWithCount.notifyDataSetChanged();
	}

	@Override
	public void dealLogicAfterInitView(View view) {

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
