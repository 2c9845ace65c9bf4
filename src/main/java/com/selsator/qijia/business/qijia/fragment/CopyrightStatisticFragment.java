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

/**
 * 软件著作权分类统计
 */
public class CopyrightStatisticFragment extends SuperBaseFragment {
    private XListView xListView_stockhodler;
    private CommonAdapterWithCount commonAdapterWithCount;
    private TextView tv_stockholder_count;
    private ArrayList<NameGroupBean> groupBeans;
    /**
     * Company id from the "id" argument, forwarded unchanged as "id" to the list page.
     */
    private String lcid;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_copyright_statistics;
    }

    @Override
    public void dealLogicBeforeInitView() {
        commonAdapterWithCount = new CommonAdapterWithCount(mAct);
        lcid = getArguments().getString("id");
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("著作权");
        tv_stockholder_count = (TextView) view.findViewById(R.id.tv_stockholder_count);
        xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
        View ll_no_results = view.findViewById(R.id.ll_no_results);
        xListView_stockhodler.setEmptyView(ll_no_results);
        // Only refresh is used; load-more is disabled, and onLoadMore does nothing.
        xListView_stockhodler.setPullLoadEnable(false);
        xListView_stockhodler.setAdapter(commonAdapterWithCount);
        xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getBranchStatisticsData();
                // The data is built synchronously, so the refresh indicator can be stopped right
                // after the call returns.
                xListView_stockhodler.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });

        xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView's header is position 0, so the tapped group is position - 1.
                NameGroupBean groupBean = commonAdapterWithCount.getGroupBeans().get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", lcid);
                // The type "软件分类" and the group title become the type/value filter of the list
                // request. Because the type is not "全部", the list page shows its own header with a
                // back icon.
                bundle.putString("type", "软件分类");
                bundle.putString("value", groupBean.getTitle());
                openPage(CopyrightListFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
            }
        });

        getBranchStatisticsData();
    }

    /**
     * 获取统计数据
     */
    private void getBranchStatisticsData() {
        // A fresh list on every call, so a refresh replaces the groups instead of appending
        // duplicates. It always holds two fixed entries with counts 20 and 10.
        groupBeans = new ArrayList<NameGroupBean>();
        groupBeans.add(new NameGroupBean(20,"行业应用软件"));
        groupBeans.add(new NameGroupBean(10,"政务软件"));
        // Shows the number of groups (2), not the sum of their counts (30).
        tv_stockholder_count.setText(groupBeans.size() + "");
        commonAdapterWithCount.setGroupBeans(groupBeans);
        commonAdapterWithCount.notifyDataSetChanged();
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
}
