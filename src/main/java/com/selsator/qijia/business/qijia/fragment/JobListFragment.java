/*
 * Shows a paged list of job postings fetched from the network, filtered by the id, type and value
 * passed in the fragment arguments. getBranchInfo builds a request from the current page and
 * pageSize; its onComplete callback either replaces or extends jobInfos, hands the list to
 * JobListAdapter, and enables load-more only while fewer items are held than the reported total.
 * Pull-to-refresh resets page to 1 and replaces the list, while load-more advances page and
 * appends. When type is "全部" the common header is hidden and isNeedBackTofinish is cleared;
 * otherwise a back-arrow header is shown. Tapping a row opens JobDetailFragment with that
 * posting's id.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.JobListAdapter;
import com.selsator.qijia.business.qijia.bean.JobInfo;
import com.selsator.qijia.business.qijia.bean.JobListResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 招聘信息列表
 */
public class JobListFragment extends SuperBaseLoadingFragment {
    /**
     * Read once from the arguments in dealLogicBeforeCreateView and sent unchanged with every
     * request; a missing key leaves the field null.
     */
    private String lcid;
    private String type;
    private String value;
    private XListView xListView_stock_holder;
    private View ll_no_results;
    private JobListAdapter jobListAdapter;
    private ArrayList<JobInfo> jobInfos;
    /**
     * One-based page number sent with the next request, paired with a fixed page size of 10.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_job_list;
    }

    @Override
    protected void dealLogicBeforeCreateView() {
        super.dealLogicBeforeCreateView();
        // Assumes arguments were supplied; getArguments() returning null would throw here.
        lcid = getArguments().getString("id");
        type = getArguments().getString("type");
        value = getArguments().getString("value");
        // The literal is compared first, so a null type yields false and sets the flag to true.
        if ("全部".equals(type)) {
            isNeedBackTofinish = false;
        } else {
            isNeedBackTofinish = true;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {
        jobInfos = new ArrayList<JobInfo>();
        jobListAdapter = new JobListAdapter(mAct);
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        if ("全部".equals(type)) {
            rl_head_bg.setVisibility(View.GONE);
        } else {
            setHeadLeftNavIcon(R.drawable.common_head_back);
            setHeadRightFuctionIconVisiable(false);
            setHeadRightMoreIconVisiable(false);
            setHeadTitle("招聘信息");
        }
        initCommonEmptyLayoutView(view, "暂无招聘信息");
        xListView_stock_holder = (XListView) view.findViewById(R.id.xListView_stock_holder);
        ll_no_results = view.findViewById(R.id.ll_no_results);
        // Load-more stays off until a response shows that more items exist than are held.
        xListView_stock_holder.setPullLoadEnable(false);
        xListView_stock_holder.setAdapter(jobListAdapter);
        xListView_stock_holder.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                page = 1;
                getBranchInfo(false);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; a failed load-more steps it back,
                // so the next pull asks for the same page again.
                page++;
                getBranchInfo(true);
            }
        });

        xListView_stock_holder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is reduced by one to index the adapter's data, so row 1 reads
                // element 0.
                JobInfo jobInfo = jobListAdapter.getJobInfos().get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", jobInfo.getId());
                openPage(JobDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // The first load is posted with a 500 ms delay on the list view, so it runs on the UI
        // thread after the view is set up.
        xListView_stock_holder.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBranchInfo(false);
            }
        }, 500);
    }

    /**
     * isLoadMore chooses between appending to and replacing the current list, and whether a
     * failure rolls back page.
     */
    private void getBranchInfo(final boolean isLoadMore) {
        Request request = RequestMaker.getInstance().getJobInfoRequest(lcid, page, pageSize, type, value);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<JobListResponse>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载招聘信息...");
            }

            @Override
            public void onComplete(JobListResponse result, String resultString) {
                dismissProgressDialog();
                xListView_stock_holder.stopLoadMore();
                xListView_stock_holder.stopRefresh();
                // The empty layout is attached only once a response arrives, so it is not shown
                // before the first load finishes.
                xListView_stock_holder.setEmptyView(ll_no_results);

                if (result != null) {
                    if (result.getRespCode() == 0) {
                        JobListResponse.JobListResponseBody data = result.getData();
                        if (data != null && data.getList() != null) {
                            ArrayList<JobInfo> list = data.getList();
                            if (isLoadMore) {
                                // Example with a total of 25: page 1 gives 10 (10 < 25, load-more
                                // on), page 2 gives 20 (on), page 3 gives 25 (off).
                                jobInfos.addAll(list);
                            } else {
                                // The field now refers to the response's own list, and later
                                // load-mores append to that list.
                                jobInfos = list;
                            }

                            if (jobInfos.size() < data.getTotal()) {
                                xListView_stock_holder.setPullLoadEnable(true);
                            } else {
                                xListView_stock_holder.setPullLoadEnable(false);
                            }
                            jobListAdapter.setJobInfos(jobInfos);
                            jobListAdapter.notifyDataSetChanged();
                        } else if (isLoadMore) {
                            page--;
                        }
                    } else {
                        // Server error: a load-more rolls its page back and the server's
                        // description is shown.
                        if (isLoadMore) {
                            page--;
                        }
                        showToast(result.getRespDesc());
                    }
                } else {
                    // No parsed response: a load-more rolls its page back and a generic failure
                    // toast is shown.
                    if (isLoadMore) {
                        page--;
                    }
                    showToast("加载招聘信息失败...");
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        popToBack();
    }


}
