package com.selsator.qijia.business.qijia.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.selsator.qijia.business.qijia.adapter.FocusInfoListAdapter;
import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.selsator.qijia.business.qijia.bean.FocusListInfoResponse;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.PullToRefreshLayout;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * PACKAGE_NAME com.selsator.qijia.business.qijia.fragment
 * DESC	焦点信息列表
 */
public class FocusInfoListFragment extends SuperBaseLoadingFragment implements PreFragmentFinishListener {

	private StickyListHeadersListView lv_focus_info_list;
	
	/**
	 * 列表适配器
	 */
	private FocusInfoListAdapter focusInfoListAdapter;
	/**
	 * 焦点数据集合
	 */
	private ArrayList<FocusInfo> focusInfos = new ArrayList<>();

	private View ll_no_results;
	private ImageLoader imageLoader;
	private PreFragmentFinishListener preFragmentFinishListener;
	private PullToRefreshLayout pull_refresh_layout;
	/**
	 * Date cursor sent with each list request; it is set locally to today or taken from the last
	 * response.
	 */
	private String nextDay;
	private SimpleDateFormat simpleDateFormat;
	private boolean isLoadMore = false;

	@Override 
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.fragment_focus_info_list;
	}

	public PreFragmentFinishListener getPreFragmentFinishListener() {
		return preFragmentFinishListener;
	}

	public void setPreFragmentFinishListener(
			PreFragmentFinishListener preFragmentFinishListener) {
		this.preFragmentFinishListener = preFragmentFinishListener;
	}

	@Override
	protected int getTargetId() {
		return 7;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The same formatter builds every nextDay value made on the device, using the default
		// locale and time zone.
		simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date nowdate = new Date();
		nextDay = simpleDateFormat .format(nowdate);

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_blue_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitleColor(Color.parseColor("#000000"));
		setHeadTitle("企业焦点列表");
		setHeadBg(R.color.white);

		lv_focus_info_list = (StickyListHeadersListView) view.findViewById(R.id.lv_focus_info_list);
		
		// Section headers scroll away with the rows instead of pinning to the top.
		lv_focus_info_list.setAreHeadersSticky(false);

		ll_no_results = view.findViewById(R.id.ll_no_results);
		// Stays hidden until a load finishes without any items.
		ll_no_results.setVisibility(View.GONE);

		pull_refresh_layout = (PullToRefreshLayout) view.findViewById(R.id.pull_refresh_layout);
		pull_refresh_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				Date nowdate = new Date();
				nextDay = simpleDateFormat .format(nowdate);
				// Refresh resets the cursor to today before requesting; isFirst is false, so no
				// progress dialog appears.
				getDataFromNet(false, false);
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				// Load-more keeps the cursor from the last response, so it fetches the next day's
				// batch.
				getDataFromNet(false, true);
			}
		});
		
		focusInfoListAdapter = new FocusInfoListAdapter(mAct, imageLoader);
		lv_focus_info_list.setAdapter(focusInfoListAdapter);
		lv_focus_info_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter's list, which notifyList has sorted and passed
				// to the adapter.
				ArrayList<FocusInfo> focusInfos = focusInfoListAdapter.getFocusInfos();
				FocusInfo focusInfo = focusInfos.get(position);
				
				turnFocusDetail(focusInfo);
			}
		});
		
		// Image loading pauses while the list scrolls or flings, cutting decode work during fast
		// motion.
		lv_focus_info_list.setOnScrollListener(new PauseOnScrollListener(imageLoader ,true, true));
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// The initial load passes isFirst, which resets the cursor to today and shows a progress
		// dialog.
		getDataFromNet(true, false);
	}

	@Override
	public void onClickEvent(View view) {
	}
	
	private void getDataFromNet(final boolean isFirst, final boolean loadMore) {
		if (isFirst) {
			Date nowdate = new Date();
			nextDay = simpleDateFormat .format(nowdate);
		}
		Request request = RequestMaker.getInstance().getFocusInfoListRequest(nextDay);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<FocusListInfoResponse>() {

			@Override
			public void onPreExecute() {
				if (isFirst) {
					showProgressDialog("正在加载焦点列表...");
				}
			}

			@Override
			public void onComplete(FocusListInfoResponse result, String resultString) {
				// The dialog and the refresh are ended with state 0 before the result is checked.
				// The failure branches then call refreshFinish(1).
				dismissProgressDialog();
				pull_refresh_layout.refreshFinish(0);
				if (result != null) {
					if (result.getRespCode() == 0) {
						FocusListInfoResponse.FocusListInfoResponseBody data = result.getData();
						if (data != null) {
							// The cursor advances on every successful body, even when its list is
							// empty, so the next load-more asks for the following day.
							nextDay = data.getNextDay();
							ArrayList<FocusInfo> list = data.getList();
							if (loadMore) {
								if (list != null && list.size() > 0) {
									// Counts the rows above the visible ones before appending.
									// Example: with 20 items and 8 visible child views, top is 12,
									// and selection moves to row 13 after the append.
									int top = focusInfos.size() - lv_focus_info_list.getChildCount();
									focusInfos.addAll(list);
									notifyList();
									lv_focus_info_list.setSelection(top + 1);
								}
							} else {
								// This replaces the list with the server's own list object, or an
								// empty list when none came back; notifyList then shows the no-results view.
								focusInfos = list != null ? list : new ArrayList<FocusInfo>();
								notifyList();
							}
						}
					} else {
						pull_refresh_layout.refreshFinish(1);
						showToast(result.getRespDesc());
					}
				} else {
					showToast("获取焦点信息失败！");
					pull_refresh_layout.refreshFinish(1);
					// A null response shows the no-results view but leaves the current list in
					// place.
					ll_no_results.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	protected void notifyList() {
		if (focusInfos != null && focusInfos.size() > 0) {
			ll_no_results.setVisibility(View.GONE);
			
			// Sorting happens in place, so rows appended by load-more are merged into date order
			// rather than staying at the bottom.
			Collections.sort(focusInfos, new TimeCompartor());
			
			focusInfoListAdapter.setFocusInfos(focusInfos);
			focusInfoListAdapter.notifyDataSetChanged();
		} else {
			ll_no_results.setVisibility(View.VISIBLE);
			// The empty list is still passed to the adapter so that stale rows disappear.
			focusInfoListAdapter.setFocusInfos(focusInfos);
			focusInfoListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
	
	protected void turnFocusDetail(FocusInfo focusInfo) {
		if (focusInfo != null) {
			String type = focusInfo.getFocusType();
			// Type "1" opens the web detail page with title, description and URL, and type "0"
			// opens the native detail page. Any other type does nothing.
			if (type.equals("1")) {
				String focusId = focusInfo.getId();

				Bundle bundle = new Bundle();

				String description = focusInfo.getDescription();
				String title = focusInfo.getTitle();
				String url = focusInfo.getFocusUrl();
				bundle.putString("focusId", focusId);
				bundle.putString("description", description);
				bundle.putString("title", title);
				bundle.putString("url", url);
				bundle.putString("visitType", "1");

				H5FocusDetailFragment fg = (H5FocusDetailFragment) openPage(H5FocusDetailFragment.class.getName(),
						bundle, SuperBaseFragment.Anim.default_anim);
				// This fragment is registered as listener, so the detail page's
				// OnPreFragmentFinish call triggers a full reload.
				fg.setPreFragmentFinishListener(this);
			} else if (type.equals("0")) {
				String focusId = focusInfo.getId();

				Bundle bundle = new Bundle();
				bundle.putString("focusId", focusId);
				bundle.putString("visitType", "1");

				FocusDetailFragment fg = (FocusDetailFragment) openPage(FocusDetailFragment.class.getName(), bundle,
						SuperBaseFragment.Anim.default_anim);
				fg.setPreFragmentFinishListener(this);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tells the page that opened this list that it has closed.
		if (preFragmentFinishListener != null) {
			preFragmentFinishListener.OnPreFragmentFinish();
		}
	}

	@Override
	public void OnPreFragmentFinish() {
		// Reloads from today with the progress dialog, after a detail page that this fragment
		// opened reports closing.
		getDataFromNet(true, false);
	}

	@Override
	public void OnPreFragmentFinish(String str) {
	}
	
	public class TimeCompartor implements Comparator<FocusInfo> {

		@Override
		public int compare(FocusInfo lhs, FocusInfo rhs) {
			// 降序排列比较 
			return rhs.getCreate_date().compareTo(lhs.getCreate_date());
		}
	}
}
