/*
 * Collects a feedback text and one of three types, then submits it for the logged-in user. Tapping
 * one of the three type rows sets feedType, swaps the input hint and marks only that row's icon as
 * checked. The submit button and the header's right icon both call sumit, which validates the
 * input and posts the request; on success the page closes one second after the toast. The header
 * back icon and the system back key both go through back(), which asks for confirmation before
 * discarding typed text.
 */
package com.selsator.qijia.business.setting.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.BaseResponse;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.StringUtil;
import com.galdatix.qijia.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class FeedBackFragment extends SuperBaseLoadingFragment {
    private EditText et_content;
    @ViewInject(R.id.bt_submit)
    private Button bt_submit;
    /**
     * Sent to the server as its decimal string. The rows set 0, 1 or 2, and the default of 1
     * matches the suggestion row, so submitting without picking a row sends "1".
     */
    private int feedType = 1;
    private ImageView iv_msg_error, iv_msg_zixun, iv_suggest;
    LinearLayout ll_msg_error, ll_msg_zixun, ll_suggest;

    @Override
    public int getContentResouceId() {
        isNeedBackTofinish = true;
        return R.layout.fragment_feed_back;
    }

    @Override
    protected int getTargetId() {
        return 40;
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIconVisiable(true);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(true);
        setHeadRightFuctionIcon(R.drawable.common_head_bingo);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("意见反馈");
        et_content = (EditText) view.findViewById(R.id.et_content);
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);

        iv_msg_error = (ImageView) view.findViewById(R.id.iv_msg_error);
        iv_msg_zixun = (ImageView) view.findViewById(R.id.iv_msg_zixun);
        iv_suggest = (ImageView) view.findViewById(R.id.iv_suggest);

        ll_msg_error = (LinearLayout) view.findViewById(R.id.ll_msg_error);
        ll_msg_error.setOnClickListener(this);

        ll_msg_zixun = (LinearLayout) view.findViewById(R.id.ll_msg_zixun);
        ll_msg_zixun.setOnClickListener(this);

        ll_suggest = (LinearLayout) view.findViewById(R.id.ll_suggest);
        ll_suggest.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView(View convertView) {
    }

    @Override
    public void onClickEvent(View v) {
        // Each type row sets all three icons, not just the chosen one, so exactly one stays
        // checked whatever was picked before.
        switch (v.getId()) {
            case R.id.ll_suggest:

                feedType = 1;
                et_content.setHint("请输入您的宝贵意见");
                iv_msg_error.setImageResource(R.drawable.un_check);
                iv_msg_zixun.setImageResource(R.drawable.un_check);
                iv_suggest.setImageResource(R.drawable.checked);
                break;
            case R.id.ll_msg_error:
                feedType = 0;
                et_content.setHint("请填写纠错信息");
                iv_msg_error.setImageResource(R.drawable.checked);
                iv_msg_zixun.setImageResource(R.drawable.un_check);
                iv_suggest.setImageResource(R.drawable.un_check);
                break;
            case R.id.ll_msg_zixun:
                feedType = 2;
                et_content.setHint("请输入您的问题");
                iv_msg_error.setImageResource(R.drawable.un_check);
                iv_msg_zixun.setImageResource(R.drawable.checked);
                iv_suggest.setImageResource(R.drawable.un_check);

                break;
            case R.id.bt_submit:
                sumit();
                break;
            default:
                break;
        }
    }

    private void sumit() {
        // The text is sent untrimmed, unlike in back(), which trims before deciding whether
        // anything was typed.
        final String feedback = et_content.getText().toString();
        if (StringUtil.isNullOrEmpty(feedback)) {
            showToast("请输入反馈意见");
            return;
        }
        if (feedType == -1) {
            showToast("请选择反馈类型");
            return;
        }
        // Login is checked before the request is built, so a logged-out user gets a message and
        // nothing is sent.
        if (!getApplication().isLogin()) {
            showToast("请先登录");
            return;
        }
        EntPlusApplication.getUserInfo();
        Request addFeedBackRequest = RequestMaker.getInstance().getAddFeedbackRequest(feedback, feedType + "");
        getNetWorkData(addFeedBackRequest, new HttpRequestAsyncTask.OnLoadingListener<BaseResponse>() {
            @Override
            public void onComplete(BaseResponse result, String resultString) {
                // Both outcomes hide the progress dialog shown in onPreExecute; a null result
                // shows nothing further.
                dismissProgressDialog();
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        showToast("操作成功！");
                        // The Handler uses the looper of the thread running onComplete and pops
                        // back 1000 ms later, so the success toast appears first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popToBack();
                            }
                        }, 1000);
                    } else {
                        showToast(result.getRespDesc());
                    }
                }
            }

            @Override
            public void onPreExecute() {
                showProgressDialog("正在提交...");
            }
        });
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        back();
    }

    private void back() {
        String context = et_content.getText().toString().trim();
        // Any non-whitespace text asks for confirmation before leaving, and cancelling keeps the
        // page open; empty or blank input leaves at once.
        if (context != null && context.length() > 0) {
            showMutiDialog("确定", "取消", "是否放弃编辑操作", new DialogBuilder.ClickCallbak() {
                @Override
                public void onConfirm() {
                    popToBack();
                }

                @Override
                public void onCancle() {
                }
            });
        } else {
            popToBack();
        }

    }

    @Override
    protected void onRightFunctionClick() {
        super.onRightFunctionClick();
        sumit();
    }


    /**
     * Returning true consumes the system back key, so back() alone decides whether the page
     * closes.
     */
    @Override
    public boolean onSystemBackKeyDown() {
        back();
        return true;
    }
}
