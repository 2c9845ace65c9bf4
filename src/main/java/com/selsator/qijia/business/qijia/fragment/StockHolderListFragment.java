/*
 * Shows a paged list of the stockholders of the company whose id arrives in the "id" argument, and
 * opens a company detail page for a tapped holder that has its own sub id. dealLogicBeforeInitView
 * reads the id and creates the list and adapter, initView wires the XListView, and
 * dealLogicAfterInitView starts the first load 500 ms later. getStockHolderInfo fetches the
 * current page and either replaces or extends the shared stockHodlers list. notifyListView then
 * tags each row's position and hands the list to the adapter, while page is shared by refresh,
 * load-more and the request.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.StockHolderListAdapter;
import com.selsator.qijia.business.qijia.bean.StockHodler;
import com.selsator.qijia.business.qijia.bean.StockHolderResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 总的股东列表
 * 
 */
public class StockHolderListFragment extends SuperBaseLoadingFragment {

	private XListView xListView_stock_holder_list_main;

	/**
	 * Rows shown so far; after a first-page load it is the response's own list object, and later
	 * pages are appended to it.
	 */
	private ArrayList<StockHodler> stockHodlers;

	private StockHolderListAdapter stockHolderListAdapter;

	private String lcid;

	private int page = 1;

	private int pageSize = 10;

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.fragment_stock_holder_list_main;
	}

	@Override
	protected int getTargetId() {
		return 19;
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle = getArguments();
		// Without arguments the page is popped, and the list, adapter and id are left null.
		if (bundle == null) {
			popToBack();
		} else {
			lcid = bundle.getString("id");
			stockHodlers = new ArrayList<StockHodler>();
			stockHolderListAdapter = new StockHolderListAdapter(mAct);
		}
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("股东");
		xListView_stock_holder_list_main = (XListView) view.findViewById(R.id.xListView_stock_holder_list_main);
		/************************ 空布局显示 ***********************/
		initEmptyLayout(xListView_stock_holder_list_main);
		// The empty layout is set up and shown straight away; notifyListView shows it again when a
		// load returns no rows.
		showLoading();
		setEmptyLayout(R.layout.common_no_result, "暂无股东数据");
		showEmpty();
		/*******************listview**********/
		xListView_stock_holder_list_main.setAdapter(stockHolderListAdapter);
		xListView_stock_holder_list_main.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getStockHolderInfo(false);
			}

			@Override
			public void onLoadMore() {
				// Page is advanced before the request and rolled back on failure, so a failed
				// load-more asks for that page again on the next attempt.
				page++;
				getStockHolderInfo(true);
			}
		});
		xListView_stock_holder_list_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter index is the click position minus one, so position 0 maps to no
				// holder.
				StockHodler stockHodler = stockHolderListAdapter.getStockHodlers().get(position - 1);
				Bundle mbBundle = new Bundle();
				String sub_lcid = stockHodler.getSub_lcid();
				// Holders without a sub id cannot be opened; otherwise the detail page gets the
				// sub id as its lcid, a collecId of "0" and the holder's eii_inv value as the
				// company name.
				if (TextUtils.isEmpty(sub_lcid)) {
					showToast("不支持查询详情信息");
				} else {
					mbBundle.putString("lcid", sub_lcid);
					mbBundle.putString("collecId", "0");
					mbBundle.putString("companyName", stockHodler.getEii_inv());
					openPage(true, CompanyDetailFragment.class.getName(), mbBundle, SuperBaseFragment.Anim.default_anim);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		xListView_stock_holder_list_main.postDelayed(new Runnable() {

			@Override
			public void run() {
				getStockHolderInfo(false);
			}
		}, 500);
	}

	/**
	 * 分页获取股东信息
	 * @param more
	 */
	private void getStockHolderInfo(final boolean more) {
		// Asks for page number page of pageSize rows for lcid; more decides whether the result is
		// appended or replaces the list.
		Request request = RequestMaker.getInstance().getStockHodlerInfoRequest(lcid, page, pageSize, "1");
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<StockHolderResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载股东信息...");
			}

			@Override
			public void onComplete(StockHolderResponse result, String resultString) {
				dismissProgressDialog();
				// Both pull indicators are stopped on every completion, whichever gesture started
				// the load.
				xListView_stock_holder_list_main.stopLoadMore();
				xListView_stock_holder_list_main.stopRefresh();
				if (result != null) {
					if (result.getRespCode() == 0) {
						StockHolderResponse.StockHolderResponseBody data = result.getData();
						if (data != null && data.getList() != null) {
							ArrayList<StockHodler> list = data.getList();
							if (more) {
								stockHodlers.addAll(list);
							} else {
								stockHodlers = list;
							}
							// Load-more stays enabled while fewer rows are held than the server
							// total; with a total of 23 and 10 per page, pages 1 and 2 leave 10
							// and 20 rows and keep it on, and page 3 reaches 23 and turns it off.
							int totalSize = stockHodlers.size();
							long total = data.getTotal();
							if (totalSize < total) {// 当总数小于应该的总数的时候，说明还有
								xListView_stock_holder_list_main.setPullLoadEnable(true);
							} else {
								xListView_stock_holder_list_main.setPullLoadEnable(false);
							}
							notifyListView();
						} else {
							// A success code with no list data shows the error state and leaves
							// the held rows as they were.
							showError();
						}
					} else {
						if (more) page--;
						showToast(result.getRespDesc());
					}
				} else {
					if (more) page--;
					showToast("加载股东信息失败...");
				}
			}
		});
	}

	/**
	 * 更新listview 的item的各种数据
	 */
	private void notifyListView() {
		// Rows are tagged 0 for the first, 2 for the last and 1 between; three rows give 0, 1, 2,
		// two give 0, 2, and a single row gets 0 because the first test wins.
		if (stockHodlers.size() > 0) {
			for (int i = 0; i < stockHodlers.size(); i++) {
				StockHodler stockHodler = stockHodlers.get(i);
				if (i == 0) {// 第一条数据
					stockHodler.setListPosition(0);
				} else if (i == stockHodlers.size() - 1) {// 最后一条数据
					stockHodler.setListPosition(2);
				} else {
					stockHodler.setListPosition(1);
				}
			}
			stockHolderListAdapter.setStockHodlers(stockHodlers);
			stockHolderListAdapter.notifyDataSetChanged();
		} else {
			// An empty result shows the empty layout without passing the list to the adapter.
			showEmpty();
		}
	}
}
