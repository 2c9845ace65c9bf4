/*
 * Lists administrative penalty records page by page, with pull gestures enabled only when the
 * server reports more than one page. Loads start from initView and onResume when online with an
 * empty list, from the first visible setUserVisibleHint, from the retry button and from both pull
 * gestures. Each of these ends in getQijiaHomeData, which requests currentPage, stores totalPages
 * in pages, clears the list on page 1 and appends the parsed entries. The adapter holds the same
 * list, so notifyDataSetChanged is enough to redraw. While offline with no data, layout_noInt
 * replaces the empty background, and a row tap opens the detail page with that row's CHRID.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.business.qijia.adapter.HomeXingZhengPenaltyAdapter;
import com.selsator.qijia.business.qijia.bean.HomeFocusDataResponse;
import com.selsator.qijia.business.qijia.bean.HomeXingZhengPenalty;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XingZhengPenaltyFragment extends SuperBaseLoadingFragment {
	private XListView lv_home_credit_observe;
	private HomeXingZhengPenaltyAdapter homeXingZhengPenaltyAdapter;
	/**
	 * Shared by reference with the adapter, so it is only ever cleared or appended to, never
	 * reassigned.
	 */
	private List<HomeXingZhengPenalty.ListEntity> homeXingZhengPenalties=new ArrayList<HomeXingZhengPenalty.ListEntity>();
	private ImageView home_credit_bg;
	private Button button_click_refresh;
	private View layout_noInt;
	private int currentPage=1;
	/**
	 * Cleared after the first visible load, so initView can tell that a load has already run and
	 * restore the pull state.
	 */
	private boolean isFirst=true;
	/**
	 * Total pages from the last response, 0 until one arrives; load-more compares currentPage
	 * against it.
	 */
	private Integer pages=0;
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_home_credit_observe;
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView(View mContentView) {
		lv_home_credit_observe = (XListView) mContentView.findViewById(R.id.lv_home_credit_observe);
		home_credit_bg = (ImageView) mContentView.findViewById(R.id.home_credit_bg);
		lv_home_credit_observe.setEmptyView(home_credit_bg);
		layout_noInt = mContentView.findViewById(R.id.layout_noInt);
		button_click_refresh = (Button) mContentView.findViewById(R.id.button_click_refresh);
		button_click_refresh.setOnClickListener(this);
		homeXingZhengPenaltyAdapter =new HomeXingZhengPenaltyAdapter(mAct, homeXingZhengPenalties);
		lv_home_credit_observe.setAdapter(homeXingZhengPenaltyAdapter);
		// Both gestures stay off until a response reports more than one page.
		setPullEnable(false);
		// 有网络时加载数据，没有网络时显示无网络提示
		if(NetUtil.isNetAvailable(mAct)){
			if(homeXingZhengPenalties.size()==0){
				getQijiaHomeData();
			}
		}else{
			if(homeXingZhengPenalties.size()==0){
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
			}
		}
		lv_home_credit_observe.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				currentPage=1;
				noNetworkView();
				onLoad();
			}
			
			@Override
			public void onLoadMore() {
				// Example with pages 3: currentPage 2 becomes 3 and page 3 is requested, while at
				// 3 only the last-page toast shows. Offline, the page is not advanced.
				if (currentPage < pages) {
					if (NetUtil.isNetAvailable(mAct)) {
						currentPage += 1;
					}
					noNetworkView();
				} else {
					Toast.makeText(mAct, "已经是最后一页", Toast.LENGTH_SHORT).show();
					
				}
				// Indicators are stopped at once, right after the request is started, not when its
				// reply arrives.
				onLoad();
				
			}
		});
		// When the view is rebuilt after the first visible load, the previously known page count
		// turns the gestures back on if there is more than one page.
		if(!isFirst){
			if(pages!=0){
				if(pages!=1){
					setPullEnable(true);
				}
			}
		}
		
		lv_home_credit_observe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The list has a header row, so the data index is position minus one.
				String chrid =homeXingZhengPenalties.get(position-1).getChrId();
				bundle.putString("CHRID", chrid);
				bundle.putString("from", "");
				openPage(true, XingZhengPenaltyDeailFragment.class.getName(), bundle,SuperBaseFragment.Anim.default_anim);
			}
		});
		
	}
	@Override
	public void onResume() {
		super.onResume();
		//没有网络   
		if(!NetUtil.isNetAvailable(mAct)){
			if(homeXingZhengPenalties.size()==0){
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
			}else{
				layout_noInt.setVisibility(View.GONE);
				home_credit_bg.setVisibility(View.GONE);
			}
		}else{
			if(homeXingZhengPenalties.size()==0){
				getQijiaHomeData();
			}
		}
	}
	/**判断是否有网络，有则加载数据 */
	private void noNetworkView() {
		if(NetUtil.isNetAvailable(mAct)){
			layout_noInt.setVisibility(View.GONE);
			getQijiaHomeData();
		}else{
			if(homeXingZhengPenalties.size()==0){
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
				showToast("请连接网络后重试");
			}
		}
	}
	
	/**
	 * 设置上拉加载和下拉刷新是否可用
	 */
	private void setPullEnable(boolean enable) {
		lv_home_credit_observe.setPullLoadEnable(enable);
		lv_home_credit_observe.setPullRefreshEnable(enable);
	}

	@Override
	public void dealLogicAfterInitView(View mContentView) {
		
	}

	/**
	 * 停止上拉加载和下拉刷新
	 */
	private void onLoad() {
		lv_home_credit_observe.stopRefresh();
		lv_home_credit_observe.stopLoadMore();
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.button_click_refresh:
			noNetworkView();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The load runs only on the first time the page becomes visible; isFirst then blocks
		// reloading on later visibility changes.
		if(isVisibleToUser){
			if(isFirst){
				getQijiaHomeData();
				isFirst=false; 
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 获取行政处罚列表数据
	 */
	private void getQijiaHomeData() {
		Request request = RequestMaker.getInstance().getHomeXingZhengData(currentPage+"","");
		getNetWorkDataNotHideKeyBoard(request, new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {

			@Override
			public void onPreExecute() {
			showProgressDialog(true);
					 
			}

			@Override
			public void onComplete(HomeFocusDataResponse mContentResponse,String modelJson) {
				dismissProgressDialog();
				try {
					if (mContentResponse != null) {
						HomeFocusDataResponse.HomeFocusDataResponseBody data = mContentResponse.getData();
						if (data != null) {
							JSONObject jsonObject = new JSONObject(modelJson).getJSONObject("data");
							String totalpage = jsonObject.getString("totalPages");
							// A non-numeric totalPages throws NumberFormatException, which is
							// caught below and leaves the list untouched.
							pages = Integer.valueOf(totalpage);
								// pages of 0 or 1 turns both gestures off, and 2 or more turns
								// both on.
								if (pages != 1 && pages != 0) {
									setPullEnable(true);
								} else {
									lv_home_credit_observe.setPullRefreshEnable(false);
									lv_home_credit_observe.setPullLoadEnable(false);
								}

							// 第一页时先清空旧数据，再追加到适配器
							List<HomeXingZhengPenalty.ListEntity> observes = JSON.parseArray(jsonObject.optString("list"),HomeXingZhengPenalty.ListEntity.class);
							// A refresh or first load resets to page 1 and drops the old rows,
							// while later pages are appended after them.
							if (currentPage == 1) {
								homeXingZhengPenalties.clear();
							}
							// If "list" is absent, parseArray returns null and nothing is appended.
							if (observes != null) {
								homeXingZhengPenalties.addAll(observes);
							}
							homeXingZhengPenaltyAdapter.notifyDataSetChanged();
						
						}
					}else {
					showToast("加载失败，请稍后重试");
					}
				} catch (Exception e) {
					// Any parse failure is only logged: no toast appears and the list keeps its
					// earlier rows.
					e.printStackTrace();
				}
			}
		});
	}

}
