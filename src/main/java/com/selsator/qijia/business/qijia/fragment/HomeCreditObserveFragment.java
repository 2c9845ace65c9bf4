/*
 * Shows a paged list of credit observation entries fetched from the server, with a no-network
 * panel and a tap-through to CreditObserveFragment. Fetches start on first visibility, in
 * onResume, from the retry button or from the pull gestures, and all run through getQijiaHomeData,
 * which reads the page count and list from the raw response. currentPage picks the page to request
 * and pages holds the server's total. homeCreditObserves is the one list shared with the adapter
 * and is only cleared or appended, never reassigned. Pull gestures stay disabled until a response
 * reports more than one page.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.business.qijia.adapter.HomeCreditObserveAdapter;
import com.selsator.qijia.business.qijia.bean.HomeCreditObserve;
import com.selsator.qijia.business.qijia.bean.HomeFocusDataResponse;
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

/**
 * 首页信用观察第一个fragment界面
 */
public class HomeCreditObserveFragment extends SuperBaseLoadingFragment {

    private XListView lv_home_credit_observe;
    private HomeCreditObserveAdapter homeCreditObserveAdapter;
    /**
     * Handed to the adapter at construction; the code only clears and appends to it, then notifies
     * the adapter.
     */
    private List<HomeCreditObserve.ListEntity> homeCreditObserves = new ArrayList<HomeCreditObserve.ListEntity>();
    
    private ImageView home_credit_bg;
    /**
     * One-based page to request; a value of 1 makes the next response replace the list.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last response; 0 until one arrives.
     */
    private Integer pages = 0;
    private Button button_click_refresh;
    private View layout_noInt;
	/**
	 * True until the first time the fragment is shown to the user.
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
	    // The background image stands in while the list is empty.
	    lv_home_credit_observe.setEmptyView(home_credit_bg);
	    layout_noInt = view.findViewById(R.id.layout_noInt);
	    button_click_refresh = (Button) view.findViewById(R.id.button_click_refresh);
	    button_click_refresh.setOnClickListener(this);
	    homeCreditObserveAdapter = new HomeCreditObserveAdapter(mAct, homeCreditObserves);
	    lv_home_credit_observe.setAdapter(homeCreditObserveAdapter);
	    //设置Pull状态
	    setPullEnable(false);
	    //无网络View显示和隐藏
	  	if (!NetUtil.isNetAvailable(mAct)) {
	  		// Offline at creation: show the no-network panel and hide the empty background.
	  		layout_noInt.setVisibility(View.VISIBLE);
			home_credit_bg.setVisibility(View.GONE);
		} else {
			//请求首页数据
			if (homeCreditObserves.size() == 0) {
				// Fetches only when nothing is loaded yet, so a recreated view keeps its existing
				// rows.
				getQijiaHomeData();
			}
		}
	    lv_home_credit_observe.setXListViewListener(new XListView.IXListViewListener() {
			//下拉刷新监听
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the next response clear the list before adding to it.
				currentPage = 1;
				noNetworkView();
				onLoad();
			}
			//加载更多监听
			@Override
			public void onLoadMore() {
				// With currentPage 2 and pages 3, the page advances to 3 and is fetched; at 3 of 3
				// only a toast shows.
				if (currentPage<pages) {
					if (NetUtil.isNetAvailable(mAct)) {
						// The page advances only when online, so an offline attempt leaves the
						// same page to be fetched later.
						currentPage++;
					}
					noNetworkView();
					
				}else{
					Toast.makeText(mAct, "已经是最后一页", Toast.LENGTH_SHORT).show();
				}
				// The indicators stop right away, before the async response arrives.
				onLoad();
			}
		});
	    //非首次且页数不为0和1时允许加载和刷新
	    if (!isFirst) {
	    	// On a recreated view, the stored page count restores the pull state; 0 or 1 page
	    	// keeps it off.
	    	if (pages==0||pages==1) {
	    		
			}else{
				setPullEnable(true);
			}
		}
	    //item 监听
	    lv_home_credit_observe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle=new Bundle();
				// The position is reduced by one before indexing, so position 1 opens the first
				// entry.
				String fyq_id = homeCreditObserves.get(position-1).getFyq_id();
				bundle.putString("FYQ_ID", fyq_id);
				openPage(true, CreditObserveFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
	}
    @Override
    public void onResume() {
    	super.onResume();
    	//无网络View显示和隐藏
      	if (!NetUtil.isNetAvailable(mAct)) {
			// Offline with an empty list shows the panel; offline with rows hides both the panel
			// and the background so the rows stay visible.
			if (homeCreditObserves.size() == 0) {
  				layout_noInt.setVisibility(View.VISIBLE);
  				home_credit_bg.setVisibility(View.GONE);
  			} else {
  				layout_noInt.setVisibility(View.GONE);
  				home_credit_bg.setVisibility(View.GONE);
  			}
		} else {
			//请求首页数据
			if (homeCreditObserves.size() == 0) {
				// Online but still empty, for example after a failed first load, so fetch again.
				getQijiaHomeData();
			}
		}
	}
	/**
	 * 无网络页面 
	 */
	private void noNetworkView(){
	    //无网络
		if (!NetUtil.isNetAvailable(mAct)) {
			// Offline with rows already shown changes nothing; only an empty list gets the panel
			// and the toast.
			if (homeCreditObserves.size() == 0) {
  				layout_noInt.setVisibility(View.VISIBLE);
  				home_credit_bg.setVisibility(View.GONE);
  				showToast("请连接网络后重试");
  			} else {
  				
  			}
		} else {
			// Online: hide the panel and fetch currentPage, which the pull listeners set
			// beforehand.
			layout_noInt.setVisibility(View.GONE);
			//请求首页数据
			getQijiaHomeData();
		}
	}
	/**
	 * 设置是否允许加载和刷新
	 * @param isEnable
	 */
	private void setPullEnable(boolean isEnable){
		// Both gestures are always switched on or off together.
		lv_home_credit_observe.setPullLoadEnable(isEnable);
		lv_home_credit_observe.setPullRefreshEnable(isEnable);
	}
	 /**
     * 停止刷新和加载更多
     */
   private void onLoad() {
  	   lv_home_credit_observe.stopRefresh();
   	   lv_home_credit_observe.stopLoadMore();
   }
	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.button_click_refresh:
			// The retry button rechecks connectivity and fetches if online.
			noNetworkView();
			break;

