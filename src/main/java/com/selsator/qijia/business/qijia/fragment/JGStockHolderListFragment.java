/*
 * Shows a paged list of a company's stockholders inside a parent StockHolderStatisticFragment, and
 * opens company detail for a tapped holder that has a sub-company id. Each request rereads the
 * company id from the parent, so this fragment works only as a child of that type. Refresh resets
 * to page 1 and replaces the rows; load-more increments page and appends, and a failed load-more
 * restores the page. The first page is requested as soon as the views are set up, with no progress
 * dialog.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.StockHolderAdapter;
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
 * 股东信息列表页面
 */
public class JGStockHolderListFragment extends SuperBaseLoadingFragment{
	private XListView xListView_stock_holder;
	private StockHolderAdapter stockHolderAdapter;
	private ArrayList<StockHodler> stockHodlers;
	private int page = 1;
	private int pageSize = 10;
	private String lcid; //公司ID
	private View ll_no_results;
	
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
		// Here the empty layout is attached at setup, before any response arrives.
		xListView_stock_holder.setEmptyView(ll_no_results);
		xListView_stock_holder.setAdapter(stockHolderAdapter);
		xListView_stock_holder.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh()
			{
				page = 1;
				getStockHolderInfo(false);
				
			}
			@Override
			public void onLoadMore() {
				page++;
				getStockHolderInfo(true);
			}
		});
		//点击事件
		xListView_stock_holder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// The click position is one ahead of the adapter index, so position 1 reads the
				// first holder.
				StockHodler holder =  stockHolderAdapter.getStockHodlers().get(position - 1);
				Bundle bundle = new Bundle();
				String id =  holder.getSub_lcid();
				if (TextUtils.isEmpty(id)){
					showToast("不支持查询该公司详情信息");
				}else {
					// The detail page gets the sub-company id as "lcid", a fixed "0" as
					// "collecId", and the holder's eii_inv as "companyName".
					bundle.putString("lcid", id);
					bundle.putString("collecId", "0");
					bundle.putString("companyName", holder.getEii_inv());
					openPage(true,CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		getStockHolderInfo(false);
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	
	private void getStockHolderInfo(final boolean more){
		// The cast throws ClassCastException under any other parent type. lcid is refreshed on
		// every call rather than stored once.
		lcid = ((StockHolderStatisticFragment)getParentFragment()).getLcid();

		Request request = RequestMaker.getInstance().getStockHodlerInfoRequest(lcid, page, pageSize,"1");
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<StockHolderResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(StockHolderResponse result, String resultString) {
				xListView_stock_holder.stopLoadMore();
				xListView_stock_holder.stopRefresh();
				if(result != null)
				{
					if(result.getRespCode() == 0)
					{
						StockHolderResponse.StockHolderResponseBody data = result.getData();
						if(data != null && data.getList() != null)
						{
							ArrayList<StockHodler> list = data.getList();
							if(more)
							{
								stockHodlers.addAll(list);
							}else{
								// A replacing load swaps in the response list object itself, so
								// later pages are appended to it.
								stockHodlers = list;
							}
							
							// Load-more is enabled only while the held rows are fewer than the
							// server total. For example, 20 held of 23 keeps it on, and 23 of 23
							// turns it off.
							if(stockHodlers.size() < data.getTotal())
							{
								xListView_stock_holder.setPullLoadEnable(true);
							}else{
								xListView_stock_holder.setPullLoadEnable(false);
							}
							stockHolderAdapter.setStockHodlers(stockHodlers);
							stockHolderAdapter.notifyDataSetChanged();
						}
						
					}else{
						// Restoring the page counter makes a retried load-more ask for the same
						// page. A failed refresh leaves page at 1.
						if (more) page--;
						showToast(result.getRespDesc());
					}
				}else{
					if (more) page--;
					showToast("加载股东信息失败...");
				}
			}
		});
		
	}
	
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
}
