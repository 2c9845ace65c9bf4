/*
 * Shows shareholders page by page for the company whose lcid is read from the parent
 * StockHolderStatisticFragment. The first page loads after the views are built. Refresh reloads
 * page one, and load-more asks for the next page and appends it. The page counter is raised before
 * a load-more request and lowered again if that request fails. Load-more stays enabled only while
 * fewer rows are held than the total the server reports.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.view.View;

import com.selsator.qijia.business.qijia.adapter.StockHolderAdapter;
import com.selsator.qijia.business.qijia.bean.StockHodler;
import com.selsator.qijia.business.qijia.bean.StockHolderResponse;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class ZRRStockHolderListFragment extends SuperBaseLoadingFragment{

	private XListView xListView_stock_holder;
	private int page = 1; // 最小为1
	/**
	 * Rows asked for per page; the response total, not this size, decides when load-more stops.
	 */
	private int pageSize = 10;
	private String lcid;
	private StockHolderAdapter stockHolderAdapter;
	private ArrayList<StockHodler> stockHodlers;
	private View ll_no_results;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_stock_holder_list;
	}

	@Override
	public void dealLogicBeforeInitView() {
		stockHodlers = new ArrayList<StockHodler>();
		// Created before initView so the list view can take the adapter there.
		stockHolderAdapter = new StockHolderAdapter(mAct);
	}

	@Override
	public void initView(View contentView) {
		xListView_stock_holder = (XListView) contentView.findViewById(R.id.xListView_stock_holder);
		ll_no_results = contentView.findViewById(R.id.ll_no_results);
		// The no-results view is shown while the adapter is empty.
		xListView_stock_holder.setEmptyView(ll_no_results);
		xListView_stock_holder.setAdapter(stockHolderAdapter);
		xListView_stock_holder.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getStockHolderInfo(false);
			}

			@Override
			public void onLoadMore() {
				// The page number rises before the request is sent and is rolled back if the
				// request fails.
				++page;
				getStockHolderInfo(true);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View contentView) {
		getStockHolderInfo(false);
	}

	private void getStockHolderInfo(final boolean isLoadMore) {
		// Read on every request; the parent fragment must be a StockHolderStatisticFragment or the
		// cast throws.
		lcid = ((StockHolderStatisticFragment) getParentFragment()).getLcid();
		Request request = RequestMaker.getInstance().getStockHodlerInfoRequest(lcid, page, pageSize, "2");
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<StockHolderResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(StockHolderResponse result, String resultString) {
				// Both indicators stop whatever the outcome.
				xListView_stock_holder.stopLoadMore();
				xListView_stock_holder.stopRefresh();
				// A failed load-more rolls the page back: page 2 raised to 3 returns to 2, so the
				// next pull asks for page 3 again.
				if (isLoadMore && (null == result || result.getRespCode() != 0 || result.getData() == null
						|| result.getData().getList() == null)) {
					--page;
				}
				if (null == result) {
					showToast("加载股东信息失败...");
					return;
				}
				if (result.getRespCode() == 0) {
					StockHolderResponse.StockHolderResponseBody data = result.getData();
					if (data == null) {
						return;
					}
					if (data.getList() == null) {
						return;
					}

					ArrayList<StockHodler> list = data.getList();
					if (isLoadMore) {
						stockHodlers.addAll(list);
					} else {
						// A refresh takes the received list as the new backing list instead of
						// copying into the old one.
						stockHodlers = list;
					}

					// Example: with a total of 25 and pageSize 10, load-more stays on after 10 and
					// 20 rows and turns off at 25.
					if (stockHodlers.size() < data.getTotal()) {
						xListView_stock_holder.setPullLoadEnable(true);
					} else {
						xListView_stock_holder.setPullLoadEnable(false);
					}
					stockHolderAdapter.setStockHodlers(stockHodlers);
					stockHolderAdapter.notifyDataSetChanged();
				} else {
					// Non-zero codes show the server's description; missing data or list on
					// success leaves the view as it was.
					showToast(result.getRespDesc());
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

}
