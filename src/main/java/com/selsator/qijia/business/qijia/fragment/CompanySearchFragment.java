/*
 * Lets the user type a company name, pick a city and open the search results page, while showing
 * saved search history and browsing history below the input. Each list is loaded by its own
 * AsyncTask: the database read runs in the background and stores its result in a field, and
 * onPostExecute then updates the views and adapter on the main thread. Reloads happen when the
 * input gains focus or becomes empty, when EventBus delivers a refresh event, and once, 500 ms
 * after the views are built. A city chosen on the city list page returns through onFragmentResult
 * into cityName and areaCode, and both are passed on to the results page.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.adapter.CompanySearchHistoryAdapter;
import com.selsator.qijia.business.qijia.adapter.HistoryBrowerAdapter;
import com.selsator.qijia.business.qijia.bean.CompanySearchHistory;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.qijia.db.CompanyBrowsingHistoryDao;
import com.selsator.qijia.business.qijia.db.CompanySearchHistoryDao;
import com.selsator.qijia.business.qijia.event.RefreshHistoryBrowserEvent;
import com.selsator.qijia.business.qijia.event.RefreshSearchHistoryEvent;
import com.selsator.qijia.business.qijia.manager.CompanySearchHistoryManager;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.eventbus.EventBus;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.widget.ClearEditText;
import com.selsator.qijia.widget.MostHeightListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 搜索企业
 * 
 */
public class CompanySearchFragment extends SuperBaseLoadingFragment {

	private ClearEditText et_company;
	private LinearLayout layout_search_history;
	private MostHeightListView mostlv_search_history, mostlv_browse_history;
	private TextView tv_history_search_list_clear, tv_no_msg;
	private ProgressBar progressbar_search, progressbar_browse;
	/**
	 * Written by the browse-history task in the background and read in onPostExecute; it stays
	 * null until a load succeeds, and a failed query keeps the previous list.
	 */
	private List<SimpleCompnayInfo> browseHistoryList;
	/**
	 * Filled by the search-history task in the same way as browseHistoryList, and emptied in place
	 * by clearHistory.
	 */
	private List<CompanySearchHistory> searchHistorieList;
	private CompanySearchHistoryAdapter companySearchHistoryAdapter;
	private HistoryBrowerAdapter historyBrowerAdapter;
	private CompanySearchHistoryDao searchHistoryDao;
	private LinearLayout btn_search_company;
	/**
	 * Request code sent with openPageForResult to the city list page and checked again in
	 * onFragmentResult.
	 */
	private static final int GET_CITY_NAME = 0;

	private CompanyBrowsingHistoryDao browsingHistoryDao;

	private TextView tv_dist;
	private boolean isHistoryShow = true;
	/**
	 * Inflated once and then reused across reloads; the search-history click handler compares the
	 * tapped view against it so that taps on the footer are ignored.
	 */
	private View footerView;
	/**
	 * Both stay at these defaults until the city list returns a choice, and they are forwarded to
	 * CompanySearchResultFragment.getBundle on every search.
	 */
	private String areaCode = "";
	private String cityName = "全国";

	@Override
	protected int getTargetId() {
		return 3;
	}

