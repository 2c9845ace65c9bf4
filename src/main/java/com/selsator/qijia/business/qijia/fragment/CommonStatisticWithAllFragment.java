/*
 * Shows one tab of grouped statistics for a company, as rows with counts, and opens a detail list
 * when a row is tapped. The company id comes from the parent CommonWithAllFragment, while setType,
 * setAction and setJumpFrom must be called before the view is built. initView wires the list and
 * schedules the first load. Each load or pull-to-refresh goes through StatisticDataManager, and
 * the listener feeds the list under this tab's type into CommonAdapterWithCount.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.selsator.qijia.business.qijia.adapter.CommonAdapterWithCount;
import com.selsator.qijia.business.qijia.bean.StatisticDataResponse;
import com.selsator.qijia.business.qijia.bean.StatisticInfo;
import com.selsator.qijia.business.qijia.manager.StatisticDataManager;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonStatisticWithAllFragment extends SuperBaseLoadingFragment {
    private CommonAdapterWithCount commonAdapterWithCount;
    private StatisticDataManager statisticDataManager;
    private View ll_no_results;
    private ArrayList<NameGroupBean> groupBeans; //分组数据
    private ArrayList<String> tabList;//分组section
    private XListView xListView_stockhodler;
    /**
     * Sent with lcid to getStatisticDataFromNet to select which statistics the request returns.
     */
    private String action;
    /**
     * Key into the response's statisticsMap, also forwarded as "type" to the detail page opened on
     * click.
     */
    private String type;
    private String lcid;
    /**
     * Also chooses the empty-list message and which list fragment a row click opens.
     */
    private int jumpFrom = 0;// 0   表示分支机构 1  表示 投资企业

    public void setTabList(ArrayList<String> tabList) {
        this.tabList = tabList;
    }

    public int getJumpFrom() {
        return jumpFrom;
    }

    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_investment_statistics;
    }


    @Override
    public void dealLogicBeforeInitView() {
        commonAdapterWithCount = new CommonAdapterWithCount(mAct);
        statisticDataManager = StatisticDataManager.getStatisticDataManager();
        // Requires the parent fragment to be a CommonWithAllFragment, since the cast throws
        // ClassCastException otherwise.
        lcid = ((CommonWithAllFragment) getParentFragment()).getLcid();
    }

    @Override
    public void initView(View view) {
        if (jumpFrom == 0) {
            initCommonEmptyLayoutView(view, "暂无分支机构信息");
        } else {
            initCommonEmptyLayoutView(view, "暂无关联企业信息");
        }
        xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
        ll_no_results = view.findViewById(R.id.ll_no_results);
        // Only pull-to-refresh is offered, which is why onLoadMore below does nothing.
        xListView_stockhodler.setPullLoadEnable(false);
        xListView_stockhodler.setAdapter(commonAdapterWithCount);

        xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh re-fetches the whole statistic set and replaces the rows, because
                // nothing is paged.
                getBranchStatisticsData(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // 处理点击事件
        xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position counts the list's header row, so one is subtracted to index the
                // adapter data: the first data row arrives as position 1 and reads element 0.
                StatisticInfo statisticInfo = commonAdapterWithCount.getStatisticInfos().get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", lcid);
                bundle.putString("type", type);
                bundle.putString("value", statisticInfo.getType_content());
                bundle.putString("name", statisticInfo.getClass_name());
                // jumpFrom 0 opens the branch list, and any other value opens the investment list,
                // both with the same four bundle keys.
                if (jumpFrom == 0) {
                    openPage(BranchListFragment.class.getName(), bundle, Anim.default_anim);
                } else {
                    openPage(InvestmentListFragment.class.getName(), bundle, Anim.default_anim);
                }
            }
        });
        // The first load runs on the UI thread 500 ms after initView, rather than immediately
        // inside it.
        xListView_stockhodler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getBranchStatisticsData(false);
            }
        },500);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void getBranchStatisticsData(boolean isMore) {
        statisticDataManager.getStatisticDataFromNet(this, lcid, action, new HttpRequestAsyncTask.OnLoadingListener<StatisticDataResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(StatisticDataResponse result, String resultString) {
                // Both spinners are stopped before the result is checked, so they reset on
                // success, error and null alike.
                xListView_stockhodler.stopLoadMore();
                xListView_stockhodler.stopRefresh();
                // The empty view is attached only after a response, so the no-results message
                // cannot appear while the first load is pending.
                xListView_stockhodler.setEmptyView(ll_no_results);
                if (result != null) {
                    // A code of 0 means success, and any other code shows the server's description
                    // as a toast without touching the rows.
                    if (result.getRespCode() == 0) {
                        StatisticDataResponse.StatisticDataResponseBody data = result.getData();
                        // A missing total or missing map leaves the current rows as they are.
                        if (data.getTotal() != null) {
                            if (data.getStatisticsMap() == null) {
                                return;
                            }
                            notifyListView(result.getData());
                        }
                    } else {
                        showToast(result.getRespDesc());
                    }
                } else {
                    // A null result means the load failed entirely, and confirming the dialog
                    // closes this page.
                    showSingleDialog("加载统计信息失败", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popToBack();
                        }
                    });
                }
            }
        });
    }


    /**
     * 更新ListView
     *
     * @param data
     */

    protected void notifyListView(StatisticDataResponse.StatisticDataResponseBody data) {
        // Only the list stored under this tab's type is shown. For example, if type is "t" and the
        // map is {t:[a,b]}, two rows appear. If the key is absent the adapter keeps its previous
        // rows and is not notified.
        HashMap<String, ArrayList<StatisticInfo>> statisticsMap = data.getStatisticsMap();
        ArrayList<StatisticInfo> statisticInfos = statisticsMap.get(type);
        if (statisticInfos != null) {
            commonAdapterWithCount.setStatisticInfos(statisticInfos);
            commonAdapterWithCount.notifyDataSetChanged();
        }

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
        this.popToBack();
    }

    /**
     * Must be set before data arrives, because notifyListView looks the rows up by this value.
     */
    public void setType(String type) {

        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
