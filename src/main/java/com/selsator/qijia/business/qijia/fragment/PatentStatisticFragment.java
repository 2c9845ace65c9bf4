/*
 * Shows a pull-to-refresh list of patent groups, each with a count, and opens a patent list
 * filtered by the group the user taps. Group data comes from getBranchStatisticsData, which fills
 * a fixed two-entry list and runs when the view is built and again on each pull-to-refresh. The
 * adapter made in dealLogicBeforeInitView is shared by the list and the tap handler, and the "id"
 * argument read there is passed to every detail page.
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
 * 专利
 */
public class PatentStatisticFragment extends SuperBaseFragment {
	private CommonAdapterWithCount commonAdapterWithCount;

	private String lcid;
	private ArrayList<NameGroupBean> groupBeans;

	private TextView tv_stockholder_count;
	private XListView xListView_stockhodler;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_patent_statistics;
	}

	@Override
	public void dealLogicBeforeInitView() {
		commonAdapterWithCount = new CommonAdapterWithCount(mAct);
		// getArguments() is null when the fragment was opened without a Bundle, which throws here.
		// A missing "id" key leaves lcid null, and that null is forwarded on taps.
		lcid = getArguments().getString("id");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);

		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("专利");

		tv_stockholder_count = (TextView) view.findViewById(R.id.tv_stockholder_count);
		xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
		View ll_no_results = view.findViewById(R.id.ll_no_results);
		xListView_stockhodler.setEmptyView(ll_no_results);

		// Only pull-to-refresh reloads data; the empty onLoadMore does nothing.
		xListView_stockhodler.setPullLoadEnable(false);
		xListView_stockhodler.setAdapter(commonAdapterWithCount);

		xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The data is built synchronously, so the refresh indicator can stop right after.
				getBranchStatisticsData();
				xListView_stockhodler.stopRefresh();

			}

			@Override
			public void onLoadMore() {

			}
		});

		xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This reads the adapter's current list rather than the field, so the index
				// matches the rows on screen.
				ArrayList<NameGroupBean> groupBeans = commonAdapterWithCount.getGroupBeans();

				Bundle b = new Bundle();
				b.putString("id", lcid);
				// XListView's header is position 0, so the tapped group is position - 1.
				b.putString("type", "专利类型");
				b.putString("value", groupBeans.get(position - 1).getTitle());
				openPage(PatentListFragment.class.getName(), b, Anim.default_anim);

			}
		});

		getBranchStatisticsData();
	}

	private void getBranchStatisticsData() {
		// A new list is built on each call, so a refresh replaces the groups instead of appending
		// duplicates. The count label shows how many groups there are, not the sum of their
		// counts: here it shows 2, not 30.
		groupBeans = new ArrayList<NameGroupBean>();
		groupBeans.add(new NameGroupBean(20, "专利分类一"));
		groupBeans.add(new NameGroupBean(10, "专利分类二"));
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
		// Leaving through the back icon pops this page off the stack.
		popToBack();
	}

}
