/*
 * Shows a paged list of a company's outbound investments fetched from the network, and opens a
 * company detail page for a tapped row. The arguments, or setLcid when there are none, supply the
 * company id; the type and value filters fall back to "全部" when missing, and that default type
 * also hides the header bar. Pull-to-refresh and the 500 ms initial load request page 1 and
 * replace the rows, while load-more raises the page counter and appends. Every response goes
 * through getStockHolderInfo, which keeps page, the investments list, the adapter and the
 * load-more switch in step.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.InvestmentListAdapter;
import com.selsator.qijia.business.qijia.bean.InvestmentInfo;
import com.selsator.qijia.business.qijia.bean.InvestmentListResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 对外投资（关联企业）列表页面
 */
public class InvestmentListFragment extends SuperBaseLoadingFragment{
	private XListView xListView_stock_holder;
	private InvestmentListAdapter investmentAdapter;
	private ArrayList<InvestmentInfo> investments;
	/**
	 * Page numbers start at 1 and hold the last requested page. Load-more raises the page before
	 * its request, and a failed load-more lowers it back.
	 */
	private int page = 1;
	private int pageSize = 10;
	private String lcid; //公司ID
	private String type;
	private String value;
	private View ll_no_results;
	
	public String getLcid() {
		return lcid;
	}

	public void setLcid(String lcid) {
		this.lcid = lcid;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_inventments_list;
	}
	
	@Override
	protected void dealLogicBeforeCreateView() {
		super.dealLogicBeforeCreateView();
		// Without arguments, lcid keeps any value given through setLcid, and only the two filters
		// get their default.
		if(getArguments() == null){
			if(TextUtils.isEmpty(type)){
				type = "全部";
			}
			if(TextUtils.isEmpty(value)){
				value = "全部";
			}
		}else{
			lcid = getArguments().getString("id");
			type = getArguments().getString("type");
			if(TextUtils.isEmpty(type)){
				type = "全部";
			}
			value = getArguments().getString("value");
			if(TextUtils.isEmpty(value)){
				value = "全部";
			}
		}
		
		// Only the default type leaves isNeedBackTofinish false. Any other type passed by the
		// caller sets it true.
		if(type.equals("全部")){
			isNeedBackTofinish = false;
		}else{
			isNeedBackTofinish = true;
		}
	}
	
	@Override
	public void dealLogicBeforeInitView() {

		investments = new ArrayList<InvestmentInfo>();
		investmentAdapter = new InvestmentListAdapter(mAct);
	}

	@Override
	public void initView(View view) {
		
		initConnonHeadView(view);
		// With the default type the header bar is hidden entirely. Otherwise it becomes a
		// back-arrow header with a fixed title and no right-hand icons.
		if(type.equals("全部")){
			rl_head_bg.setVisibility(View.GONE);
		}else{
			setHeadLeftNavIcon(R.drawable.common_head_back);
			setHeadRightFuctionIconVisiable(false);
			setHeadRightMoreIconVisiable(false);
			setHeadTitle("关联企业");
		}
		
		initCommonEmptyLayoutView(view, "暂无关联企业信息");
		xListView_stock_holder = (XListView) view.findViewById(R.id.xListView_stock_holder);
		ll_no_results = view.findViewById(R.id.ll_no_results);
		// Load-more starts disabled and is switched on only by a response whose total exceeds the
		// number of rows held.
		xListView_stock_holder.setPullLoadEnable(false);
		xListView_stock_holder.setAdapter(investmentAdapter);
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
					int position, long id) {
				
				// The click position is one ahead of the adapter index, so position 1 reads
				// element 0.
				InvestmentInfo investmentInfo = investmentAdapter.getInvestmentInfos().get(position - 1);
				// A row without a sub-company id shows a toast and opens nothing.
				if(TextUtils.isEmpty(investmentInfo.getSub_lcid())){
					showToast("企业信息未收录");
					return;
				}
				
				Bundle bundle = CompanyDetailFragment.getBundleData(investmentInfo.getSub_lcid(), investmentInfo.getEntname(), null);
				openPage(CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The first page loads 500 ms after the views are set up, as a replacing rather than
		// appending request.
		xListView_stock_holder.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getStockHolderInfo(false);
			}
		}, 500);
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	
	/**
	 * With more set to true the response is appended to the current rows; with false it replaces
	 * them. The caller must set page before calling.
	 */
	private void getStockHolderInfo(final boolean more){
		
		Request request = RequestMaker.getInstance().getInvestMentRequest(lcid, page, pageSize, type, value);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<InvestmentListResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载对外投资信息...");
			}

			@Override
			public void onComplete(InvestmentListResponse result, String resultString) {
				dismissProgressDialog();
				xListView_stock_holder.stopLoadMore();
				xListView_stock_holder.stopRefresh();
				// The empty layout is attached here, when a response arrives, rather than in
				// initView.
				xListView_stock_holder.setEmptyView(ll_no_results);
				if(result != null)
				{
					if(result.getRespCode() == 0)
					{
						InvestmentListResponse.InvestmentListResponseBody data = result.getData();
						if(data != null && data.getList() != null)
						{
							ArrayList<InvestmentInfo> list = data.getList();
							if(more)
							{
								investments.addAll(list);
							}else{
								// The response's own list object becomes the held list, so later
								// appends grow that same object.
								investments = list;
							}
							
							// Load-more stays on while fewer rows are held than the server total.
							// For example, 10 held of 25 enables it, and after the third page 25
							// of 25 turns it off.
							if(investments.size() < data.getTotal())
							{
								xListView_stock_holder.setPullLoadEnable(true);
							}else{
								xListView_stock_holder.setPullLoadEnable(false);
							}
								
							if(investments != null){
								investmentAdapter.setInvestmentInfos(investments);
								investmentAdapter.notifyDataSetChanged();
							}
						}
						
					}else{
						// Undoing the increment makes the next load-more ask for the same page
						// again. For example, a failed page 3 leaves page at 2, so the retry
						// requests page 3.
						if(more){
							page--;
						}
						showToast(result.getRespDesc());
					}
				}else{
					if(more){
						page--;
					}
					showToast("加载对外投资信息失败...");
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
