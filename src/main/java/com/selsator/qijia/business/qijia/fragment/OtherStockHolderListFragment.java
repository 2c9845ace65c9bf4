/*
 * Shows a paged list of stock holders for the company whose lcid is read from the parent
 * StockHolderStatisticFragment. The first page is requested once the view is built.
 * Pull-to-refresh resets page to 1 and replaces the rows, while load-more increments page first
 * and then appends. Each response stops both list indicators and enables load-more only while
 * fewer rows are held than the reported total. A failed load-more steps page back so that the next
 * attempt asks for the same page.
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

/**
 * 详情界面：股东信息
 *
 */
public class OtherStockHolderListFragment extends SuperBaseLoadingFragment {
	private XListView xListView_stock_holder;
	private ArrayList<StockHodler> stockHodlers;
	private StockHolderAdapter stockHolderAdapter;
	private String lcid;
	private View ll_no_results;
	/**
	 * 1-based page number sent with each request; it is advanced before a load-more request goes
	 * out, not after the response.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_stock_holder_list;
	}

	@Override
	public void dealLogicBeforeInitView() {
		stockHodlers = new ArrayList<StockHodler>();
		stockHolderAdapter = new StockHolderAdapter(mAct);
	}

	@Override
	public void initView(View view) {
		xListView_stock_holder = (XListView) view.findViewById(R.id.xListView_stock_holder);
		ll_no_results = view.findViewById(R.id.ll_no_results);
		// The list shows ll_no_results whenever the adapter has no rows, so an empty result needs
		// no extra handling here.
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
				page++;
				getStockHolderInfo(true);

			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		getStockHolderInfo(false);
	}
	 
	private void getStockHolderInfo(boolean more) {
		// lcid is read from the parent on every request, so this fragment must sit inside a
		// StockHolderStatisticFragment or the cast throws.
		lcid=((StockHolderStatisticFragment)getParentFragment()).getLcid();
		Request request = RequestMaker.getInstance().getStockHodlerInfoRequest(lcid, page, pageSize,"3");
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<StockHolderResponse>() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onComplete(StockHolderResponse result,
					String resultString) {
				xListView_stock_holder.stopLoadMore();
				xListView_stock_holder.stopRefresh();
				if (null != result) {
					if (result.getRespCode() == 0) {
						StockHolderResponse.StockHolderResponseBody data=result.getData();
						if (data!=null&&null!=data.getList()) {
							ArrayList<StockHodler> list = data.getList();
							if (more) {
								stockHodlers.addAll(list);
							} else {
								// A refresh adopts the response's list object itself, and later
								// load-more pages are appended to that same list.
								stockHodlers = list;
							}
							// Example: with total 25 and pageSize 10, load-more stays on after
							// pages 1 and 2 (10 and 20 rows) and turns off once page 3 brings the
							// count to 25.
							if (stockHodlers.size() < data
									.getTotal()) {
								xListView_stock_holder.setPullLoadEnable(true);
							} else {
								xListView_stock_holder.setPullLoadEnable(false);
							}
							stockHolderAdapter.setStockHodlers(stockHodlers);
							stockHolderAdapter.notifyDataSetChanged();
						}

					} else {
						// Undoes the increment made in onLoadMore so that a retry requests the
						// same page; a refresh already set page to 1 and needs no undo.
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

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
}
