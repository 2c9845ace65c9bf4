/*
 * Shows one focus article in a JavaScript-bridge web view, with a bottom bar for commenting,
 * praising and sharing. dealLogicBeforeInitView builds the page address from the arguments,
 * initView wires the bar and web view and registers two bridge handlers, and
 * dealLogicAfterInitView fetches the praise and comment counts. The canPraise flag is set by that
 * count query, gates praise clicks, and is cleared before each praise request and restored on
 * failure. The fragment registers with EventBus in initView and unregisters in onDestroy, where it
 * also notifies the optional PreFragmentFinishListener.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.fragment.WebSiteFragment;
import com.selsator.qijia.business.qijia.bean.FocusPraiseStatusResponse;
import com.selsator.qijia.business.qijia.bean.FucosPriseStatus;
import com.selsator.qijia.business.qijia.bean.PraiseResponse;
import com.selsator.qijia.business.qijia.event.RefreshCommentListEvent;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.eventbus.EventBus;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.LogUtil;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.JsBridgeWebView.BridgeHandler;
import com.selsator.qijia.widget.JsBridgeWebView.BridgeWebView;
import com.selsator.qijia.widget.JsBridgeWebView.CallBackFunction;
import com.galdatix.qijia.R;

public class H5FocusDetailFragment extends SuperBaseLoadingFragment {
    private TextView tv_focus_detail_comment;// 评论
    private TextView tv_focus_detail_praise;// 点赞
    private TextView tv_focus_detail_share;// 分享
    private BridgeWebView web_focus_detail;
    private String focusId; // 焦点id
    private String visitType; // 浏览类型
    private String description; // 焦点内容
    private String title; // 焦点标题
    private String web_url;
    /**
     * Stays false until the status query reports "0", so a praise tap before the first response
     * only shows the already-praised toast.
     */
    private boolean canPraise = false; // 是否可以点赞
    /**
     * Optional; notified from onDestroy when set.
     */
    private PreFragmentFinishListener preFragmentFinishListener;

    public PreFragmentFinishListener getPreFragmentFinishListener() {
        return preFragmentFinishListener;
    }

    public void setPreFragmentFinishListener(PreFragmentFinishListener preFragmentFinishListener) {
        this.preFragmentFinishListener = preFragmentFinishListener;
    }

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_h5_focus_detail;
    }

    @Override
    protected int getTargetId() {
        return 9;
    }

    @Override
    public void dealLogicBeforeInitView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            focusId = bundle.getString("focusId");
            visitType = bundle.getString("visitType");
            description = bundle.getString("description");
            title = bundle.getString("title");
            web_url = bundle.getString("url");

            // The user id and visit type are appended only when the address has no "userId" yet,
            // and the added parameters start with "&", so the incoming url is expected to carry a
            // query already. For example, "page?id=5" becomes
            // "page?id=5&userId=<id>&visitType=<type>".
            if (!StringUtil.isEmpty(web_url)) {
                if (!web_url.contains("userId")) {
                    web_url = web_url + "&userId=" + SharedPreferenceHelper.getUserInfo().getUserId() + "&visitType=" + visitType;
                }
            }

            // The server base is prepended in every case, so after this line web_url is never null
            // or empty; a missing url ends up as the base followed by "null".
            web_url = "https://app1.focus.example:8082/app_dq/" + web_url;

            // Opening from a share clears the "shareFocusFromJS" preference.
            if (bundle.getBoolean("isFromShare", false)) {
                PreferenceUtil.putString("shareFocusFromJS", "");
            }

            LogUtil.log(web_url);
        } else {
            // Without arguments the fragment pops itself at once, and the fields stay null.
            popToBack();
        }

    }

    @Override
    public void initView(View parentView) {
        initConnonHeadView(parentView);
        setHeadBg(R.color.bg_color_white);
        setHeadLeftNavIconVisiable(true);
        setHeadLeftNavIcon(R.drawable.common_head_blue_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("企业焦点详情");
        setHeadTitleColor(R.color.black);
        tv_focus_detail_comment = (TextView) parentView.findViewById(R.id.tv_focus_detail_comment);
        tv_focus_detail_comment.setOnClickListener(this);
        tv_focus_detail_praise = (TextView) parentView.findViewById(R.id.tv_focus_detail_praise);
        tv_focus_detail_praise.setOnClickListener(this);
        tv_focus_detail_share = (TextView) parentView.findViewById(R.id.tv_focus_detail_share);
        tv_focus_detail_share.setOnClickListener(this);
        web_focus_detail = (BridgeWebView) parentView.findViewById(R.id.web_focus_detail);

        // JavaScript must be on for the page scripts and for the bridge handlers registered below.
        WebSettings settings = web_focus_detail.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);

        if (!TextUtils.isEmpty(web_url)) {
            if (!web_url.startsWith("https://")) {
                web_focus_detail.loadUrl("https://" + web_url);
            } else {
                web_focus_detail.loadUrl(web_url);
            }
        } else {
            web_focus_detail.loadUrl(web_url);
        }

        // 打开企业详情
        web_focus_detail.registerHandler("openComapnyDetail", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The bridge data is passed unchanged to openPage(String) as the company value;
                // empty data shows a "company not recorded" toast instead.
                if (!TextUtils.isEmpty(data)) {
                    openPage(data);
                } else {
                    showToast("企业信息未收录");
                }
            }
        });
        // 打开其他连接
        web_focus_detail.registerHandler("openUrl", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.log(data);

                // Every "|" becomes "/", so "a|b|c" opens as "a/b/c"; null stays null and is
                // caught by the empty check below.
                data = data == null ? null : data.replace("|", "/");

                LogUtil.log(data);
                if (!TextUtils.isEmpty(data)) {
                    Bundle bundle = new Bundle();
                    // WebSiteFragment reads the address from "webURL"; dataFrom is set to 1.
                    bundle.putInt("dataFrom", 1);
                    bundle.putString("webURL", data);
                    openPage(WebSiteFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                } else {
                    showToast("链接失效，请联系企＋客服");
                }
            }
        });
        // Must be balanced by the unregister in onDestroy; events then arrive through
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    // 当评论成功后更新评论和点赞
    public void onEventMainThread(RefreshCommentListEvent event) {
        // Re-running the count query after a comment is posted refreshes both the comment and
        // praise labels.
        getPraiseStatus();
    }

    // 打开企业详情
    protected void openPage(String company) {
        // The company string goes into CompanyDetailFragment's bundle with true and two empty
        // strings.
        Bundle contentBundle = CompanyDetailFragment.getBundleData(true, company, "", "");
        openPage(CompanyDetailFragment.class.getName(), contentBundle, SuperBaseFragment.Anim.default_anim);
    }

    @Override
    public void dealLogicAfterInitView(View parentView) {
        // The first count query runs only after initView, because its callback writes to the bar's
        // text views.
        getPraiseStatus();
    }

    // 查询点赞数
    private void getPraiseStatus() {

        // The request is keyed by focusId, which is null if the arguments lacked it.
        Request request = RequestMaker.getInstance().getFocusPraiseStatusRequest(focusId);

        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<FocusPraiseStatusResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(FocusPraiseStatusResponse result, String resultString) {
                if (result != null) {
                    // Only respCode 0 counts as success; any other code, or a null result, shows
                    // the same failure toast and leaves the labels as they were.
                    if (result.getRespCode() == 0) {
                        FucosPriseStatus data = result.getData();

                        // An empty praise count is shown as 0, giving "点赞(0)".
                        String count = data.getFocus_praise_count();
                        if (TextUtils.isEmpty(count)) {
                            tv_focus_detail_praise.setText("点赞(0)");
                        } else {
                            tv_focus_detail_praise.setText("点赞(" + count + ")");
                        }

                        String commtentCount = data.getFocus_comment_count();
                        if (!TextUtils.isEmpty(commtentCount)) {
                            tv_focus_detail_comment.setText("评论(" + commtentCount + ")");
                        } else {
                            tv_focus_detail_comment.setText("评论(" + 0 + ")");
                        }


                        // A missing status is treated as "1" (already praised), which disables
                        // praising; values other than "0" and "1" leave the icon and canPraise
                        // unchanged.
                        String status = data.getIsPraise();
                        if (TextUtils.isEmpty(status)) {
                            status = "1";
                        }
                        if (status.equals("1")) {
                            tv_focus_detail_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focus_praise_success, 0, 0, 0);
                            canPraise = false;
                        } else if (status.equals("0")) {
                            tv_focus_detail_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focus_praise, 0, 0, 0);
                            canPraise = true;
                        }

                    } else {
                        showToast("获取赞数失败");
                    }
                } else {
                    showToast("获取赞数失败");
                }
            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_focus_detail_comment://评论
                showInputCommentFrament();
                break;
            case R.id.tv_focus_detail_praise://点赞
                if (canPraise) {
                    // Clearing the flag before the request makes repeat taps during the call show
                    // the toast instead of sending a second praise.
                    canPraise = false;
                    praise();
                } else {
                    showToast("您已经赞过了");
                }
                break;
            case R.id.tv_focus_detail_share://分享
                showShareFragment();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        // Pops this fragment after the base class handles the click.
        popToBack();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; the listener is notified only after this.
        EventBus.getDefault().unregister(this);
        if (null != preFragmentFinishListener) {
            preFragmentFinishListener.OnPreFragmentFinish();
        }
    }

    // 显示分享界面
    private void showShareFragment() {
        //内容
        if (description != null) {
            // Long text is cut to its first 30 characters plus "...". The field itself is
            // overwritten, so a 45-character description becomes 33 characters; a second share
            // cuts it to the same 30 plus "...", so the result is stable. With a null description
            // no share page opens.
            if (description.length() >= 30) {
                description = description.substring(0, 30) + "...";
            } else {
                description = description;
            }
            String content = description;

            //url
            String url = CompilationConfig.BASE_URL + ApiDefinition.SHARE_FOCUS.getAction();
            // The share link is the base URL plus the SHARE_FOCUS action, with focusId and the
            // application's current user id as query parameters.
            url = url + "?focusId=" + focusId + "&userId=" + EntPlusApplication.getInstance().getUserInfo().getUserId();

            //image
            int defaultDrawableRes = R.drawable.app_icon;
            //title
            String defaultTitle = "京津冀企信APP的分享";

            // An empty title falls back to the default share title; the app icon is always the
            // share image.
            Bundle bundle = ShareNewFragment.getBundleData(content, url, defaultDrawableRes, TextUtils.isEmpty(title) ? defaultTitle : title,
                    7, 4);

            // The share page opens with the present animation and request code 0.
            openPageForResult(ShareNewFragment.class.getName(), bundle, SuperBaseFragment.Anim.present, 0);
        }
    }

    // 展示评论发表界面
    private void showInputCommentFrament() {
        // The comment page gets only focusId; a successful comment reaches this fragment again
        // through RefreshCommentListEvent.
        Bundle bundle = new Bundle();
        bundle.putString("focusId", focusId);
        openPage(FocusCommentsFragment.class.getName(), bundle, SuperBaseFragment.Anim.none);
    }

    // 点赞
    private void praise() {
        Request request = RequestMaker.getInstance().getSaveFocusPraiseRequest(focusId);

        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<PraiseResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(PraiseResponse result, String resultString) {
                if (result != null) {
                    String data = result.getData();
                    // The data string is the new praise count; a null value or the literal text
                    // "null" both count as failure.
                    if (data != null && !data.equals("null")) {
                        showToast("点赞成功");
                        // On success the label shows the server's count, for example "点赞(12)", and
                        // praising stays disabled.
                        tv_focus_detail_praise.setText("点赞(" + data + ")");
                        tv_focus_detail_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focus_praise_success, 0, 0, 0);
                        canPraise = false;
                    } else {
                        // A failed praise with a response resets the label to 0 and the unpraised
                        // icon, then re-enables the button.
                        tv_focus_detail_praise.setText("点赞(" + 0 + ")");
                        tv_focus_detail_praise.setCompoundDrawablesWithIntrinsicBounds(R.drawable.focus_praise, 0, 0, 0);
                        showToast("点赞失败");
                        canPraise = true;
                    }
                } else {
                    showToast("点赞失败");
                    // With no response at all the label is kept, and only the flag is restored so
                    // the user can retry.
                    canPraise = true;
                }
            }
        });
    }

}
