/*
 * Shows a paged list of a company's branches, fetched from the server by company id and narrowed
 * by a type/value pair such as a region. dealLogicBeforeCreateView reads the arguments and
 * dealLogicBeforeInitView makes the adapter. initView wires the list, and dealLogicAfterInitView
 * requests the first page 500 ms later. getBranchInfo serves the first load, pull-to-refresh and
 * load-more, while the page and branchInfos fields carry paging state between those calls and the
 * response callback.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.BranchListAdapter;
import com.selsator.qijia.business.qijia.bean.BranchInfo;
import com.selsator.qijia.business.qijia.bean.BranchListResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class BranchListFragment extends SuperBaseLoadingFragment {

    private String lcid;
    private String type;
    /**
     * Filter value sent with type in each request; both default to "全部" when not supplied.
     */
    private String value;
    private XListView xListView_stock_holder;
    private ArrayList<BranchInfo> branchInfos;

    private View ll_no_results;
    private BranchListAdapter branchListAdapter;
    /**
     * Paging state: page is 1-based and goes up by one per load-more, and each request asks for
     * pageSize rows.
     */
    private int pageSize = 10;
    private int page = 1;

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_branch_list;
    }

    @Override
    protected void dealLogicBeforeCreateView() {
        super.dealLogicBeforeCreateView();
        // Without arguments lcid keeps whatever setLcid stored, and type and value default to
        // "全部".
        if (getArguments() == null) {
            if (TextUtils.isEmpty(type)) {
                type = "全部";
            }
            if (TextUtils.isEmpty(value)) {
                value = "全部";
            }
        } else {
            lcid = getArguments().getString("id");
            type = getArguments().getString("type");
            if (TextUtils.isEmpty(type)) {
                type = "全部";
            }
            value = getArguments().getString("value");
            if (TextUtils.isEmpty(value)) {
                value = "全部";
            }
        }

        // isNeedBackTofinish is true only for a filtered list, that is when type is anything other
        // than "全部".
        if (type.equals("全部")) {
            isNeedBackTofinish = false;
        } else {
            isNeedBackTofinish = true;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {
        branchInfos = new ArrayList<BranchInfo>();
        branchListAdapter = new BranchListAdapter(mAct);
    }

    @Override
    public void initView(View view) {

        initConnonHeadView(view);
        // For "全部" the whole header bar is hidden; a filtered list gets a back icon and the title
        // instead.
        if (type.equals("全部")) {
            rl_head_bg.setVisibility(View.GONE);
        } else {
            setHeadLeftNavIcon(R.drawable.common_head_back);
            setHeadRightFuctionIconVisiable(false);
            setHeadRightMoreIconVisiable(false);
            setHeadTitle("分支机构");
        }
        initCommonEmptyLayoutView(view, "暂无分支机构信息");

        xListView_stock_holder = (XListView) view.findViewById(R.id.xListView_stock_holder);
        ll_no_results = view.findViewById(R.id.ll_no_results);
        xListView_stock_holder.setPullLoadEnable(false);
        xListView_stock_holder.setAdapter(branchListAdapter);

        xListView_stock_holder.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getBranchInfo(false);
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request and is rolled back if the request
                // fails, so the next load-more asks for that page again.
                page++;
                getBranchInfo(true);
            }
        });
        xListView_stock_holder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count XListView's header row, so the tapped branch is at position - 1.
                // A branch without a sub_lcid has no company page to open and only shows a toast.
                BranchInfo branchInfo = branchListAdapter.getBranchInfos().get(position - 1);
                String sub_lcid = branchInfo.getSub_lcid();
                if (TextUtils.isEmpty(sub_lcid)) {
                    showToast("企业信息未收录");
                } else {
                    Bundle bundle = CompanyDetailFragment.getBundleData(branchInfo.getSub_lcid(), branchInfo.getSub_entname(), null);
                    openPage(CompanyDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                }
            }
        });
    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // The first page is requested 500 ms later through the list's message queue rather than
        // straight away.
        xListView_stock_holder.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBranchInfo(false);
            }
        }, 500);
    }

    private void getBranchInfo(final boolean more) {
        Request request = RequestMaker.getInstance().getBranchInfoRequest(lcid, page, pageSize, type, value);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<BranchListResponse>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载分支机构信息...");
            }

            @Override
            public void onComplete(BranchListResponse result, String resultString) {
                dismissProgressDialog();
                xListView_stock_holder.stopLoadMore();
                xListView_stock_holder.stopRefresh();
                // The empty view is attached only once a response arrives, so the no-results
                // layout does not show while the first page is still loading.
                xListView_stock_holder.setEmptyView(ll_no_results);
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        BranchListResponse.BranchListResponseBody data = result.getData();
                        if (data != null && data.getList() != null) {
                            ArrayList<BranchInfo> list = data.getList();
                            // Load-more appends to the rows held so far. The first load and
                            // refresh replace them with the new page's list, and later pages are
                            // appended to that same list.
                            if (more) {
                                branchInfos.addAll(list);
                            } else {
                                branchInfos = list;
                            }
                            // Pull-to-load stays on while fewer rows are held than the server
                            // total. With total 25 and pageSize 10, pages 1 and 2 leave 10 and 20
                            // rows and keep it on; page 3 reaches 25 and turns it off.
                            if (branchInfos.size() < data.getTotal()) {
                                xListView_stock_holder.setPullLoadEnable(true);
                            } else {
                                xListView_stock_holder.setPullLoadEnable(false);
                            }
                            branchListAdapter.setBranchInfos(branchInfos);
                            branchListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An error code undoes the load-more increment; a first load or refresh
                        // has nothing to undo because page is already 1.
                        if (more) page--;
                        showToast(result.getRespDesc());
                    }
                } else {
                    if (more) page--;
                    showToast("加载分支机构信息失败...");
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        popToBack();
    }
}
