/*
 * Shows a paged list of administrative-penalty records for the company given by the lcid argument,
 * one page per request. The first page loads after the views are built. Pull-to-refresh goes back
 * to page one, and pull-up asks for the next page while the server's totalPages allows it. Each
 * response is read twice: the typed result only gates success, while the raw JSON string supplies
 * totalPages and the rows. Rows build up in one list that feeds both the adapter and item clicks,
 * and a click opens the detail page with that row's id.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * 行政处罚列表页内容展示
 */

public class XingZhengPenaltyListFragment extends SuperBaseLoadingFragment{

	private HomeXingZhengPenaltyAdapter homeXingZhengPenaltyAdapter;
	private XListView lv_home_credit_observe;
	/**
	 * Changed only in place, cleared for page one and appended otherwise, so the instance given to
	 * the adapter and read by item clicks stays the same.
	 */
	private List<HomeXingZhengPenalty.ListEntity> homeXingZhengPenalties = new ArrayList<HomeXingZhengPenalty.ListEntity>();
	private int currentPage = 1;
	/**
	 * Total page count from the last response's totalPages; null until the first response is
	 * parsed.
	 */
	private Integer pages;
	private String lcid;
	private boolean isFirst = true;
    private String from;
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_home_credit_observe_list;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// lcid goes into every page request; from is only passed on to the detail page.
		lcid = getArguments().getString("lcid");
        from = getArguments().getString("from");
	}
	@Override
	public void initView(View contentView) {
		initConnonHeadView(contentView);
		setHeadBg(R.color.bg_color_white);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("行政处罚列表");
		setHeadTitleColor(Color.BLACK);
		lv_home_credit_observe = (XListView) contentView.findViewById(R.id.lv_home_credit_observe);
		homeXingZhengPenaltyAdapter = new HomeXingZhengPenaltyAdapter(mAct, homeXingZhengPenalties);
		lv_home_credit_observe.setAdapter(homeXingZhengPenaltyAdapter);
		// Both pulls stay off until a response reports more than one page.
		setPullEnable(false);
		lv_home_credit_observe.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh resets to page one; onComplete replaces the old rows when page one
				// arrives.
				currentPage = 1;
				getQijiaHomeData();
				onLoad();
			}

			@Override
			public void onLoadMore() {
				// Example: with pages = 3 and currentPage = 3, this shows the last-page toast
				// instead of sending a request.
				if (currentPage < pages) {
					// The page number only advances when the network is reported available;
					// otherwise the current page is requested again.
					if (NetUtil.isNetAvailable(mAct)) {
						currentPage++;
					}
					getQijiaHomeData();
				}else {
					Toast.makeText(mAct, "已经是最后一页", Toast.LENGTH_SHORT).show();
				}
				// Stops the refresh and load-more indicators right away, without waiting for the
				// request to finish.
				onLoad();
			}
		});
		if (!isFirst) {
			setPullEnable(true);
		}


		lv_home_credit_observe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// position is offset by one for the list header
				String chrid = homeXingZhengPenalties.get(position - 1).getChrId();
				bundle.putString("CHRID",chrid);
                bundle.putString("from",from);
				openPage(true, XingZhengPenaltyDeailFragment.class.getName(),bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
	}
	
	private void setPullEnable(boolean isEnable){
		lv_home_credit_observe.setPullLoadEnable(isEnable);
		lv_home_credit_observe.setPullRefreshEnable(isEnable);
	}


	@Override
	public void dealLogicAfterInitView(View contentView) {
		getQijiaHomeData();
	}
	
	private void onLoad() {
		lv_home_credit_observe.stopRefresh();
		lv_home_credit_observe.stopLoadMore();
	}
	
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
	
	/**
	 * 根据page页获取内容
	 */
	private void getQijiaHomeData() {
		Request request = RequestMaker.getInstance().getHomeXingZhengData(currentPage+"", lcid);
		getNetWorkDataNotHideKeyBoard(request, new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog(true);
			}
			
			@Override
			public void onComplete(HomeFocusDataResponse result, String resultString) {
				dismissProgressDialog();
				try {
					
					if (result != null) {
						HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
						if (data != null) {
							// totalPages and list come from the raw response string; if totalPages
							// is missing it throws, and the catch below leaves the rows untouched.
							JSONObject jsonObject = new JSONObject(resultString);
							JSONObject jsonobject = jsonObject.getJSONObject("data");
							String totalPage = jsonobject.getString("totalPages");
							pages = Integer.valueOf(totalPage);
							// Zero or one page turns off both pulls, while a value such as
							// totalPages = 4 turns them on.
							if (pages == 1 || pages == 0) {
								lv_home_credit_observe.setPullRefreshEnable(false);
								lv_home_credit_observe.setPullLoadEnable(false);
							}else {
								setPullEnable(true);
							}

							List<HomeXingZhengPenalty.ListEntity> observes = JSON.parseArray(jsonobject.optString("list"), HomeXingZhengPenalty.ListEntity.class);
							// Page one replaces the rows and later pages append.
							if (currentPage == 1) {
								homeXingZhengPenalties.clear();
							}
							if (observes != null) {
								homeXingZhengPenalties.addAll(observes);
							}
							homeXingZhengPenaltyAdapter.notifyDataSetChanged();
						}
					}else {
						// Only a null result reaches this message; a result with null data is
						// ignored without a message.
						showToast("加载失败，请稍后重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {

	}
}
