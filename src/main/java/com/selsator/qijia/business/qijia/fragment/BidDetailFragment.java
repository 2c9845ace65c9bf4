/*
 * Shows the details of a single bid, whose id comes from the "id" argument. About 500 ms after the
 * view is built, it requests the record while a progress dialog is showing. A successful response
 * fills the title, area and publish date fields, and the bid's HTML content is rendered in a
 * WebView. An error code shows the server's message, and a null response offers a dialog that
 * leaves the page.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsator.qijia.business.qijia.bean.BidDetailResponse;
import com.selsator.qijia.business.qijia.bean.BiddingInfo;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.galdatix.qijia.R;

/**
 * @Description: 招投标详情页
 */
public class BidDetailFragment extends SuperBaseLoadingFragment {

    private WebView wv_desc;
    private String id;
    private TextView tv_biding_name, tv_biding_zone, tv_create_time;

    @Override
    public int getContentResouceId() {
        // The flag is set as a side effect each time the layout id is requested.
        isNeedBackTofinish = true;
        return R.layout.fragment_bid_detail;
    }

    @Override
    public void dealLogicBeforeInitView() {
        id = getArguments().getString("id");
    }

    @Override
    protected int getTargetId() {
        // Unlike the statistics screen, this page reports a fixed target id.
        return 34;
    }

    @Override
    public void initView(View view) {
        initConnonHeadView(view);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightMoreIconVisiable(false);
        setHeadRightFuctionIconVisiable(false);
        setHeadTitle("招投标详情");

        tv_biding_name = (TextView) view.findViewById(R.id.tv_biding_name);
        tv_biding_zone = (TextView) view.findViewById(R.id.tv_biding_zone);
        tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
        wv_desc = (WebView) view.findViewById(R.id.wv_desc);

    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // The request is posted on the WebView with a 500 ms delay, so it runs on the UI thread
        // after setup.
        wv_desc.postDelayed(new Runnable() {

            @Override
            public void run() {
                getBilDetail();
            }
        }, 500);
    }

    @Override
    public void onClickEvent(View v) {
    }

    private void getBilDetail() {
        Request request = RequestMaker.getInstance().getBidDetailInfoRequest(id);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<BidDetailResponse>() {

            @Override
            public void onPreExecute() {
                showProgressDialog("正在加载详情...");
            }

            @Override
            public void onComplete(BidDetailResponse result, String resultString) {
                // The dialog is closed before the result is checked, so it never stays open on
                // failure.
                dismissProgressDialog();
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        BiddingInfo data = result.getData();
                        // A success code with no data body leaves the fields empty.
                        if (data != null) {
                            resetViewWithData(data);
                        }
                    } else {
                        showToast(result.getRespDesc());
                    }
                } else {
                    showSingleDialog("加载详情失败", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            popToBack();
                        }
                    });
                }
            }
        });
    }

    /**
     * @param data 招投标详情数据
     */
    protected void resetViewWithData(BiddingInfo data) {
        tv_biding_name.setText(data.getFti_title());
        tv_biding_zone.setText(data.getFti_area());
        tv_create_time.setText(data.getFti_publishdate());

        // The encoding is set before loading so that the UTF-8 content below is decoded correctly.
        wv_desc.getSettings().setDefaultTextEncodingName("UTF-8");
        String fti_contentvar = data.getFti_contentvar();
        // The body is placed inside a font tag as-is, so its markup renders inside the gray text.
        String webContent = "<font color='#777777'>" + fti_contentvar + "</font>";
        // With a null base URL, WebView uses about:blank as the page origin.
        wv_desc.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);//不支持js的
    }

    @Override
    protected void onLeftNavClick() {
        super.onLeftNavClick();
        popToBack();
    }
}
