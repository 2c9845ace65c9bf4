package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.WorkCopyrightListAdapter;
import com.selsator.qijia.business.qijia.bean.WorkCopyRightInfo;
import com.selsator.qijia.business.qijia.bean.WorkCopyrightListResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class WorkCopyrightListFragment extends SuperBaseLoadingFragment {

	private XListView xListView_stock_holder;
	// 当前页码
	private int page;
	// 每页的条数
	private int pageSize = 10;

	// 这个字段用来接收传递过来的企业id
	private String lcid;

	/**
	 * Records shown so far: replaced by the response's list on a refresh and appended to on
	 * load-more, and the adapter is given this reference after every successful response.
	 */
	private ArrayList<WorkCopyRightInfo> copyrightInfos;
	private WorkCopyrightListAdapter companyListAdapter;

	private String type;
	private String value;
	private View ll_no_results;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_branch_list;
	}

	/** 在创建视图之前进行的逻辑处理 */
	@Override
	protected void dealLogicBeforeCreateView() {
		super.dealLogicBeforeCreateView();
		// getArguments() must carry "type", because type.equals below throws NullPointerException
		// if it is absent; "id" and "value" are only forwarded to the request.
		lcid = getArguments().getString("id");
		type = getArguments().getString("type");
		value = getArguments().getString("value");
		if (type.equals("全部")) {
			isNeedBackTofinish = false;
		} else {
			isNeedBackTofinish = true;
		}
	}

	/** 初始化变量 */
	@Override
	public void dealLogicBeforeInitView() {
		copyrightInfos = new ArrayList<WorkCopyRightInfo>();
		companyListAdapter = new WorkCopyrightListAdapter(mAct);
	}

	/** 控件的实例化 */
	@Override
	public void initView(View view) {
		// 初始化头部
		initConnonHeadView(view);

		if (type.equals("全部")) {
			rl_head_bg.setVisibility(View.GONE);
		} else {
			setHeadLeftNavIcon(R.drawable.common_head_back);
			setHeadRightFuctionIconVisiable(false);
			setHeadRightMoreIconVisiable(false);
			setHeadTitle("作品著作权");			
		}

		initCommonEmptyLayoutView(view, "暂无作品著作权信息");

		xListView_stock_holder = (XListView) view
				.findViewById(R.id.xListView_stock_holder);
		ll_no_results = view.findViewById(R.id.ll_no_results);

		// Load-more starts off and is switched on only once a response reports more records than
		// have been loaded.
		xListView_stock_holder.setPullLoadEnable(false);
		xListView_stock_holder.setAdapter(companyListAdapter);
		xListView_stock_holder.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getBranchInfo(false);
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request; a failed load-more steps it back, so the
				// next attempt asks for that page again.
				page++;
				getBranchInfo(true);
			}
		});
		xListView_stock_holder
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// 列表有头部，位置需减一
						WorkCopyRightInfo copyrightInfo = companyListAdapter
								.getCopyrightInfos().get(position - 1);
						Bundle bundle = new Bundle();
						bundle.putString("id", copyrightInfo.getId());
						openPage(WorkCopyrightDetailFragmrnt.class.getName(),
								bundle, SuperBaseFragment.Anim.default_anim);
					}
				});
	}

	/** 在initView方法之后进行的操作 */
	@Override
	public void dealLogicAfterInitView(View mContentView) {
		// The first load is delayed 500 ms and starts at page 1, like a refresh.
		xListView_stock_holder.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				getBranchInfo(false);
			}
		}, 500);
	
	}

	/** 这里放置控件的事件监听 */
	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	/**
	 * 获取作品著作权信息
	 * 
	 * @param isNeedLoad 是否为加载更多
	 */
	private void getBranchInfo(final boolean isNeedLoad) {
		Request request = RequestMaker.getInstance()
				.getWorkCopyrightInfoRequest(lcid, page, pageSize, type, value);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<WorkCopyrightListResponse>() {

					@Override
					public void onPreExecute() {
						showProgressDialog("正在加载著作权信息...");
					}

					@Override
					public void onComplete(
							WorkCopyrightListResponse mContentResponse,
							String modelJson) {
						dismissProgressDialog();
						// Both indicators are stopped whichever gesture started the load, and the
						// empty view is attached only here, so no empty placeholder shows before
						// the first response completes.
						xListView_stock_holder.stopLoadMore();
						xListView_stock_holder.stopRefresh();
						xListView_stock_holder.setEmptyView(ll_no_results);
						if (mContentResponse != null) {
							if (mContentResponse.getRespCode() == 0) {
								WorkCopyrightListResponse.WorkCopyrightListResponseBody companyListInfoes = mContentResponse
										.getData();
								if (companyListInfoes != null) {
									ArrayList<WorkCopyRightInfo> tempData = companyListInfoes
											.getList();
									// If the body or its list is null, the shown data and page
									// stay as they are, even on load-more.
									if (tempData != null) {
										if (isNeedLoad) {
											copyrightInfos.addAll(tempData);
										} else {
											// A refresh keeps the response's own list object, so
											// later load-more calls append into that object.
											copyrightInfos = tempData;
										}
										// Example with total 23: page 1 gives size 10 < 23, so
										// load-more is on; after page 3 the size is 23, so it is
										// switched off.
										if (copyrightInfos.size() < companyListInfoes
												.getTotal()) {
											xListView_stock_holder
													.setPullLoadEnable(true);
										} else {
											xListView_stock_holder
													.setPullLoadEnable(false);
										}
										companyListAdapter
												.setCopyrightInfos(copyrightInfos);
										companyListAdapter
												.notifyDataSetChanged();
									}
								}
							} else {
								// Only load-more rolls page back; a failed refresh leaves page at
								// 1.
								if (isNeedLoad) page--;
								showToast(mContentResponse.getRespDesc());
							}
						} else {
							if (isNeedLoad) page--;
							showToast("加载著作权信息失败...");
						}
					}
				});
	}
}
