/*
 * Shows the user's card groups in a swipeable, pull-to-refresh list and lets them add, rename,
 * delete or open a group. A tap on the header row opens the add dialog. Swiping a row reveals a
 * delete button, tapping a row opens its detail page, and the adapter's edit callback opens the
 * rename dialog. Add and rename send a request and then reload the whole list through getGroups,
 * whose flag picks the success toast; delete removes the group locally instead. The groups list
 * from the arguments is shared with the adapter and changed in place, and a "REFRESH_CARD_INFO"
 * broadcast or a return from the detail page reloads it.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.adapter.EditGroupListAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoResponse;
import com.selsator.qijia.business.businesscardholder.bean.Group;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.xswipelistview.SwipeMenu;
import com.selsator.qijia.widget.xswipelistview.SwipeMenuCreator;
import com.selsator.qijia.widget.xswipelistview.SwipeMenuItem;
import com.selsator.qijia.widget.xswipelistview.XListView;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EditGroupFragment extends SuperBaseLoadingFragment implements EditGroupListAdapter.EditNameCallBack, XListView.IXListViewListener, PreFragmentFinishListener {

    private XListView xSwipeListView;
    private EditGroupListAdapter adapter;
    /**
     * The same instance is handed to the adapter, so every update must clear and refill this list
     * rather than replace the reference, then call notifyDataSetChanged.
     */
    private ArrayList<Group> myGroups;
    private Dialog addDialog;
    private Dialog editNameDialog;
    private EditText editTextAdd;
    private EditText editTextEdit;
    /**
     * Set by onEditCallBack; the edit dialog's confirm button reads id to know which group to
     * rename.
     */
    private String id;
    private String name;

    /**
     * Passed to getGroups and initAddGroupDialog; in getGroups, REFRESH alone shows a progress
     * dialog and ADD, DELETE and EDIT pick the success toast.
     */
    private final int ADD = 0;
    private final int DELETE = 1;
    private final int EDIT = 2;
    private final int REFRESH = 3;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_edit_group;
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Expects the caller to put an ArrayList of Group under "groups"; this list becomes the
        // adapter's backing data.
        myGroups = (ArrayList<Group>) getArguments().get("groups");
    }

    @Override
    protected int getTargetId() {
        return 51;
    }

    @Override
    public void initView(View view) {
        // Panning keeps the window's layout fixed when the keyboard opens for the add and rename
        // dialogs.
        mAct.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initConnonHeadView(view);
        setHeadLeftNavIconVisiable(true);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadTitle("编辑分组");
        setHeadTitleColor(Color.BLACK);

        xSwipeListView = (XListView) view.findViewById(R.id.list_groups);

        // Each row gets a single swipe item, the 101dp delete button, so menu index 0 always means
        // delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(mAct);
                openItem.setBackground(R.drawable.list_shanchufenzu);
                openItem.setWidth(DensityPixel.dip2px(mAct, 101));
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        xSwipeListView.setMenuCreator(creator);
        xSwipeListView.setPullRefreshEnable(true);
        xSwipeListView.setPullLoadEnable(false);
        xSwipeListView.setXListViewListener(this);
        // The header is added before the adapter is set, so it sits ahead of the group rows in
        // item positions.
        xSwipeListView.addHeaderView(initListHeadView());
        adapter = new EditGroupListAdapter(myGroups, mAct);
        adapter.setEditNameCallBack(this);
        xSwipeListView.setAdapter(adapter);
        xSwipeListView.setOnMenuItemClickListener(new XListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        showDeleteConfirm(myGroups.get(position));
                        break;
                }
                return false;
            }
        });

        xSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting 2 skips the rows ahead of the first group, including the add-group
                // header, e.g. a tap at position 2 maps to myGroups index 0.
                final Group group = myGroups.get(position - 2);
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", group);
                // Registering as the finish listener makes a return from the detail page call
                // OnPreFragmentFinish, which reloads the groups.
                GroupDetailFragment fg = (GroupDetailFragment) openPageForResult(GroupDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, 200);
                fg.setPreFragmentFinishListener(EditGroupFragment.this);
            }
        });

        // Both dialogs are built once and reused; the flag decides whether the dialog's EditText
        // is stored in editTextAdd or editTextEdit.
        addDialog = initAddGroupDialog("新建分组", ADD);
        editNameDialog = initAddGroupDialog("编辑名称", EDIT);

        // The receiver below reacts only to "REFRESH_CARD_INFO"; the other actions are received
        // and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ScanQRFailWithMADD");
        filter.addAction("ScanQRSucess");
        filter.addAction("Scan_Result");
        filter.addAction("REFRESH_CARD_INFO");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive, filter);
    }

    @Override
    protected void onLeftNavClick() {
        popToBack();
        super.onLeftNavClick();
    }

    @Override
    public void dealLogicAfterInitView(View view) {

    }

    @Override
    public void onClickEvent(View view) {

    }

    private View initListHeadView() {
        View view = LayoutInflater.from(mAct).inflate(R.layout.editgroup_head, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click toggles the add dialog and clears any text left from an earlier add.
                // It then records an analytics event and a local behaviour log, and a database
                // failure is only printed.
                showAddDialog();
                if (editTextAdd != null)
                    editTextAdd.setText("");

                MobclickAgent.onEvent(getActivity(), "B_NEW_BY_GROUP");
                try {
                    new UserBehaviorLogDao(mAct).addLog(78);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * 获取分组信息
     */
    private void getGroups(final int flag) {
        // The raw resultString is parsed instead of the typed result. A respCode of 0 replaces the
        // list contents, any other code shows the server's respDesc, and a null string shows a
        // fetch failure.
        Request request = RequestMaker.getInstance().getCardInfoRequest("4");
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {

            @Override
            public void onPreExecute() {
                // For ADD and EDIT, the progress dialog opened by the earlier add or edit request
                // is still showing, so it is not shown again here; onComplete dismisses it in
                // every case.
                if (flag == REFRESH)
                    showProgressDialog();
            }

            @Override
            public void onComplete(CardInfoResponse result, String resultString) {

                // The dialog is dismissed and the refresh is stopped before parsing, so a parse
                // exception caught below cannot leave either spinner running.
                dismissProgressDialog();
                xSwipeListView.stopRefresh();

                try {
                    if (resultString != null) {
                        JSONObject jsonObject = new JSONObject(resultString);
                        if (jsonObject.optInt("respCode") == 0) {
                            // If "data" is absent, the call chain throws, the catch below swallows
                            // it and the list stays unchanged.
                            List<Group> list1 = JSON.parseArray(jsonObject.optJSONObject("data").optString("groups"),
                                    Group.class);

                            // Clearing and refilling in place keeps the adapter bound to the same
                            // list object.
                            if (myGroups.size() > 0)
                                myGroups.clear();

                            myGroups.addAll(list1);
                            adapter.notifyDataSetChanged();
                            // REFRESH matches none of these branches, so a plain reload shows no
                            // toast.
                            if (flag == ADD)
                                showToast("添加成功");
                            else if (flag == DELETE)
                                showToast("删除成功");
                            else if (flag == EDIT)
                                showToast("编辑成功");
                        } else {
                            showToast(jsonObject.optString("respDesc"));
                        }
                    } else {
                        showToast("获取分组失败!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加分组
     */
    private void addGroup() {

        Map<String, String> paramsMap = new HashMap<>();
        // The name is trimmed before sending; length is already capped at 8 by the dialog's text
        // watcher.
        paramsMap.put("groupName", editTextAdd.getText().toString().trim());
        Request request = new Request(ApiDefinition.ADD_GROUP, paramsMap, HttpResponse.class);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onComplete(HttpResponse result, String resultString) {
                // The response is parsed again from the raw string; a null parse result takes the
                // failure branch.
                HttpResponse result1 = JSON.parseObject(resultString, HttpResponse.class);
                if (result1 != null) {
                    if (result1.getRespCode() == 0) {
                        // On success the progress dialog stays up; getGroups(ADD) dismisses it
                        // after the reload and shows the "added" toast.
                        getGroups(ADD);

                    } else {
                        dismissProgressDialog();
                        showToast(result1.getRespDesc());
                    }
                } else {
                    dismissProgressDialog();
                    showToast("添加分组失败");
                }
            }
        });
    }

    /**
     * 删除分组
     */
    private void showDeleteConfirm(final Group group) {
        // Only the confirm button starts the delete request; cancel does nothing.
        showMutiDialog("确定删除 \"" + group.getName() + "\"分组吗？", new DialogBuilder.ClickCallbak() {

            @Override
            public void onConfirm() {
                deleteGroup(group);
            }

            @Override
            public void onCancle() {
            }
        });
    }

    private void deleteGroup(final Group group) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", group.getId());
        Request request = new Request(ApiDefinition.DELETE_GROUP, paramsMap, HttpResponse.class);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onComplete(HttpResponse result, String resultString) {
                HttpResponse result1 = JSON.parseObject(resultString, HttpResponse.class);
                if (result1 != null) {
                    if (result1.getRespCode() == 0) {
                        dismissProgressDialog();
                        // Unlike add and rename, a successful delete updates the shared list
                        // locally instead of reloading it from the server.
                        myGroups.remove(group);
                        adapter.notifyDataSetChanged();
                        showToast("删除成功");
                    } else {
                        // A non-zero respCode just closes the progress dialog, with no toast.
                        dismissProgressDialog();
                    }
                } else {
                    dismissProgressDialog();
                    showToast("删除分组失败");
                }
            }
        });
    }

    /**
     * 编辑分组
     */
    private void editGroup(final String id, final String name) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("groupName", name);
        Request request = new Request(ApiDefinition.EDIT_GROUP, paramsMap, HttpResponse.class);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HttpResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onComplete(HttpResponse result, String resultString) {

                HttpResponse result1 = JSON.parseObject(resultString, HttpResponse.class);
                if (result1 != null) {
                    if (result1.getRespCode() == 0) {
                        // A successful rename reloads the list; getGroups(EDIT) dismisses the
                        // progress dialog and shows the "edited" toast.
                        getGroups(EDIT);
                    } else {
                        dismissProgressDialog();
                        showToast(result1.getRespDesc());
                    }
                } else {
                    dismissProgressDialog();
                    showToast("编辑分组失败");
                }
            }
        });
    }

    /**
     * 初始化新建/编辑分组dialog
     */
    private Dialog initAddGroupDialog(String title, final int flag) {

        // Each call inflates its own layout, so the add and rename dialogs have separate EditText
        // views even though both use the same id.
        final Dialog dialog = new Dialog(mAct, R.style.ProgressDialog);
        View layout = LayoutInflater.from(mAct).inflate(R.layout.dialog_addgroup, null);
        if (flag == ADD) {
            editTextAdd = (EditText) layout.findViewById(R.id.edit_groupname);
            editTextAdd.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Names are capped at 8 characters: pasting 10 keeps the first 8 and puts the
                    // cursor at the end. setText fires this watcher again, but the 8-character
                    // text fails the check, so it stops.
                    if (s.toString().length() > 8) {
                        String text = s.toString().substring(0, 8);
                        editTextAdd.setText(text);
                        editTextAdd.setSelection(text.length());
                    }
                }
            });
        } else if (flag == EDIT) {
            editTextEdit = (EditText) layout.findViewById(R.id.edit_groupname);
            editTextEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.toString().length() > 8) {
                        String text = s.toString().substring(0, 8);
                        editTextEdit.setText(text);
                        editTextEdit.setSelection(text.length());
                    }
                }
            });
        }
        TextView titile = (TextView) layout.findViewById(R.id.editGroup_titile);
        titile.setText(title);
        layout.findViewById(R.id.btn_addcancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.btn_addok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (flag == ADD) {
                    // Emptiness is checked before the dialog closes, so an empty name leaves the
                    // dialog open with a toast.
                    if (StringUtil.isEmpty(editTextAdd.getText().toString()))
                        showToast("分组名称不能为空");
                    else {
                        dialog.dismiss();
                        addGroup();
                    }

                } else if (flag == EDIT) {
                    if (StringUtil.isEmpty(editTextEdit.getText().toString()))
                        showToast("分组名称不能为空");
                    else {
                        dialog.dismiss();
                        // Relies on id having been set by onEditCallBack before this dialog was
                        // shown.
                        editGroup(id, editTextEdit.getText().toString().trim());
                    }
                }
            }
        });
        dialog.setContentView(layout);
        return dialog;
    }

    /**
     * Toggles: a showing dialog is closed, a hidden one is shown.
     */
    private void showAddDialog() {
        if (addDialog != null) {
            if (addDialog.isShowing()) {
                addDialog.dismiss();
            } else {
                addDialog.show();
            }
        }
    }

    private void showEditDialog() {
        if (editNameDialog != null) {
            if (editNameDialog.isShowing()) {
                editNameDialog.dismiss();
            } else {
                editNameDialog.show();
            }
        }
    }

    @Override
    public void onEditCallBack(String id, String name) {
        this.id = id;
        this.name = name;
        showEditDialog();
        editTextEdit.setText(name);
        editTextEdit.setSelection(name.length());
        editTextEdit.requestFocus();
        KeyboardUtil.showKeyBoard(editTextEdit);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the groups with a progress dialog and no success toast.
        getGroups(REFRESH);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in initView so the receiver does not outlive the view.
        EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
        super.onDestroyView();
    }

    /**
     * Initialised with the fragment, so the receiver already exists when initView registers it.
     */
    private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("REFRESH_CARD_INFO")) {
                getGroups(REFRESH);
            }

        }
    };

    @Override
    public void OnPreFragmentFinish() {
        getGroups(REFRESH);
    }

    @Override
    public void OnPreFragmentFinish(String str) {

    }

}
