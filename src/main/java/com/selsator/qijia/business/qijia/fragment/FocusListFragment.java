/*
 * Shows a paged list of focus items with cached, placeholder-backed images and opens the native
 * detail page for a tapped row. The first request is sent from initView. Pull-to-refresh clears
 * the shared focusInfos list and restarts at page 1, and load-more bumps focusListPage before
 * requesting. Each successful page is appended to the list the adapter holds and stores the
 * server's total. notifyList then enables load-more only while fewer items are held than that
 * total, and shows the empty state when nothing is held.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.FocusListAdapter;
import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.selsator.qijia.business.qijia.bean.FocusInfosResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;

/**
 * PACKAGE_NAME com.selsator.qijia.business.qijia.fragment
 * DESC	焦点列表
 */
@Deprecated
public class FocusListFragment extends SuperBaseLoadingFragment {

	/**
	 * 列表
	 */
	private XListView xListView_focus_list;
	/**
	 * 焦点数据集合
	 */
	private ArrayList<FocusInfo> focusInfos = new ArrayList<>();
	/**
	 * 焦点列表适配器
	 */
	private FocusListAdapter focusListAdapter;
	/**
	 * 请求分页
	 */
	private int focusListPage = 1;
	/**
	 * 请求每页的个数
	 */
	private int perPageSize = 10;
	/**
	 * 服务器返回的焦点总个数
	 */
	protected int focusTotal;
	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader;
	/**
	 * 参数设置
	 */
	private DisplayImageOptions options;

	@Override
	public void dealLogicBeforeInitView() {
		// One placeholder drawable covers loading, empty URI and failure. Images are cached in
		// memory and on disk, scaled exactly to the view, and decoded as RGB_565, which uses 2
		// bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_focus_img)
				.showImageForEmptyUri(R.drawable.default_focus_img)
				.showImageOnFail(R.drawable.default_focus_img).resetViewBeforeLoading(false).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new RoundedBitmapDisplayer(Utils.getPx(mAct, 0), 0)).build();
		imageLoader = ImageLoader.getInstance();
		// Built before initView so that initView can bind it to the list view.
		focusListAdapter = new FocusListAdapter(mAct, options,imageLoader);
	}

	@Override
	public int getContentResouceId() {
		isNeedBackTofinish = true;
		return R.layout.fragment_focus_list;
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("焦点");

		xListView_focus_list = (XListView) view.findViewById(R.id.xListView_focus_list);
		// The adapter shares this list object, so later appends and the clear in onRefresh take
		// effect after notifyDataSetChanged.
		focusListAdapter.setFocusInfos(focusInfos);
		xListView_focus_list.setAdapter(focusListAdapter);

		// Load-more starts enabled before any total is known; notifyList sets it from the first
		// response.
		xListView_focus_list.setPullLoadEnable(true);
		xListView_focus_list.setPullRefreshEnable(true);
		xListView_focus_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Clearing first means a refresh shows only the rows of the new page 1.
				focusInfos.clear();
				focusListAdapter.notifyDataSetChanged();
				focusListPage = 1;
				getDataFromNet();
			}

			@Override
			public void onLoadMore() {
				// The page number is advanced before the request, so the request asks for the next
				// page.
				focusListPage += 1;
				getDataFromNet();
			}
		});
		
		initEmptyLayout(xListView_focus_list);
		showLoading();
		setEmptyLayout(R.layout.common_no_result);

		getDataFromNet();
		
		xListView_focus_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<FocusInfo> focusInfos = focusListAdapter.getFocusInfos();
				// The XListView header row occupies position 0, so row position 1 maps to index 0
				// of the data.
				FocusInfo focusInfo = focusInfos.get(position - 1);
				String focusId = focusInfo.getId();

				Bundle bundle = new Bundle();
				bundle.putSerializable("focusId", focusId);
				bundle.putString("visitType", "1");
				openPage(FocusDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		});
		
		xListView_focus_list.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
	}

	@Override
	public void dealLogicAfterInitView(View view) {
	}

	@Override
	public void onClickEvent(View view) {
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	private void getDataFromNet() {
		Request request = RequestMaker.getInstance().getFocusListRequest(focusListPage, perPageSize);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<FocusInfosResponse>() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(FocusInfosResponse result, String resultString) {
				// Both spinners stop on every completion, including null and error responses.
				xListView_focus_list.stopRefresh();
				xListView_focus_list.stopLoadMore();
				if (result != null) {
					if (result.getRespCode() == 0) {
						FocusInfosResponse.FocusInfosResponseBody data = result.getData();
						if (data != null) {
							// The total is replaced on each successful page and drives the
							// load-more check in notifyList.
							focusTotal = data.getTotal();
							ArrayList<FocusInfo> list = data.getList();
							// An empty page still goes through notifyList, so the refresh and
							// load-more spinners are stopped.
							if (list != null && list.size() > 0) {
								focusInfos.addAll(list);
							}
							notifyList();
						}
					} else {
						// A non-zero response code leaves the list and the load-more setting
						// unchanged.
						showToast(result.getRespDesc());
					}
				} else {
					showToast("获取焦点信息失败！");
					// A null response switches the list area to the empty state even if rows were
					// already loaded.
					showEmpty();
				}
			}
		});
	}

	protected void notifyList() {
		xListView_focus_list.stopRefresh();
		xListView_focus_list.stopLoadMore();
		// Example: the server total is 23. With 20 items held, load-more stays on. Once 23 are
		// held, it turns off.
		if (focusInfos.size() < focusTotal) {
			xListView_focus_list.setPullLoadEnable(true);
		} else {
			xListView_focus_list.setPullLoadEnable(false);
		}

		if (focusInfos != null && focusInfos.size() > 0) {
			focusListAdapter.notifyDataSetChanged();
		} else {
			// With no items held, the empty layout is shown in place of the list.
			showEmpty();
		}
	}
}
