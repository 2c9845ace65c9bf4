/*
 * Runs a company search for the name and area passed in through getBundle and lists the matches in
 * an XListView. Once the view is ready, one request is sent; onComplete either replaces or extends
 * commonCompanyInfos, saves the query as search history on a separate thread, and then refreshes
 * the adapter. Saving posts RefreshSearchHistoryEvent so the search page reloads its history list.
 * Tapping the query text or the search button returns to the previous page, and tapping a result
 * opens company details unless visitor mode is on.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.adapter.SearchResultAdapter;
import com.selsator.qijia.business.qijia.bean.CompanySearchHistory;
import com.selsator.qijia.business.qijia.bean.CompanySearchResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.qijia.db.CompanySearchHistoryDao;
import com.selsator.qijia.business.qijia.event.RefreshSearchHistoryEvent;
import com.selsator.qijia.business.qijia.manager.CompanySearchHistoryManager;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.eventbus.EventBus;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.CrcUtil;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面
 * 
 */
public class CompanySearchResultFragment extends SuperBaseLoadingFragment {

	private SearchResultAdapter searchResultAdapter;

	private TextView tv_search, tv_dist1;
	private Button btn_search;

	private CompanySearchHistoryDao historyDao;

	private LinearLayout ll_company_search_no_results;
	private XListView xListView_company_search;
	/**
	 * Every request asks for page 1 with 10 rows; this code never changes either value.
	 */
	private int pageIndex = 1, pageSize = 10;
	/**
	 * Starts empty; a fresh search replaces it with the server list, and a load-more call appends
	 * to it.
	 */
	private ArrayList<SimpleCompnayInfo> commonCompanyInfos;

