/*
 * Shows statistics for one kind of company record, such as patents or bids, chosen by the
 * CompanyDetailBizType passed in the "biztype" argument. The company id comes from the "id"
 * argument. About 500 ms after the view is built, StatisticDataManager fetches a map from group
 * label to StatisticInfo rows. resetViewWithData turns the map keys into radio-button labels and
 * points the list adapter at the selected group. It also embeds a child fragment, built by
 * reflection from bizType's class name, in rl_all_container for the "全部" tab. Radio changes,
 * horizontal swipes and list clicks all read the shared currentKey and statisticsMap.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.selsator.qijia.business.qijia.adapter.CommonAdapterWithCount;
import com.selsator.qijia.business.qijia.bean.CompanyDetailBizType;
import com.selsator.qijia.business.qijia.bean.StatisticDataResponse;
import com.selsator.qijia.business.qijia.bean.StatisticInfo;
import com.selsator.qijia.business.qijia.manager.StatisticDataManager;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.widget.CustomLinearlayout;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 统计基类
 */
public class BaseStatisticFragment extends SuperBaseLoadingFragment {

    private ArrayList<StatisticInfo> statisticInfos;
    private CommonAdapterWithCount commonAdapterWithCount;
    private XListView xListView_stockhodler;// 统计列表
    private RelativeLayout rl_type; // 有过滤数据的显示布局
    private View ll_no_results; // 无数据提示的空布局
    private RadioGroup rg_statistic; // 统计单选按钮
    private RadioButton rb_left, rb_middle, rb_right; // 用作于groupName.size=1和2时用
    private RelativeLayout rl_all_container; // 用于点击“全部”按钮时显示详情布局
    private CustomLinearlayout parent_layout;
    private FrameLayout fl_container; // 父布局中嵌套的子布局，目的为了验证左右滑动事件
    /**
     * Filled only by resetViewWithData; resetListView and the radio listener read it, so it stays
     * null until the first successful response.
     */
    private HashMap<String, ArrayList<StatisticInfo>> statisticsMap; // 统计集合
    private String lcid; // 企业ID
    private StatisticDataManager statisticDataManager;
    /**
     * Holds the checked radio button's text, either "全部" or one of the map keys; it is also sent
     * as the "type" argument when a list row is opened.
     */
    private String currentKey; // 切换后的类型
    private CompanyDetailBizType bizType;// 传过来的对象即统计总类
    /**
     * Rebuilt from the map's keys on each response; its size (1 or 2) decides which buttons the
     * swipe callback moves between.
     */
    private List<String> groupName;
    private int lastIndex = -1;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_branch_statistics;
    }

    /**
     * 通过CompanyDetailBizType中保存的类型区分
     */
    @Override
    protected int getTargetId() {
        // Maps the type label to a fixed number, e.g. "专利" gives 27, and any label not listed
        // gives -1; bizType must already be set by dealLogicBeforeInitView.
        return bizType.getType().equals("软件著作权") ? 23
                : bizType.getType().equals("作品著作权") ? 25
                : bizType.getType().equals("专利") ? 27
                : bizType.getType().equals("认证") ? 29
                : bizType.getType().equals("招聘") ? 31
                : bizType.getType().equals("招投标") ? 33 : -1;
    }

    @Override
    public void dealLogicBeforeInitView() {
        groupName = new ArrayList<>();
        statisticDataManager = StatisticDataManager.getStatisticDataManager();
        commonAdapterWithCount = new CommonAdapterWithCount(mAct);
        lcid = getArguments().getString("id");
        // Both arguments are read before initView, which uses bizType for the title and the
        // empty-layout text.
        bizType = (CompanyDetailBizType) getArguments().getSerializable("biztype");
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        if (bizType != null) {
            setHeadTitle(bizType.getType());
            initCommonEmptyLayoutView(view, bizType.getType());
        }

        parent_layout = (CustomLinearlayout) view.findViewById(R.id.parent_layout);
        xListView_stockhodler = (XListView) view.findViewById(R.id.xListView_stockhodler);
        fl_container = (FrameLayout) view.findViewById(R.id.fl_container);
        // The custom layout watches fl_container for horizontal swipes and reports them through
        // the callback below.
        parent_layout.setTouchView(fl_container);
        parent_layout.setCallBack(new CustomLinearlayout.TouchCallBack() {

            @Override
            public void toRight() {
                // 到右边滑动事件，切换到左边的RadioButton
                if (groupName != null && groupName.size() == 2) {
                    if (!rb_left.isChecked()) {
                        if (rb_middle.isChecked()) {
                            rb_left.setChecked(true);
                        } else if (rb_right.isChecked()) {
                            rb_middle.setChecked(true);
                        }
                    }
                } else if (groupName != null && groupName.size() == 1) {
                    if (!rb_left.isChecked()) {
                        if (rb_right.isChecked()) {
                            rb_left.setChecked(true);
                        }
                    }
                }
            }

            @Override
            public void toLeft() {
                // 到左边滑动事件，切换到右边的RadioButton
                if (groupName != null && groupName.size() == 2) {
                    if (rb_left.isChecked()) {
                        rb_middle.setChecked(true);
                    } else if (rb_middle.isChecked()) {
                        rb_right.setChecked(true);
                    } else if (rb_right.isChecked()) {

                    }
                } else if (groupName != null && groupName.size() == 1) {
                    if (rb_left.isChecked()) {
                        rb_right.setChecked(true);
                    } else if (rb_right.isChecked()) {
                    }
                }
            }
        });
        rb_left = (RadioButton) view.findViewById(R.id.rb_left);
        rb_right = (RadioButton) view.findViewById(R.id.rb_right);
        rb_middle = (RadioButton) view.findViewById(R.id.rb_middle);
        rg_statistic = (RadioGroup) view.findViewById(R.id.rg_statistic);
        rl_type = (RelativeLayout) view.findViewById(R.id.rl_type);
        rl_type.setVisibility(View.GONE);
        ll_no_results = view.findViewById(R.id.ll_no_results);
        // 设置空布局（无结果提示）
        xListView_stockhodler.setEmptyView(ll_no_results);
        // 取消加载更多
        xListView_stockhodler.setPullLoadEnable(false);
        // Pull-to-refresh passes false so the checked tab is kept; only the first load resets it
        // to "全部".
        xListView_stockhodler.setAdapter(commonAdapterWithCount);
        xListView_stockhodler.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                getStatisticsData(false);
            }

            @Override
            public void onLoadMore() {
            }
        });

        xListView_stockhodler.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing the adapter's rows, so
                // row 1 maps to index 0.
                StatisticInfo statisticInfo = commonAdapterWithCount.getStatisticInfos().get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("id", lcid);
                bundle.putString("type", currentKey);
                bundle.putString("value", statisticInfo.getType_content());
                bundle.putString("name", statisticInfo.getClass_name());
                // Opens the same fragment class that fillAllContainer embeds, but filtered by the
                // current group and the row's type content.
                String toPageName = bizType.getClassName();
                openPage(toPageName, bundle, SuperBaseFragment.Anim.default_anim);
            }
        });

        rg_statistic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The key is the button's visible label, so labels set in resetViewWithData must
                // match the map keys exactly.
                currentKey = ((RadioButton) group.findViewById(checkedId)).getText().toString();
                if (currentKey.equals("全部")) {
                    // The "全部" tab shows the embedded child fragment instead of filtering the
                    // list.
                    rl_all_container.setVisibility(View.VISIBLE);
                } else {
                    rl_all_container.setVisibility(View.GONE);
                    resetListView(currentKey);
                }
            }
        });
        // Looked up after the listener is registered; the listener only reads it once a check
        // changes, after initView has returned.
        rl_all_container = (RelativeLayout) view.findViewById(R.id.rl_all_container);
    }

    /**
     * 选择类型，根据类型进行过滤
     *
     * @param currentKey
     */
    protected void resetListView(String currentKey) {
        // If the key is absent from the map, the adapter receives null.
        statisticInfos = statisticsMap.get(currentKey);
        commonAdapterWithCount.setStatisticInfos(statisticInfos);
        commonAdapterWithCount.notifyDataSetChanged();
    }

    private void getStatisticsData(final boolean isNeedrefresh) {
        // The request runs against bizType's action with the company id; the callback below
        // handles all three outcomes.
        statisticDataManager.getStatisticDataFromNet(this, lcid, bizType.getAction(),
                new HttpRequestAsyncTask.OnLoadingListener<StatisticDataResponse>() {

                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onComplete(StatisticDataResponse result, String resultString) {
                        // Re-setting the empty view and stopping both loading indicators happens
                        // before the result is checked, so a failure still ends the pull
                        // animation.
                        xListView_stockhodler.setEmptyView(ll_no_results);
                        xListView_stockhodler.stopLoadMore();
                        xListView_stockhodler.stopRefresh();
                        // 响应码
                        // 0 代表ok
                        if (result != null) {
                            if (result.getRespCode() == 0) {
                                StatisticDataResponse.StatisticDataResponseBody data = result.getData();
                                // A response with code 0 is applied only when both the total and
                                // the map are present; otherwise the screen is left as it was.
                                if (data.getTotal() != null && data.getStatisticsMap() != null) {
                                    resetViewWithData(data, isNeedrefresh);
                                }
                            } else {
                                showToast(result.getRespDesc());
                            }
                        } else {
                            // A null result means the request itself failed; the dialog's button
                            // leaves the page.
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
     * @param data 返回数据刷新页面 rb_left , rb_middle , rb_right ,
     *             xListView_stockhodler , rl_type , rl_all_container 以上是需要刷新的控件
     */
    protected void resetViewWithData(StatisticDataResponse.StatisticDataResponseBody data, boolean isNeedrefresh) {
        groupName.clear();
        statisticsMap = data.getStatisticsMap();
        // HashMap iteration order decides which key lands in groupName[0] and which in
        // groupName[1].
        Iterator<String> iter = statisticsMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            groupName.add(key);
        }

        if (isNeedrefresh) {
            // Only the initial load passes true, so pull-to-refresh keeps the user's selected
            // group.
            currentKey = "全部";
        }

        if ("全部".equals(currentKey)) {

            // The tab row appears for two or more groups, but labels are assigned only when there
            // are exactly two.
            if (groupName != null && groupName.size() >= 2) {
                rl_type.setVisibility(View.VISIBLE);
                if (groupName.size() == 2) {
                    // For keys {"A","B"} in that order, the buttons read "全部", then "A" in the
                    // middle and "B" on the right.
                    rb_left.setText("全部");
                    // Checking the left button fires the radio listener, which sets currentKey to
                    // "全部" and shows the child container.
                    rb_left.setChecked(true);
                    rb_right.setText(groupName.get(1));
                    rb_middle.setText(groupName.get(0));
                }
            } else if (groupName.size() == 1) {
                // This branch runs only for a single group; an empty map sets no labels.
                rb_middle.setVisibility(View.GONE);
                rb_right.setText(groupName.get(0));
                rb_left.setText("全部");
                rb_left.setChecked(true);
                rl_type.setVisibility(View.VISIBLE);
            }

        }
        // With currentKey "全部" the adapter receives the map's "全部" entry, or null if the map has
        // none.
        statisticInfos = statisticsMap.get(currentKey);
        commonAdapterWithCount.setStatisticInfos(statisticInfos);
        commonAdapterWithCount.notifyDataSetChanged();
        // 设置子列表
        fillAllContainer();
        if ("全部".equals(currentKey)) {
            rl_all_container.setVisibility(View.VISIBLE);
        } else {
            rl_all_container.setVisibility(View.GONE);
        }
    }

    /**
     * 点击“全部”按钮时需要显示所有的分类情况
     */
    private void fillAllContainer() {
        // Child fragments live in this fragment's own manager, so they are removed with it.
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        Class<?> targetCls = null;
        String className = bizType.getClassName();
        try {
            // The class named by bizType must be a SuperBaseFragment with an accessible
            // no-argument constructor.
            targetCls = Class.forName(className);
            SuperBaseFragment frg = (SuperBaseFragment) targetCls.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString("id", lcid);
            // Passing "全部" as both type and value asks the child for its unfiltered list.
            bundle.putString("type", "全部");
            bundle.putString("value", "全部");
            frg.setArguments(bundle);
            ft.replace(R.id.rl_all_container, frg);
            // Allowing state loss lets the commit run from a network callback that may arrive
            // after the state has been saved.
            ft.commitAllowingStateLoss();
        } catch (java.lang.InstantiationException e) {
            // For any of the three caught reflection errors, the trace is printed and the
            // container keeps its previous content.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // The first fetch waits 500 ms after the view is set up and passes true so the "全部" tab is
        // selected.
        xListView_stockhodler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getStatisticsData(true);
            }
        }, 500);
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
