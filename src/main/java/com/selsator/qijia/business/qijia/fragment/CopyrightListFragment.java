package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.CopyrightListAdapter;
import com.selsator.qijia.business.qijia.bean.CopyrightInfo;
import com.selsator.qijia.business.qijia.bean.CopyrightListResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 软件著作权列表
 */
public class CopyrightListFragment extends SuperBaseLoadingFragment {

    private XListView xListView_stock_holder;
    private CopyrightListAdapter companyListAdapter;
    private View ll_no_results;
    /**
     * Accumulated rows. On refresh this field is replaced by the response's own list object, so
     * later appends go into that object, which is also the one held by the adapter.
     */
    private ArrayList<CopyrightInfo> copyrightInfos;
    /**
     * One-based page number sent with each request, with pageSize rows per page.
     */
    private int page = 1;
    private int pageSize = 10;
    private String lcid;
    private String type;
    private String value;


    @Override
    public int getContentResouceId() {
        return R.layout.fragment_branch_list;// 与分支机构列表共用一个布局
    }

    @Override
    public void dealLogicBeforeInitView() {
        super.dealLogicBeforeCreateView();
        this.lcid = getArguments().getString("id");
        this.type = getArguments().getString("type");
        this.value = getArguments().getString("value");
        copyrightInfos = new ArrayList<CopyrightInfo>();
        companyListAdapter = new CopyrightListAdapter(mAct);
        // "全部".equals(type) is null-safe: only the exact "全部" type clears the flag, and any other
        // value, including a missing argument, sets it.
        if ("全部".equals(type)){
            isNeedBackTofinish = false;
        }else{
            isNeedBackTofinish = true;
        }
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        // The same type check decides the header: it is hidden entirely for "全部", and otherwise it
        // gets a back icon and a title.
        if ("全部".equals(type)){
            rl_head_bg.setVisibility(View.GONE);
        }else{
            setHeadLeftNavIcon(R.drawable.common_head_back);
            setHeadRightFuctionIconVisiable(false);
            setHeadRightMoreIconVisiable(false);
            setHeadTitle("软件著作权");
        }

        initCommonEmptyLayoutView(view,"暂无软件著作权信息");


        xListView_stock_holder = (XListView) view.findViewById(R.id.xListView_stock_holder);
        ll_no_results = view.findViewById(R.id.ll_no_results);
        // Load-more stays off until a response shows that fewer rows are loaded than the reported
        // total.
        xListView_stock_holder.setPullLoadEnable(false);
        xListView_stock_holder.setAdapter(companyListAdapter);
        xListView_stock_holder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getBranchInfo(false);
            }

            @Override
            public void onLoadMore() {
                page += 1;
                getBranchInfo(true);
            }
        });
        xListView_stock_holder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView puts a header at position 0, so row n of the adapter's list sits at
                // position n + 1. The list is read from the adapter so that the row matches what
                // is on screen.
                CopyrightInfo copyrightInfo = companyListAdapter.getCopyrightInfos().get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", copyrightInfo.getId());
                openPage(CopyrightDetailFragmrnt.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView(View view) {
        xListView_stock_holder.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load counts as a refresh (more = false) and uses the initial page 1.
                getBranchInfo(false);
            }
        }, 500);

    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * 获取软件著作权列表
     *
     * @param more 是否加载更多的数据
     */
    private void getBranchInfo(final boolean more) {
        // Request parameters are the record id, the current page, pageSize and the type/value
        // filter pair.
        Request request = RequestMaker.getInstance().getCopyrightInfoRequest(lcid, page, pageSize, type, value);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CopyrightListResponse>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载著作权信息...");
            }

            @Override
            public void onComplete(CopyrightListResponse result, String resultString) {
                dismissProgressDialog();
                // Both loading indicators are stopped whichever gesture started the request. The
                // empty view is attached only once a response arrives, so it cannot show before
                // the first load finishes.
                xListView_stock_holder.stopLoadMore();
                xListView_stock_holder.stopRefresh();
                xListView_stock_holder.setEmptyView(ll_no_results);
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        CopyrightListResponse.CopyrightListResponseBody responseBody = result.getData();
                        if (responseBody != null && responseBody.getList() != null) {
                            ArrayList<CopyrightInfo> responseInfos = responseBody.getList();
                            // Load-more appends the new page, and a refresh replaces the whole
                            // list with the response list.
                            if (more) {
                                copyrightInfos.addAll(responseInfos);
                            } else {
                                copyrightInfos = responseInfos;
                            }
                            // Example with a total of 25 and a pageSize of 10: after page 1 there
                            // are 10 rows and 10 < 25, so load-more is on; after page 2 there are
                            // 20 rows and it stays on; after page 3 there are 25 rows, 25 < 25 is
                            // false, and it turns off.
                            if (copyrightInfos.size() < responseBody.getTotal()) {
                                xListView_stock_holder.setPullLoadEnable(true);
                            } else {
                                xListView_stock_holder.setPullLoadEnable(false);
                            }
                            companyListAdapter.setCopyrightInfos(copyrightInfos);
                            companyListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. A refresh needs no rollback because onRefresh resets
                        // page to 1.
                        if (more) page--;
                        showToast(result.getRespDesc());
                    }
                } else {
                    if (more) page--;
                    showToast("加载著作权信息失败...");
                }
            }
        });
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        popToBack();
    }
}
