/*
 * Lists the legal-status records for one patent, identified by the "id" argument that
 * PatentDetailFragment fills with the patent's fpp_sqh. Loading starts as soon as the view is
 * built and again on pull-to-refresh, which resets pageIndex to 1 and replaces the list. Load-more
 * increments pageIndex and then appends. Each response clears both list indicators and the
 * progress dialog, passes the list to the adapter, and keeps load-more enabled only while fewer
 * records are held than the reported total.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.view.View;
import android.widget.LinearLayout;

import com.selsator.qijia.business.qijia.adapter.PatentFlAdapter;
import com.selsator.qijia.business.qijia.bean.PatentFlInfo;
import com.selsator.qijia.business.qijia.bean.PatentFlResponse;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class PatentFlDetail extends SuperBaseLoadingFragment {
	private String id;
	private XListView xListView_patent_fl_holder;
	private PatentFlAdapter patentFlAdapter;
	private ArrayList<PatentFlInfo> list;
	/**
	 * 1-based page requested next; it changes before the request goes out and is rolled back when
	 * a load-more fails.
	 */
	private int pageIndex = 1;
	/**
	 * Page size sent with every request as perPage.
	 */
	private int perPage =10;
	private LinearLayout ll_no_results;

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.fragment_patent_fl_detail;
	}

	@Override
	public void dealLogicBeforeInitView() {
		id = getArguments().getString("id");
		patentFlAdapter = new PatentFlAdapter(mAct);
		list = new ArrayList<PatentFlInfo>();
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("法律状态");
		xListView_patent_fl_holder = (XListView) view
				.findViewById(R.id.xListView_patent_fl_holder);
		xListView_patent_fl_holder.setAdapter(patentFlAdapter);
		xListView_patent_fl_holder.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				getPatentFlData(false);

			}

			@Override
			public void onLoadMore() {
				pageIndex++ ;
				getPatentFlData(true);
			}
		});
		ll_no_results = (LinearLayout) view.findViewById(R.id.ll_no_results);
		// The empty view is set once here, so it appears whenever the adapter reports no rows.
		xListView_patent_fl_holder.setEmptyView(ll_no_results);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		getPatentFlData(false);
	}

	private void getPatentFlData(final boolean loadMore) {
		Request request = RequestMaker.getInstance().getPatentFlDataRequest(
				id, 
				pageIndex, 
				perPage);

		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<PatentFlResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载法律状态信息...");
			}

			@Override
			public void onComplete(PatentFlResponse result, String resultString) {
				xListView_patent_fl_holder.stopLoadMore();
				xListView_patent_fl_holder.stopRefresh();
				dismissProgressDialog();
				if (null != result) {
					if (result.getRespCode() == 0) {
						PatentFlResponse.PatentFlResponseBody data = result.getData();
						// A successful response whose list is missing or empty changes nothing, so
						// the current rows and the load-more state stay as they were.
						if (data != null && data.getList() != null && data.getList().size() > 0) {
							if (loadMore) {
								list.addAll(data.getList());
							} else {
								// The old list is emptied and then replaced by the response's list
								// object, so the adapter is handed a new list reference below.
								list.clear();
								list = data.getList();
							}
							patentFlAdapter.setPatentFlInfos(list);
							patentFlAdapter.notifyDataSetChanged();
							// Example: with total 12 and perPage 10, load-more stays on after the
							// first page (10 rows) and turns off once the second page brings the
							// count to 12.
							if (list.size() < result.getData().getTotal()) {
								xListView_patent_fl_holder
										.setPullLoadEnable(true);
							} else {
								xListView_patent_fl_holder
										.setPullLoadEnable(false);
							}
						}
					} else {
						// Rolls back the increment from onLoadMore so the next load-more asks for
						// the same page again.
						if (loadMore) pageIndex--;
						showToast(result.getRespDesc());
					}

				} else {
					if (loadMore) pageIndex--;
					showToast("加载法律状态信息失败...");
				}

			}
		});
	}

	@Override
	public void onClickEvent(View view) {

	}
	
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

}
