package com.selsator.qijia.business.qijia.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.CopyrightDetailResponse;
import com.selsator.qijia.business.qijia.bean.CopyrightInfo;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.galdatix.qijia.R;

/**
 * 软件著作权详情
 */
public class CopyrightDetailFragmrnt extends SuperBaseLoadingFragment {
    private TextView tv_name;
    private TextView tv_feild;
    private TextView tv_version_code;
    private TextView tv_first_publish;
    private TextView tv_registe_date;
    /**
     * Record id from the "id" argument; it is passed unchanged to
     * RequestMaker.getCopyrightDetailInfo.
     */
    private String id;
    private LinearLayout ll_copyright;

    @Override
    public int getContentResouceId() {
        isNeedBackTofinish = true;
        return R.layout.copyright_detail_fragment;
    }

    @Override
    protected int getTargetId() {
        return 24;
    }

    @Override
    public void dealLogicBeforeInitView() {
        this.id = getArguments().getString("id");
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("软件著作权详情");

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_feild = (TextView) view.findViewById(R.id.tv_feild);
        tv_version_code = (TextView) view.findViewById(R.id.tv_version_code);
        tv_first_publish = (TextView) view.findViewById(R.id.tv_first_publish);
        tv_registe_date = (TextView) view.findViewById(R.id.tv_registe_date);
        ll_copyright = (LinearLayout) view.findViewById(R.id.ll_copyright);

    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // View.postDelayed runs the runnable on the main thread after 500 ms, so the callback can
        // touch the views bound in initView.
        ll_copyright.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCopyrightDetail();
            }
        },500);
    }

    @Override
    public void onClickEvent(View view) {

    }

    /**
     * The progress dialog opens in onPreExecute and is dismissed first in onComplete, so every
     * outcome closes it. Only respCode 0 with non-null data reaches resetViewWithData. A null
     * result or null data shows the generic failure toast, and a non-zero code shows the server's
     * respDesc.
     */
    private void getCopyrightDetail() {
        Request request = RequestMaker.getInstance().getCopyrightDetailInfo(id);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CopyrightDetailResponse>() {
            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载著作权信息...");
            }

            @Override
            public void onComplete(CopyrightDetailResponse result, String resultString) {
                dismissProgressDialog();
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        CopyrightInfo copyrightInfo = result.getData();
                        if (copyrightInfo == null) {
                            showToast("加载著作权信息失败...");
                            return;
                        }
                        // 刷新数据
                        resetViewWithData(copyrightInfo);
                    } else {
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("加载著作权信息失败...");
                }
            }
        });
    }

    /**
     * 根据返回的数据刷新界面
     */
    private void resetViewWithData(CopyrightInfo response) {
        // The container is shown before any field is checked, so it appears even when every field
        // is empty.
        ll_copyright.setVisibility(View.VISIBLE);
        String name = response.getFrj_softname();
        // Every field is guarded against null and empty, and an empty value keeps
        // the layout's text.
        if (!TextUtils.isEmpty(name)){
            // replaceAll(" ", "") strips every plain space, including inner ones, and leaves tabs
            // alone; for example "V 1.0 " becomes "V1.0".
            tv_name.setText(name.replaceAll(" ",""));
        }
        String classname = response.getFrj_classname();
        if (!TextUtils.isEmpty(classname)){
            tv_feild.setText(classname.replaceAll(" ",""));
        }
        String version = response.getFrj_version();
        if (!TextUtils.isEmpty(version)){
            tv_version_code.setText(version.replaceAll(" ",""));
        }
        String date = response.getFrj_firstdate();
        if (!TextUtils.isEmpty(date)){
            tv_first_publish.setText(date.replaceAll(" ",""));
        }
        String regdate = response.getFrj_regdate();
        if (!TextUtils.isEmpty(regdate)){
            tv_registe_date.setText(regdate.replaceAll(" ",""));
        }
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        // Leaves the page after the base class has handled the back-icon click.
        popToBack();
    }
}
