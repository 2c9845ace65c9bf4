/*
 * Base for fragments that gives subclasses three setup hooks, run in a fixed order once the view
 * exists. It routes each click it receives to onClickEvent, shows toasts, and sends a network
 * request only when a network device is available.
 */
package com.selsator.qijia.framework.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.utils.NetUtil;
import com.galdatix.qijia.R;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //dealLogicBeforeInitView()须在initView()之前调用
        dealLogicBeforeInitView();
        //布局初始化
        initView();
        // Runs last, so it can use the views set up in initView.
        dealLogicAfterInitView();
    }

    /**
     * 显示一个短时间的toast
     *
     * @param info
     */
    public void showToast(String info) {
        // Uses the application context instead of the activity, so these toasts do not depend on
        // the fragment being attached.
        Toast.makeText(EntPlusApplication.mContext, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示一个长时间的toast
     *
     * @param info
     */
    public void showToastLong(String info) {
        Toast.makeText(EntPlusApplication.mContext, info, Toast.LENGTH_LONG).show();
    }

    /**
     * 显示一个短时间的toast
     *
     * @param resId
     */
    public void showToast(int resId) {
        Toast.makeText(EntPlusApplication.mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示一个长时间的toast
     *
     * @param resId
     */
    public void showToastLong(int resId) {
        Toast.makeText(EntPlusApplication.mContext, resId, Toast.LENGTH_LONG).show();
    }

    /**
     * Subclasses implement these three hooks, and onViewCreated calls them in the order they are
     * declared.
     */
    public abstract void dealLogicBeforeInitView();

    public abstract void initView();

    public abstract void dealLogicAfterInitView();

    @Override
    public void onClick(View view) {
        // A subclass that sets this fragment as a view's click listener receives the click here
        // through onClickEvent.
        onClickEvent(view);
    }

    public abstract void onClickEvent(View view);

    public void getNetWorkData(Request request, HttpRequestAsyncTask.OnLoadingListener onCompleteListener) {
        // With no network device available the request is never sent and the listener gets no
        // callback; the user only sees a toast.
        if (NetUtil.isNetDeviceAvailable(EntPlusApplication.mContext)) {
            EntPlusApplication.mContext.requestNetWork(request, onCompleteListener);
        } else {
            showToast(R.string.network_is_not_available);
        }
    }
}
