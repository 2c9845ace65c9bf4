/*
 * Shows a pull-to-refresh list of authentication entries for one company, fetched over the network
 * with the id, type and value passed in the fragment arguments. Arguments are read in
 * dealLogicBeforeInitView and the list and header are built in initView. dealLogicAfterInitView
 * posts the first load 500 ms later, and pull-to-refresh repeats the same request. The header's
 * right-hand icon opens a description popup whose text is fetched once and then cached in the data
 * field. The request callbacks close the progress dialog and report results or errors; the list
 * callback also stops the list's refresh state.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.selsator.qijia.business.qijia.adapter.AuthenticationListAdapter;
import com.selsator.qijia.business.qijia.bean.AuthenticationDescResponse;
import com.selsator.qijia.business.qijia.bean.AuthenticationInfoListResponse;
import com.selsator.qijia.business.qijia.bean.AuthenticationItemInfo;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.NotePopUpWindow;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class AuthenticationInfoListFragment extends SuperBaseLoadingFragment {
	private XListView xListView_attention_list;
	private ArrayList<ArrayList<AuthenticationItemInfo>> authenticationItemInfos;
	private AuthenticationListAdapter listAdapter;
	private LinearLayout ll_no_results;
	private String lcid;
	private String type;
	private String value;
	private String name;


	@Override
	public int getContentResouceId() {
		isNeedBackTofinish=true;
		return R.layout.fragment_attention_list;
	}

	@Override
	protected int getTargetId() {
		return 30;
	}
	
	@Override
	public void dealLogicBeforeInitView() {
		// These arguments must be set by the opener: type is dereferenced in initView, and id,
		// type and value are sent with both requests.
		lcid = getArguments().getString("id");
		type = getArguments().getString("type");
		value = getArguments().getString("value");
		name = getArguments().getString("name");
		authenticationItemInfos = new ArrayList<ArrayList<AuthenticationItemInfo>>();
		listAdapter = new AuthenticationListAdapter(mAct);
	}

	@Override
	public void initView(View viewContent) {
		initConnonHeadView(viewContent);
		// The type "全部" hides the whole header, so the title and icons below are set only for
		// other types.
		if(type.equals("全部")){
			rl_head_bg.setVisibility(View.GONE);
		}else{
			setHeadLeftNavIcon(R.drawable.common_head_back);
			setHeadRightFuctionIconVisiable(false);
			setHeadRightMoreIcon(R.drawable.about_);
			// Falls back to the fixed title when no name argument was supplied.
			if (TextUtils.isEmpty(name)) {
				setHeadTitle("认证");
			}else{
				setHeadTitle(name);
			}
		}
		
		
		initCommonEmptyLayoutView(viewContent, "暂无认证信息");

		xListView_attention_list = (XListView) viewContent
				.findViewById(R.id.xListView_attention_list);
		// Loading more is disabled, so only onRefresh triggers a reload.
		xListView_attention_list.setPullLoadEnable(false);
		xListView_attention_list
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						getAuthenticationInfoData();
					}

					@Override
					public void onLoadMore() {

					}
				});
		ll_no_results = (LinearLayout) viewContent.findViewById(R.id.ll_no_results);
		xListView_attention_list.setAdapter(listAdapter);
		
	}
	

	
	
	@Override
	public void dealLogicAfterInitView(View viewContent) {
		// The first load is delayed by 500 ms through the list's message queue.
		xListView_attention_list.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getAuthenticationInfoData();
			}
		}, 500);
	}

	@Override
	public void onClickEvent(View v) {

	}
	
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
	
	private void getAuthenticationInfoData() {
		
		Request request = RequestMaker.getInstance().getAuthenticationInfoData(lcid,type,value);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<AuthenticationInfoListResponse>() {

				@Override
				public void onPreExecute() {
					showProgressDialog("正在加载认证信息...");
				}

				@Override
				public void onComplete(AuthenticationInfoListResponse result,
						String resultString) {
					dismissProgressDialog();
					xListView_attention_list.stopLoadMore();
					xListView_attention_list.stopRefresh();
					// The empty view is attached only once a response arrives, so the no-results
					// layout does not show while the first request is pending.
					xListView_attention_list.setEmptyView(ll_no_results);
					if (result != null) {
						// A response code of 0 means success, and the data is handed to the
						// adapter and the list redrawn. Any other code shows the server's
						// description.
						if (result.getRespCode() == 0) {
							listAdapter.setAuthenticationItemInfos(result.getData());
							listAdapter.notifyDataSetChanged();
						} else {
							showToast(result.getRespDesc());
						}
					}else{
						showToast("加载认证信息出错...");
					}

				}
			});
	}
	
	@Override
	protected void onRightMoreClick() {
		super.onRightMoreClick();
		//进行描述动态获取
		if (TextUtils.isEmpty(data)){
			getAuthenticationDesp();
		}else{
			NotePopUpWindow.showNotePop(mAct, data);
		}
	}
	
	private String data;
	
	private void getAuthenticationDesp(){
		
		Request request = RequestMaker.getInstance().getAuthenticationDesc(lcid,type,value);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<AuthenticationDescResponse>() {
			
			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载认证描述信息...");
			}
			
			@Override
			public void onComplete(AuthenticationDescResponse result,
					String resultString) {
				dismissProgressDialog();
				if (result!=null) {
					if (result.getRespCode()==0) {
						// Caching the text here is what makes later taps skip the network request.
						data = result.getData();
						NotePopUpWindow.showNotePop(mAct, data);
					}else{
						showToast(result.getRespDesc());
					}
				}else{
					showToast("加载认证描述信息出错...");
				}
				
			}
		});
	}
}
