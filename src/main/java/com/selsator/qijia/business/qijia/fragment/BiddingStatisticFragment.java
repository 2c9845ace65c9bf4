/*
 * Shows a bidding summary: a list of year groups with counts, built in code rather than fetched,
 * plus a header total. Pull-to-refresh rebuilds the same rows, and tapping any row opens
 * BiddingListFragment for the company id passed in the arguments. dealLogicBeforeInitView must
 * create the adapter and read the id before initView attaches the adapter to the list and loads
 * the rows.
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

public class BiddingStatisticFragment extends SuperBaseFragment {

    private ArrayList<NameGroupBean> groupBeans;
    private TextView tv_stockholder_count;
    private XListView xListView_stockhodler;
    /**
     * Company id read from the "id" argument and forwarded unchanged to the list page.
     */
    private String lcid;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_bidding_statistics;
    }

    @Override
    public void dealLogicBeforeInitView() {
        commonAdapterWithCount = new CommonAdapterWithCount(mAct);
        // Requires the fragment to be opened with an arguments Bundle; without one getArguments()
        // returns null and this line throws a NullPointerException.
        lcid = getArguments().getString("id");
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("招投标");

        tv_stockholder_count = (TextView) view.findViewById(R.id.tv_stockholder_count);
        xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
        View ll_no_results = view.findViewById(R.id.ll_no_results);
        xListView_stockhodler.setEmptyView(ll_no_results);
        xListView_stockhodler.setPullLoadEnable(false);
        xListView_stockhodler.setAdapter(commonAdapterWithCount);
        xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getStockHolderStatisticsData();
                // The rows are rebuilt synchronously, so the refresh indicator can be stopped
                // right away.
                xListView_stockhodler.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", lcid);
                // The tapped position is not read, so every row opens the same list page with only
                // the company id.
                openPage(BiddingListFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
            }
        });
        getStockHolderStatisticsData();
    }

    private CommonAdapterWithCount commonAdapterWithCount;

    private void getStockHolderStatisticsData() {
        groupBeans = new ArrayList<NameGroupBean>();
        groupBeans.add(new NameGroupBean(20,"2014"));
        groupBeans.add(new NameGroupBean(10, "2013"));
        groupBeans.add(new NameGroupBean(2, "2012"));
        // The header shows the number of groups, not the sum of their counts: with the three rows
        // here it reads 3, not 32.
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
        // Leaves the page once the base class has handled the back tap.
        popToBack();
    }
}
