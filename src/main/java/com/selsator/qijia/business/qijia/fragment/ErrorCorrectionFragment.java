/*
 * Lets the user write a correction for one company and submit it. getBundle builds the
 * "lcid"/"companyName" arguments that dealLogicBeforeInitView reads. The right header icon submits
 * the text, and a success toast is followed by leaving the page. The back icon and the system back
 * key both go through back(), which asks for confirmation only when the trimmed text is non-empty.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.DialogBuilder;
import com.galdatix.qijia.R;

/**
 * 信息纠错
 */
public class ErrorCorrectionFragment extends SuperBaseLoadingFragment {

    private EditText et_error;
    private String lcid;
    private String companyName;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_error_correction;
    }

    @Override
    public void dealLogicBeforeInitView() {
        lcid = getArguments().getString("lcid");
        companyName = getArguments().getString("companyName");
    }

    /**
     * The keys here must match the ones read in dealLogicBeforeInitView.
     */
    public static Bundle getBundle(String lcid,String companyName){
        Bundle bundle = new Bundle();
        bundle.putString("companyName",companyName);
        bundle.putString("lcid",lcid);
        return bundle;
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIcon(R.drawable.common_head_bingo);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("信息纠错");

        et_error = (EditText) view.findViewById(R.id.et_error);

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
        back();
    }

    private void back() {
        // Trimming means text made only of whitespace leaves the page without the confirmation
        // dialog.
        String error = et_error.getText().toString().trim();

        if(error != null && error.length() > 0){
            showMutiDialog("确定", "取消", "是否放弃编辑操作", new DialogBuilder.ClickCallbak() {

                @Override
                public void onConfirm() {
                   // Confirm discards the text and leaves the page; cancel stays on the page with
                   // the text intact.
                   popToBack();
                }
                @Override
                public void onCancle() {
                }
            });
        }else{
            popToBack();
        }
    }

    @Override
    public boolean onSystemBackKeyDown() {
        back();
        // The hardware back key goes through the same confirmation as the header back icon, and
        // the method returns true.
        return true;
    }

    @Override
    protected void onRightFunctionClick() {
        super.onRightFunctionClick();
        // The text is not trimmed here, unlike in back(), so whitespace-only input passes the
        // isEmpty check and is submitted.
        final String error = et_error.getText().toString();
        if(TextUtils.isEmpty(error)){
            showToast("内容不允许为空！");
        }else{
            // Sends the correction text together with the company's lcid and name.
            Request request = RequestMaker.getInstance().getErrorRequest(error, lcid,companyName);
            getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {
                @Override
                public void onPreExecute() {
                    showProgressDialog("正在提交纠错信息....");
                }

                @Override
                public void onComplete(NoDataResponse result, String resultString) {
                    dismissProgressDialog();
                    if (result != null) {
                        // Only respCode 0 leaves the page. On any failure the page and the typed
                        // text stay, so the user can submit again.
                        if (result.getRespCode() == 0) {
                            showToast("提交纠错信息成功！");
                            popToBack();
                        } else {
                            showToast(result.getRespDesc());
                        }
                    } else {
                        showToast("提交纠错信息失败...");
                    }
                }
            });
        }
    }

}
