/*
 * Builds region groups in code, lists them with their counts and a header total, and on tap hands
 * the company id plus a "所在地区" filter to BranchListFragment. Pull-to-refresh rebuilds the same
 * rows. dealLogicBeforeInitView must create the adapter and read the id before initView attaches
 * the adapter and fills it.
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

/**
 * Branch statistics screen built from fixed region groups; tapping a row opens
 * BranchListFragment for this company, filtered by that region.
 */
public class BranchStatisticFragment extends SuperBaseFragment {

    private ArrayList<NameGroupBean> groupBeans;
    private TextView tv_stockholder_count;
    private XListView xListView_stockhodler;
    /**
     * Company id from the "id" argument; a missing arguments Bundle makes dealLogicBeforeInitView
     * throw.
     */
    private String lcid;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_branch_statistics;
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
        setHeadTitle("分支机构");

        tv_stockholder_count = (TextView) view.findViewById(R.id.tv_stockholder_count);
        xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
        View ll_no_results = view.findViewById(R.id.ll_no_results);
        xListView_stockhodler.setEmptyView(ll_no_results);
        xListView_stockhodler.setPullLoadEnable(false);
        xListView_stockhodler.setAdapter(commonAdapterWithCount);
        xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getBranchStatisticsData();
                // Rows are rebuilt synchronously, so the refresh indicator stops immediately.
                xListView_stockhodler.stopRefresh();
            }

            @Override
            public void onLoadMore() {

            }
        });
        xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView's header is position 0, so the tapped region is position - 1.
                NameGroupBean groupBean = commonAdapterWithCount.getGroupBeans().get(position - 1);

                Bundle bundle = new Bundle();
                bundle.putString("id", lcid);
                // BranchListFragment treats any type other than "全部" as a filtered list, so the
                // page it opens shows its own header with a back icon. Here the value is the
                // region title, for example "上海".
                bundle.putString("type", "所在地区");
                bundle.putString("value", groupBean.getTitle());
                openPage(BranchListFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
            }
        });
        getBranchStatisticsData();
    }

    /**
     * Created in dealLogicBeforeInitView and shared by initView, the click handler and
     * getBranchStatisticsData.
     */
    private CommonAdapterWithCount commonAdapterWithCount;

    private void getBranchStatisticsData() {
        groupBeans = new ArrayList<NameGroupBean>();
        groupBeans.add(new NameGroupBean(20,"北京市"));
        groupBeans.add(new NameGroupBean(10, "上海"));
        groupBeans.add(new NameGroupBean(2, "广东省"));
        // The total is the number of groups, so these three rows show 3 rather than the sum 32.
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
