/*
 * Runs a card-scanning guide page shown after sign-up, with the header titled "我的名片" and a skip
 * icon on the right. Tapping the scan area starts PreviewActivity for a result. A local broadcast
 * receiver, registered in initView and removed in onDestroyView, waits for a "Scan_Result"
 * carrying this page's request code. That broadcast and the skip icon both lead to turnToMain,
 * which opens MainFragment and, one second later, drops the login, guide, register and this page
 * from the page stack. postCardToserver builds a multipart POST of the card fields, the app's auth
 * entries and an image.
 */
package com.selsator.qijia.business.regist.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardInfo;
import com.selsator.qijia.business.login.fragment.LoginFragment;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.business.main.fragment.MainFragment;
import com.selsator.qijia.business.qijia.bean.CardInfoSaveResponse;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.galdatix.qijia.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selnoren.common.cardcapture.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FirstGuideFragment extends SuperBaseLoadingFragment {

    /**
     * Passed to startActivityForResult and compared with the broadcast's "requestCode" extra, so
     * scan results raised for other requests are ignored.
     */
    public static final int REQUESTCODE_RYSDK = 303;
    private LinearLayout ll_scan;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_first_guide;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIconVisiable(false);
        setHeadRightFuctionIcon(R.drawable.tiaoguo);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("我的名片");
        ll_scan = (LinearLayout) view.findViewById(R.id.ll_scan);
        ll_scan.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Scan_Result");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // The receiver is registered with the app-wide local broadcast manager each time the view
        // is built, and unregistered in onDestroyView.
        EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive, intentFilter);

    }

    @Override
    public void onDestroyView() {
        EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
        super.onDestroyView();
    }

    /**
     * Created once per fragment instance, so the object unregistered in onDestroyView is the same
     * one registered in initView.
     */
    private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Scan_Result")) {
                // A broadcast without the extra reads as 0, which never equals 303, so it is
                // ignored.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUESTCODE_RYSDK) {
                    System.out.println("个人信息烧卖哦");
                    CardInfo cardInfo = (CardInfo) intent.getSerializableExtra("cardinfo");
                    turnToMain();
                }
            }
        }
    };

    @Override
    public void dealLogicAfterInitView(View view) {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_scan:
                /** 扫名片 */
                getActivity().startActivityForResult(new Intent(getActivity(), PreviewActivity.class), REQUESTCODE_RYSDK);
                break;
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRightFunctionClick() {
        super.onRightFunctionClick();
        turnToMain();
    }

    private void turnToMain() {
        // The main page is opened first; clearing the older pages is deferred so it runs after
        // this switch has been issued.
        openPage(MainFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);

        // The Handler is bound to the calling thread's looper, so the cleanup runs on that thread
        // after a 1000 ms delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //跳转当前页面之后删除无用界面
                //移除无用界面缓存
                ArrayList<String> useLessList = new ArrayList<String>();
                useLessList.add(LoginFragment.class.getName());
                useLessList.add(GuideFragment.class.getName());
                useLessList.add(RegistFragment.class.getName());
                useLessList.add(FirstGuideFragment.class.getName());
                // This page itself is in the list, so once the cleanup runs, back navigation can
                // no longer return to login, guide, register or this page.
                getIJumpListerner().removeUselessFragment(useLessList);
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key exits; its up event and every other key go to the
        // base handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back leaves the whole app rather than returning to the register or login pages
                // beneath.
                EntPlusApplication.exitApp();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 上传带有img的名片信息
     */
    protected void postCardToserver(String imgPath, String url, CardInfo cardInfo) {

        // The body holds nine card fields, then every auth entry, then the image file, sent as one
        // multipart request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("address", cardInfo.getAddress());
        params.addBodyParameter("dept", cardInfo.getDept());
        params.addBodyParameter("email", cardInfo.getEmail());
        params.addBodyParameter("name", cardInfo.getName());
        params.addBodyParameter("position", cardInfo.getPosition());
        params.addBodyParameter("website", cardInfo.getWebsite());
        params.addBodyParameter("zip_code", cardInfo.getZip_code());
        params.addBodyParameter("mobile", cardInfo.getMobile());
        params.addBodyParameter("company", cardInfo.getCompany());
        HashMap<String, String> authPostHashMap = EntPlusApplication.mContext.getAuthHashMap();
        Set<String> keySet = authPostHashMap.keySet();
        // Each auth key and value is added as a body field; HashMap iteration order is
        // unspecified, so field order varies.
        for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
            String key = it.next();
            String value = authPostHashMap.get(key);
            params.addBodyParameter(key, value);
        }

        File file = new File(imgPath);
        params.addBodyParameter("img", file);

        HttpUtils http = new HttpUtils();
        // The relative url is appended directly to serverAddress with no separator inserted, so it
        // must be written to fit that address.
        http.send(HttpRequest.HttpMethod.POST, EntPlusApplication.getAppInfo().serverAddress + url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Shown when the request starts; both onSuccess and onFailure dismiss it,
                        // so no path leaves it open.
                        showProgressDialog("正在提交名片信息...");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissProgressDialog();
                        showToast("提交成功！");
                        CardInfoSaveResponse cardInfoSaveBean = EntPlusJsonParser.parse(responseInfo.result, CardInfoSaveResponse.class);
                        cardInfoSaveBean.getData();
                        // Navigation happens on any HTTP success, whatever the parsed body
                        // contains.
                        turnToMain();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        dismissProgressDialog();
                        // On failure the library message is shown and the page stays, so the user
                        // can try again.
                        showToast(msg);
                    }
                });
    }
}
