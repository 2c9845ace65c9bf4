/*
 * Shows a paged list of hot-search companies loaded from the network, opens a company's detail
 * page on tap, and toggles each company's favorite state. Once the view is built, the first page
 * is requested. Each successful response either replaces or extends hotCompanyList, then
 * notiFyHotCompanyListView passes that list to the adapter. Favorite add and cancel requests
 * change the tapped item's collectid in place and redraw the list. That collectid also decides
 * which of the two requests the next tap sends.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.qijia.adapter.HotCompanyListViewAdapter;
import com.selsator.qijia.business.qijia.bean.AddFavoriteResponse;
import com.selsator.qijia.business.qijia.bean.HotSearchResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜相关的Fragment
 */
public class HotSearchFragment extends SuperBaseLoadingFragment {
    /**
     * Page number sent with each request. A refresh resets it to 1, and load-more increments it
     * before the request is built. getHotCompanyData reads it at call time.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * On refresh this field is pointed at the response's own list, so the adapter is handed the
     * current reference again on every update.
     */
    private ArrayList<SimpleCompnayInfo> hotCompanyList;
    private HotCompanyListViewAdapter hotCompanyListViewAdapter;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_hot_search;
    }

    @Override
    public void dealLogicBeforeInitView() {
        hotCompanyList = new ArrayList<>();
    }

    private XListView xListView_hot_search;

    private View ll_hot_search_no_results;

    @Override
    public void initView(View view) {
        xListView_hot_search = (XListView) view.findViewById(R.id.xListView_hot_search);
        ll_hot_search_no_results = view.findViewById(R.id.ll_no_results);
        // The no-results layout is shown in place of the list whenever the adapter has no rows,
        // including before the first load finishes.
        xListView_hot_search.setEmptyView(ll_hot_search_no_results);

        // Load-more is turned off here, so only pull-to-refresh drives paging unless this is
        // enabled elsewhere.
        xListView_hot_search.setPullLoadEnable(false);
        xListView_hot_search.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                pageIndex = 1;
                getHotCompanyData(false);
            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                getHotCompanyData(true);
            }
        });
        xListView_hot_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<SimpleCompnayInfo> adapterHotCompanyList = hotCompanyListViewAdapter
                            .getHotCompanyList();
                // The click position is one row ahead of the data list, so a tap at position 1
                // reads element 0.
                final SimpleCompnayInfo hotSearchCompanyInfo = adapterHotCompanyList.get(position - 1);
                turnToCompanyDetail(hotSearchCompanyInfo);
            }

        });
    }

    protected void turnToCompanyDetail(SimpleCompnayInfo hotSearchCompanyInfo) {
        // Passes false, the company's lcid, its name and its current collectid, so the detail page
        // opens knowing the favorite state.
        Bundle bundle = CompanyDetailFragment.getBundleData(false, hotSearchCompanyInfo.getLcid(), hotSearchCompanyInfo.getFei_entname(), hotSearchCompanyInfo.getCollectid());
        openPage(true, CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
    }

    protected void getHotCompanyData(final boolean more) {
        // The page is read from pageIndex at this moment, so callers must set pageIndex before
        // calling.
        Request request = RequestMaker.getInstance().getHotSearchRequest(pageIndex, pageSize);
        request.isCache();
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HotSearchResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(HotSearchResponse result, String resultString) {
                // Both indicators are stopped because this callback serves refresh and load-more
                // alike.
                xListView_hot_search.stopLoadMore();
                xListView_hot_search.stopRefresh();
                // A null result shows a toast. A non-zero code or null data shows nothing and
                // leaves the current rows as they are.
                if (result != null) {
                    if (result.getRespCode() == 0 && result.getData() != null) {
                        ArrayList<SimpleCompnayInfo> currentCompany = result.getData();
                        // When more is true, the new page is appended. Otherwise the list is
                        // replaced, so a refresh returning 3 items shows exactly those 3.
                        if (more) {
                            hotCompanyList.addAll(currentCompany);
                        } else {
                            hotCompanyList.clear();
                            hotCompanyList = currentCompany;
                        }
                        notiFyHotCompanyListView();
                    }

                } else {
                    showToast(R.string.no_result);
                }
            }
        });
    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // Initial load of page 1, passing false so the list is replaced rather than appended.
        getHotCompanyData(false);
    }

    @Override
    public void onClickEvent(View view) {
    }

    private void notiFyHotCompanyListView() {
        // The adapter is created on the first successful response and only then attached to the
        // list. Later responses reuse it and just notify it.
        if (hotCompanyListViewAdapter == null) {
            hotCompanyListViewAdapter = new HotCompanyListViewAdapter(mAct);
            hotCompanyListViewAdapter.setOnFavClickListener(new HotCompanyListViewAdapter.OnFavClickListener() {
                @Override
                public void onFavClick(SimpleCompnayInfo hotSearchCompanyInfo, int position) {
                    if (hotSearchCompanyInfo != null) {
                        // An empty or null collectid means the company is not yet a favorite, so
                        // the tap adds it. Otherwise the tap cancels it.
                        if (StringUtil.isNullOrEmpty(hotSearchCompanyInfo.getCollectid())) {
                            addFavorite(hotSearchCompanyInfo);
                        } else {
                            cancelFavorite(hotSearchCompanyInfo);
                        }
                    }
                }
            });
            hotCompanyListViewAdapter.setHotCompanyList(hotCompanyList);
            xListView_hot_search.setAdapter(hotCompanyListViewAdapter);
        } else {
            hotCompanyListViewAdapter.setHotCompanyList(hotCompanyList);
            hotCompanyListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消收藏
     */
    protected void cancelFavorite(final SimpleCompnayInfo hotSearchCompanyInfo) {
        // Cancelling needs a logged-in user. Without one, only a toast is shown and no request is
        // sent.
        if (EntPlusApplication.getUserInfo() == null) {
            showToast("请先登录");
            return;
        }
        EntPlusApplication.getUserInfo().getUserId();
        // The cancel request is keyed by the company's lcid, not by its collectid.
        Request request = RequestMaker.getInstance().getCancelFavoriteRequest(hotSearchCompanyInfo.getLcid());
        // The auto-login variant is used so the request can go through after the user's session is
        // re-established.
        getNetWorkDataWithAutoLogin(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog("取消收藏...");
            }

            @Override
            public void onComplete(NoDataResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        showToast("取消收藏成功");
                        // 取消收藏成功回调
                        hotSearchCompanyInfo.setCollectid("");
                        // With collectid now empty, the next tap on this row takes the add path.
                        hotCompanyListViewAdapter.notifyDataSetChanged();
                    } else {
                        showToast(result.getRespDesc());
                    }
                }
            }
        });
    }

    /**
     * 添加收藏
     */
    protected void addFavorite(final SimpleCompnayInfo hotSearchCompanyInfo) {
        // Adding checks the network first and login second. Either failure stops with a toast
        // before any request is made.
        if (!NetUtil.isNetDeviceAvailable(getApplication())) {
            // 网络不可用
            showToast(R.string.network_is_not_available);
            return;
        }
        if (EntPlusApplication.getUserInfo() == null) {
            showToast("请先登录");
            return;
        }
        Request request = RequestMaker.getInstance().getAddFavoriteRequest(hotSearchCompanyInfo.getLcid());
        getNetWorkDataWithAutoLogin(request, new HttpRequestAsyncTask.OnLoadingListener<AddFavoriteResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog("添加收藏...");
            }

            @Override
            public void onComplete(AddFavoriteResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        showToast("添加收藏成功");
                        // 添加收藏成功回调
                        hotSearchCompanyInfo.setCollectid(result.getData().getId());
                        // The id returned by the server is now this item's collectid, so the row
                        // shows as a favorite and the next tap sends a cancel.
                        hotCompanyListViewAdapter.notifyDataSetChanged();
                    } else {
                        showToast(result.getRespDesc());
                    }
                }
            }
        });
    }

}
