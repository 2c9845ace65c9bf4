/*
 * Shows a paged, clickable list of patents for the company id in the arguments, filtered by the
 * "type" and "value" arguments sent with every request. When type is "全部" the header bar is hidden
 * and isNeedBackTofinish is false; otherwise a titled header with a back icon is shown. The first
 * page is requested 500 ms after the views are bound. Refresh resets page to 1 and replaces the
 * rows, while load-more increments page and appends. Tapping a row opens PatentDetailFragment with
 * that patent's id.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.PatentListAdapter;
import com.selsator.qijia.business.qijia.bean.PatentInfo;
import com.selsator.qijia.business.qijia.bean.PatentListResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 企业详情界面：专利信息
 *
 */
public class PatentListFragment extends SuperBaseLoadingFragment {
	private XListView xListView_stock_holder;
	private ArrayList<PatentInfo> patentInfos;
	private PatentListAdapter patentListAdapter;
	private String lcid;
	private View ll_no_results;
	private int page = 1;
	private int pageSize = 10;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_branch_list;
	}

	/**
	 * Filled from the arguments before the view exists, since both initView and every request
	 * depend on them. type must not be null, or the equals calls throw.
	 */
	private String type,value;

	@Override
	protected void dealLogicBeforeCreateView() {
		super.dealLogicBeforeCreateView();
		lcid=getArguments().getString("id");
		type = getArguments().getString("type");
		value = getArguments().getString("value");
		// The same "全部" test is repeated in initView to decide whether the header is shown, so the
		// two checks must stay in step.
		if(type.equals("全部")){
			isNeedBackTofinish=false;
		}else{
			isNeedBackTofinish=true;
		}
		
	}
	
	@Override
	public void dealLogicBeforeInitView() {
		patentInfos = new ArrayList<PatentInfo>();
		patentListAdapter = new PatentListAdapter(mAct);
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		if(type.equals("全部")){
			rl_head_bg.setVisibility(View.GONE);
		}else{
			setHeadLeftNavIcon(R.drawable.common_head_back);
			setHeadRightFuctionIconVisiable(false);
			setHeadRightMoreIconVisiable(false);
			setHeadTitle("专利");
		}
		initCommonEmptyLayoutView(view, "暂无专利信息");
		xListView_stock_holder = (XListView) view.findViewById(R.id.xListView_stock_holder);
		ll_no_results = view.findViewById(R.id.ll_no_results);
		// Load-more starts disabled and is turned on only after a response shows that more rows
		// exist than are held.
		xListView_stock_holder.setPullLoadEnable(false);
		xListView_stock_holder.setAdapter(patentListAdapter);
		xListView_stock_holder.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				getBranchInfo(false);
			}

			@Override
			public void onLoadMore() {
				page++;
				getBranchInfo(true);

			}
		});
		xListView_stock_holder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// position is reduced by one before indexing the adapter's list, so one leading
				// row counts ahead of the patent rows; position 1 maps to the first patent.
				PatentInfo patentInfo = patentListAdapter.getPatentInfos().get(position-1);
				Bundle bundle =new Bundle();
				bundle.putString("id",patentInfo.getId());
				openPage(PatentDetailFragment.class.getName(),bundle, SuperBaseFragment.Anim.default_anim);
			}
			
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The first request runs 500 ms later on the UI thread, posted through the list view, not
		// inside this method.
		xListView_stock_holder.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getBranchInfo(false);
				
			}
		}, 500);
		
	}

	private void getBranchInfo(final boolean more) {
		Request request = RequestMaker.getInstance().getPatentInfoRequest(lcid,page, pageSize,type,value);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<PatentListResponse>() {
			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载专利信息...");

			}
			@Override
			public void onComplete(PatentListResponse result,
					String resultString) {
				dismissProgressDialog();
				xListView_stock_holder.stopLoadMore();
				xListView_stock_holder.stopRefresh();
				// The empty view is attached only once a response arrives, so the no-results
				// layout stays hidden while the first request is still pending.
				xListView_stock_holder.setEmptyView(ll_no_results);
				if (null != result) {
					if (result.getRespCode() == 0) {
						PatentListResponse.PatentListResponseBody data=result.getData();
						if (data!=null&&null!=data.getList()) {
							ArrayList<PatentInfo> list = data.getList();
							if (more) {
								patentInfos.addAll(list);
							} else {
								// A refresh adopts the response's list object itself, and later
								// load-more pages are appended to it.
								patentInfos = list;
							}
							// Example: with total 15 and pageSize 10, load-more stays on after
							// page 1 holds 10 rows; page 2 adds 5 to reach 15 and turns it off.
							if (patentInfos.size() < data
									.getTotal()) {
								xListView_stock_holder.setPullLoadEnable(true);
							} else {
								xListView_stock_holder.setPullLoadEnable(false);
							}
							patentListAdapter.setPatentInfos(patentInfos);
							patentListAdapter.notifyDataSetChanged();
						}

					} else {
						// Undoes onLoadMore's increment so that a retry asks for the same page.
						if (more) page--;
						showToast(result.getRespDesc());
					}
				} else {
					if (more) page--;
					showToast("加载专利信息失败...");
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
