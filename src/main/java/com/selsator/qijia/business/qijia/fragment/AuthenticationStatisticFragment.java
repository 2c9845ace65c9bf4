/*
 * Shows an authentication statistics screen with a fixed "认证" title, a count text view and a
 * pull-to-refresh list backed by CommonAdapterWithCount. The company id is read from the "id"
 * argument in dealLogicBeforeInitView, so it is set before initView wires the list. Tapping any
 * row opens OtherStockHolderListFragment with that same id, whichever row was picked. Both the end
 * of initView and pull-to-refresh call getStockHolderStatisticsData.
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

public class AuthenticationStatisticFragment extends SuperBaseFragment{

	
	private XListView xListView_stockhodler;
	private ArrayList<NameGroupBean> groupBeans;
	private CommonAdapterWithCount commonAdapterWithCount;
	private String lcid;
	private TextView tv_stockholder_count;
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_authentication_statistics;
	}

	@Override
	public void dealLogicBeforeInitView() {
		commonAdapterWithCount = new CommonAdapterWithCount(mAct);
		lcid = getArguments().getString("id");
	}

	@Override
	public void initView(View viewContent) {
		initConnonHeadView(viewContent);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("认证");
		tv_stockholder_count = (TextView) viewContent.findViewById(R.id.tv_stockholder_count);
		xListView_stockhodler = (XListView) viewContent.findViewById(R.id.xListView_stockhodler);
		View ll_no_results = viewContent.findViewById(R.id.ll_no_results);
		// The empty view shows the no-results layout whenever the adapter has no rows.
		xListView_stockhodler.setEmptyView(ll_no_results);
		// Load more is disabled, leaving only pull-to-refresh.
		xListView_stockhodler.setPullLoadEnable(false);
		xListView_stockhodler.setAdapter(commonAdapterWithCount);
		xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				getStockHolderStatisticsData();
				// The refresh indicator is stopped right after the loader returns, not from a
				// network callback.
				xListView_stockhodler.stopRefresh();
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the company id is passed on; the clicked row's position and id are not
				// used.
				Bundle bundle = new Bundle();
				bundle.putString("id", lcid);
				openPage(OtherStockHolderListFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
		//请求统计数据
		getStockHolderStatisticsData();
	}
	
	private void getStockHolderStatisticsData() {
		
	}

	@Override
	public void dealLogicAfterInitView(View viewContent) {
		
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
