/*
 * Lists bids for a company in pages of ten, filtered by the "type" and "value" arguments. The same
 * class is embedded under the statistics screen's "全部" tab and opened full-screen for a single
 * group. When type is "全部", the header is hidden and isNeedBackTofinish is cleared. The page
 * counter moves with refresh and load-more. Each response either replaces or extends the shared
 * biddingInfos list, and load-more is enabled only while fewer rows than the server's total are
 * held. Tapping a row opens BidDetailFragment with that bid's id.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.qijia.adapter.BidingListAdapter;
import com.selsator.qijia.business.qijia.bean.BiddingInfo;
import com.selsator.qijia.business.qijia.bean.BiddingListResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * @Description: 招投标列表
 */
public class BiddingListFragment extends SuperBaseLoadingFragment {

    private ArrayList<BiddingInfo> biddingInfos;
    private BidingListAdapter biddingListAdapter;
    private String lcid;
    private XListView xListView_stock_holder;// 招投标列表
    private String type, value;
    private View ll_no_results;
    /**
     * The next page to request, starting at 1; refresh resets it, and a failed load-more rolls it
     * back.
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
        // All three arguments are read here; type must be non-null because it is compared with
        // "全部" directly.
        lcid = getArguments().getString("id");
        type = getArguments().getString("type");
        value = getArguments().getString("value");
        // The embedded "全部" case clears the flag, while a standalone filtered page sets it.
        if (type.equals("全部")) {
            isNeedBackTofinish = false;
        } else {
            isNeedBackTofinish = true;
        }
    }

    @Override
    public void dealLogicBeforeInitView() {
        biddingInfos = new ArrayList<BiddingInfo>();
        biddingListAdapter = new BidingListAdapter(mAct);
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        if (type.equals("全部")) {
            // 隐藏头部
            rl_head_bg.setVisibility(View.GONE);
        } else {
            setHeadLeftNavIcon(R.drawable.common_head_back);
            setHeadRightFuctionIconVisiable(false);
            setHeadRightMoreIconVisiable(false);
            setHeadTitle("招投标");
        }
        initCommonEmptyLayoutView(view, "暂无招投标信息");

        xListView_stock_holder = (XListView) view.findViewById(R.id.xListView_stock_holder);
        ll_no_results = view.findViewById(R.id.ll_no_results);
        // Load-more stays off until a response shows that the server's total exceeds the rows
        // held.
        xListView_stock_holder.setPullLoadEnable(false);
        xListView_stock_holder.setAdapter(biddingListAdapter);
        xListView_stock_holder.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page and replaces the list.
                page = 1;
                getBranchInfo(false);
            }

            @Override
            public void onLoadMore() {
                // The page is incremented before the request; a failed request steps it back so
                // the next load-more asks for the same page again.
                page++;
                getBranchInfo(true);
            }
        });

        xListView_stock_holder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到招投标详情页
                BiddingInfo biddingInfo = biddingListAdapter.getBiddingInfos().get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", biddingInfo.getId());
                openPage(BidDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
            }
        });

    }

    @Override
    public void dealLogicAfterInitView(View view) {
        xListView_stock_holder.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The first load waits 500 ms after setup and requests page 1 as a replace.
                getBranchInfo(false);
            }
        }, 500);
    }

    private void getBranchInfo(final boolean more) {
        // The current page, the fixed page size and both filter arguments go into every request.
        Request request = RequestMaker.getInstance().getBiddingInfoRequest(lcid, page, pageSize,
                type, value);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<BiddingListResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载招投标信息...");
            }

            @Override
            public void onComplete(BiddingListResponse result, String resultString) {
                dismissProgressDialog();
                // Both indicators are stopped and the empty view is re-set before any branch, so
                // failures also end the loading state.
                xListView_stock_holder.stopLoadMore();
                xListView_stock_holder.stopRefresh();
                xListView_stock_holder.setEmptyView(ll_no_results);
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        BiddingListResponse.BiddingListResponseBody data = result.getData();
                        if (data != null && data.getList() != null) {
                            ArrayList<BiddingInfo> list = data.getList();
                            if (more) {
                                biddingInfos.addAll(list);
                            } else {
                                // A refresh adopts the response list itself, and later load-more
                                // calls append to that same list.
                                biddingInfos = list;
                            }
                            // For a total of 23, pages one and two leave 10 and then 20 rows with
                            // load-more enabled; page three reaches 23 and turns it off.
                            if (biddingInfos.size() < data.getTotal()) {
                                xListView_stock_holder.setPullLoadEnable(true);
                            } else {
                                xListView_stock_holder.setPullLoadEnable(false);
                            }
                            biddingListAdapter.setBiddingInfos(biddingInfos);
                            biddingListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Only a load-more advanced the counter, so only a load-more steps it
                        // back.
                        if (more) {
                            page--;
                        }
                        showToast(result.getRespDesc());
                    }
                } else {
                    // A null result is handled like an error code, apart from showing a fixed
                    // message instead of the server's.
                    if (more) {
                        page--;
                    }
                    showToast("加载招投标信息失败...");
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
        // Pops this page after the base class handles the click.
        popToBack();
    }
}