		default:
			break;
		}
	}
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    	//首次可见时请求数据
    	if (isVisibleToUser && isFirst) {
    		// Only the first visible hint fetches; clearing isFirst stops later hints from
    		// fetching again.
    		getQijiaHomeData();
    		isFirst = false;
		}
    	super.setUserVisibleHint(isVisibleToUser);
    }
    //请求首页数据
  	private void getQijiaHomeData() {
  		Request request = RequestMaker.getInstance().getHomePageFocusData(currentPage + "");
  		getNetWorkDataNotHideKeyBoard(request, new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {
  			@Override
  			public void onPreExecute() {
  				showProgressDialog(true);
  			}
  			@Override
  			public void onComplete(HomeFocusDataResponse result, String resultString) {
  				dismissProgressDialog();
  				try {
  					if (result!=null) {
  						HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
  						if (data!=null) {
  							// totalPages and list are read from the raw response text with
  							// org.json; the typed body only has to be non-null.
  							JSONObject json = new JSONObject(resultString);
  							JSONObject jsonObject = json.getJSONObject("data");
  							String totalPages = jsonObject.getString("totalPages");
  							// A missing or non-numeric totalPages throws; the catch below prints
  							// it and the list stays unchanged.
  							pages = Integer.valueOf(totalPages);
  							// For example, totalPages "3" enables the pull gestures, while "1" or
  							// "0" disables them.
  							if (pages==1||pages==0) {
  								setPullEnable(false);
  							}else{
  								setPullEnable(true);
  							}
  							List<HomeCreditObserve.ListEntity> parseArray = JSON.parseArray(jsonObject.optString("list"), HomeCreditObserve.ListEntity.class);
  							//第一页数据替换原有列表
  							if (currentPage == 1) {
  								homeCreditObserves.clear();
  							}
  							// If the list parses to null nothing is appended, but the adapter is
  							// still notified.
  							if (parseArray != null) {
  								homeCreditObserves.addAll(parseArray);
  							}
  							homeCreditObserveAdapter.notifyDataSetChanged();
  						}
  					}else{
  						// Only a null response shows this toast; a body with null data is ignored
  						// without a message.
  						showToast("加载失败，请稍后重试");
  					}
  				} catch (Exception e) {
  					e.printStackTrace();
  				}
  			}
  		});
  	}
	

}
