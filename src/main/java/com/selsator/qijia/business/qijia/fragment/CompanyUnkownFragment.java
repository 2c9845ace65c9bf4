/*
 * Shows a paged list of 查无下落 entries and opens the detail page for a tapped row. getQijiaHomeData
 * loads page currentPage: page 1 replaces the rows, later pages append, and the adapter holds this
 * same list, so notifyDataSetChanged is enough to redraw. A load can start on first visibility,
 * from initView or onResume when the list is empty and the network is up, from pull gestures, or
 * from the retry button. With no network and no rows, a no-network layout replaces the list's
 * empty image.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.business.qijia.adapter.HomeCompanyUnkownAdapter;
import com.selsator.qijia.business.qijia.bean.HomeCompanyUnkown;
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

public class CompanyUnkownFragment extends SuperBaseLoadingFragment {
	private XListView lv_home_credit_observe;
	private HomeCompanyUnkownAdapter homeCompanyUnkownAdapter;
	/**
	 * Shared with the adapter by reference, so it is changed in place with clear and addAll rather
	 * than reassigned.
	 */
	private List<HomeCompanyUnkown.ListEntity> homeCompanyUnkown = new ArrayList<HomeCompanyUnkown.ListEntity>();
	/**
	 * One-based page to request next; pull-to-refresh resets it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Total page count from the last reply; 0 until one arrives, which keeps pulling disabled.
	 */
	private Integer pages = 0;
	private ImageView home_credit_bg;
	private View layout_noInt;
	private Button button_click_refresh;
	/**
	 * Cleared the first time the page becomes visible, once that visit has started a load.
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
		// The image shows while the adapter is empty; the no-network branches hide it so it never
		// overlaps the no-network layout.
		lv_home_credit_observe.setEmptyView(home_credit_bg);
		layout_noInt = view.findViewById(R.id.layout_noInt);
		button_click_refresh = (Button) view.findViewById(R.id.button_click_refresh);
		button_click_refresh.setOnClickListener(this);
		homeCompanyUnkownAdapter = new HomeCompanyUnkownAdapter(mAct,homeCompanyUnkown);
		lv_home_credit_observe.setAdapter(homeCompanyUnkownAdapter);
		//默认不能刷新
		setPullEnable(false);
		// The row list is an instance field and may already hold rows when initView runs, so a
		// load starts only when it is empty.
		if (!NetUtil.isNetAvailable(mAct)) {
			if (homeCompanyUnkown.size() == 0) {
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
			}
		}else {
			if (homeCompanyUnkown.size() == 0) {
				getQijiaHomeData ();
			}
		}
		lv_home_credit_observe.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Restarting at page 1 makes the reply clear the rows instead of appending.
				currentPage = 1;
				noNetworkView();
				onLoad();
			}

			@Override
			public void onLoadMore() {
				 // Example: pages=3, currentPage=2 → page 3 is requested; at currentPage=3 only
				 // the last-page toast shows. Offline, the page is not advanced and noNetworkView
				 // requests nothing.
				 if(currentPage < pages){
					 if (NetUtil.isNetAvailable(mAct)) {
						 currentPage++;
					 }
					 noNetworkView();
				 }else{
					 Toast.makeText(mAct, "已经是最后一页", 0).show();
				 }
				// Runs right after the request is started, so the pull indicators close without
				// waiting for the reply.
				onLoad();
			}
		});
		//如果不是首次加载且有多页数据，那就能刷新
		if (isFirst == false && pages != 0 && pages != 1) {
			setPullEnable(true);
		}
		//列表点击事件
		lv_home_credit_observe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle args = new Bundle();
				// Subtracts one, so list position 1 reads entry 0.
				String chrid = homeCompanyUnkown.get(position-1).getChrId();
				args.putString("CHRID", chrid);
				// An empty from leaves the company name clickable on the detail page.
				args.putString("from", "");
				openPage(true, CompanyUnkownDeailFragment.class.getName(), args,SuperBaseFragment.Anim.default_anim);
			}
		});
	}

	/**
	 * Re-checks the network each time the page returns, hiding the empty image offline and
	 * reloading when online with no rows.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!NetUtil.isNetAvailable(mAct)) {
			if (homeCompanyUnkown.size() == 0) {
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
			}else {
				layout_noInt.setVisibility(View.GONE);
				home_credit_bg.setVisibility(View.GONE);
			}
		}else {
			if (homeCompanyUnkown.size() == 0) {
				getQijiaHomeData ();
			}
		}
	}
	/**
	 * Online, it hides the no-network layout and reloads currentPage; offline, it only shows the
	 * layout and toast when there are no rows, so loaded rows stay visible.
	 */
	private void noNetworkView() {
		if (NetUtil.isNetAvailable(mAct)) {
			layout_noInt.setVisibility(View.GONE);
			getQijiaHomeData ();
		} else {
			if (homeCompanyUnkown.size() == 0) {
				layout_noInt.setVisibility(View.VISIBLE);
				home_credit_bg.setVisibility(View.GONE);
				showToast("请连接网络后重试");
			}
		}
	}

	/**
	 * Pull-to-refresh and pull-to-load-more are always switched together.
	 */
	private void setPullEnable(boolean isEnbled) {
		lv_home_credit_observe.setPullLoadEnable(isEnbled);
		lv_home_credit_observe.setPullRefreshEnable(isEnbled);
	}
//xlistView上拉下拉结束后回调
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
			noNetworkView();
			break;
		default:
			break;
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Only the first visible call loads; isFirst blocks repeats on later visibility changes.
		if (isVisibleToUser) {
			if (isFirst) {
				getQijiaHomeData();
				isFirst = false;
			}

		}
		super.setUserVisibleHint(isVisibleToUser);

	}

	/**
	 * 获取企家数据
	 */
	private void getQijiaHomeData() {
		// The page goes as a string with an empty second argument; the per-company list passes an
		// lcid there.
		Request request = RequestMaker.getInstance().getHomeCompanyUnkownData(currentPage+"","");
		getNetWorkDataNotHideKeyBoard(request,
				new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {
					@Override
					public void onPreExecute() {
						showProgressDialog(true);
					}

					@Override
					public void onComplete(HomeFocusDataResponse result, String jsonStr) {
						dismissProgressDialog();
						try{
							if (result != null) {
								HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
								if (data != null) {
									JSONObject ob=new JSONObject(jsonStr);
									JSONObject homeCreditDate= ob.getJSONObject("data");
									String total = homeCreditDate.getString("totalPages");
									// A non-numeric totalPages makes Integer.valueOf throw, and
									// the catch then leaves the rows unchanged.
									pages = Integer.valueOf(total);
									// Zero or one page turns both pulls off; two or more turns
									// both on.
									if (pages == 1 || pages == 0) {
										lv_home_credit_observe.setPullRefreshEnable(false);
										lv_home_credit_observe.setPullLoadEnable(false);
									}else {
										setPullEnable(true);
									}
									List<HomeCompanyUnkown.ListEntity> observes = JSON.parseArray(homeCreditDate.optString("list"), HomeCompanyUnkown.ListEntity.class);
									// A missing list stops here after the pull state was already
									// updated, so existing rows stay as they were.
									if (observes == null) {
										return;
									}
									//第一页数据替换原有列表
									if (currentPage == 1) {
										homeCompanyUnkown.clear();
									}
									homeCompanyUnkown.addAll(observes);
									homeCompanyUnkownAdapter.notifyDataSetChanged();
								}
							}else{
								showToast("加载失败，请稍后重试");
							}
						}catch(Exception e){
							e.printStackTrace();
						}
					}

                });
	}
}
