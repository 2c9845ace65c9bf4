/*
 * The home screen fragment hosts a four-tab ViewPager of child feed fragments, with title
 * TextViews and indicator views kept in step with the pager. It also holds a bottom dialog that
 * offers card or QR scanning, and a stretchable header driven by the over-scroll callbacks. Once
 * the views exist it uploads the stored behavior log and opens any focus link saved in
 * preferences. Scan outcomes come back as local broadcasts to scanResultReceive, which is
 * registered in initView and unregistered in onDestroy. The header code and the network callbacks
 * share the flag field, so the spinner rotation is attached at most once until it is cleared.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoEditFragment;
import com.selsator.qijia.business.qijia.adapter.HomeCreditObserveAdapter;
import com.selsator.qijia.business.qijia.adapter.HomeFocusListAdapter;
import com.selsator.qijia.business.qijia.adapter.QijiaHomeAdapter;
import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.selsator.qijia.business.qijia.bean.HomeCreditObserve;
import com.selsator.qijia.business.qijia.bean.HomeFocusDataResponse;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.framework.base.PreFragmentFinishListener;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.BaseResponse;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.LogUtil;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.widget.MostHeightListView;
import com.selsator.qijia.widget.overscrollview.OverScrollView;
import com.selsator.qijia.widget.xlistview.XListView;
import com.galdatix.qijia.R;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.SDKUtils;
import com.lidroid.xutils.exception.DbException;
import com.selnoren.common.cardcapture.PreviewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 契家首页
 */
