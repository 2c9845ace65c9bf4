/*
 * Shows a paged list of key people for the id given in the fragment arguments, and leaves the page
 * when that id is missing or empty. getKeyPeople requests the current page and, in its callback,
 * replaces or extends keyPeoples and enables load-more only while fewer people are held than the
 * reported total. Pull-to-refresh reloads page 1 and replaces the list; load-more advances page
 * and appends. The first load is posted 500 ms after the view is initialised.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.text.TextUtils;
import android.view.View;

import com.selsator.qijia.business.businesscardholder.bean.KeyPeople;
import com.selsator.qijia.business.businesscardholder.bean.KeyPeopleResponse;
import com.selsator.qijia.business.qijia.adapter.KeyPeopleAdapter;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;

import java.util.ArrayList;

/**
 * 主要人员
 *
 */
public class KeyPeopleFragment extends SuperBaseLoadingFragment {
    private String id;
    private XListView xListView_key_people;
    private View ll_no_results;
    private KeyPeopleAdapter keyPeopleAdapter;
    private ArrayList<KeyPeople> keyPeoples;
    private int pageSize = 10;
    private int page = 1;

    @Override
    public int getContentResouceId() {
        // The flag is set every time the layout id is requested, not once in a setup step.
        isNeedBackTofinish = true;
        return R.layout.fragment_key_people;
    }

    @Override
    protected int getTargetId() {
        return 20;
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The list and adapter are created only when a non-empty id is present; otherwise the
        // fragment pops back.
        if (getArguments() == null) {
            popToBack();
        } else {
            // The value is cast, so a non-String stored under "id" would throw ClassCastException.
            id = (String) getArguments().get("id");
            if (TextUtils.isEmpty(id)) {
                popToBack();
            } else {
                keyPeoples = new ArrayList<KeyPeople>();
                keyPeopleAdapter = new KeyPeopleAdapter(mAct);
            }
        }
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("主要人员");

        initCommonEmptyLayoutView(view, "暂无主要人员信息");
        xListView_key_people = (XListView) view.findViewById(R.id.xListView_key_people);
        xListView_key_people.setAdapter(keyPeopleAdapter);
        ll_no_results = view.findViewById(R.id.ll_no_results);
        xListView_key_people.setPullLoadEnable(false);
        xListView_key_people.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and replaces the list; load-more bumps the page
                // before requesting, and a failed load-more steps it back.
                page = 1;
                getKeyPeople(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                getKeyPeople(true);
            }
        });
    }

    /**
     * isLoadMore decides whether results are appended or replace the list, and whether a failure
     * rolls back page.
     */
    protected void getKeyPeople(final boolean isLoadMore) {
        Request request = RequestMaker.getInstance().getKeyPeopleRequest(id, page, pageSize);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<KeyPeopleResponse>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载主要人员信息...");
            }

            @Override
            public void onComplete(KeyPeopleResponse result, String resultString) {
                dismissProgressDialog();
                xListView_key_people.stopLoadMore();
                xListView_key_people.stopRefresh();
                xListView_key_people.setEmptyView(ll_no_results);
                // One combined check rolls page back for any load-more that yields no list,
                // covering exactly the cases below where nothing is appended.
                if (isLoadMore && (result == null || result.getRespCode() != 0 || result.getData() == null
                        || result.getData().getList() == null)) {
                    page--;
                }
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        KeyPeopleResponse.KeyPeopleResponseBody data = result.getData();
                        if (data != null && data.getList() != null) {
                            if (isLoadMore) {
                                keyPeoples.addAll(data.getList());
                            } else {
                                // The field now refers to the response's list, so later load-mores
                                // append to it.
                                keyPeoples = data.getList();
                            }
                            // Example with a total of 12: page 1 gives 10 (10 < 12, load-more on),
                            // page 2 adds 2 to reach 12 (off).
                            if (keyPeoples.size() < data.getTotal()) {
                                xListView_key_people.setPullLoadEnable(true);
                            } else {
                                xListView_key_people.setPullLoadEnable(false);
                            }
                            keyPeopleAdapter.setKeyPeoples(keyPeoples);
                            keyPeopleAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-zero code shows the server's description; a success without a list
                        // shows nothing.
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("加载主要人员信息出错");
                }
            }
        });
    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // Posting on the list view runs the first request on the UI thread after a 500 ms delay.
        xListView_key_people.postDelayed(new Runnable() {
            @Override
            public void run() {
                getKeyPeople(false);
            }
        }, 500);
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
