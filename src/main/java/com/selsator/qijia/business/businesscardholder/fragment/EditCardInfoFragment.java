/*
 * Lets the user pick business cards from a list, then delete the picked ones on the server or
 * export them to the system contacts. The list arrives in the fragment arguments under "infos" and
 * is sorted and grouped by pinyin into the expandable list's adapter. Each card keeps its own
 * checked flag, so the row clicks, the select-all bar, the counter, delete and export all read and
 * write the same objects in cardInfos. A successful delete reloads the full list from the network,
 * rebuilds the adapter and rewrites the local table. Leaving returns the list with result code 100
 * only if a delete succeeded.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.businesscardholder.adapter.EditCardInfoAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoResponse;
import com.selsator.qijia.business.businesscardholder.bean.NameGroupBean;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.business.businesscardholder.manager.CardInfoManager;
import com.selsator.qijia.business.qijia.bean.CommonCompanyInfo;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.DialogBuilder;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 批量编辑名片界面
 *
 */

@Deprecated
public class EditCardInfoFragment extends SuperBaseLoadingFragment {

    private ExpandableListView expandableListView_edit_card_info;
    private TextView tv_delate_choose;
    private TextView tv_export_contact;
    /**
     * Cards on screen; the adapter's child lists hold these same objects, so a flag toggled
     * through the adapter is seen here. After a reload it points to the list returned by the
     * server.
     */
    private ArrayList<CardInfoNew> cardInfos;
    private EditCardInfoAdapter cardInfoEditAdapter;
    private LinearLayout ll_edit_card_no_results;
    /**
     * Number of groups from the last updateDataByName call; each expand loop opens groups 0 to
     * groupCount-1.
     */
    private int groupCount;
    private CheckBox cb_edit_card_check_all;// 全选择按钮
    private TextView tv_edit_card_have_choosed;
    private CardInfoDao cardInfoDao;