	private String companyName;
	private String areaCode = "";
	private String cityName = "全国";

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_search_result;
	}

	@Override
	protected int getTargetId() {
		return 5;
	}

	@Override
	public void dealLogicBeforeInitView() {
		commonCompanyInfos = new ArrayList<SimpleCompnayInfo>();

		// The fragment must be opened with the Bundle from getBundle, since the arguments are read
		// without a null check and the keys must match.
		Bundle bundle = getArguments();
		companyName = bundle.getString("companyName");
		areaCode = bundle.getString("area_code");
		cityName = bundle.getString("cityName");
	}

	public static Bundle getBundle(String cityName, String area_code,
			String companyName) {
		Bundle bundle = new Bundle();
		bundle.putString("companyName", companyName);
		bundle.putString("cityName", cityName);
		bundle.putString("area_code", area_code);
		return bundle;
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadLeftNavIconVisiable(true);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("查询企业");
		setHeadBg(R.color.white);
		setHeadTitleTextColor(Color.parseColor("#000000"));
		// Sets up the shared empty layout with a no-results message.
		initCommonEmptyLayoutView(view, "暂无搜索结果");

		tv_search = (TextView) view.findViewById(R.id.tv_search);
		tv_search.setText(companyName);
		tv_search.setOnClickListener(this);
		
		btn_search = (Button) view.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		ll_company_search_no_results = (LinearLayout) view
				.findViewById(R.id.ll_no_results);
		xListView_company_search = (XListView) view
				.findViewById(R.id.xListView_company_search);
		// Both pull-to-load-more and pull-to-refresh are turned off for this list.
		xListView_company_search.setPullLoadEnable(false);
		xListView_company_search.setPullRefreshEnable(false);
		
		xListView_company_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Visitors get a dialog instead of company details.
				boolean isVisitorMode = VisitorManager.getInstance()
						.isVisitorMode(getApplication());
				if (isVisitorMode) {
					showVisitorDialog();
				} else {
					// For example, tapping the first result arrives as position 1 and reads index
					// 0 of the adapter's list.
					List<SimpleCompnayInfo> adapterHotCompanyList = searchResultAdapter
							.getCommonCompanyInfos();
					// the list has a header row, so positions are shifted by one
					SimpleCompnayInfo hotSearchCompanyInfo = adapterHotCompanyList
							.get(position - 1);
					turnToCompanyDetail(hotSearchCompanyInfo);
				}

			}
		});

	}

	private void turnToCompanyDetail(SimpleCompnayInfo hotSearchCompanyInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("lcid", hotSearchCompanyInfo.getLcid());
		bundle.putString("collecId", hotSearchCompanyInfo.getCollectid());
		bundle.putString("companyName", hotSearchCompanyInfo.getFei_entname());
		// Unlike the search page's version, this one also passes isShowHome as false.
		bundle.putBoolean("isShowHome", false);
		openPage(true, CompanyDetailFragment.class.getName(), bundle,
				SuperBaseFragment.Anim.default_anim);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		getCompanyDataByName(areaCode, companyName, false);

	}

	private void getCompanyDataByName(String areaCode, final String company,
			final boolean loadMore) {

		// A null or empty area code is sent as an empty string.
		String area = TextUtils.isEmpty(areaCode) ? "" : areaCode;
		Request request = null;
		request = RequestMaker.getInstance().getCompanySearchByAreaRequest(
				company, area, pageIndex, pageSize);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<CompanySearchResponse>() {

					@Override
					public void onPreExecute() {
						showProgressDialog("正在搜索公司信息...");
					}

					@Override
					public void onComplete(CompanySearchResponse result,
							String resultString) {
						// The dialog and the list's loading states are stopped before any branch,
						// so no spinner is left after a failure; the empty view then shows the
						// no-results layout whenever the adapter has no rows.
						dismissProgressDialog();
						xListView_company_search.stopLoadMore();
						xListView_company_search.stopRefresh();
						xListView_company_search
								.setEmptyView(ll_company_search_no_results);
						if (result != null) {
							// A response code of 0 means success; any other code shows the
							// server's respDesc as a toast.
							if (result.getRespCode() == 0) {
								if (loadMore) {
									if (result.getData() != null
											&& result.getData().getList() != null) {
										commonCompanyInfos.addAll(result
												.getData().getList());
										// History is saved only when the server actually returned
										// a list.
										saveSearchHistory(company);
									}
								} else {
									if (result.getData() != null
											&& result.getData().getList() != null) {
										commonCompanyInfos = result.getData()
												.getList();
										saveSearchHistory(company);
									}
								}
								if (result.getData() != null
										&& commonCompanyInfos.size() < result
										.getData().getTotal()) {
									xListView_company_search
											.setPullLoadEnable(false);
								}else{
									xListView_company_search
									.setPullLoadEnable(false);
								}
								// The adapter is refreshed even when data is null, showing
								// whatever commonCompanyInfos holds.
								notifySearchListView();

							} else {
								afterSearchFailed(result.getRespDesc());
							}

						} else {
							afterSearchFailed("搜索公司信息失败,请重试");
						}
					}

				});
	}

	/**
	 * Empty queries are not stored; the id is the MD5 of the name, so the same name always gives
	 * the same id.
	 */
	private void saveSearchHistory(final String company) {
		if (!TextUtils.isEmpty(company)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						CompanySearchHistory bean = new CompanySearchHistory();
						bean.setName(company);
						bean.setId(CrcUtil.MD5(company));
						bean.setSaveTime(System.currentTimeMillis());
						CompanySearchHistoryManager.saveToDb(mAct, bean);
						// 搜索历史记录
						EventBus.getDefault().post(
								new RefreshSearchHistoryEvent());
					} catch (DbException e1) {
						e1.printStackTrace();
					}
				}
			}).start();
		}
	}

	protected void notifySearchListView() {
		xListView_company_search.setPullLoadEnable(false);
		xListView_company_search.setPullRefreshEnable(false);
		// The first successful result creates and attaches the adapter; later ones give it the new
		// list and invalidate it.
		if (searchResultAdapter == null) {
			searchResultAdapter = new SearchResultAdapter(mAct);
			searchResultAdapter.setCommonCompanyInfos(commonCompanyInfos);
			xListView_company_search.setAdapter(searchResultAdapter);
		} else {
			searchResultAdapter.setCommonCompanyInfos(commonCompanyInfos);
			searchResultAdapter.notifyDataSetInvalidated();
		}

	}

	protected void afterSearchFailed(String message) {
		showToast(message);

	}

	// 点击事件
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_search:

			// Both the search button and the query text take the user back to the search page to
			// edit the query.
			popToBack();
			break;
		case R.id.tv_search:
			popToBack();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		// Leaves the page after the base class has handled the back icon.
		popToBack();
	}

}
