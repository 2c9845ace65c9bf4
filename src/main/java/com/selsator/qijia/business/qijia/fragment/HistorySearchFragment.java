/*
 * Shows the locally stored company browsing history in a pull-to-refresh list and lets the user
 * open or delete entries. dealLogicBeforeInitView creates the DAO, and initView wires the list
 * listeners and then does the first local load. Every load goes through notiFyHotCompanyListView,
 * which builds the adapter once and afterwards swaps its list. historyCompanyList and the adapter
 * are the shared state that loads, deletions and favorite changes all update. The hot-search and
 * favorite methods reuse the same list and adapter for server results; each checks login first,
 * and two of the three also check connectivity.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.qijia.adapter.HistoryCompanyListViewAdapter;
import com.selsator.qijia.business.qijia.bean.AddFavoriteResponse;
import com.selsator.qijia.business.qijia.bean.HotSearchResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.qijia.db.CompanyBrowsingHistoryDao;
import com.selsator.qijia.framework.ContentMenuBean;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchFragment extends SuperBaseLoadingFragment{

	private XListView xListView_history_search;
	/**
	 * One-based page number for the server query; refresh resets it to 1.
	 */
	private int pageIndex=1;
	/**
	 * Page size sent with the server query, also used to decide whether another page may exist.
	 */
	private int pageSize=10;
	private HistoryCompanyListViewAdapter hotCompanyListViewAdapter;
	
	private View ll_history_company_no_results;
	private static final int ITEM1 = Menu.FIRST;
	private static final int ITEM2 = Menu.FIRST + 1;
	private ArrayList<ContentMenuBean> menus;
	/**
	 * Current rows; replaced on every local load and handed to the adapter, so an index here is a
	 * list position minus one.
	 */
	private List<SimpleCompnayInfo> historyCompanyList;
	private CompanyBrowsingHistoryDao browsingHistoryDao;
	
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_history_search;
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Created before initView so the first local load has a non-null list to work with.
		historyCompanyList=new ArrayList<>();
		// Built with the host activity; it must exist before initView, whose first load reads from
		// it.
		browsingHistoryDao=new CompanyBrowsingHistoryDao(mAct);
	}
	@Override
	public void initView(View view) {
		
		xListView_history_search = (XListView) view.findViewById(R.id.xListView_history_search);
		ll_history_company_no_results=view.findViewById(R.id.ll_no_results);
		// The no-results layout shows whenever the adapter holds zero rows.
		xListView_history_search.setEmptyView(ll_history_company_no_results);
		// Load-more starts hidden; only getHistoryCompanyData turns it back on, after a full page.
		xListView_history_search.setPullLoadEnable(false); // 隐藏加载更多
		
		xListView_history_search.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// History is local, so refresh just resets the page and rereads the database.
				pageIndex=1;
				getHistoryCompanyDataFromLocal();	
			}

			@Override
			public void onLoadMore() {
				
				// Only advances the page counter; no load is started from here.
				pageIndex++;
			}
		});
		
		xListView_history_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					List<SimpleCompnayInfo> adapterHotCompanyList = hotCompanyListViewAdapter.getHotCompanyList();
					// Subtracts one from the list position, so position 1 maps to the first
					// element and position 0 is treated as a non-data row.
					SimpleCompnayInfo hotSearchCompanyInfo = adapterHotCompanyList.get(position-1);
					turnToCompanyDetail(hotSearchCompanyInfo);
			}
			
		});
		
		// The first load runs only after the empty view and listeners are set, since it may create
		// and attach the adapter.
		getHistoryCompanyDataFromLocal();	
		
		xListView_history_search.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The item is captured before the dialog opens, so the confirm callback deletes
				// the row that was long-pressed.
				final SimpleCompnayInfo simpleCompnayInfo = historyCompanyList.get(position - 1);
				showMutiDialog("是否确认删除？", new DialogBuilder.ClickCallbak() {
					
					@Override
					public void onConfirm() {
						// Skips the deletion if the fragment is no longer visible when the user
						// confirms.
						if (!isVisible())return;
						if (simpleCompnayInfo!=null) {
							try {
								// Deletes the database row by lcid; a DbException is only printed,
								// and the in-memory row below is still removed.
								browsingHistoryDao.delete(simpleCompnayInfo.getLcid());
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						// Removing position - 1 keeps the same one-row offset used when the item
						// was captured.
						historyCompanyList.remove(position - 1);
						hotCompanyListViewAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void onCancle() {
						
					}
				});
				// Returning true consumes the long press, so a normal item click does not also
				// fire.
				return true;
			}
		});
	}

	protected void getHistoryCompanyDataFromLocal() {
		try {
			// Replaces the list with the DAO's result for "1"; on a DbException the previous list
			// stays and a toast is shown.
			historyCompanyList = browsingHistoryDao.findByName("1");
			notiFyHotCompanyListView();
		} catch (DbException e) {
			e.printStackTrace();
			showToast("本地查询失败...");
		}
		
		
	}

	protected void turnToCompanyDetail(SimpleCompnayInfo hotSearchCompanyInfo) {
		// Passes lcid, name and collect id so the detail page can show the favorite state.
		Bundle bundle = CompanyDetailFragment.getBundleData(false, hotSearchCompanyInfo.getLcid(), hotSearchCompanyInfo.getFei_entname(), hotSearchCompanyInfo.getCollectid());
		openPage(true, CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
	}
	
	
	/**
	 * When more is true the fetched page is appended, otherwise it replaces the list; both paths
	 * then refresh the adapter.
	 */
	protected void getHistoryCompanyData(final boolean more) {
		if (!NetUtil.isNetDeviceAvailable(EntPlusApplication.mContext)) {
			showToast(R.string.network_is_not_available);
			return;
		}

		if (EntPlusApplication.getUserInfo() == null) {
			showToast("请先登录");
			return;
		}

		Request request = RequestMaker.getInstance().getHotSearchRequest(pageIndex,pageSize);
		getNetWorkDataWithAutoLogin(request,new HttpRequestAsyncTask.OnLoadingListener<HotSearchResponse>() {

			@Override
			public void onComplete(HotSearchResponse result, String resultString) {
				dismissProgressDialog();
				xListView_history_search.stopLoadMore();
				if (result != null) {
					// A non-zero response code ends silently, leaving the list and the load-more
					// state as they were.
					if (result.getRespCode() != 0) {
						return;
					}

					if (result.getData() != null) {
						ArrayList<SimpleCompnayInfo> currentCompany = result.getData();
						if (more) {
							historyCompanyList.addAll(currentCompany);
						} else {
							historyCompanyList.clear();
							// The old list is cleared, then the field points at the response list,
							// which setHotCompanyList hands to the adapter.
							historyCompanyList = currentCompany;
						}
						notiFyHotCompanyListView();

						// A short page means no more data: with pageSize 10, a page of 7 disables
						// load-more and a page of 10 enables it.
						if (currentCompany.size() < pageSize) {
							xListView_history_search.setPullLoadEnable(false);
						} else {
							xListView_history_search.setPullLoadEnable(true);
						}
					}
				} else {
					showToast(R.string.no_result);
				}
			}

			@Override
			public void onPreExecute() {
				showProgressDialog("正在加载热门公司信息...");
			}
		});
	}
	
	@Override
	public void dealLogicAfterInitView(View view) {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	private void notiFyHotCompanyListView(){
		// Stops both pull indicators so any refresh or load-more gesture ends once new data is
		// shown.
		xListView_history_search.stopLoadMore();
		xListView_history_search.stopRefresh();
		
		// The adapter is created and attached on the first load; later loads reuse it and just
		// notify.
		if (hotCompanyListViewAdapter == null) {
			hotCompanyListViewAdapter = new HistoryCompanyListViewAdapter(mAct);
			hotCompanyListViewAdapter.setHotCompanyList(historyCompanyList);
			xListView_history_search.setAdapter(hotCompanyListViewAdapter);
		} else {
			hotCompanyListViewAdapter.setHotCompanyList(historyCompanyList);
			hotCompanyListViewAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 取消收藏公司
	 * @param hotSearchCompanyInfo
	 */
	protected void cancelFavorite(final SimpleCompnayInfo hotSearchCompanyInfo) {

		if (EntPlusApplication.getUserInfo() == null) {
			showToast("请先登录");
			return;
		}

		Request request = RequestMaker.getInstance().getCancelFavoriteRequest(hotSearchCompanyInfo.getLcid());
		
		getNetWorkDataWithAutoLogin(request,new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

			@Override
			public void onComplete(NoDataResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {

					if (result.getRespCode() != 0) {
						showToast(result.getRespDesc());
						return;
					}

					// An empty collect id marks the company as not favorited, and the adapter
					// redraw reflects it.
					hotSearchCompanyInfo.setCollectid("");
					hotCompanyListViewAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPreExecute() {
				showProgressDialog("取消收藏...");
			}
		});
	}
	/**
	 * 收藏公司
	 * @param hotSearchCompanyInfo
	 */
	protected void addFavorite(final SimpleCompnayInfo hotSearchCompanyInfo) {

		if (!NetUtil.isNetDeviceAvailable(getApplication())) {
			showToast(R.string.network_is_not_available);
			return;
		}

		if (EntPlusApplication.getUserInfo() == null) {
			showToast("请先登录");
			return;
		}

		Request request = RequestMaker.getInstance().getAddFavoriteRequest(hotSearchCompanyInfo.getLcid());
		
		getNetWorkDataWithAutoLogin(request,new HttpRequestAsyncTask.OnLoadingListener<AddFavoriteResponse>() {

			@Override
			public void onComplete(AddFavoriteResponse result, String resultString) {
				dismissProgressDialog();
				if (result != null) {

					if (result.getRespCode() != 0) {
						showToast(result.getRespDesc());
						return;
					}

					showToast("添加收藏成功");
					// Stores the server's new favorite id so a later cancel or the detail page can
					// use it.
					hotSearchCompanyInfo.setCollectid(result.getData().getId());
					hotCompanyListViewAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPreExecute() {
				showProgressDialog("添加收藏...");
			}
		});
	}
	
	@Override
	public void onUpdateData() {
		super.onUpdateData();

		// Reloads the history from the database when the base class signals an update.
		getHistoryCompanyDataFromLocal();

	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