public class QijiaHomeFragment extends SuperBaseLoadingFragment implements
        OverScrollView.OverScrollListener, OverScrollView.OverScrollTinyListener,PreFragmentFinishListener{

    /**
     * Compared with the negated total over-scroll distance, so only a pull of more than 200 pixels
     * sets refreshFlag.
     */
    private static final int TRIGGER_HEIGHT = 200;//下拉触发高度
    /**
     * Passed to startActivityForResult by scanning(); the receiver tells the two scan flows apart
     * by their own extras, not by this value.
     */
    public static final int REQUEST_CODE = 1001;//二维码扫描请求码
    /**
     * A "Scan_Result" broadcast is acted on only when its requestCode extra equals this value.
     */
    public static final int REQUESTCODE_RYSDK = 301;//名片扫描请求码

    private ImageButton img_home_scan;
    private ImageView img_app_name;
    private RelativeLayout rl_home_search;
    private ImageView progress_home;
    private ImageView img_top_bg;
    private Dialog scanOptWindow;//图像采集方式选择窗口
    private LinearLayout btn_scanCard;//扫描名片按钮
    private LinearLayout btn_scanQRcode;//扫描二维码按钮
    private LinearLayout btn_scancancel;//取消按钮
    /**
     * Set to 250 dp in pixels at the end of initView and sent to the capture screen as SCAN_WIDTH
     * and SCAN_HEIGHT; a scan started before then would send 0.
     */
    private int scanViewWidth = 0;
    private int scanViewHeight = 0;
    /**
     * True while a rotation is attached to progress_home; checked before attaching another and
     * reset to false wherever the animation is cleared.
     */
    private boolean flag = false;
    /**
     * Padding restored on img_top_bg when the finger is released.
     */
    private static final int PADDING = 0;
    /**
     * Set by scrollDistance once the pull passes TRIGGER_HEIGHT; if still true at release,
     * scrollLoosen leaves the spinner animating.
     */
    private boolean refreshFlag = false;

    /**
     * Company id handed to CompanyDetailFragment by turnToCompany.
     */
    private String entplusLcid="20e38b8c4859e4d801487d6dd2c72070110000";
    private ViewPager home_pager;
    private int displaySize;

    /**
     * Total page count read from the focus data response; a value of 0 or 1 turns off both pull
     * actions on the list.
     */
    private Integer pages;
    private TabLayout tab;

    @Override
    public int getContentResouceId() {
        return R.layout.fragment_qijia_home_page;
    }

    /**
     * Runs before initView and must fill fragments here, because initView builds the pager adapter
     * from this list and indexes element 0 right away. The order of the adds is the tab order, so
     * element i pairs with tv_title(i+1).
     */
    @Override
    public void dealLogicBeforeInitView() {
        // Measured once and handed to the focus list adapter before any data is set on it.
        displaySize = SDKUtils.getDisplaySize(mAct);
        mHomeFocusListAdapter = new HomeFocusListAdapter(mAct);
        mHomeFocusListAdapter.setDisplaySize(displaySize);

        HomeCreditObserveFragment homeCreditObserveFragment = new HomeCreditObserveFragment();
        XingZhengPenaltyFragment xingZhengPenaltyFragment = new XingZhengPenaltyFragment();
        OprationExceptionFragment oprationExceptionFragment = new OprationExceptionFragment();
        CompanyUnkownFragment companyUnkownFragment = new CompanyUnkownFragment();

        fragments.add(homeCreditObserveFragment);
        fragments.add(xingZhengPenaltyFragment);
        fragments.add(oprationExceptionFragment);
        fragments.add(companyUnkownFragment);
    }

    @Override
    protected int getTargetId() {
        return 1;
    }


    @Override
    public void initView(View view) {

        img_home_scan = (ImageButton) view.findViewById(R.id.img_home_scan);
        // This fragment is the click listener, so the click arrives in onClickEvent and is routed
        // by view id.
        img_home_scan.setOnClickListener(this);

        rl_home_search = (RelativeLayout) view.findViewById(R.id.rl_home_search);
        rl_home_search.setOnClickListener(this);

        home_pager = (ViewPager) view.findViewById(R.id.home_pager);

        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        tv_title3 = (TextView) view.findViewById(R.id.tv_title3);
        tv_title4 = (TextView) view.findViewById(R.id.tv_title4);

        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);
        tv_title3.setOnClickListener(this);
        tv_title4.setOnClickListener(this);

        view_indicator1 = view.findViewById(R.id.view_indicator1);
        view_indicator2 = view.findViewById(R.id.view_indicator2);
        view_indicator3 = view.findViewById(R.id.view_indicator3);
        view_indicator4 = view.findViewById(R.id.view_indicator4);

        // Must run before any page-change callback, since setpianyi and clearColor index the
        // titles and indicators arrays.
        initTitles();

        // Uses the child fragment manager because the pages are nested inside this fragment.
        qijiaHomeAdapter = new QijiaHomeAdapter(getChildFragmentManager(),fragments);
        home_pager.setAdapter(qijiaHomeAdapter);

        home_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag, position is the page at the left edge, so currentItem follows it
                // and that page is marked visible on every scroll frame.
                currentItem=position;
                fragments.get(position).setUserVisibleHint(true);
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the chosen tab; setpianyi also resets currentItem to this position
                // once the drag has settled on it.
                setpianyi(currentItem,position,titles);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is marked visible by hand because no scroll callback has fired yet when the pager
        // first shows it.
        fragments.get(0).setUserVisibleHint(true);

        progress_home = (ImageView) view.findViewById(R.id.progress_home);
        progress_home.setVisibility(View.GONE);
        img_top_bg = (ImageView) view.findViewById(R.id.img_top_bg);
        // Called once here to reset the header padding to 0 and, since refreshFlag starts false,
        // to clear any animation.
        scrollLoosen();
        // The cached focus payload is shown before any network call; with nothing cached,
        // focusInfos keeps its empty list.
        HomeFocusDataResponse.HomeFocusDataResponseBody focusPageInfos = SharedPreferenceHelper
                .getHomeFocusPageInfos();
        if (focusPageInfos != null) {
            focusInfos = focusPageInfos.getFocusList();
            mHomeFocusListAdapter.setHomeFocusInfos(focusInfos);
            notifyFocusList();
        }

        tv_home_about = (TextView) view.findViewById(R.id.text_home_about);
        tv_home_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                openPage(true, HomeAboutFragment.class.getName(), bundle,
                        SuperBaseFragment.Anim.default_anim);
            }
        });

        // Each action added here has a branch in scanResultReceive; any action not added is never
        // delivered to it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ScanQRFailWithMADD");
        intentFilter.addAction("VistorRefresh");
        intentFilter.addAction("ScanQRSucess");
        intentFilter.addAction("Scan_Result");
        intentFilter.addAction("refresh_focus");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered on the application-wide LocalBroadcastManager, so it stays registered until
        // the unregister call in onDestroy.
        EntPlusApplication.getLocalBroadcastManager().registerReceiver(
                scanResultReceive, intentFilter);

        // The dialog is built once here and reused by each showScanOptWindow call.
        initScanWindow();
        // dip2px scales by screen density, e.g. 250 dp at density 2.0 becomes 500 px.
        scanViewWidth = DensityPixel.dip2px(mAct, 250);
        scanViewHeight = DensityPixel.dip2px(mAct, 250);
    }

    /**
     * Slot i in both arrays belongs to pager page i, which is why the arrays are filled in title
     * order.
     */
    private void initTitles() {
        titles[0]=tv_title1;
        titles[1]=tv_title2;
        titles[2]=tv_title3;
        titles[3]=tv_title4;
        indicators[0]=view_indicator1;
        indicators[1]=view_indicator2;
        indicators[2]=view_indicator3;
        indicators[3]=view_indicator4;
    }

    private boolean _isRefresh = false;
    private HomeFocusListAdapter mHomeFocusListAdapter;
    private HomeCreditObserveAdapter homeCreditObserveAdapter;
    private TextView tv_home_about;
    private XListView lv_home_credit_observe;
    private MostHeightListView lv_home_focus;
    private RelativeLayout home_focus_more;
    private List<HomeCreditObserve.ListEntity> homeCreditObserves = new ArrayList<>();
    private int currentPage = 1;
    private ArrayList<FocusInfo> focusInfos=new ArrayList<FocusInfo>();
    private QijiaHomeAdapter qijiaHomeAdapter ;
    private List<Fragment> fragments = new ArrayList<>();
    private int currentItem = 0;
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    private TextView tv_title4;

    private View view_indicator1;
    private View view_indicator2;
    private View view_indicator3;
    private View view_indicator4;

    /**
     * Fixed at four, matching the four tabs; clearColor loops over exactly these four slots.
     */
    private TextView[] titles=new TextView[4];
    private View[] indicators=new View[4];

    /**
     * Reads a URI stored under "shareFocusFromJS". When it is not empty, builds a FocusInfo from
     * the cardid, focusUrl, focusType, focusTitle and focusDesc query parameters and opens the H5
     * detail page with isFromShare set.
     */
    private void checkSharedFocus() {
        String shareUri = PreferenceUtil.getString("shareFocusFromJS", "");
        if(!StringUtil.isEmpty(shareUri)) {
            // Uri.getQueryParameter returns null for an absent key, so a missing parameter becomes
            // a null string in the bundle.
            Uri uri = Uri.parse(shareUri);

            final FocusInfo focusInfo = new FocusInfo();
            focusInfo.setId(uri.getQueryParameter("cardid"));
            focusInfo.setFocusUrl(uri.getQueryParameter("focusUrl"));
            focusInfo.setFocusType(uri.getQueryParameter("focusType"));
            focusInfo.setTitle(uri.getQueryParameter("focusTitle"));
            focusInfo.setDescription(uri.getQueryParameter("focusDesc"));

            String focusId = focusInfo.getId();
            final Bundle bundle = new Bundle();
            String description = focusInfo.getDescription();
            String title = focusInfo.getTitle();
            String url = focusInfo.getFocusUrl();

            bundle.putString("focusId",focusId);
            bundle.putString("description",description);
            bundle.putString("title",title);
            bundle.putString("url", url);
            bundle.putBoolean("isFromShare",true);
            bundle.putString("visitType", "0");

            // The detail page opens 500 ms later, posted to the looper of the thread that created
            // the Handler, which is the thread running this lifecycle call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openPage(false, H5FocusDetailFragment.class.getName(), bundle,
                            SuperBaseFragment.Anim.default_anim);
                }
            }, 500);

        }
    }

    /**
     * A focusType of "1" opens the H5 detail page with the id, title, description and url. A
     * focusType of "0" opens the native detail page with the id only, and any other type does
     * nothing. In both cases this fragment becomes the finish listener, so closing the detail page
     * calls OnPreFragmentFinish.
     */
    protected void turnFocusDetail(FocusInfo focusInfo) {
        if(focusInfo != null){
            String type = focusInfo.getFocusType();
            if(type.equals("1")){
                String focusId = focusInfo.getId();
                Bundle bundle = new Bundle();
                String description = focusInfo.getDescription();
                String title = focusInfo.getTitle();
                String url = focusInfo.getFocusUrl();

                bundle.putString("focusId",focusId);
                bundle.putString("description",description);
                bundle.putString("title",title);
                bundle.putString("url", url);
                bundle.putString("visitType", "0");
                // openPage returns the fragment it created; the cast relies on it being the class
                // whose name was passed.
                H5FocusDetailFragment preFragment = (H5FocusDetailFragment) openPage(
                        H5FocusDetailFragment.class.getName(), bundle,
                        SuperBaseFragment.Anim.default_anim);
                preFragment.setPreFragmentFinishListener(this);
            }else if(type.equals("0")){
                String focusId = focusInfo.getId();
                Bundle bundle = new Bundle();
                bundle.putString("focusId", focusId);
                bundle.putString("visitType", "0");
                FocusDetailFragment preFragment = (FocusDetailFragment) openPage(
                        FocusDetailFragment.class.getName(), bundle,
                        SuperBaseFragment.Anim.default_anim);
                preFragment.setPreFragmentFinishListener(this);
            }
        }
    }


    /**
     * progress_home is hidden but still gets an infinite rotation here; the completion callback
     * of the log upload clears it.
     */
    @Override
    public void dealLogicAfterInitView(View rootView) {
        progress_home.setVisibility(View.GONE);
        if (!flag) {
            // One full turn every 500 ms, repeated without end; flag stops a second animation from
            // replacing this one while it runs.
            RotateAnimation rotateAnimation = createRotate(0, 360, 500);
            progress_home.setAnimation(rotateAnimation);
            flag = true;
        }
        // The upload of the behavior log and shared-link handling start here, once the views exist;
        // the feed tabs load their own lists.
        postUserBehaviorData();

        checkSharedFocus();
    }

    /**
     * Serializes every row of the behavior log table to JSON and posts it with the user id. On a
     * response the table is cleared, so the same rows are not sent twice. If reading the table
     * throws, visitJsonStr stays null and the request is still made.
     */
    private void postUserBehaviorData() {
        final UserBehaviorLogDao userBehaviorDao=new UserBehaviorLogDao(mAct);
        String visitJsonStr = null;
        try {
            visitJsonStr = EntPlusJsonParser.toJsonStr(userBehaviorDao.all());
        } catch (DbException e) {
            e.printStackTrace();
        }
        String phoneId = SharedPreferenceHelper.getUserInfo().getUserId();
        Request request = RequestMaker.getInstance().getLogUserBehavior(phoneId, visitJsonStr);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<BaseResponse>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(BaseResponse result, String resultString) {
                // The spinner is stopped and flag reset whatever the outcome, so the next pull can
                // attach a fresh rotation.
                progress_home.clearAnimation();
                progress_home.setVisibility(View.GONE);
                flag = false;
                try {
                    if (result!=null){
                        // Rows are deleted only after a response object arrives; when none arrives
                        // they remain for the next upload.
                        userBehaviorDao.clearAll();
                    }else{
                        showToast(result.getRespDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取首页数据
     */
    private void getQijiaHomeData() {
        // currentPage is sent as text, e.g. 1 becomes "1".
        Request request = RequestMaker.getInstance().getHomePageFocusData(currentPage + "");
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<HomeFocusDataResponse>() {
            @Override
            public void onPreExecute() {
                showProgressDialog(true);
            }

            @Override
            public void onComplete(HomeFocusDataResponse result, String resultString) {
                dismissProgressDialog();
                progress_home.clearAnimation();
                progress_home.setVisibility(View.GONE);
                flag = false;
                try {
                    if (result != null) {
                        HomeFocusDataResponse.HomeFocusDataResponseBody data = result.getData();
                        if (data != null) {
                            // The typed result is only checked for non-null data; the raw string
                            // is parsed again with org.json to read totalPages and the list.
                            JSONObject object = new JSONObject(resultString);
                            JSONObject data1=object.getJSONObject("data");
                            String totalPages = data1.getString("totalPages");
                            // A non-numeric totalPages throws here and is caught below, leaving
                            // the list untouched.
                            pages=Integer.valueOf(totalPages);
                            // e.g. totalPages "0" or "1" disables pull refresh and load more,
                            // while "3" enables both.
                            if (pages==1 || pages==0){
                                lv_home_credit_observe.setPullRefreshEnable(false);
                                lv_home_credit_observe.setPullLoadEnable(false);
                            }else{
                                lv_home_credit_observe.setPullLoadEnable(true);
                                lv_home_credit_observe.setPullRefreshEnable(true);
                            }
                            String list = data1.optString("list");
                            // fastjson maps the list text to entries that are appended, so each
                            // call adds to the existing list rather than replacing it.
                            List<HomeCreditObserve.ListEntity> observes = JSON.parseArray(list,HomeCreditObserve.ListEntity.class);
                            homeCreditObserves.addAll(observes);
                            homeCreditObserveAdapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast("加载失败，请稍后重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void notifyFocusList() {
        mHomeFocusListAdapter.notifyDataSetChanged();
    }

    /**
     * Resets every tab, then colors views[to] blue and shows its indicator; to must be 0 to 3.
     */
    void setpianyi(int from,int to,TextView[] views){
        clearColor();
        views[to].setTextColor(getResources().getColor(R.color.text_blue));
        indicators[to].setVisibility(View.VISIBLE);
        currentItem=to;
    }

    /**
     * Every tab gets the gray text color and a hidden indicator, so setpianyi can light up just
     * one.
     */
    public void clearColor(){
        for(int i=0;i<4;i++){
            titles[i].setTextColor(getResources().getColor(R.color.text__gray_black_2));
            indicators[i].setVisibility(View.GONE);
        }
    }

    /**
     * Handles clicks from this fragment's views and from the scan dialog's buttons, since initView
     * and initScanWindow register this as the listener for all of them.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_home_search:
                turnToSearch();
                break;
            case R.id.tv_title1:
                // A title tap changes page only when it is not already current; setpianyi is also
                // reached through onPageSelected, and running it twice gives the same highlight.
                if (currentItem!=0){
                    home_pager.setCurrentItem(0);
                    setpianyi(currentItem,0,titles);
                }
                break;
            case R.id.tv_title2:
                if (currentItem!=1){
                    home_pager.setCurrentItem(1);
                    setpianyi(currentItem,1,titles);
                }
                break;
            case R.id.tv_title3:
                if (currentItem!=2){
                    home_pager.setCurrentItem(2);
                    setpianyi(currentItem,2,titles);
                }
                break;
            case R.id.tv_title4:
                if (currentItem!=3){
                    home_pager.setCurrentItem(3);
                    setpianyi(currentItem,3,titles);
                }
                break;
            case R.id.img_home_scan:
                // In visitor mode the visitor dialog is shown instead of the scan choices.
                boolean visitorMode = VisitorManager.getInstance().isVisitorMode(getApplication());
                if(visitorMode){
                    showVisitorDialog();
                }else{
                    showScanOptWindow();
                }
                break;
            case R.id.btn_scancancel://取消按钮
                dismissScanOptWindow();
                break;
            case R.id.btn_scanCard://扫描名片
                // Log codes 2 and 68 are written in separate try blocks, so a failure writing the
                // first does not skip the second.
                dismissScanOptWindow();
                MobclickAgent.onEvent(getActivity(), "B_SCANN_CARD_");
                try {
                    new UserBehaviorLogDao(mAct).addLog(2);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                try {
                    new UserBehaviorLogDao(mAct).addLog(68);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // 首页打开的相机
                Intent intent = new Intent(getActivity(), PreviewActivity.class);
                // Started from the activity, so the result returns to the activity; the receiver
                // below handles the "Scan_Result" broadcast whose requestCode extra is 301.
                getActivity().startActivityForResult(intent, REQUESTCODE_RYSDK);
                break;
            case R.id.btn_scanQRcode://扫描二维码
                dismissScanOptWindow();
                // The dialog is closed before the capture screen opens, and the analytics event
                // and log code 69 are recorded after it starts.
                scanning();
                MobclickAgent.onEvent(getActivity(), "B_SCANN_QR_HOME");//首页_扫一扫
                try {
                    new UserBehaviorLogDao(mAct).addLog(69);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    private void turnToCompany(){
        // getBundleData gets the fixed company id with two empty strings, and isFromHomeLogo is
        // added to the bundle it returns.
        Bundle bundle = CompanyDetailFragment.getBundleData(entplusLcid,"","");
        bundle.putBoolean("isFromHomeLogo", true);
        openPage(true, CompanyDetailFragment.class.getName(), bundle,
                SuperBaseFragment.Anim.default_anim);
    }

    /**
     * Opens the focus list with this fragment as its finish listener, so returning from it reloads
     * the home data.
     */
    private void turnFocusList(){
        Bundle bundle = new Bundle();
        FocusInfoListFragment fg = (FocusInfoListFragment) openPage(
                FocusInfoListFragment.class.getName(), bundle,
                SuperBaseFragment.Anim.default_anim);
        fg.setPreFragmentFinishListener(this);
    }

    private void turnToSearch(){
        Bundle bundle = new Bundle();
        openPage(true, CompanySearchFragment.class.getName(), bundle,
                SuperBaseFragment.Anim.default_anim);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView; after this the receiver gets no more
        // broadcasts.
        super.onDestroy();
        EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(
                scanResultReceive);
    }

    @Override
    public void scrollDistance(int tinyDistance, int totalDistance) {
        // Only a downward pull (totalDistance at or below 0) with a non-zero step changes the
        // header; upward over-scroll is ignored.
        if (totalDistance <= 0) {
            if (tinyDistance != 0) {
                // Padding is half the total, clamped at -150: a total of -100 gives -50, while
                // -400 gives -200 and is clamped to -150. Negative padding on every side widens
                // the image's drawing area past its bounds as the pull grows.
                int i = totalDistance / 2;
                if (totalDistance / 2 < -150) {
                    i = -150;
                }
                img_top_bg.setPadding(i, i, i, i);
                progress_home.setVisibility(View.GONE);
                // e.g. a total of -250 gives 250 > 200, so refreshFlag is true; -200 gives 200,
                // which is not greater, so it is false.
                if (-totalDistance > (TRIGGER_HEIGHT)) {
                    refreshFlag = true;
                } else {
                    refreshFlag = false;
                }

                // The rotation is attached only on the first qualifying step of a pull; flag
                // blocks the later steps.
                if (!flag) {
                    RotateAnimation rotateAnimation = createRotate(0, 360, 500);
                    progress_home.setAnimation(rotateAnimation);
                    flag = true;
                }
            }
        }

    }

    /**
     * Spins about the view's center at a steady speed, repeating without end; time is milliseconds
     * per full turn from start to end degrees.
     */
    private RotateAnimation createRotate(int start, int end, long time) {
        RotateAnimation rotateAnimation = new RotateAnimation(start, end,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(time);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        return rotateAnimation;
    }

    @Override
    public void scrollLoosen() {
        // On release the image returns to its normal bounds whatever the pull distance was.
        img_top_bg.setPadding(PADDING, PADDING, PADDING, PADDING);
        // A pull that reached the trigger keeps the spinner running; a shorter one stops it and
        // resets flag.
        if (!refreshFlag) {
            progress_home.clearAnimation();
            progress_home.setVisibility(View.GONE);
            flag = false;
        }
    }

    @Override
    public void headerScroll() {
        LogUtil.log("~~~~~~~处理下拉超过一定临界值时 的回调");
    }

    @Override
    public void footerScroll() {
        LogUtil.log("------处理上拉超过一定临界值时 的回调");
    }

    /**
     * Builds the dialog from popwindow_scanopt, anchored at the bottom, full width and
     * wrap-content height, with its three buttons routed to onClickEvent.
     */
    private void initScanWindow() {// 初始化选择扫描类型窗口
        //修改窗口的样式
        LayoutInflater inflater = LayoutInflater.from(mAct);
        View view = inflater.inflate(R.layout.popwindow_scanopt, null);

        //自定义窗口样式的Dialog
        scanOptWindow = new Dialog(getActivity(), R.style.ProgressDialog);
        scanOptWindow.setContentView(view);
        scanOptWindow.getWindow().setGravity(Gravity.BOTTOM);
        scanOptWindow.getWindow().setWindowAnimations(R.style.popwin_anim_style);
        // The changed width and height take effect only after being written back with
        // setAttributes.
        WindowManager.LayoutParams lp = scanOptWindow.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        scanOptWindow.getWindow().setAttributes(lp);

        btn_scanCard = (LinearLayout) view.findViewById(R.id.btn_scanCard);
        btn_scanQRcode = (LinearLayout) view.findViewById(R.id.btn_scanQRcode);
        btn_scancancel = (LinearLayout) view.findViewById(R.id.btn_scancancel);
        btn_scanCard.setOnClickListener(this);
        btn_scanQRcode.setOnClickListener(this);
        btn_scancancel.setOnClickListener(this);
    }

    private void showScanOptWindow() {
        // Does nothing until initScanWindow has built the dialog; otherwise it shows the dialog
        // and records the event and log code 45.
        if (scanOptWindow != null) {
            scanOptWindow.show();

            MobclickAgent.onEvent(getActivity(), "HOME_ADD_CONNECT");
            try {
                new UserBehaviorLogDao(mAct).addLog(45);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissScanOptWindow() {
        // Dismisses only a dialog that exists and is showing, so extra calls are harmless.
        if (scanOptWindow != null && scanOptWindow.isShowing()) {
            scanOptWindow.dismiss();
        }
    }

    private void scanning() {
        Intent _intent = new Intent();
        // The explicit CaptureActivity class is set as well as the action, so this screen opens no
        // matter which other apps handle the action.
        _intent.setAction("com.google.zxing.client.android.SCAN");
        _intent.putExtra("SCAN_WIDTH", scanViewWidth);
        _intent.putExtra("SCAN_HEIGHT", scanViewHeight);
        _intent.putExtra("CHARACTER_SET", "utf-8");// 设置扫描二维码时汉字字符集,这里设置utf-8
        // flagRequest 0 marks a scan started here; the ScanQRSucess and ScanQRFailWithMADD
        // branches act only when this value comes back.
        _intent.putExtra("flagRequest", 0);
        _intent.setClass(getActivity(), CaptureActivity.class);
        getActivity().startActivityForResult(_intent, REQUEST_CODE);
    }

    /*
     * 名片识别接口
     */
    private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {

        // Dispatches on the intent action; each branch opens a page or reloads data, and
        // "refresh_focus" is received but left alone.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("Scan_Result")) {
                // A missing extra reads as 0, which never equals 301, so the branch is skipped.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == QijiaHomeFragment.REQUESTCODE_RYSDK) {
                    CardInfoNew cardInfo = (CardInfoNew) intent
                            .getSerializableExtra("cardinfo");
                    String imgpath = intent
                            .getStringExtra("imgpath");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardInfo", cardInfo);
                    bundle.putString("imgPath", imgpath);
                    // Card recognition opens the editor with jumpFrom 3 and mode 0, unlike the QR
                    // and manual paths, which use jumpFrom 6 and mode 1.
                    bundle.putInt("jumpFrom", 3);
                    bundle.putString("type", "2");
                    bundle.putInt("mode", 0);
                    bundle.putString("createType", "1");// 1存在扫描后的名片,2存在扫描后的二维码,3存在新建的名片
                    bundle.putInt("isScanFrom", 0);
                    openPage(CardInfoEditFragment.class.getName(), bundle,
                            Anim.default_anim);

                }
            } else if (action.equals("refresh_focus")) {
                // 关注刷新广播在此不做处理
            } else if (intent.getAction().equals("ScanQRFailWithMADD")) {
                // A missing extra reads as -1, so broadcasts without flagRequest are ignored.
                int flagRequest = intent.getIntExtra("flagRequest", -1);
                if (flagRequest == 0) {
                    // A failed QR scan started from this screen falls back to manual card entry
                    // and records log code 47.
                    mAddCard();
                    try {
                        new UserBehaviorLogDao(mAct).addLog(47);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().equals("ScanQRSucess")) {
                int flagRequest = intent.getIntExtra("flagRequest", -1);
                if (flagRequest == 0) {

                    // The card arrives under the "CardInfoNew" extra here, not "cardinfo" as in
                    // the card recognition branch.
                    CardInfoNew cardInfo = (CardInfoNew) intent
                            .getSerializableExtra("CardInfoNew");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardInfo", cardInfo);
                    bundle.putString("type", "2");
                    bundle.putInt("jumpFrom", 6);
                    bundle.putInt("mode", 1);
                    bundle.putString("createType", "2");// 1存在扫描后的名片,2存在扫描后的二维码,3存在新建的名片
                    openPage(CardInfoEditFragment.class.getName(), bundle,
                            Anim.default_anim);
                }
            } else if (action.equals("VistorRefresh")) {
                // A visitor refresh reloads the home data through the same path as a returning
                // detail page.
                getQijiaHomeData();
            }

        }
    };



    /**
     * 新增卡片时 跳转到 卡片录入页面
     */
    private void mAddCard() {
        // Builds a blank card whose company, mobile and position lists each hold a single empty
        // entry, and opens the editor with createType "3".
        Bundle bundle = new Bundle();
        MobclickAgent.onEvent(getActivity(), "Card_ManuallyAdd");
        CardInfoNew cardInfo = new CardInfoNew();
        cardInfo.setName("");
        ArrayList<CardCompanyInfo> companys = new ArrayList<CardCompanyInfo>();
        CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
        cardCompanyInfo.setCompanyName("");
        companys.add(cardCompanyInfo);
        cardInfo.setEntList(companys);

        ArrayList<String> mobileList = new ArrayList<String>();
        mobileList.add("");
        cardInfo.setMobileList(mobileList);

        ArrayList<String> positionList = new ArrayList<String>();
        positionList.add("");
        cardInfo.setPositionList(positionList);

        bundle.putSerializable("cardInfo", cardInfo);
        bundle.putInt("jumpFrom", 6);
        bundle.putInt("mode", 1);
        bundle.putString("type", "2");
        bundle.putString("createType", "3");// 1存在扫描后的名片,2存在扫描后的二维码,3存在新建的名片
        openPage(true, CardInfoEditFragment.class.getName(), bundle,
                Anim.default_anim);
    }


    /**
     * Called by pages opened with this fragment as their finish listener; it reloads the home
     * data.
     */
    @Override
    public void OnPreFragmentFinish() {
        getQijiaHomeData();
    }

    /**
     * The tagged variant does nothing here.
     */
    @Override
    public void OnPreFragmentFinish(String tag) {

    }


}