	@Override
	public int getContentResouceId() {
		// Set as a side effect while the base class asks for the layout id.
		isNeedBackTofinish = true;
		return R.layout.fragment_search_company;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The adapter and DAOs are created before initView so the browse list can be given its
		// adapter straight away.
		historyBrowerAdapter = new HistoryBrowerAdapter(mAct);
		browsingHistoryDao = new CompanyBrowsingHistoryDao(mAct);
		searchHistoryDao = new CompanySearchHistoryDao(mAct);
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadLeftNavIconVisiable(true);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadBg(R.color.white);
		setHeadTitleTextColor(Color.parseColor("#000000"));
		setHeadTitle("查询企业");

		et_company = (ClearEditText) view.findViewById(R.id.et_company);
		et_company.setFocusableInTouchMode(true);
		et_company.setFocusable(true);
		layout_search_history = (LinearLayout) view
				.findViewById(R.id.layout_search_history);
		// The callbacks only reload history; typing text does not filter either list.
		et_company.setClickListener(new ClearEditText.ClickListenerCallBack() {

			@Override
			public void onfocusChanged(boolean hasFocus) {
				// Gaining focus reloads search history, so after a list touch clears focus,
				// tapping the field again refreshes it.
				if (hasFocus) {
					notifySearckHistoryListView();
				}
			}

			@Override
			public void onClearClick() {
			}

			@Override
			public void onTextChange() {
				// Both lists reload only when the field turns empty, for example after the clear
				// action.
				if (TextUtils.isEmpty(et_company.getText().toString())) {
					notifySearckHistoryListView();
					notifyBrowseHistoryListView();
				}
			}
		});
		// Handles the keyboard action key with the same empty check as the search button;
		// returning false leaves the event to default handling.
		et_company.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				String company = et_company.getText().toString();
				if (!TextUtils.isEmpty(company)) {
					turnToSearchResultPage(company);
				} else {
					showToast("请输入搜索内容");
				}
				return false;
			}
		});

		btn_search_company = (LinearLayout) view
				.findViewById(R.id.btn_search_company);
		btn_search_company.setOnClickListener(this);
		tv_dist = (TextView) view.findViewById(R.id.tv_dist);
		tv_dist.setOnClickListener(this);
		tv_no_msg = (TextView) view.findViewById(R.id.tv_no_msg);
		mostlv_search_history = (MostHeightListView) view
				.findViewById(R.id.mostlv_search_history);

		mostlv_browse_history = (MostHeightListView) view
				.findViewById(R.id.mostlv_browse_history);

		progressbar_search = (ProgressBar) view
				.findViewById(R.id.progressbar_search);

		progressbar_browse = (ProgressBar) view
				.findViewById(R.id.progressbar_browse);
		// Only the browse list gets its adapter here; the search list gets a new adapter each time
		// a reload finds rows.
		mostlv_browse_history.setAdapter(historyBrowerAdapter);

		mostlv_search_history
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The footer also reports a position, so it must be skipped before
						// indexing into the history list; this list has no header, so other
						// positions match list indexes.
						if (view == footerView) {
							return;
						}
						String companyName = companySearchHistoryAdapter
								.getHistorys().get(position).getName();
						et_company.setText(companyName);
						turnToSearchResultPage(companyName);
					}
				});

		// Touching either list hides the keyboard and drops focus from the input; returning false
		// keeps scrolling and item clicks working.
		mostlv_search_history.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInputMethod();
				et_company.clearFocus();

				return false;
			}
		});

		mostlv_browse_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<SimpleCompnayInfo> historyCompantList = historyBrowerAdapter
						.getHistoryCompantList();
				SimpleCompnayInfo historyCompany = historyCompantList
						.get(position);
				turnToCompanyDetail(historyCompany);
			}

		});

		mostlv_browse_history.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeInputMethod();
				et_company.clearFocus();
				return false;
			}
		});

		// Paired with unregister in onDestroy, so the two onEventMainThread handlers receive
		// events only while the fragment is alive.
		EventBus.getDefault().register(this);
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The first browse-history load is posted with a 500 ms delay instead of running during
		// view setup.
		mostlv_browse_history.postDelayed(new Runnable() {
			@Override
			public void run() {
				notifyBrowseHistoryListView();
			}
		}, 500);
	}

	private void closeInputMethod() {

		InputMethodManager imm = (InputMethodManager) mAct
				.getSystemService(mAct.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the window token of the currently focused view; if nothing
		// has focus, the call does nothing.
		boolean isOpen = imm.isActive();
		View currentFocus = mAct.getCurrentFocus();
		if (isOpen && currentFocus != null) {
			imm.hideSoftInputFromWindow(currentFocus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void onEventMainThread(RefreshHistoryBrowserEvent event) {
		notifyBrowseHistoryListView();
	}

	public void onEventMainThread(RefreshSearchHistoryEvent event) {
		// 搜索历史记录
		notifySearckHistoryListView();
	}

	/**
	 * Keys lcid, collecId and companyName are also used by the results page when it opens the same
	 * detail page.
	 */
	protected void turnToCompanyDetail(SimpleCompnayInfo hotSearchCompanyInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("lcid", hotSearchCompanyInfo.getLcid());
		bundle.putString("collecId", hotSearchCompanyInfo.getCollectid());
		bundle.putString("companyName", hotSearchCompanyInfo.getFei_entname());
		openPage(true, CompanyDetailFragment.class.getName(), bundle,
				SuperBaseFragment.Anim.default_anim);
	}

	private void turnToSearchResultPage(String company) {
		// getBundle stores the area under the key area_code, which the results page reads back.
		Bundle bundle = CompanySearchResultFragment.getBundle(cityName,
				areaCode, company);
		openPage(CompanySearchResultFragment.class.getName(), bundle,
				SuperBaseFragment.Anim.none);
	}

	private void notifySearckHistoryListView() {

		// The old adapter is dropped and the list detached before the reload, so the list is empty
		// while loading; if the reload finds no rows, it stays detached.
		companySearchHistoryAdapter = null;
		mostlv_search_history.setAdapter(null);

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				progressbar_search.setVisibility(View.VISIBLE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					searchHistorieList = CompanySearchHistoryManager
							.getAllHistorys(mAct);
				} catch (DbException e) {
					e.printStackTrace();
				}
				// Always returns true; onPostExecute ignores this value and tests
				// searchHistorieList instead.
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				progressbar_search.setVisibility(View.GONE);
				if (searchHistorieList != null
						&& searchHistorieList.size() > 0) {
					companySearchHistoryAdapter = new CompanySearchHistoryAdapter(
							mAct);
					// The clear-history footer is added before setAdapter, which ListView on older
					// Android versions requires for footers.
					showFooterView();
					mostlv_search_history
							.setAdapter(companySearchHistoryAdapter);
					layout_search_history.setVisibility(View.VISIBLE);
					companySearchHistoryAdapter
							.setHistorys(searchHistorieList);
				}

			}

		}.execute();
	}

	private void notifyBrowseHistoryListView() {

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				progressbar_browse.setVisibility(View.VISIBLE);
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					browseHistoryList = browsingHistoryDao.findByName("1");
				} catch (DbException e) {
					e.printStackTrace();
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The empty message is shown when the list is null or has no rows; the adapter
				// receives the list in either case.
				if (browseHistoryList != null && browseHistoryList.size() > 0) {
					tv_no_msg.setVisibility(View.GONE);
				} else {
					tv_no_msg.setVisibility(View.VISIBLE);
				}
				progressbar_browse.setVisibility(View.GONE);
				historyBrowerAdapter.setHistoryCompantList(browseHistoryList);
				historyBrowerAdapter.notifyDataSetChanged();
			}

		}.execute();

	}

	private void addFooterView() {
		// Each reload calls showFooterView, so the footer is first removed to avoid attaching it
		// twice.
		hideFooterView();
		if (footerView == null) {
			footerView = LayoutInflater.from(mAct).inflate(
					R.layout.company_search_list_bottom, null);
		}
		tv_history_search_list_clear = (TextView) footerView
				.findViewById(R.id.tv_history_search_list_clear);
		tv_history_search_list_clear.setOnClickListener(this);
		mostlv_search_history.addFooterView(footerView);
	}

	public void showFooterView() {
		addFooterView();
	}

	public void hideFooterView() {
		mostlv_search_history.removeFooterView(footerView);
	}

	@Override
	public void onClickEvent(View view) {
		// Handles clicks registered with setOnClickListener(this): the footer's clear text, the
		// search button and the city label.
		switch (view.getId()) {
		case R.id.tv_history_search_list_clear:
			clearHistory();
			break;
		case R.id.btn_search_company:

			String company = et_company.getText().toString();
			// Same check as the keyboard action: a non-empty query opens results, and an empty one
			// only shows a toast.
			if (!TextUtils.isEmpty(company)) {
				turnToSearchResultPage(company);
			} else {
				showToast("请输入搜索内容");
			}
			break;
		case R.id.tv_dist:
			turnToCityListPage();
			break;
		default:
			break;
		}
	}

	private void turnToCityListPage() {
		// The keyboard is hidden before the city list opens for a result tagged with
		// GET_CITY_NAME.
		KeyboardUtil.hideKeyBoard(mAct);
		openPageForResult(CityListFragment.class.getName(), null,
				SuperBaseFragment.Anim.default_anim, GET_CITY_NAME);
	}

	private void clearHistory() {
		// Removes the footer, empties the in-memory list and deletes every stored row; the adapter
		// is notified only if deleteAll does not throw.
		hideFooterView();
		searchHistorieList.clear();
		try {
			searchHistoryDao.deleteAll();
			companySearchHistoryAdapter.notifyDataSetChanged();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		// Leaves the page after the base class has handled the back icon.
		popToBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		if (requestCode == GET_CITY_NAME) {
			// The returned city becomes the label in tv_dist and, with areaCode, is used for the
			// next search.
			cityName = data.getStringExtra("cityName");
			areaCode = data.getStringExtra("areaCode");
			TextUtils.isEmpty(cityName);
			tv_dist.setText(cityName);
		}
	}
}
