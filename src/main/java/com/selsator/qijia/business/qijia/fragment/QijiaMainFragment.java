/*
 * Home screen that shows a sliding carousel of focus items, a list of hot companies and a grid of
 * brands, all filled by one home-page request shortly after the view is built and again on
 * pull-to-refresh. The carousel is first drawn from the copy kept by SharedPreferenceHelper, so it
 * can appear before the network answers. reSetViewWithData redraws it only when no stored copy
 * existed or a focus refresh was asked for, then saves the new copy on a background thread. Each
 * section's "change" link pages through hot companies or brands with its own request, cycling a
 * page counter against the total from the previous answer. A local broadcast receiver, registered
 * in initView and unregistered in onDestroy, opens the card editor after a scan with the matching
 * request code, or reloads everything including focus.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoEditFragment;
import com.selsator.qijia.business.main.bean.FocusItemBean;
import com.selsator.qijia.business.main.fragment.FuctionGuideFrament;
import com.selsator.qijia.business.qijia.adapter.HomePageBrandAdapter;
import com.selsator.qijia.business.qijia.adapter.HomePageHotAdapter;
import com.selsator.qijia.business.qijia.bean.BrandInfo;
import com.selsator.qijia.business.qijia.bean.FocusInfo;
import com.selsator.qijia.business.qijia.bean.FocusInfosResponse.FocusInfosResponseBody;
import com.selsator.qijia.business.qijia.bean.HomeBrandInfoResponse;
import com.selsator.qijia.business.qijia.bean.HomeHotEntResponse;
import com.selsator.qijia.business.qijia.bean.HomePageDataResponse;
import com.selsator.qijia.business.qijia.bean.HomePageDataResponse.BrandBody;
import com.selsator.qijia.business.qijia.bean.HomePageDataResponse.HomePageDataResponseBody;
import com.selsator.qijia.business.qijia.bean.HomePageDataResponse.HotEntBody;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.qijia.db.CompanyBrowsingHistoryDao;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.framework.base.SuperBaseFragment.Anim;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask.OnLoadingListener;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.widget.MostHeightGridView;
import com.selsator.qijia.widget.MostHeightListView;
import com.selsator.qijia.widget.imageslider.SliderLayout;
import com.selsator.qijia.widget.imageslider.SliderLayout.PresetIndicators;
import com.selsator.qijia.widget.imageslider.SliderLayout.Transformer;
import com.selsator.qijia.widget.imageslider.SliderTypes.BaseSliderView;
import com.selsator.qijia.widget.imageslider.SliderTypes.HomeFocusSliderView;
import com.galdatix.qijia.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selnoren.common.cardcapture.PreviewActivity;

import java.util.ArrayList;

@Deprecated
public class QijiaMainFragment extends SuperBaseLoadingFragment implements BaseSliderView.OnSliderClickListener {

    /**
     * Spinner over the focus area, hidden 100 ms after initFocusLayout has built the slides.
     */
    private ProgressBar home_focus_progress;
    /**
     * hot_loading and brandLoading are the pb_loading bars inside the section headers; they are
     * set INVISIBLE rather than GONE after a request, so the header keeps its space.
     */
    private ProgressBar hot_loading;
    private ProgressBar vc_pe_loadingBar;
    private ProgressBar brandLoading;
    private SliderLayout slider;
    private HomePageHotAdapter homePageHotAdapter;
    private HomePageBrandAdapter homePageBrandAdapter;
    /**
     * Holds the hot-company list: initView binds it to homePageHotAdapter, and its clicks open the
     * detail page of the tapped hot entry.
     */
    private MostHeightListView lv_main_focus;
    private MostHeightListView lv_main_vc_pe;
    private MostHeightGridView gv_main_brand;
    private PullToRefreshScrollView pl_home_page;
    private RelativeLayout rl_qijia_main_focus;
    private RelativeLayout rl_qijia_main_hot;
    private RelativeLayout rl_qijia_main_vc_pe;
    private RelativeLayout rl_qijia_main_brand;
    /**
     * Page size and page index used by refreshHotEnt. Until a hot refresh has answered,
     * hotEntTotal is 0 and the counter is not advanced, so the first press requests page 2 as is.
     */
    private int hotPerPage = 3;
    private int hotCurrentPage = 2;

    /**
     * Page size and page index used by refreshBrandInfo. brandTotal stays 0 until a brand refresh
     * answers, because getAllData never sets it.
     */
    private int brandPerPage = 6;
    private int brandCurrentPage = 2;// 品牌当前页，默认为2
    private int brandTotal;
    private View ll_qijia_search;
    private int hotEntTotal;

    /**
     * Passed to startActivityForResult when the scanner opens. It is compared with the
     * "requestCode" extra of Scan_Result broadcasts, and only scans carrying 301 open the card
     * editor.
     */
    public static final int REQUESTCODE_RYSDK = 301;

    private CompanyBrowsingHistoryDao browsingHistoryDao;

    /**
     * Besides naming the layout, this sets the host window to keep the soft keyboard hidden and
     * not resize for it; the setting stays on the activity's window.
     */
    @Override
    public int getContentResouceId() {
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return R.layout.fragment_qijia_main;
    }

    /**
     * The adapters must exist before initView, which attaches them to the hot list and the brand
     * grid.
     */
    @Override
    public void dealLogicBeforeInitView() {
        homePageHotAdapter = new HomePageHotAdapter(mAct);
        homePageBrandAdapter = new HomePageBrandAdapter(mAct);
    }

    /**
     * Wires the header, the three section headers, the list and grid click handlers,
     * pull-to-refresh and the carousel. The carousel is filled from stored focus data when there
     * is any, and the local receiver is registered last.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    @SuppressWarnings("deprecation")
    public void initView(View view) {

        initConnonHeadView(view);
        // 设置标题
        setHeadRightMoreIconVisiable(false);// 隐藏更多按钮
        setHeadRightFuctionIconVisiable(true);
        setHeadRightFuctionIcon(R.drawable.head_carmer);
        setHeadLeftNavIconVisiable(false);
        setHeadTitle("首页");

        home_focus_progress = (ProgressBar) view.findViewById(R.id.home_focus_progress);

        rl_qijia_main_focus = (RelativeLayout) view.findViewById(R.id.rl_qijia_main_focus);
        View focus_head = view.findViewById(R.id.rl_main_focus);
        TextView tv_card_name_focus = ((TextView) focus_head.findViewById(R.id.tv_card_name));
        tv_card_name_focus.setText("焦点");
        tv_card_name_focus.setTextColor(getActivity().getResources().getColor(
                R.color.home_focus_card_name_color));
        ((ImageView) focus_head.findViewById(R.id.img_home_item_title_tag))
                .setImageResource(R.drawable.home_focus_title_tag);
        focus_head.findViewById(R.id.tv_card_desp).setVisibility(View.GONE);
        TextView tv_card_change = ((TextView) focus_head.findViewById(R.id.tv_card_change));
        tv_card_change.setText("更多");
        tv_card_change.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "更多" link on the focus header opens the full focus list page.
                turnToFocusLsit();
            }
        });
        ll_qijia_search = view.findViewById(R.id.ll_qijia_search);
        // The fragment itself is the listener here; onClickEvent matches this view's id and opens
        // the search page.
        ll_qijia_search.setOnClickListener(this);

        rl_qijia_main_hot = (RelativeLayout) view.findViewById(R.id.rl_qijia_main_hot);

        rl_qijia_main_brand = (RelativeLayout) view.findViewById(R.id.rl_qijia_main_brand);

        lv_main_focus = (MostHeightListView) view.findViewById(R.id.lv_main_focus);
        // 设置为上到下的显示顺序
        lv_main_focus.setLayoutAnimation(getAnim(0));
        lv_main_focus.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position comes from the list backed by the same adapter. The null check only
                // skips a null entry, so a tap on a null item does nothing.
                SimpleCompnayInfo simpleCompnayInfo = homePageHotAdapter
                        .getCompnayInfos().get(position);
                if (null == simpleCompnayInfo)
                    return;
                turnToCompanyDetail(simpleCompnayInfo);
            }
        });
        lv_main_focus.setAdapter(homePageHotAdapter);

        gv_main_brand = (MostHeightGridView) view.findViewById(R.id.gv_main_brand);
        gv_main_brand.setLayoutAnimation(getAnim(0));
        gv_main_brand.setAdapter(homePageBrandAdapter);
        gv_main_brand.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 品牌信息跳转到公司详情
                BrandInfo brandInfo = homePageBrandAdapter.getBrandList().get(position);
                // A brand without an lcid is ignored. Otherwise the detail page is opened with an
                // empty name and collect id, unlike turnToCompanyDetail.
                if (!TextUtils.isEmpty(brandInfo.getLcid())) {
                    Bundle bundle = CompanyDetailFragment.getBundleData(false,
                            brandInfo.getLcid(),"","");
                    openPage(true, CompanyDetailFragment.class.getName(), bundle,
                            Anim.default_anim);
                }
            }
        });

        View hot_head_view = view.findViewById(R.id.rl_hot_ent);
        hot_loading = (ProgressBar) hot_head_view.findViewById(R.id.pb_loading);
        TextView tv_card_name_hot = (TextView) hot_head_view.findViewById(R.id.tv_card_name);
        tv_card_name_hot.setText("大家在查");
        tv_card_name_hot.setTextColor(getActivity().getResources().getColor(
                R.color.home_hot_card_name_color));
        ((ImageView) hot_head_view.findViewById(R.id.img_home_item_title_tag))
                .setImageResource(R.drawable.home_hot_title_tag);
        ((TextView) hot_head_view.findViewById(R.id.tv_card_desp)).setVisibility(View.GONE);
        ((TextView) hot_head_view.findViewById(R.id.tv_card_change))
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        refreshHotEnt();
                    }
                });

        View brand_view = view.findViewById(R.id.rl_brand_layout);
        brandLoading = (ProgressBar) brand_view.findViewById(R.id.pb_loading);
        TextView tv_card_name_brand = (TextView) brand_view.findViewById(R.id.tv_card_name);
        tv_card_name_brand.setText("品牌");
        tv_card_name_brand.setTextColor(getActivity().getResources().getColor(
                R.color.home_brand_card_name_color));
        ((ImageView) brand_view.findViewById(R.id.img_home_item_title_tag))
                .setImageResource(R.drawable.home_brand_title_tag);
        ((TextView) brand_view.findViewById(R.id.tv_card_desp)).setVisibility(View.GONE);
        // 刷新品牌信息
        ((TextView) brand_view.findViewById(R.id.tv_card_change))
                .setOnClickListener(new OnClickListener() {

                    // The bar is shown here because refreshBrandInfo's onPreExecute is empty,
                    // whereas refreshHotEnt shows its own bar.
                    @Override
                    public void onClick(View v) {
                        brandLoading.setVisibility(View.VISIBLE);
                        refreshBrandInfo();
                    }
                });

        pl_home_page = (PullToRefreshScrollView) view.findViewById(R.id.pl_home_page);

        pl_home_page.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-to-refresh calls getAllData(false), so the carousel is not rebuilt when a
                // stored copy exists. The request's onComplete ends the pull animation.
                refreshData();
            }
        });

        /**
         * 焦点布局
         */
        slider = (SliderLayout) view.findViewById(R.id.slider);

        // Auto-cycling stays off while the carousel is built; onResume starts it and onStop stops
        // it again.
        slider.stopAutoCycle();
        // Draws the last saved focus data at once, so the carousel shows before the home-page
        // request returns.
        FocusInfosResponseBody focusPageInfos = SharedPreferenceHelper
                .getFocusPageInfos();
        if (focusPageInfos != null) {
            initFocusLayout(focusPageInfos, 0);
        }

        // Listens on the application-wide LocalBroadcastManager for the two actions handled by
        // scanResultReceive. onDestroy unregisters it, so registering again without that pairing
        // would deliver each broadcast twice.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Scan_Result");
        intentFilter.addAction("refresh_focus");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive,
                intentFilter);

    }

    /**
     * Builds a layout animation that fades each child in, starting each one a tenth of the fade's
     * duration after the previous. Order 0 is LayoutAnimationController.ORDER_NORMAL, first child
     * first. If loading the animation throws, the result is null.
     */
    public LayoutAnimationController getAnim(int order) {
        LayoutAnimationController controller = null;
        // 加载动画
        try {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
            controller = new LayoutAnimationController(animation);
            controller.setOrder(order);
            controller.setDelay(0.1f);

        } catch (Exception e) {
            controller = null;
        }
        return controller;
    }

    @Override
    public void dealLogicAfterInitView(View view) {
        // The first load is posted 100 ms after the view is set up rather than run inline.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshData();
            }
        }, 100);
    }

    private void refreshData() {
        getAllData(false);
    }

    /**
     * 获取首页所有相关数据
     */
    private void getAllData(final boolean refreshFocus) {

        Request request = RequestMaker.getInstance().getHomePageData();
        request.setCache(true);
        getNetWorkData(request, new OnLoadingListener<HomePageDataResponse>() {

            @Override
            public void onPreExecute() {
                hot_loading.setVisibility(View.VISIBLE);
                brandLoading.setVisibility(View.VISIBLE);

            }

            @Override
            public void onComplete(HomePageDataResponse result, String resultString) {
                pl_home_page.onRefreshComplete();
                hot_loading.setVisibility(View.INVISIBLE);
                brandLoading.setVisibility(View.INVISIBLE);

                if (result != null) {
                    if (result.getRespCode() == 0) {

                        HomePageDataResponseBody data = result.getData();
                        if (data != null) {
                            reSetViewWithData(data, refreshFocus);
                        }

                    } else {
                        showToast(result.getRespDesc());
                    }

                } else {
                    showToast("数据加载失败！");
                }

            }

        });

    }

    /**
     * 跳转到公司详情
     * @param info
     */
    protected void turnToCompanyDetail(SimpleCompnayInfo info) {
        // Unlike the brand path, this passes the company name and collect id along with the lcid.
        Bundle bundle = CompanyDetailFragment.getBundleData(false, info.getLcid(), info.getFei_entname(),info.getCollectid());
        openPage(true, CompanyDetailFragment.class.getName(), bundle, Anim.default_anim);
    }

    /**
     * 更新界面数据
     *
     * @param data
     */

    protected void reSetViewWithData(final HomePageDataResponseBody data, boolean refreshFocus) {

        // The stored copy is read before the new one is saved below. On the very first load
        // nothing is stored, so the carousel is built from this answer; later plain refreshes keep
        // the carousel drawn in initView.
        FocusInfosResponseBody focusPage = data.getFocusPage();
        // 保存数据到本地
        final String jsonStr = EntPlusJsonParser.toJsonStr(focusPage);
        FocusInfosResponseBody focusPageInfos = SharedPreferenceHelper.getFocusPageInfos();
        if (focusPageInfos == null) {
            initFocusLayout(focusPage, 0);
        }

        if (refreshFocus) {
            initFocusLayout(focusPage, 0);
        }

        // The JSON is made on the UI thread and only the preference write runs on the new thread,
        // so the UI thread does not wait for it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SharedPreferenceHelper.saveFocusPageInfos(jsonStr);
            }
        }).start();

        // Hot companies and brands are always redrawn from the answer, whatever refreshFocus says.
        HotEntBody hotEnterprisePage = data.getHotEnterprisePage();
        initHotEnterpriseLayout(hotEnterprisePage);

        BrandBody brandInfos = data.getBrandPage();
        initBrandLayout(brandInfos);

    }

    /**
     * A null body or an empty list hides the whole brand section. Otherwise the adapter's list is
     * replaced, and a fresh layout animation is set so the grid's children fade in again on
     * notifyDataSetChanged.
     */
    private void initBrandLayout(BrandBody brandInfos) {
        if (brandInfos != null && brandInfos.getList() != null && brandInfos.getList().size() > 0) {
            homePageBrandAdapter.setBrandList(brandInfos.getList());
            gv_main_brand.setLayoutAnimation(getAnim(0));
            homePageBrandAdapter.notifyDataSetChanged();
            rl_qijia_main_brand.setVisibility(View.VISIBLE);
        } else {
            rl_qijia_main_brand.setVisibility(View.GONE);
        }

    }

    /**
     * Same pattern as initBrandLayout for the hot-company section: an empty or missing list hides
     * it, otherwise the list is swapped in and animated again.
     */
    private void initHotEnterpriseLayout(HotEntBody hotEnterprisePage) {
        if (hotEnterprisePage != null && hotEnterprisePage.getList() != null
                && hotEnterprisePage.getList().size() > 0) {
            homePageHotAdapter.setHotEntList(hotEnterprisePage.getList());
            lv_main_focus.setLayoutAnimation(getAnim(0));
            homePageHotAdapter.notifyDataSetChanged();
            rl_qijia_main_hot.setVisibility(View.VISIBLE);
        } else {
            rl_qijia_main_hot.setVisibility(View.GONE);
        }

    }

    private void initVcPelayout() {
    }

    /**
     * Rebuilds the carousel from scratch. removeAllSliders first keeps repeated calls from
     * stacking duplicate slides. Each slide stores its FocusInfo under "focusinfo" in its bundle,
     * and onSliderClick reads it back from there. A null or empty list hides the focus section
     * instead.
     */
    private void initFocusLayout(FocusInfosResponseBody focusPage, int position) {

        if (focusPage != null && focusPage.getList() != null && focusPage.getList().size() > 0) {
            slider.removeAllSliders();
            rl_qijia_main_focus.setVisibility(View.VISIBLE);
            ArrayList<FocusInfo> focusInfos = focusPage.getList();
            for (int i = 0; i < focusInfos.size(); i++) {
                FocusInfo focusInfo = focusInfos.get(i);
                FocusItemBean itemBean = new FocusItemBean();
                itemBean.setTv_name(focusInfo.getTitle());
                itemBean.setTv_time(focusInfo.getCreate_date());
                itemBean.setTv_desp(focusInfo.getDescription());

                HomeFocusSliderView homeFocusSliderView = new HomeFocusSliderView(getActivity());
                homeFocusSliderView.setOnSliderClickListener(this);
                homeFocusSliderView.getBundle().putSerializable("focusinfo", focusInfo);
                homeFocusSliderView.image(focusInfo.getImg());
                homeFocusSliderView.setImageSliderItem(itemBean);
                slider.addSlider(homeFocusSliderView);
            }

            slider.setPresetTransformer(Transformer.Default);
            slider.setPresetIndicator(PresetIndicators.Center_Bottom);
            // Each slide stays 5000 ms before the carousel moves on, once auto-cycling is running.
            slider.setDuration(5000L);
            slider.postDelayed(new Runnable() {
                @Override
                public void run() {
                    home_focus_progress.setVisibility(View.GONE);
                }
            }, 100);// 延迟隐藏滚动条

        } else {
            rl_qijia_main_focus.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_qijia_search:
                // 跳转到搜索界面
                turnToSearch();
                break;

            default:
                break;
        }

    }

    /**
     * Handles the two actions registered in initView. For Scan_Result, a missing requestCode extra
     * reads as 0 and is ignored. A match passes the scanned card and image path to
     * CardInfoEditFragment along with fixed jumpFrom, type and mode values. refresh_focus reloads
     * everything and rebuilds the carousel.
     */
    private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("Scan_Result")) {
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUESTCODE_RYSDK) {
                    System.out.println("京津冀企信添加");
                    CardInfoNew cardInfoNew = (CardInfoNew) intent.getSerializableExtra("cardinfo");
                    String imgpath = intent.getStringExtra("imgpath");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardInfo", cardInfoNew);
                    bundle.putString("imgPath", imgpath);
                    bundle.putInt("jumpFrom", 3);
                    bundle.putString("type", "2");
                    bundle.putInt("mode", 0);

                    openPage(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim);

                }
            } else if (action.equals("refresh_focus")) {
                getAllData(true);
            }

        }
    };

    private void turnToFocusLsit() {
        Bundle bundle = new Bundle();
        // The focus list page is opened with an empty bundle.
        openPage(true, FocusInfoListFragment.class.getName(), bundle, Anim.default_anim);
    }

    private void turnToSearch() {
        openPage(true, CompanySearchFragment.class.getName(), null, Anim.fade, true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so the receiver does not outlive the fragment.
        EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
    }

    /**
     * Runs on the camera icon set in initView. Visitors get the visitor dialog; other users start
     * PreviewActivity through the host activity with request code 301, which the receiver above
     * checks on Scan_Result broadcasts.
     */
    @Override
    protected void onRightFunctionClick() {
        super.onRightFunctionClick();

        boolean visitorMode = VisitorManager.getInstance()
                .isVisitorMode(getApplication());
        if (visitorMode) {
            showVisitorDialog();
        } else {

            getActivity().startActivityForResult(new Intent(getActivity(), PreviewActivity.class),
                    REQUESTCODE_RYSDK);
        }

    }

    private void refreshVcPeInfo() {
    }

    /**
     * Advances the brand page, wrapping to 1, then requests that page. maxpageTotal uses integer
     * division, so a partial last page is never requested. Example: total 20, six per page gives
     * 3, and the pages go 2, 3, 1, 2 and so on. With a total of 4, the result is 0, so every press
     * asks for page 1.
     */
    private void refreshBrandInfo() {
        // 如果总条数不为0 ，则按照最大页数处理
        if (brandTotal != 0) {
            int maxpageTotal = brandTotal / brandPerPage;
            if (brandCurrentPage < maxpageTotal) {
                brandCurrentPage += 1;
            } else {
                brandCurrentPage = 1;
            }
        }

        Request request = RequestMaker.getInstance().getRefreshBrandInfo(brandCurrentPage,
                brandPerPage);
        getNetWorkData(request, new OnLoadingListener<HomeBrandInfoResponse>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onComplete(HomeBrandInfoResponse result, String resultString) {

                brandLoading.setVisibility(View.INVISIBLE);
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        BrandBody data = result.getData();
                        if (data != null) {
                            // Saves the total so the next press can compute the wrap point.
                            // initBrandLayout hides the section if this page came back empty.
                            brandTotal = data.getTotal();
                            initBrandLayout(data);
                        }

                    } else {
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("获取品牌信息失败！");
                }

            }

        });
    }

    /**
     * Same paging as refreshBrandInfo for hot companies. Example: total 10, three per page gives
     * maxpageTotal 3, so presses request 2, 3, 1, 2 and so on, and the tenth company is never
     * shown by paging.
     */
    private void refreshHotEnt() {
        // 如果总条数不为0 ，则按照最大页数处理
        if (hotEntTotal != 0) {

            int maxpageTotal = hotEntTotal / hotPerPage;
            if (hotCurrentPage < maxpageTotal) {
                hotCurrentPage += 1;
            } else {
                hotCurrentPage = 1;
            }
        }

        Request request = RequestMaker.getInstance().getRefreshHotEnt(hotCurrentPage, hotPerPage);
        getNetWorkData(request, new OnLoadingListener<HomeHotEntResponse>() {

            @Override
            public void onPreExecute() {
                // Shows the hot bar on its own; the brand change link shows its bar before calling
                // refreshBrandInfo instead.
                hot_loading.setVisibility(View.VISIBLE);

            }

            @Override
            public void onComplete(HomeHotEntResponse result, String resultString) {
                hot_loading.setVisibility(View.INVISIBLE);
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        HotEntBody data = result.getData();
                        if (data != null) {
                            // Keeps the total for the next press's page wrap before redrawing the
                            // list.
                            hotEntTotal = data.getTotal();
                            initHotEnterpriseLayout(data);
                        }

                    } else {
                        showToast(result.getRespDesc());
                    }
                } else {
                    showToast("获取热门公司信息失败！");
                }

            }

        });
    }

    /**
     * Shows the home guide overlay through FuctionGuideFrament each time the fragment resumes, and
     * restarts carousel cycling that onStop and initView switch off.
     */
    @Override
    public void onResume() {
        super.onResume();
        FuctionGuideFrament.startFuctionGuide(this, R.drawable.home_guide);
        slider.startAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        slider.stopAutoCycle();
    }

    /**
     * 焦点布局区域的图片点击监听
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        FocusInfo focusInfo = (FocusInfo) slider.getBundle().getSerializable("focusinfo");
        if (focusInfo != null) {
            Bundle bundle = new Bundle();
            String focusId = focusInfo.getId();
            if (focusId != null && focusId.length() > 0) {
                bundle.putSerializable("focusId", focusId);
                bundle.putString("visitType", "0");
                openPage(true, FocusDetailFragment.class.getName(), bundle, Anim.default_anim);
            }
        }

    }

    /**
     * Data reset by the framework reloads every section and also rebuilds the carousel, unlike
     * pull-to-refresh.
     */
    @Override
    public void onFragmentDataReset(Bundle bundle) {
        super.onFragmentDataReset(bundle);
        getAllData(true);
    }

}
