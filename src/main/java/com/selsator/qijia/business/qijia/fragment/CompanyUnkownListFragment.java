/*
 * Shows the 查无下落 entries of one company, paged the same way as the tab list. It takes lcid and a
 * from flag from its arguments, sends lcid with every page request, and forwards from to the
 * detail page, so a list opened from company detail leads to a detail page whose name is not
 * tappable. The first page loads as soon as the view is built, and pull gestures load again. There
 * is no network check before the first request and no empty or no-network view. A failed later
 * page steps currentPage back so the next load-more asks for it again.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

public class CompanyUnkownListFragment extends SuperBaseLoadingFragment {
	private XListView lv_home_credit_observe;
	private HomeCompanyUnkownAdapter homeCompanyUnkownAdapter;
	private List<HomeCompanyUnkown.ListEntity> homeCompanyUnkown = new ArrayList<HomeCompanyUnkown.ListEntity>();
	private int currentPage = 1;
	/**
	 * Null until the first successful reply parses totalPages; load-more compares currentPage
	 * against it.
	 */
	private Integer pages;
	private boolean isFirst = true;
	private String lcid;
	private String from;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_home_credit_observe_list;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// lcid scopes every request to one company, and from is handed unchanged to each detail
		// page opened.
		lcid = getArguments().getString("lcid");
		from = getArguments().getString("from");
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadBg(R.color.bg_color_white);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("查无下落列表");
		setHeadTitleColor(-16777216);

		lv_home_credit_observe = (XListView) view.findViewById(R.id.lv_home_credit_observe);
		homeCompanyUnkownAdapter = new HomeCompanyUnkownAdapter(mAct,homeCompanyUnkown);
		lv_home_credit_observe.setAdapter(homeCompanyUnkownAdapter);
		//默认不能刷新
		setPullEnable(false);
		lv_home_credit_observe.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				currentPage = 1;
				// Resetting to page 1 makes the reply replace the rows.
				getQijiaHomeData ();
				onLoad();
			}

			@Override
			public void onLoadMore() {
				 // Example: pages=4, currentPage=2 → online, page 3 is requested; offline, page 2
				 // is requested again.
				 if(currentPage < pages){
					 if (NetUtil.isNetAvailable(mAct)) {
						 currentPage++;
					 }
					 getQijiaHomeData ();
				 }else{
					 Toast.makeText(mAct, "已经是最后一页", 0).show();
				 }
				onLoad();
			}
		});
		//如果不是首次加载，那就能刷新
		if (!isFirst) {
			setPullEnable(true);
		}
		lv_home_credit_observe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Bundle args = new Bundle();
				// Subtracts one as in the tab list, so list position 1 reads entry 0.
				String chrid = homeCompanyUnkown.get(position-1).getChrId();
				args.putString("CHRID", chrid);
				args.putString("from", from);
				openPage(true, CompanyUnkownDeailFragment.class.getName(), args,SuperBaseFragment.Anim.default_anim);
			}
		});
	}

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
		getQijiaHomeData ();
	}

	@Override
	public void onClickEvent(View v) {
	}
	@Override
	protected void onLeftNavClick(){
		super.onLeftNavClick();
		popToBack();
	}

	/**
	 * 获取企家数据
	 */
	private void getQijiaHomeData() {
		Request request = RequestMaker.getInstance().getHomeCompanyUnkownData(currentPage+"",lcid);
		getNetWorkDataNotHideKeyBoard(request,
				new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {
					@Override
					public void onPreExecute() {
						showProgressDialog(true);
					}

					@Override
					public void onComplete(HomeFocusDataResponse result, String jsonStr) {
						dismissProgressDialog();
						// Example: a failed load of page 3 sets currentPage back to 2, so the next
						// load-more asks for page 3 again; page 1 is never stepped back.
						if (currentPage > 1 && (result == null || result.getData() == null)) {
							currentPage--;
						}
						try{
							if (result != null) {
								HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
								if (data != null) {
									JSONObject ob=new JSONObject(jsonStr);
									JSONObject homeCreditDate= ob.getJSONObject("data");
									String total = homeCreditDate.getString("totalPages");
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
									//第一页数据替换原有列表
									if (currentPage == 1) {
										homeCompanyUnkown.clear();
									}
									if (observes != null) {
										homeCompanyUnkown.addAll(observes);
									}
									// Called even when the list was null, so a cleared page 1
									// redraws as empty.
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
