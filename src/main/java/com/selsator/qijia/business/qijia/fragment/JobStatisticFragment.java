/*
 * Shows a fixed list of named groups with counts, built in code, together with a header that
 * displays how many groups there are. getBranchStatisticsData fills CommonAdapterWithCount with
 * three entries and runs both on first display and on pull-to-refresh. Tapping any row opens
 * JobListFragment with the id received in the arguments.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.selsator.qijia.business.qijia.adapter.CommonAdapterWithCount;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

public class JobStatisticFragment extends SuperBaseFragment {
    private TextView tv_stockholder_count;
    private XListView xListView_stockhodler;
    private CommonAdapterWithCount commonAdapterWithCount;
    /**
     * The id from the arguments, forwarded unchanged to JobListFragment on any row click.
     */
    private String lcid;

    /**
     * 统计分组的javabean
     */
    private ArrayList<NameGroupBean> groupBeans;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_job_statistics;
    }

    @Override
    public void dealLogicBeforeInitView() {
        commonAdapterWithCount = new CommonAdapterWithCount(mAct);
        // Assumes arguments were supplied; a null Bundle would throw here.
        lcid  = getArguments().getString("id");
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("招聘");

        tv_stockholder_count = (TextView) view.findViewById(R.id.tv_stockholder_count);
        xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
        View ll_no_results = view.findViewById(R.id.ll_no_results);
        // The empty view can be set immediately because the data is filled synchronously rather
        // than loaded over the network.
        xListView_stockhodler.setEmptyView(ll_no_results);
        xListView_stockhodler.setPullLoadEnable(false);
        xListView_stockhodler.setAdapter(commonAdapterWithCount);
        xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The rebuild is synchronous, so the refresh indicator can be stopped right after
                // it.
                getBranchStatisticsData();
                xListView_stockhodler.stopRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });

        xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                commonAdapterWithCount.getGroupBeans();
                Bundle bundle = new Bundle();
                bundle.putString("id", lcid);
                // Only "id" is passed, so JobListFragment sees a null type, keeps its back-arrow
                // header and sets isNeedBackTofinish.
                openPage(JobListFragment.class.getName(),bundle, Anim.default_anim);
            }
        });

        // Loaded directly in initView, with no delay or network request.
        getBranchStatisticsData();
    }

    private void getBranchStatisticsData() {
        groupBeans = new ArrayList<NameGroupBean>();
        groupBeans.add(new NameGroupBean(20, "北京市"));
        groupBeans.add(new NameGroupBean(10, "上海"));
        groupBeans.add(new NameGroupBean(2, "广东省"));

        // Shows the number of groups (3), not the sum of their counts (32).
        tv_stockholder_count.setText(groupBeans.size()+"");

        commonAdapterWithCount.setGroupBeans(groupBeans);
        commonAdapterWithCount.notifyDataSetChanged();
    }

    @Override
    public void dealLogicAfterInitView(View view) {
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
