/*
 * Shows a paged list of business-exception records with no company filter, since an empty id is
 * sent, and opens OprationExceptionDeailFragment for a tapped row. A fetch of the current page can
 * start from three places: initView and onResume when the network is up and the list is empty, and
 * setUserVisibleHint the first time the fragment becomes visible. Every fetch goes through
 * getQijiaHomeData, whose callback records the total page count, toggles pull gestures and
 * replaces or extends the shared list that the adapter displays. noNetworkView decides between
 * fetching and showing the offline layout.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.business.qijia.adapter.HomeOprationExceptionAdapter;
import com.selsator.qijia.business.qijia.bean.HomeFocusDataResponse;
import com.selsator.qijia.business.qijia.bean.HomeOprationException;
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

public class OprationExceptionFragment extends SuperBaseLoadingFragment{

	//刷新界面的三个控件
	private ImageView home_credit_bg;
	/**
	 * List holding the adapter; home_credit_bg is its empty view, and layout_noInt replaces both
	 * when the device is offline and nothing is loaded.
	 */
	private XListView lv_home_credit_observe;
	private View layout_noInt;
	//点击重新加载的控件
	private Button button_click_refresh;
	//经营异常的adapter
	private HomeOprationExceptionAdapter homeOprationExceptionAdapter;
	//经营异常的list
	private List<HomeOprationException.ListEntity> homeOprationException = new ArrayList<HomeOprationException.ListEntity>();
	/**
	 * 1-based page sent with each request; load-more raises it and refresh resets it, and the
	 * callback treats page 1 as a replace rather than an append.
	 */
	private int currentPage = 1;   //当前页 
	/**
	 * Total page count from the last response; it is 0 until the first reply arrives, so load-more
	 * reports the last page before any data is loaded.
	 */
	private Integer pages = 0; //总页数
	/**
	 * Cleared on the first visible hint so that path fetches only once; initView also reads it to
	 * restore pull gestures when the view is rebuilt.
	 */
	private boolean isFirst = true;
	
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_home_credit_observe;
	}


	@Override
	public void dealLogicBeforeInitView() {
		

	}

	@Override
	public void initView(View view) {
		lv_home_credit_observe = (XListView) view.findViewById(R.id.lv_home_credit_observe);
		home_credit_bg = (ImageView) view.findViewById(R.id.home_credit_bg);
		lv_home_credit_observe.setEmptyView(home_credit_bg);
		layout_noInt = view.findViewById(R.id.layout_noInt);
		button_click_refresh = (Button) view.findViewById(R.id.button_click_refresh);
		button_click_refresh.setOnClickListener(this);
		homeOprationExceptionAdapter = new HomeOprationExceptionAdapter(mAct, homeOprationException);
		lv_home_credit_observe.setAdapter(homeOprationExceptionAdapter);
		//设置listview 上拉刷新和下拉加载不可见
		setPullEnable(false);
		// Offline with no rows, the offline layout is shown and the empty image hidden so the two
		// don't overlap.
		if (!NetUtil.isNetAvailable(mAct)) {
			if(homeOprationException.size() == 0){
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
			}
		}else{
			//获取数据
			if(homeOprationException.size() == 0){
				getQijiaHomeData();
			}
		}
		lv_home_credit_observe.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				currentPage = 1;
				noNetworkView();
				// Stops the refresh animation straight away; the request issued above is still
				// running and updates the list when it completes.
				onLoad();
			}
			
			@Override
			public void onLoadMore() {
				// Example: with pages 3 and currentPage 2, the page moves to 3 and is fetched; at
				// currentPage 3 only a last-page toast is shown. Offline, the page is not
				// advanced, and noNetworkView shows the offline state if the list is empty.
				if(currentPage < pages){
					if (NetUtil.isNetAvailable(mAct)) {
						currentPage ++;
					}
					noNetworkView();
				}else{
					Toast.makeText(mAct, "已经是最后一页", Toast.LENGTH_SHORT).show();
				}
				onLoad();
			}
		});
		// When the view is recreated after data was loaded, pull gestures are switched back on if
		// more than one page exists, because setPullEnable(false) above turned them off.
		if(!isFirst && pages!=0 && pages != 1){
				setPullEnable(true);
		}
		lv_home_credit_observe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
                // Row positions count the list's header as 0, hence the minus one to reach the
                // data index; from is sent empty, so the detail page keeps the company name
                // tappable.
                String chrid = homeOprationException.get(position-1).getChrId();
				bundle.putString("CHRID", chrid);
				bundle.putString("from", "");
				
				openPage(true, OprationExceptionDeailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// On return while offline with rows already loaded, both the offline layout and the empty
		// image are hidden so the loaded rows stay visible.
		if (!NetUtil.isNetAvailable(mAct)) {
			if(homeOprationException.size() == 0){
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
			}else{
				layout_noInt.setVisibility(View.GONE);
				home_credit_bg.setVisibility(View.GONE);
			}
		}else{
			//获取数据
			if(homeOprationException.size() == 0){
				getQijiaHomeData();
			}
		}
	}
	
	/**
	 * Shared by refresh, load-more and the retry button: online, it hides the offline layout and
	 * fetches currentPage; offline, it shows the offline layout and a toast only when no rows
	 * exist.
	 */
	private void noNetworkView() {
		if (NetUtil.isNetAvailable(mAct)) {
			layout_noInt.setVisibility(View.GONE);
			getQijiaHomeData();
		}else{
			if(homeOprationException.size() == 0){
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
				showToast("请连接网络后重试");
			}
		}
	}
	
	private void setPullEnable(boolean is) {
		lv_home_credit_observe.setPullLoadEnable(is);
		lv_home_credit_observe.setPullRefreshEnable(is);
	}
	
	private void onLoad() {
		lv_home_credit_observe.stopRefresh();
		lv_home_credit_observe.stopLoadMore();
	}
	
	@Override
	public void dealLogicAfterInitView(View view) {
		
	}

	@Override
	public void onClickEvent(View view) {
		switch(view.getId()) {
		case R.id.button_click_refresh:
			noNetworkView();
			break;
		}
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The first visible hint triggers a fetch even if initView or onResume already issued one,
		// and then clears isFirst.
		if(isVisibleToUser) {
			if(isFirst) {
				getQijiaHomeData();
				isFirst = false;
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * 获取经营异常列表数据
	 */
	private void getQijiaHomeData() {
		Request request = RequestMaker.getInstance().getHomeOprationData(currentPage+"", "");
		getNetWorkDataNotHideKeyBoard(request, new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog(true);
			}

			@Override
			public void onComplete(HomeFocusDataResponse result,String resultString) {
				dismissProgressDialog();
				try {
					if (result != null) {
						HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
						if (data != null) {
							JSONObject jsonObject = new JSONObject(resultString);
							jsonObject = jsonObject.getJSONObject("data");
							String totalPages = jsonObject.getString("totalPages");//获取总页数
							// Integer.valueOf throws on a non-numeric count; the catch below
							// absorbs it and the list is left unchanged.
							pages = Integer.valueOf(totalPages);
							// Pull gestures are only useful with two or more pages, so for 0 or 1
							// pages both refresh and load-more are turned off.
							if (pages == 1 || pages == 0) {
								setPullEnable(false);
							} else {
								setPullEnable(true);
							}
							List<HomeOprationException.ListEntity> s = JSON.parseArray(jsonObject.optString("list"), HomeOprationException.ListEntity.class);
							//第一页时替换原有数据
							if (currentPage == 1 && s != null) {
								homeOprationException.clear();
							}
							homeOprationException.addAll(s);
							homeOprationExceptionAdapter.notifyDataSetChanged();
						}

					} else {
						showToast("加载失败，请稍后重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}
}