    /**
     * 有没有进行过删除操作
     */
    private boolean isEidt = false;
    private LinearLayout ll_tab_edit;
    private List<CommonCompanyInfo> commonCompanyInfos;
    /**
     * Built when the fragment is constructed, so posts from the export worker thread run on that
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * 请求名片信息时使用的类型参数
     */
    private String type = "2";

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_card_info_edit;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dealLogicBeforeInitView() {
        cardInfos = (ArrayList<CardInfoNew>) getArguments().getSerializable("infos");

        // The adapter must exist before updateDataByName, which pushes groups and children into
        // it; running both here also sets groupCount before initView expands the groups.
        cardInfoEditAdapter = new EditCardInfoAdapter(mAct);
        updateDataByName();
        cardInfoDao = new CardInfoDao(mAct);
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIconVisiable(true);
        setHeadRightFuctionIconVisiable(false);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("批量编辑");

        cb_edit_card_check_all = (CheckBox) view.findViewById(R.id.cb_edit_card_check_all);
        tv_edit_card_have_choosed = (TextView) view.findViewById(R.id.tv_edit_card_have_choosed);
        ll_tab_edit = (LinearLayout) view.findViewById(R.id.ll_tab_edit);

        ll_edit_card_no_results = (LinearLayout) view.findViewById(R.id.ll_edit_card_no_results);
        expandableListView_edit_card_info = (ExpandableListView) view.findViewById(R.id.expandableListView_edit_card_info);
        expandableListView_edit_card_info.setEmptyView(ll_edit_card_no_results);
        expandableListView_edit_card_info.setAdapter(cardInfoEditAdapter);

        // Opens every group so all cards show without tapping the headers.
        for (int i = 0; i < groupCount; i++) {
            expandableListView_edit_card_info.expandGroup(i);
        }

        expandableListView_edit_card_info.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's child lists hold the same objects as cardInfos, so toggling this
                // card changes the data that the counter, delete and export read.
                CardInfoNew cardInfo = cardInfoEditAdapter.getChilds().get(groupPosition).get(childPosition);
                boolean checked = cardInfo.isChecked();
                cardInfo.setChecked(!checked);

                // Only an uncheck can break "all selected", so select-all is cleared when the card
                // was checked before this click; checking the last unchecked card leaves the box
                // alone.
                if (cb_edit_card_check_all.isChecked() && checked) {
                    // 如果是已经点击全选，并且本身是被选中的
                    cb_edit_card_check_all.setChecked(false);
                }

                resetCheckedCount(true);
                // Re-sorts and regroups the existing adapter and invalidates it, so the row shows
                // its new flag.
                notifyListView(false);
                return true;
            }
        });

        tv_delate_choose = (TextView) view.findViewById(R.id.tv_delate_choose);

        tv_export_contact = (TextView) view.findViewById(R.id.tv_export_contact);

        tv_delate_choose.setOnClickListener(this);
        tv_export_contact.setOnClickListener(this);
        ll_tab_edit.setOnClickListener(this);
    }

    /**
     * 重新获得已选的条目
     *
     * @param isRefresh 是否从新遍历数据源
     */
    protected void resetCheckedCount(boolean isRefresh) {
        // With isRefresh false the label shows 0 without scanning, which is how it is reset after
        // a reload.
        int count = 0;
        if (isRefresh) {
            for (CardInfoNew cardInfo : cardInfos) {
                if (cardInfo.isChecked()) {
                    count++;
                }
            }
        }

        tv_edit_card_have_choosed.setText(getString(R.string.card_info_checked, String.valueOf(count)));
    }

    @Override
    public void dealLogicAfterInitView(View view) {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_delate_choose: {
                deleteCardInfo();
            }
            break;
            case R.id.tv_export_contact: {
                exportToSystem();
            }
            break;

            // The whole bar toggles select-all: the new box state is copied to every card, so a
            // partial selection becomes all checked, or all unchecked if the box was already on.
            case R.id.ll_tab_edit:
                boolean checked = cb_edit_card_check_all.isChecked();
                cb_edit_card_check_all.setChecked(!checked);

                for (CardInfoNew cardInfo : cardInfos) {
                    cardInfo.setChecked(!checked);
                }
                notifyListView(false);
                resetCheckedCount(true);
                break;
            default:
                break;
        }
    }

    private void deleteCardInfo() {
        // Builds the checked ids as a comma-terminated list, e.g. ids 12 and 7 give "12,7,"; an
        // empty builder means nothing is selected.
        final StringBuilder sBuilder = new StringBuilder();
        for (CardInfoNew cardInfo : cardInfos) {
            if (cardInfo.isChecked()) {
                sBuilder.append(cardInfo.getId() + ",");
            }
        }
        if (sBuilder.length() == 0) {
            showToast("请至少选择一项");
        } else {
            showMutiDialog("确定", "取消", "是否删除所选信息", new DialogBuilder.ClickCallbak() {

                @Override
                public void onConfirm() {
                    delete(sBuilder);
                }

                @Override
                public void onCancle() {

                }
            });
        }
    }

    /**
     * 执行删除操作
     *
     * @param sBuilder
     */
    private void delete(StringBuilder sBuilder) {
        // Drops the trailing comma, turning "12,7," into "12,7"; this relies on deleteCardInfo
        // calling it only with a non-empty builder.
        String substring = sBuilder.substring(0, sBuilder.length() - 1);
        Request request = RequestMaker.getInstance().getCardDeleteRequest(substring);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog("正在删除...");
            }

            @Override
            public void onComplete(NoDataResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        // Marks the session as changed so leaving hands the reloaded list back
                        // with result code 100.
                        isEidt = true;
                        showToast("删除成功");
                        // Reloads everything rather than removing the rows locally, so the screen
                        // and local table follow the server.
                        getAllDataFromNet();
                    } else {
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("删除失败...");
                }
            }
        });
    }

    protected void getAllDataFromNet() {
        /**
         * 获得全部数据
         */
        Request netRequest = RequestMaker.getInstance().getCardInfoRequest(type);
        getNetWorkData(netRequest, new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog("正在重新加载名片信息...");
            }

            @Override
            public void onComplete(CardInfoResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        // Clears the old list object before cardInfos is pointed at the server's
                        // list.
                        cardInfos.clear();
                        cardInfos = result.getData();
                        // The new list is shown with a counter of 0.
                        resetCheckedCount(false);
                        // Passing true throws away the old adapter and sets a new one on the list
                        // view, rather than only invalidating it.
                        notifyListView(true);
                        // The local table is wiped and refilled on a background thread, with a
                        // copy of the list that the UI keeps using.
                        saveCardInfoToLocal(new ArrayList<CardInfoNew>(cardInfos));
                    } else {
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("加载名片信息出错...");
                }
            }

        });

    }

    /**
     * 导出至系统
     */
    private void exportToSystem() {
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // Runs off the main thread and only reads the checked flags on cardInfos.
                List<CardInfoNew> infos = new ArrayList<CardInfoNew>();
                for (CardInfoNew cardInfo : cardInfos) {
                    if (cardInfo.isChecked()) {
                        infos.add(cardInfo);
                    }
                }
                // 1 stands for "nothing selected" and is kept when no card is checked, because
                // importToSystemContact is then never called.
                int result = 1;
                if (infos.size() > 0) {
                    result = CardInfoManager.importToSystemContact(mAct, infos);
                } else {
                    // showToast is a UI call, so it is posted to the handler instead of being run
                    // on the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("请至少选择一项");
                        }
                    });
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("正在导入...");
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                dismissProgressDialog();
                // 0 means success and closes the screen; 2 is shown as a permission failure; any
                // other value from importToSystemContact shows no message.
                if (result == 0) {
                    showToast("导出成功！");
                    popToBack();
                } else if (result == 1) {
                    showToast("请至少选择一项！");
                } else if (result == 2) {
                    showToast("名片夹导出失败，请检查系统权限设置!");
                }
            }
        };
        task.execute();
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        popThis();
    }

    private void popThis() {
        // After a successful delete the caller receives the reloaded list under "infos" with
        // result code 100; otherwise no result is set.
        if (isEidt) {
            Intent intent = new Intent();
            intent.putExtra("infos", cardInfos);
            setFragmentResult(100, intent);
            this.popToBack();
        } else {
            // Clears every card's checked flag before leaving, so the selection made here does not
            // stay on the card objects.
            if (cardInfos != null) {
                for (CardInfoNew cin : cardInfos) {
                    cin.setChecked(false);
                }
            }
            this.popToBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean dispatch;
        // Only the press of the back key is handled here, and it goes to popThis; the key release
        // and all other keys go to dispatchKeyEvent.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    popThis();
                    dispatch = true;
                    break;
                default:
                    dispatch = super.dispatchKeyEvent(event);
            }
        } else {
            dispatch = super.dispatchKeyEvent(event);
        }
        return dispatch;
    }

    private void notifyListView(boolean isBeenDeletedAll) {
        if (isBeenDeletedAll) {
            // Setting the adapter to null forces the branch below to build a new adapter and
            // attach it to the list view.
            cardInfoEditAdapter = null;
        }
        if (cardInfoEditAdapter == null) {
            cardInfoEditAdapter = new EditCardInfoAdapter(mAct);
            updateDataByName();
            expandableListView_edit_card_info.setAdapter(cardInfoEditAdapter);
        } else {
            updateDataByName();
            cardInfoEditAdapter.notifyDataSetInvalidated();
        }

        // Regrouping can change how many groups there are, so they are expanded again with the new
        // groupCount.
        for (int i = 0; i < groupCount; i++) {
            expandableListView_edit_card_info.expandGroup(i);
        }
    }

    /**
     * 按名称组装数据
     */
    private void updateDataByName() {

        LinkedHashMap<String, List<CardInfoNew>> maps = new LinkedHashMap<String, List<CardInfoNew>>();
        ArrayList<NameGroupBean> groups = new ArrayList<NameGroupBean>();
        ArrayList<List<CardInfoNew>> childs = new ArrayList<List<CardInfoNew>>();
        // 按name拼音进行排序，用于之后的分组
        Collections.sort(cardInfos, new Comparator<CardInfoNew>() {

            @Override
            public int compare(CardInfoNew c1, CardInfoNew c2) {
                // The order ignores letter case by comparing upper-case pinyin, e.g. "li", "Wang",
                // "li" sort to li, li, Wang; an item with a null pinyin makes this throw.
                return c1.getName_pinyin().toUpperCase().compareTo(c2.getName_pinyin().toUpperCase());
            }

        });
        // 按name拼音归类
        for (int i = 0; i < cardInfos.size(); i++) {
            CardInfoNew cardInfo = cardInfos.get(i);
            String name_pinyin = cardInfo.getName_pinyin();
            // Groups are keyed by the full pinyin string, not by its first letter, so each
            // distinct value is its own group; values that differ only in case, such as "li" and
            // "LI", sort together but form two groups.
            if (maps.containsKey(name_pinyin)) {
                maps.get(name_pinyin).add(cardInfo);
            } else {
                List<CardInfoNew> list = new ArrayList<CardInfoNew>();
                list.add(cardInfo);
                maps.put(name_pinyin, list);
            }
        }

        // LinkedHashMap keeps insertion order, so groups come out in sorted order; in the example
        // above this gives groups "li" with two cards and "Wang" with one, and groupCount 2.
        for (Iterator<String> iterator = maps.keySet().iterator(); iterator.hasNext(); ) {
            String nameFirstLetter = iterator.next();
            NameGroupBean groupBean = new NameGroupBean();
            groupBean.setTitle(nameFirstLetter);
            groups.add(groupBean);
            childs.add(maps.get(nameFirstLetter));
        }
        groupCount = groups.size();
        // Group i's title and child list i line up, which is what onChildClick relies on when it
        // indexes getChilds() by groupPosition.
        cardInfoEditAdapter.setGroups(groups);
        cardInfoEditAdapter.setChilds(childs);
    }

    /**
     * 保存名片信息至本地数据库
     *
     * @param infos
     */
    protected void saveCardInfoToLocal(final List<CardInfoNew> infos) {

        // The delete and insert run on a plain thread so the database work stays off the UI
        // thread; the caller passes a copy, so later changes to cardInfos do not affect what is
        // written.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The table is emptied first and then filled with the given list; a
                    // DbException from either step is only printed and is not shown to the user.
                    cardInfoDao.deleteAll();
                    cardInfoDao.insertToDB(infos);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
