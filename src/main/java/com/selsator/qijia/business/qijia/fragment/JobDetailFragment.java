/*
 * Loads one job posting by the "id" argument and fills a detail page made of several TextViews and
 * a WebView for the HTML description. The request fires 500 ms after view setup, behind a progress
 * dialog. A successful response is passed to resetViewWithData, an error code shows the server's
 * message as a toast, and a null result only dismisses the dialog. The back arrow pops this page
 * off the stack.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.JobDetailResponse;
import com.selsator.qijia.business.qijia.bean.JobInfo;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.galdatix.qijia.R;

public class JobDetailFragment extends SuperBaseLoadingFragment{


    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_salary;
    private TextView tv_xingzi;
    private TextView tv_renshu;
    private WebView wv_desc;
    private TextView tv_address;
    private String id;
    private TextView tv_type;
    @Override
    public int getContentResouceId() {
        // isNeedBackTofinish is set here as a side effect whenever the base class asks for the
        // layout id.
        isNeedBackTofinish = true;
        return R.layout.fragment_job_detail_fragment;
    }

    @Override
    protected int getTargetId() {
        return  32;
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The arguments must hold "id". It is read once here and reused by getJobDetail.
        id = getArguments().getString("id");
    }
    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("招聘详情");

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_salary = (TextView) view.findViewById(R.id.tv_salary);
        tv_xingzi = (TextView) view.findViewById(R.id.tv_xingzi);
        tv_renshu = (TextView) view.findViewById(R.id.tv_renshu);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_type = (TextView) view.findViewById(R.id.tv_type);
        wv_desc = (WebView) view.findViewById(R.id.wv_desc);
    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // Posting on the WebView delays the detail request by 500 ms after the views are set up.
        wv_desc.postDelayed(new Runnable() {
            @Override
            public void run() {
                getJobDetail();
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

    private void getJobDetail(){
        Request request = RequestMaker.getInstance().getJobDetailRequest(id);
        getNetWorkData(request,new HttpRequestAsyncTask.OnLoadingListener<JobDetailResponse>(){

            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载招聘信息....");
            }

            @Override
            public void onComplete(JobDetailResponse result,
                                   String resultString) {
                dismissProgressDialog();
                // A null result leaves the page unchanged and shows no toast.
                if (result != null){
                    if (result.getRespCode() == 0){
                        JobInfo data = result.getData();
                        resetViewWithData(data);
                    }else {
                        showToast(result.getRespDesc());
                    }
                }
            }
        });
    }

    protected void resetViewWithData(JobInfo response){
        // The description string is handed to the WebView as text/html decoded as UTF-8, with no
        // base URL.
        wv_desc.getSettings().setDefaultTextEncodingName("UTF-8");
        String des = response.getFzl_zwms();
        String s = "<font color='#777777'>" + des + "</font>";
        wv_desc.loadDataWithBaseURL(null, des, "text/html", "UTF-8", null);

        // Each field has every ' ' character removed, but not tabs or other whitespace, and is
        // shown only if something remains. So "5 人" becomes "5人", and an all-space value leaves
        // the layout's own text in place.
        String type = response.getFzl_zwlb().replaceAll(" ", "");
        if (!TextUtils.isEmpty(type)){
            tv_type.setText(type);
        }

        String name = response.getFzl_zwmc().replaceAll(" ", "");
        if (!TextUtils.isEmpty(name)){
            tv_name.setText(name);
        }


        String time =  response.getFzl_fbdate().replaceAll(" ", "");
        if (!TextUtils.isEmpty(time)){
            tv_time.setText(time);
        }


        String salary = response.getFzl_zwyx().replaceAll(" ", "");
        if (!TextUtils.isEmpty(salary)){
            tv_salary.setText(salary);
        }


        String xingzi = response.getFzl_gzxz().replaceAll(" ", "");
        if (!TextUtils.isEmpty(xingzi)){
            tv_xingzi.setText(xingzi);
        }


        String renshu = response.getFzl_zprs().replaceAll(" ", "");
        if (!TextUtils.isEmpty(renshu)){
            tv_renshu.setText(renshu);
        }


        // Unlike the other fields, the address is checked before spaces are stripped. A value made
        // only of spaces therefore passes the check and sets the text to an empty string.
        String address = response.getFzl_gzdd();
        if (!TextUtils.isEmpty(address)){
            tv_address.setText(address.replaceAll(" ", ""));
        }

    }
}
