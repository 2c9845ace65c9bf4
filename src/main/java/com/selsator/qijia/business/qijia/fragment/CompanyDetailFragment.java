/*
 * Shows one company's detail screen: basic registration facts, a credit rating and score panel,
 * and counted entry rows that open sub-pages about the company. Arguments read in
 * dealLogicBeforeInitView supply the company id and name, initView binds the views, and
 * dealLogicAfterInitView starts two requests after a 500 ms delay. The detail response fills the
 * header through initCompanyInfo and the entry rows through resetFunctionLayout, and is also
 * recorded in browsing history. A null detail response is re-parsed from the raw text to handle
 * captcha or limit replies, and a solved captcha triggers the detail request again. The favorite
 * state lives in data's collectid, which the add and cancel requests keep in step with both star
 * icons.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.fragment.WebSiteFragment;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.qijia.activity.EntConsultListActivity;
import com.selsator.qijia.business.qijia.bean.AddFavoriteResponse;
import com.selsator.qijia.business.qijia.bean.CompanyDetailBizType;
import com.selsator.qijia.business.qijia.bean.CompanyDetailMenuInfo;
import com.selsator.qijia.business.qijia.bean.CompanyDetailResponse;
import com.selsator.qijia.business.qijia.bean.CompanyDetailResponse.CompanyDetailResponseBody;
import com.selsator.qijia.business.qijia.bean.CreditRankResponse;
import com.selsator.qijia.business.qijia.bean.CreditRankResponse.CreditRankResponseBody;
import com.selsator.qijia.business.qijia.bean.ImageCaptchaResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.qijia.db.CompanyBrowsingHistoryDao;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.business.qijia.event.RefreshHistoryBrowserEvent;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.eventbus.EventBus;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.NoDataResponse;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.ImageCaptchaHelper;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 公司详情fragment
 */
public class CompanyDetailFragment extends SuperBaseLoadingFragment {

	/**
	 * Entry-row containers; resetFunctionLayout makes each clickable only when its count is
	 * positive, except ll_know, which stays clickable.
	 */
	private LinearLayout ll_stockholder,ll_manager, ll_fenzhijiguo, 
			ll_duiwaitouzhi, ll_recruitment, ll_certification,
			ll_xingzheng_penalty, ll_opration_exception,
			ll_company_unkown, ll_patent, ll_copy_right, ll_work_copy_right, ll_company_base_info;
	private RelativeLayout ll_know;
	/**
	 * Count labels and icon labels for the entry rows; each "_img" label gets a grey drawable when
	 * its count is zero or missing.
	 */
	private TextView tv_stockholder, tv_manager, tv_fenzhijiguo, tv_duiwaitouzhi, tv_stockholder_img, tv_manager_img,
			tv_recruitment,tv_recruitment_img, tv_patent, tv_copy_right,tv_fenzhijiguo_img, tv_duiwaitouzhi_img,
			tv_certification, tv_xingzheng_penalty, tv_opration_exception,
			tv_company_unkown, tv_patent_img, tv_copy_right_img, tv_certification_img, tv_xingzheng_penalty_img,
			tv_opration_exception_img, tv_company_unkown_img,tv_i_know,tv_soft_copy_right, tv_soft_copy_right_img;

	private TextView tv_website;
	private TextView tv_company_name;
    private TextView company_desc;
	private TextView tv_company_status;
	private TextView tv_company_build_time;
	private TextView tv_fa_ren;
	private TextView tv_regist_money;
	private TextView tv_ling_yu;
	private TextView tv_miao_shu;
	private View moreOpen;
	/**
	 * Defaults to false when no arguments arrive, but to true when arguments exist without the
	 * key; it decides both the home icon and whether onRightFunctionClick navigates.
	 */
	private boolean isShowHome = false;
	private TextView tv_company_detail_favorite, tv_company_detail_share, tv_company_detail_jiucuo;
	private TextView	tv_company_fav;
	private TextView	tv_map;
	private LinearLayout	ll_more_company_info;
	private TextView tv_detail;
	private ScrollView	sv_company_detail;
    private LinearLayout layout_company_lingyu;
    private LinearLayout layout_company_address;
    private LinearLayout layout_company_website;
	/**
	 * The company detail body from the last successful detail response; null until then, so click
	 * handlers that read it check it first.
	 */
	private CompanyDetailResponseBody data;
	/**
	 * Company id used for the detail request, the favorite requests, the share URL and every
	 * sub-page bundle.
	 */
	private String lcid;
	private String collectid;

    /**
     * Credit body from the risk request; only read inside that request's callback.
     */
    private CreditRankResponseBody data1;

    /**
	 * 显示信用等级
	 */
	private TextView tv_credit_rank;
	private ImageView iv_credit_rank1;
	private ImageView iv_credit_rank2;

	/**
	 * 显示信用评分
	 */
	private TextView tv_credit_score;
	private ImageView iv_credit_score1;
	private ImageView iv_credit_score2;
	/**
	 * Target value the counting animation stops at; parsed from the credit score string.
	 */
	protected int _score;

	/**
	 * 风险等级
	 */
	private TextView tv_credit_evaluate;
	private ImageView iv_credit_evaluate1;
	private ImageView iv_credit_evaluate2;
	
	/**
	 * 评分解读
	 */
	private TextView tv_score_reading;
	private TextView tv_score_reading_text;
	private ImageView iv_score_read;
	
	/**
	 * 点到点连接线
	 */
	private LinearLayout ll_point1;
	private ImageView iv_point1_1,iv_point1_2,iv_point1_3;
	private LinearLayout ll_point2;
	private ImageView iv_point2_1,iv_point2_2,iv_point2_3;
	private LinearLayout ll_point3;
	private ImageView iv_point3_1,iv_point3_2,iv_point3_3;
	
	/**
	 * Same object as data once initCompanyInfo runs; the map, website and consult-list actions
	 * read it, so they need the detail load to have finished.
	 */
	private CompanyDetailResponseBody companyDetail;
	private String companyName;
	/**
	 * Kept so the cancel callback and a successful verification can dismiss the captcha dialog.
	 */
	private Dialog showImageCaptchaDialog;
	/**
	 * One of these three colors is picked at random in initView for both the header and the
	 * base-info block, so the two always match.
	 */
	private int[] colorArr = new int[]{R.color.cheery_red, R.color.sky_blue, R.color.yellow};
	/**
	 * Built with no looper argument, so messages are handled on the looper of the thread that
	 * constructs the fragment, which lets the timer's background ticks update tv_credit_score.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Each tick shows its counter until it passes _score; for a score of 700 the label
			// reads 0, 1, … 700, and the tick carrying 701 cancels the timer instead of
			// displaying.
			if(msg.what==1){
				//判断定时器是否执行完毕
				if(msg.arg1<=_score){
					tv_credit_score.setText(msg.arg1+"");
				}else{
					//销毁定时器
					timer.cancel();
				}
			}
		}
	};
	/**
	 * Started only in getRiskAssessmentInfo, with a 1 ms delay and a 1 ms period, and cancelled by
	 * the handler once the count passes _score.
	 */
	Timer timer = new Timer();
	/**
	 * Counter shared by the timer task and the handler; it is never reset, so the count-up starts
	 * from wherever it left off.
	 */
	protected int num = 0;
	/**
	 * Runs on the Timer's background thread, so it only posts a message carrying the next counter
	 * value and leaves the view update to the handler.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message msg = new Message();
			//定义消息类型
			msg.what = 1;
			msg.arg1=num++;
			//发送消息
			handler.sendMessage(msg);
		}
	};
	
	@Override
	public int getContentResouceId() {
		// Set before the layout id is returned so the base class treats the back action as
		// finishing this page.
		isNeedBackTofinish = true;
		return R.layout.fragment_company_detail;
	}

	@Override
	protected int getTargetId() {
		return 6;
	}
	
	@Override
	public void dealLogicBeforeInitView() {
		// Without arguments every field here keeps its default: isShowHome false and lcid and
		// companyName null.
		Bundle bundle = getArguments();
		if (bundle != null) {
		    isShowHome = bundle.getBoolean("isShowHome",true);
			lcid = bundle.getString("lcid");
			companyName = bundle.getString("companyName");
			// The key is read as "collecId", matching the spelling that both getBundleData
			// overloads write.
			collectid = bundle.getString("collecId");
            boolean isFromShare = bundle.getBoolean("isFromShare",false);
            // Opening from a share clears the stored "shareCompanyFromJS" value so the same shared
            // company is not acted on again.
            if(isFromShare){
                PreferenceUtil.putString("shareCompanyFromJS", "");
            }
		}
	}

    /**
     * Builds the argument bundle read by dealLogicBeforeInitView; the keys here must stay in step
     * with the ones read there.
     */
    public static Bundle getBundleData(boolean isShowHome, String lcid, String companyName, String collectId){
        Bundle bundle = new Bundle();
        bundle.putString("lcid", lcid);
        bundle.putString("collecId", collectId);
        bundle.putString("companyName", companyName);
        bundle.putBoolean("isShowHome", isShowHome);
        return bundle;
    }

    /**
     * Same as the four-argument overload with isShowHome fixed to true, so the home icon is shown.
     */
    public static Bundle getBundleData(String lcid, String companyName, String collectId){
        Bundle bundle = new Bundle();
        bundle.putString("lcid", lcid);
        bundle.putString("collecId", collectId);
        bundle.putString("companyName", companyName);
        bundle.putBoolean("isShowHome", true);
        return bundle;
    }

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_white_back);
        // When isShowHome is false the home icon is hidden, and onRightFunctionClick checks the
        // same flag before navigating.
        if(isShowHome){
            setHeadRightFuctionIcon(R.drawable.common_head_home);
        }else{
            setHeadRightFuctionIconVisiable(false);
        }
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("企业详情");
		bottomLine.setVisibility(View.GONE);
		setHeadTitleTextColor(0xffffffff);
		
		ll_company_base_info = (LinearLayout) view.findViewById(R.id.ll_company_base_info);
		Random random = new Random();
		// Picks index 0, 1 or 2, one per entry in colorArr.
		int nextInt = random.nextInt(3);
		ll_company_base_info.setBackgroundColor(getResources().getColor(colorArr[nextInt]));
		setHeadBgColor(getResources().getColor(colorArr[nextInt]));
		
		sv_company_detail = (ScrollView) view.findViewById(R.id.sv_company_detail);
		tv_map = (TextView) view.findViewById(R.id.tv_map);
        layout_company_address = (LinearLayout) view.findViewById(R.id.layout_company_address);
		tv_website = (TextView) view.findViewById(R.id.tv_website);
        layout_company_website = (LinearLayout) view.findViewById(R.id.layout_company_website);

		tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
        // Tapping the name copies it to the clipboard in onClickEvent.
        tv_company_name.setOnClickListener(this);

        company_desc = (TextView) view.findViewById(R.id.company_desc);
		tv_company_status = (TextView) view.findViewById(R.id.tv_company_status);
		tv_company_fav = (TextView) view.findViewById(R.id.tv_company_fav);
        // This star responds before the detail arrives, which is why its click case checks data
        // for null.
        tv_company_fav.setOnClickListener(this);
		tv_company_build_time = (TextView) view.findViewById(R.id.tv_company_build_time);
		tv_fa_ren = (TextView) view.findViewById(R.id.tv_fa_ren);
		tv_regist_money = (TextView) view.findViewById(R.id.tv_regist_money);
		tv_ling_yu = (TextView) view.findViewById(R.id.tv_ling_yu);
        layout_company_lingyu = (LinearLayout) view.findViewById(R.id.layout_company_lingyu);
		tv_miao_shu = (TextView) view.findViewById(R.id.tv_miao_shu);

		moreOpen = view.findViewById(R.id.rl_open);
		tv_detail = (TextView) view.findViewById(R.id.tv_detail);
		moreOpen.setOnClickListener(this);
		ll_more_company_info = (LinearLayout) view.findViewById(R.id.ll_more_company_info);
		view.findViewById(R.id.tv_company_detail_jiucuo).setOnClickListener(this);
		tv_company_detail_favorite = (TextView) view.findViewById(R.id.tv_company_detail_favorite);
        tv_company_detail_favorite.setOnClickListener(this);
		view.findViewById(R.id.tv_company_detail_share).setOnClickListener(this);
		// Binds the credit panel views; several of the lookups that follow repeat ones done inside
		// it and land on the same views.
		initCreditView(view);
		view.findViewById(R.id.tv_company_detail_jiucuo).setOnClickListener(this);
		tv_company_detail_favorite = (TextView) view.findViewById(R.id.tv_company_detail_favorite);
        tv_company_detail_favorite.setOnClickListener(this);
		view.findViewById(R.id.tv_company_detail_share).setOnClickListener(this);
		tv_credit_rank = (TextView) view.findViewById(R.id.tv_credit_rank);
		tv_credit_score = (TextView) view.findViewById(R.id.tv_credit_score);
		tv_credit_evaluate = (TextView) view.findViewById(R.id.tv_credit_evaluate);
        tv_score_reading = (TextView) view.findViewById(R.id.tv_score_reading);
        tv_score_reading_text = (TextView) view.findViewById(R.id.tv_score_reading_text);
        tv_score_reading_text.setOnClickListener(this);
        iv_score_read = (ImageView) view.findViewById(R.id.iv_score_read);
        iv_score_read.setOnClickListener(this);
		// Binds every entry row; no click listener is attached here, only later in
		// resetFunctionLayout once counts are known.
		findFunctionLayoutView(view);

        // A visitor arriving from the home logo sets the application's tab index to 0 and marks
        // the visitor-to-detail flag; every other arrival clears that flag.
        if(getArguments().getBoolean("isFromHomeLogo",false)
                && VisitorManager.getInstance().isVisitorMode(getApplication())) {
            EntPlusApplication.tabIndex = 0;
            EntPlusApplication.isVistorToCompanyDetail = true;
        }else{
            EntPlusApplication.isVistorToCompanyDetail = false;
        }
}

    private void initCreditView(View view) {
        iv_credit_rank1 = (ImageView) view.findViewById(R.id.iv_credit_rank1);
        iv_credit_rank2 = (ImageView) view.findViewById(R.id.iv_credit_rank2);
        tv_credit_rank = (TextView) view.findViewById(R.id.tv_credit_rank);
        iv_credit_score1 = (ImageView) view.findViewById(R.id.iv_credit_score1);
        iv_credit_score2 = (ImageView) view.findViewById(R.id.iv_credit_score2);
        tv_credit_score = (TextView) view.findViewById(R.id.tv_credit_score);
        iv_credit_evaluate1 = (ImageView) view.findViewById(R.id.iv_credit_evaluate1);
        iv_credit_evaluate2 = (ImageView) view.findViewById(R.id.iv_credit_evaluate2);
        tv_credit_evaluate = (TextView) view.findViewById(R.id.tv_credit_evaluate);
        tv_score_reading = (TextView) view.findViewById(R.id.tv_score_reading);

        ll_point1 = (LinearLayout) view.findViewById(R.id.ll_point1);
        iv_point1_1 = (ImageView) view.findViewById(R.id.iv_point1_1);
        iv_point1_2 = (ImageView) view.findViewById(R.id.iv_point1_2);
        iv_point1_3 = (ImageView) view.findViewById(R.id.iv_point1_3);
        ll_point2 = (LinearLayout) view.findViewById(R.id.ll_point2);
        iv_point2_1 = (ImageView) view.findViewById(R.id.iv_point2_1);
        iv_point2_2 = (ImageView) view.findViewById(R.id.iv_point2_2);
        iv_point2_3 = (ImageView) view.findViewById(R.id.iv_point2_3);
        ll_point3 = (LinearLayout) view.findViewById(R.id.ll_point3);
        iv_point3_1 = (ImageView) view.findViewById(R.id.iv_point3_1);
        iv_point3_2 = (ImageView) view.findViewById(R.id.iv_point3_2);
        iv_point3_3 = (ImageView) view.findViewById(R.id.iv_point3_3);
    }

    private void findFunctionLayoutView(View view) {
		ll_stockholder = (LinearLayout) view.findViewById(R.id.ll_stockholder);
		tv_stockholder = (TextView) view.findViewById(R.id.tv_stockholder);
		tv_stockholder_img = (TextView) view.findViewById(R.id.tv_stockholder_img);
		ll_manager = (LinearLayout) view.findViewById(R.id.ll_manager);
		tv_manager = (TextView) view.findViewById(R.id.tv_manager);
		tv_manager_img = (TextView) view.findViewById(R.id.tv_manager_img);
		ll_fenzhijiguo = (LinearLayout) view.findViewById(R.id.ll_fenzhijiguo);
		tv_fenzhijiguo = (TextView) view.findViewById(R.id.tv_fenzhijiguo);
		tv_fenzhijiguo_img = (TextView) view.findViewById(R.id.tv_fenzhijiguo_img);
		ll_duiwaitouzhi = (LinearLayout) view.findViewById(R.id.ll_duiwaitouzhi);
		tv_duiwaitouzhi = (TextView) view.findViewById(R.id.tv_duiwaitouzhi);
		tv_duiwaitouzhi_img = (TextView) view.findViewById(R.id.tv_duiwaitouzhi_img);
		ll_recruitment = (LinearLayout) view.findViewById(R.id.ll_recruitment);
		tv_recruitment = (TextView) view.findViewById(R.id.tv_recruitment);
		tv_recruitment_img = (TextView) view.findViewById(R.id.tv_recruitment_img);
		ll_copy_right = (LinearLayout) view.findViewById(R.id.ll_copy_right);
		tv_copy_right = (TextView) view.findViewById(R.id.tv_copy_right);
		tv_copy_right_img = (TextView) view.findViewById(R.id.tv_copy_right_img);
		ll_patent = (LinearLayout) view.findViewById(R.id.ll_patent);
		tv_patent = (TextView) view.findViewById(R.id.tv_patent);
		tv_patent_img = (TextView) view.findViewById(R.id.tv_patent_img);
		ll_certification = (LinearLayout) view.findViewById(R.id.ll_certification);
		tv_certification = (TextView) view.findViewById(R.id.tv_certification);
		tv_certification_img = (TextView) view.findViewById(R.id.tv_certification_img);
		ll_xingzheng_penalty = (LinearLayout) view.findViewById(R.id.ll_xingzheng_penalty);
		tv_xingzheng_penalty_img = (TextView) view.findViewById(R.id.tv_xingzheng_penalty_img);
		tv_xingzheng_penalty = (TextView) view.findViewById(R.id.tv_xingzheng_penalty);
		ll_opration_exception = (LinearLayout) view.findViewById(R.id.ll_opration_exception);
		tv_opration_exception_img = (TextView) view.findViewById(R.id.tv_opration_exception_img);
		tv_opration_exception = (TextView) view.findViewById(R.id.tv_opration_exception);
		ll_company_unkown = (LinearLayout) view.findViewById(R.id.ll_company_unkown);
		tv_company_unkown_img = (TextView) view.findViewById(R.id.tv_company_unkown_img);
		tv_company_unkown = (TextView) view.findViewById(R.id.tv_company_unkown);
		ll_know = (RelativeLayout) view.findViewById(R.id.ll_know);
		tv_i_know = (TextView) view.findViewById(R.id.tv_i_know);
        ll_work_copy_right = (LinearLayout) view.findViewById(R.id.ll_work_copy_right);
        tv_soft_copy_right = (TextView) view.findViewById(R.id.tv_soft_copy_right);
		tv_soft_copy_right_img = (TextView) view.findViewById(R.id.tv_soft_copy_right_img);
    }

	@Override
	public void dealLogicAfterInitView(View view) {
		// The 500 ms delay lets the layout settle before the two requests start; both callbacks
		// then write into views bound in initView.
		tv_soft_copy_right_img.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The detail and risk requests run independently, and either may finish first.
				if (NetUtil.isNetAvailable(mAct)) {
					getCompanyInfo();
                    getRiskAssessmentInfo();
				} else {
					showToast("网络不可用，请检查网络连接");
					// Offline, the spinner and dot animations still start, and no request follows
					// to stop them.
					animotionStart();
				}
			}
		}, 500);
	}

    /**
     * Shows the three dot rows, spins the outer and inner rings of the rank, score and risk
     * circles in opposite directions, and pulses the dots.
     */
    private void animotionStart() {
		ll_point1.setVisibility(View.VISIBLE);
		ll_point2.setVisibility(View.VISIBLE);
		ll_point3.setVisibility(View.VISIBLE);
		
		LinearInterpolator lir = new LinearInterpolator();
		// One Animation instance drives all three outer rings and another all three inner rings,
		// so each group turns in lockstep.
		Animation rotating_circle = AnimationUtils.loadAnimation(mAct, R.anim.rotating_circle);
		rotating_circle.setInterpolator(lir);
		iv_credit_rank1.startAnimation(rotating_circle);
		Animation rotating_circle1 = AnimationUtils.loadAnimation(mAct, R.anim.rotating_circle_recerse);
        rotating_circle1.setInterpolator(lir);
		iv_credit_rank2.startAnimation(rotating_circle1);
		iv_credit_score1.startAnimation(rotating_circle);
		iv_credit_score2.startAnimation(rotating_circle1);
		iv_credit_evaluate1.startAnimation(rotating_circle);
		iv_credit_evaluate2.startAnimation(rotating_circle1);
		
		// The first, second and third dot of every row start 0, 100 and 200 ms apart, giving a
		// left-to-right ripple across the three rows.
		iv_point1_1.postDelayed(new Runnable() {
			@Override
			public void run() {
				iv_point1_1.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
				iv_point2_1.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
				iv_point3_1.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
			}
		}, 0);
		iv_point1_2.postDelayed(new Runnable() {
			@Override
			public void run() {
				iv_point1_2.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
				iv_point2_2.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
				iv_point3_2.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
			}
		}, 100);
		iv_point1_3.postDelayed(new Runnable() {
			@Override
			public void run() {
				iv_point1_3.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
				iv_point2_3.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
				iv_point3_3.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim_point1));
			}
		}, 200);
	}
	
	/**
	 * Undoes animotionStart: clears every ring and dot animation and hides the three dot rows.
	 */
	private void animotionStop(){
		iv_credit_rank1.clearAnimation();
		iv_credit_rank2.clearAnimation();
		iv_credit_score1.clearAnimation();
		iv_credit_score2.clearAnimation();
		iv_credit_evaluate1.clearAnimation();
		iv_credit_evaluate2.clearAnimation();
		
		iv_point1_1.clearAnimation();
		iv_point2_1.clearAnimation();
		iv_point3_1.clearAnimation();
		iv_point1_2.clearAnimation();
		iv_point2_2.clearAnimation();
		iv_point3_2.clearAnimation();
		iv_point1_3.clearAnimation();
		iv_point2_3.clearAnimation();
		iv_point3_3.clearAnimation();
		
		ll_point1.setVisibility(View.GONE);
		ll_point2.setVisibility(View.GONE);
		ll_point3.setVisibility(View.GONE);
	}

    private void getRiskAssessmentInfo() {
        // Keyed by companyName from the arguments, unlike the detail request, which uses lcid.
        Request request = RequestMaker.getInstance().getCompanyRiskRequest(companyName);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CreditRankResponse>() {
            @Override
            public void onPreExecute() {
                // The circles spin while the request is in flight; onComplete stops them first,
                // whatever the result.
                animotionStart();
            }

            @Override
            public void onComplete(CreditRankResponse result, String resultString) {
				animotionStop();
                // A null result or a non-zero code leaves the circles stopped with whatever text
                // the layout already holds.
                if (null != result && result.getRespCode() == 0) {
                    data1 = result.getData();
                    if(data1 != null) {
                        String rating = data1.getRating();
                        String score = data1.getScore();
                        // With neither rating nor score, it returns without touching the labels.
                        if (TextUtils.isEmpty(rating) && TextUtils.isEmpty(score)) {
                            return;
                        }

                        tv_credit_rank.setText(data1.getRating());
                        // A rating without a score shows the rating and puts "暂无" in both the
                        // score and risk labels.
                        if (TextUtils.isEmpty(score)) {
                            tv_credit_score.setText("暂无");
                            tv_credit_evaluate.setText("暂无");
                            return;
                        }
                        String score1 = data1.getScore();
                        // The score label is not set directly; the timer counts up to this value
                        // through the handler.
                        _score = Integer.parseInt(score1);
                        timer.schedule(task, 1,  1);
                        // Risk bands: 650 and above is low, 450 to 649 is medium, below 450 is
                        // high; for example, 500 gives "中风险" and 449 gives "高风险".
                        if(_score>=650){
                            tv_credit_evaluate.setText("低风险");
                        }else if(_score<650 && _score>=450){
                            tv_credit_evaluate.setText("中风险");
                        }else{
                            tv_credit_evaluate.setText("高风险");
                        }
                        tv_credit_rank.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim));
                        tv_credit_evaluate.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.scale_anim));
                    }else{
                        // A success code with no data body fills all three labels with "暂无".
                        tv_credit_rank.setText("暂无");
                        tv_credit_score.setText("暂无");
                        tv_credit_evaluate.setText("暂无");
                    }
                }
            }
        });
	}

    private void getCompanyInfo() {
        Request request = RequestMaker.getInstance().getCompanyDetailRequest(lcid);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CompanyDetailResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(CompanyDetailResponse result, String resultString) {
                // A non-null result means the body parsed as a detail response; a null result
                // falls through to the raw-string checks below.
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        data = result.getData();
                        if (data != null) {
                            //设置收藏icon的显示状态
                            if (TextUtils.isEmpty(data.getCollectid())) {
                                tv_company_fav.setBackgroundResource(R.drawable.star);
                            } else {
                                tv_company_fav.setBackgroundResource(R.drawable.star1);
                            }
                            //保存到浏览历史中
                            saveToBrowerHistory(data);

                            if (data != null) {
                                /**
                                 * 显示公司基本信息
                                 */
                                initCompanyInfo(data);
                                // Must follow initCompanyInfo only by convention; it reads only
                                // data's menu info and attaches the row click listeners.
                                resetFunctionLayout(data);
                            }
                        } else {
                            dealLogicAfterFailed("抱歉，该公司暂无更多信息！");
                        }
                    } else if (result.getRespCode() == 215) {
                        showSingleDialog("对不起，还不能查询\n除京津冀地区以外的企业信息哦！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popToBack();
                            }
                        }, false);
                    }
                } else {
                    try {
                        // The raw text is re-parsed to tell a captcha challenge from other
                        // failures when it did not parse as a detail response.
                        JSONObject jsonObject = new JSONObject(resultString);
                        int respCode = jsonObject.optInt("respCode");
                        if (respCode == 200) {
                            // The captcha payload is reparsed into its own response type; an empty
                            // payload is treated as a plain load failure.
                            ImageCaptchaResponse parse = EntPlusJsonParser.parse(resultString, ImageCaptchaResponse.class);
                            String captchaCode = parse.getData();
                            if (!TextUtils.isEmpty(captchaCode)) {
                                showImageCaptchaDialog = ImageCaptchaHelper.showCaptchaDialog(mAct, captchaCode, new ImageCaptchaHelper.ImageCaptchCallBack() {
                                    @Override
                                    public void onChangeCaptcha() {
                                        // Refreshes are limited to one per 5000 ms; lastTime
                                        // starts at 0, so the first tap always passes, and a
                                        // second tap 3 seconds later only shows a toast.
                                        if (System.currentTimeMillis() - lastTime > 5000) {
                                            changeCaptchaCode();
                                            lastTime = System.currentTimeMillis();
                                        } else {
                                            showToast("您点的太频繁了");
                                        }
                                    }

                                    @Override
                                    public void OnCaptchaConfirm(String code) {
                                        // An empty entry is rejected locally without a request.
                                        if (TextUtils.isEmpty(code)) {
                                            showToast("验证码不允许为空！");
                                        } else {
                                            verifyCaptchaCode(code);
                                        }
                                    }

                                    @Override
                                    public void onCancle() {
                                        // Cancelling the captcha leaves the page as well, since
                                        // nothing can load without passing it.
                                        showImageCaptchaDialog.dismiss();
                                        popToBack();
                                    }
                                });
                            } else {
                                dealLogicAfterFailed("公司信息加载失败，请重试！");
                            }
                        } else if (respCode == 203) {
                            // The server's own description is shown when present; otherwise a
                            // default daily-limit message is used.
                            String optString = jsonObject.optString("respDesc");
                            if (TextUtils.isEmpty(optString)) {
                                optString = "当天访问已达上限";
                            }
                            showSingleDialog(optString, new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    popToBack();
                                }
                            });
                        } else {
                            dealLogicAfterFailed("公司信息加载失败，请重试！");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dealLogicAfterFailed("公司信息加载失败，请重试！");
                    }
                }
            }
        });
	}

    /**
     * Time of the last accepted captcha refresh, in epoch milliseconds, used for the 5-second
     * throttle.
     */
    private long lastTime = 0;

    /**
     * Requests a new captcha image address and hands it to ImageCaptchaHelper to redraw the open
     * dialog; every failure path ends in the same retry toast.
     */
    private void changeCaptchaCode() {
        Request request = RequestMaker.getInstance().getChangeCaptchaCodeRequest();
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<ImageCaptchaResponse>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onComplete(ImageCaptchaResponse result, String resultString) {
                if (result != null) {
                    if (result.getRespCode() == 0) {
                        String url = result.getData();
                        if (!TextUtils.isEmpty(url)) {
                            try {
                                // A failure while swapping the image is caught and reported with
                                // the same toast as an empty address.
                                ImageCaptchaHelper.changeImageCaptcha(url);
                            } catch (Exception e) {
                                showToast("请重新刷新验证码后再试");
                            }
                        } else {
                            showToast("请重新刷新验证码后再试");
                        }
                    } else {
                        showToast("请重新刷新验证码后再试");
                    }
                } else {
                    showToast("请重新刷新验证码后再试");
                }
            }
        });
    }

    /**
	 * 校验验证码
	 */
	private void verifyCaptchaCode(String captchaCode) {
		// Sends the typed code; the helper's loading indicator is dismissed first in the callback,
		// whatever the outcome.
		Request request = RequestMaker.getInstance().getVerifyCaptchaCodeRequest(captchaCode);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<ImageCaptchaResponse>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(ImageCaptchaResponse result, String resultString) {
				ImageCaptchaHelper.getInstance().dimissLoadingPB();
				if (result != null) {
					// Success dismisses the dialog and repeats getCompanyInfo, which now gets past
					// the challenge and goes through the normal flow.
					if (result.getRespCode() == 0) {
						if (showImageCaptchaDialog != null) {
							showImageCaptchaDialog.dismiss();
						}
						// 重新获取公司信息
						getCompanyInfo();
					} else {
						// A rejected code that comes with a new image address shows the server
						// message and swaps in the new image so the user can retry in place.
						String url = result.getData();
						if (!TextUtils.isEmpty(url)) {
							showToast(result.getRespDesc());
							ImageCaptchaHelper.changeImageCaptcha(url);
						} else {
							showToast("请重新刷新验证码后再试");
						}
					}
				} else {
					showToast("验证码校验失败，请稍后再试");
				}
			}
		});
	}

    /**
     * 保存到浏览过的历史
     *
     * @param data
     */
    protected void saveToBrowerHistory(CompanyDetailResponseBody data) {
        // Converts the body into the smaller history record and inserts it, then posts a
        // RefreshHistoryBrowserEvent so history lists reload.
        if (data != null) {
            final SimpleCompnayInfo info = convertToSimpleCompany(data);
            final CompanyBrowsingHistoryDao browsingHistoryDao = new CompanyBrowsingHistoryDao(mAct);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        browsingHistoryDao.insertToDB(info);
                        EventBus.getDefault().post(new RefreshHistoryBrowserEvent());
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }).run();
        }
    }

    /**
     * dataBody转换成简要信息的bean
     *
     * @param data
     * @return
     */
    private SimpleCompnayInfo convertToSimpleCompany(CompanyDetailResponseBody data) {
        // The collect id is always written as empty, so history records carry no favorite state
        // whatever the detail says.
        SimpleCompnayInfo simpleCompnayInfo = new SimpleCompnayInfo();
        simpleCompnayInfo.setCollectid("");
        simpleCompnayInfo.setEntstatus(data.getEntstatus());
        simpleCompnayInfo.setFei_entname(data.getFei_entname());
        simpleCompnayInfo.setFei_entstatusname(data.getFei_entstatusname());
        simpleCompnayInfo.setFei_esdate(data.getFei_esdate());
        simpleCompnayInfo.setFei_regcap(data.getFei_regcap());
        simpleCompnayInfo.setLcid(data.getLcid());
        return simpleCompnayInfo;
    }

    /**
	 * 获取公司详情失败回调方法
	 * 
	 * @param msg 失败原因描述
	 */
	private void dealLogicAfterFailed(String msg) {
		// Skips the dialog once the fragment is finishing, so a late callback does not try to show
		// a dialog on a page being torn down.
		if (!mIsFragmentFinish) {
			showSingleDialog(msg, new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					popToBack();
				}
			});
		}
	}

	protected void initCompanyInfo(CompanyDetailResponseBody data) {
        // Kept as companyDetail for the map, website and consult-list actions, which read it after
        // loading.
        this.companyDetail = data;
        tv_company_name.setText(companyDetail.getFei_entname());
        company_desc.setText(data.getFei_enttypename());
        //公司状态
        String company_state = data.getFei_entstatusname();
        // Spaces are stripped first, so a status made only of spaces counts as empty and shows
        // blank.
        company_state = company_state.replaceAll(" ", "");
        if (TextUtils.isEmpty(company_state)) {
            tv_company_status.setText("");
        } else {
            tv_company_status.setText(company_state);
        }
        //公司注册时间
        tv_company_build_time.setText(data.getFei_esdate());
        //公司法人
        tv_fa_ren.setText(data.getEpp_name());
        //注册资金
        String fei_regcap = data.getFei_regcap();
        String fei_regcapcurname = data.getFei_regcapcurname();
        // Guards against both an empty value and the literal text "null"; for instance "500" with
        // currency "人民币" displays as "500万元 (人民币)", and "500" with no currency as "500万元".
        if (TextUtils.isEmpty(fei_regcap) || "null".equals(fei_regcap)) {
            tv_regist_money.setText("");
        } else {
            if (!TextUtils.isEmpty(fei_regcapcurname)) {
                tv_regist_money.setText(fei_regcap+"万元"+" ("+fei_regcapcurname+")");
            } else {
                tv_regist_money.setText(fei_regcap+"万元");
            }
        }
        //领域
        String fei_indcodename_lv2 = data.getFei_indcodename_lv2();
        // With no industry name the whole industry row is hidden, not just emptied.
        if (!TextUtils.isEmpty(fei_indcodename_lv2)) {
            tv_ling_yu.setText(fei_indcodename_lv2);
        } else {
            layout_company_lingyu.setVisibility(View.GONE);
        }
        //经营范围
        String fei_totalscpoe = data.getFei_totalscpoe();
        if (!TextUtils.isEmpty(fei_totalscpoe)) {
            tv_miao_shu.setText(fei_totalscpoe);
        } else {
            tv_miao_shu.setText("");
        }
        // Starts collapsed at three lines; the rl_open toggle in onClickEvent expands and
        // collapses it.
        tv_miao_shu.setMaxLines(3);
        tv_miao_shu.post(new Runnable() {
            @Override
            public void run() {
                tv_miao_shu.getLineCount();
            }
        });
        //地址
        String fei_dom = data.getFei_dom();
        if (!TextUtils.isEmpty(fei_dom)) {
            tv_map.setText(fei_dom);
            String fgg_googlelon = companyDetail.getFgg_googlelon(); //经度
            String fgg_googlelat = companyDetail.getFgg_googlelat(); //纬度
            // The address is underlined only when both coordinates exist, hinting that a tap can
            // open the map; the tap handler is attached either way and checks again.
            if (isHaveAddress(fgg_googlelon, fgg_googlelat)) {
                tv_map.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tv_map.getPaint().setAntiAlias(true);
            } else {
                tv_map.getPaint().setFlags(0);
                tv_map.getPaint().setAntiAlias(true);
            }
            tv_map.setOnClickListener(this);
            // Returning true consumes the long press, so the ordinary click handler does not also
            // fire; any exception from the map jump is caught and only printed.
            tv_map.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    try {
                        turnToSystemMap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

        } else {
            layout_company_address.setVisibility(View.GONE);
        }
        //公司网址
        String fei_weburl = data.getFei_weburl();
        if (!TextUtils.isEmpty(fei_weburl) ) {
            try {
                // Only the first comma-separated address is shown; for "a.com,b.com" the label
                // reads "a.com", while turnToWebsite passes the whole unsplit string.
                String[] weburlarr = fei_weburl.split(",");
                if (weburlarr != null && weburlarr.length >= 1) {
                    tv_website.setText(weburlarr[0]);
                    tv_website.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    tv_website.getPaint().setAntiAlias(true);
                }
            } catch (Exception e) {
                tv_website.setText(fei_weburl);
            }
            tv_website.setOnClickListener(this);
        } else {
            layout_company_website.setVisibility(View.GONE);
        }
        //收藏
        if (TextUtils.isEmpty(companyDetail.getCollectid())) {
            tv_company_detail_favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyeweishoucang, 0, 0, 0);
        } else {
            tv_company_detail_favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyeshoucang, 0, 0, 0);
        }
    }

	/**
	 * 根据菜单统计数据刷新各功能入口的数量、图标和点击状态
	 * 
	 * @param data
	 */
	protected void resetFunctionLayout(CompanyDetailResponseBody data) {
		// A missing menu block disables and greys every row with a count of "0", except ll_know,
		// which stays clickable.
		CompanyDetailMenuInfo menuinfo = data.getMenuinfo();
		
		if(menuinfo == null){
			ll_stockholder.setClickable(false);
			tv_stockholder.setText("0");
			tv_stockholder_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyegudong, 0, 0);
			
			ll_xingzheng_penalty.setClickable(false);
			tv_xingzheng_penalty.setText("0");
			tv_xingzheng_penalty_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xingzhengchufa_hui_3x, 0, 0);
			ll_opration_exception.setClickable(false);
			tv_opration_exception.setText("0");
			tv_opration_exception_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jingyingyichang_hui_3x, 0, 0);
			ll_company_unkown.setClickable(false);
			tv_company_unkown.setText("0");
			tv_company_unkown_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chawuxialuo_hui_3x, 0, 0);
			
			ll_fenzhijiguo.setClickable(false);
			tv_fenzhijiguo.setText("0");
			tv_fenzhijiguo_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyefenzhi, 0, 0);
			ll_duiwaitouzhi.setClickable(false);
			tv_duiwaitouzhi.setText("0");
			tv_duiwaitouzhi_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyeduiwai, 0, 0);
			
			ll_patent.setClickable(false);
			tv_patent.setText("0");
			tv_patent_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyezhuanli, 0, 0);
			ll_copy_right.setClickable(false);
			tv_copy_right.setText("0");
			tv_copy_right_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyeruanjian, 0, 0);
            ll_work_copy_right.setClickable(false);
            tv_soft_copy_right.setText("0");
            tv_soft_copy_right_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyezuopin, 0, 0);
			
			ll_recruitment.setClickable(false);
			tv_recruitment.setText("0");
			tv_recruitment_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qiyezixun_weidianji, 0, 0);
			ll_certification.setClickable(false);
			tv_certification.setText("0");
			tv_certification_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyerenzheng, 0, 0);
			ll_know.setClickable(true);
            ll_know.setOnClickListener(this);
			tv_i_know.setText("0");
			ll_manager.setClickable(false);
			tv_manager.setText("0");
			tv_manager_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyezhuyao, 0, 0);
		}else{
			//股东
			String investment = menuinfo.getInvestment();
			// Each count is parsed with Integer.valueOf; only values above zero attach the click
			// listener, and "0" or empty leaves the row disabled with its grey icon.
			if (!TextUtils.isEmpty(investment) && Integer.valueOf(investment)>0) {
				ll_stockholder.setClickable(true);
                ll_stockholder.setOnClickListener(this);
				tv_stockholder.setText(investment);
			} else {
				ll_stockholder.setClickable(false);
				tv_stockholder.setText("0");
				tv_stockholder_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyegudong, 0, 0);
			}
			//行政处罚
			String punishNumber = menuinfo.getPunishNumber();
			if (!TextUtils.isEmpty(punishNumber) && Integer.valueOf(punishNumber)>0) {
				ll_xingzheng_penalty.setClickable(true);
                ll_xingzheng_penalty.setOnClickListener(this);
				tv_xingzheng_penalty.setText(punishNumber);
			} else {
				ll_xingzheng_penalty.setClickable(false);
				tv_xingzheng_penalty.setText("0");
				tv_xingzheng_penalty_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.xingzhengchufa_hui_3x, 0, 0);
			}
			//经营异常
			String exceptionNumber = menuinfo.getExceptionNumber();
			if (!TextUtils.isEmpty(exceptionNumber) && Integer.valueOf(exceptionNumber)>0) {
				ll_opration_exception.setClickable(true);
                ll_opration_exception.setOnClickListener(this);
				tv_opration_exception.setText(exceptionNumber);
			} else {
				ll_opration_exception.setClickable(false);
				tv_opration_exception.setText("0");
				tv_opration_exception_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.jingyingyichang_hui_3x, 0, 0);
			}
			//查无下落
			String noSearchNumber = menuinfo.getNoSearchNumber();
			if (!TextUtils.isEmpty(noSearchNumber) && Integer.valueOf(noSearchNumber)>0) {
				ll_company_unkown.setClickable(true);
                ll_company_unkown.setOnClickListener(this);
				tv_company_unkown.setText(noSearchNumber);
			} else {
				ll_company_unkown.setClickable(false);
				tv_company_unkown.setText("0");
				tv_company_unkown_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.chawuxialuo_hui_3x, 0, 0);
			}
			//分支机构
			String fzjg = menuinfo.getFzjg();
			// From this row on, the positive branch only attaches the listener; setOnClickListener
			// also makes the view clickable, so the result matches the rows above.
			if (!TextUtils.isEmpty(fzjg) && Integer.valueOf(fzjg)>0) {
				tv_fenzhijiguo.setText(fzjg);
                ll_fenzhijiguo.setOnClickListener(this);
			} else {
				ll_fenzhijiguo.setClickable(false);
				tv_fenzhijiguo.setText("0");
				tv_fenzhijiguo_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyefenzhi, 0, 0);
			}
			//对外投资
			String maininvest = menuinfo.getMaininvest();
			if (!TextUtils.isEmpty(maininvest) && Integer.valueOf(maininvest)>0) {
				tv_duiwaitouzhi.setText(maininvest);
                ll_duiwaitouzhi.setOnClickListener(this);
			} else {
				ll_duiwaitouzhi.setClickable(false);
				tv_duiwaitouzhi.setText("0");
				tv_duiwaitouzhi_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyeduiwai, 0, 0);
			}
			//专利
			String patent = menuinfo.getPatent();
			if (!TextUtils.isEmpty(patent) && Integer.valueOf(patent)>0) {
				tv_patent.setText(patent);
                ll_patent.setOnClickListener(this);
			} else {
				ll_patent.setClickable(false);
				tv_patent.setText("0");
				tv_patent_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyezhuanli, 0, 0);
			}
			//软件著作权
			String software = menuinfo.getSoftware();
			if (!TextUtils.isEmpty(software) && Integer.valueOf(software)>0) {
				tv_copy_right.setText(software);
                ll_copy_right.setOnClickListener(this);
			} else {
				ll_copy_right.setClickable(false);
				tv_copy_right.setText("0");
				tv_copy_right_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyeruanjian, 0, 0);
			}
			//作品著作权
            String works = menuinfo.getWorks();
            if (!TextUtils.isEmpty(works) && Integer.valueOf(works)>0) {
                ll_work_copy_right.setOnClickListener(this);
                tv_soft_copy_right.setText(works);
            } else {
                ll_work_copy_right.setClickable(false);
                tv_soft_copy_right.setText("0");
                tv_soft_copy_right_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyezuopin, 0, 0);
            }
            //企业资讯
            String zp = menuinfo.getOpinionNumber();
            if (!TextUtils.isEmpty(zp) && Integer.valueOf(zp)>0) {
                tv_recruitment.setText(zp);
                ll_recruitment.setOnClickListener(this);
            } else {
                ll_recruitment.setClickable(false);
                tv_recruitment.setText("0");
                tv_recruitment_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.qiyezixun_weidianji, 0, 0);
            }
			//认证
			String rz = menuinfo.getRz();
			if (!TextUtils.isEmpty(rz) && Integer.valueOf(rz)>0) {
				tv_certification.setText(rz);
                ll_certification.setOnClickListener(this);
			} else {
				ll_certification.setClickable(false);
				tv_certification.setText("0");
				tv_certification_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyerenzheng, 0, 0);
			}
			//我认识的
			String wrsd = menuinfo.getWrsd();
			if (!TextUtils.isEmpty(wrsd) && Integer.valueOf(wrsd)>0) {
                ll_know.setOnClickListener(this);
				tv_i_know.setText(wrsd);
			} else {
				ll_know.setClickable(true);
                ll_know.setOnClickListener(this);
				tv_i_know.setText("0");
			}
			//主要人员
			String zyglry = menuinfo.getZyglry();
			if (!TextUtils.isEmpty(zyglry) && Integer.valueOf(zyglry)>0) {
				tv_manager.setText(zyglry);
                ll_manager.setOnClickListener(this);
			} else {
				ll_manager.setClickable(false);
				tv_manager.setText("0");
				tv_manager_img.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wuqiyezhuyao, 0, 0);
			}
		}
	}


    @Override
    public void onClickEvent(View view) {
        // Shared bundle keyed "id" for most sub-pages; the penalty, exception and no-trace rows
        // build their own bundles keyed "lcid" with a "from" marker instead.
        Bundle bundle = new Bundle();
        bundle.putString("id", lcid);
        switch (view.getId()) {
            case R.id.tv_company_fav: //收藏
                // This star is wired in initView, so a tap before the detail arrives does nothing;
                // once loaded, a non-empty collectid means cancel and an empty one means add.
                if (data != null) {
                    if (!TextUtils.isEmpty(data.getCollectid())) {
                        cancelFavorite(null);
                    } else { // 添加关注
                        addFavorite(null);
                    }
                }
                break;
            case R.id.tv_company_name:
                // Newer platforms use the content clipboard with a labeled ClipData; older ones
                // fall back to the text-only clipboard service.
                if (Build.VERSION.SDK_INT > 11) {
                    ClipboardManager c = (ClipboardManager) mAct.getSystemService(mAct.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("companyInfo", buildCopyContent());
                    c.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) mAct.getSystemService(mAct.CLIPBOARD_SERVICE);
                    c.setText(buildCopyContent());
                }
                showToast("公司信息已复制到剪切板");
                break;
            case R.id.tv_map:
                tuenToMap();
                break;
            case R.id.tv_website:
                turnToWebsite();
                break;
            case R.id.rl_open:
                // Toggles the extra company block; collapsing also puts the scope text back to
                // three lines.
                int visibility = ll_more_company_info.getVisibility();
                if (visibility == View.VISIBLE) {
                    tv_miao_shu.setMaxLines(3);
                    ll_more_company_info.setVisibility(View.GONE);
                    tv_detail.setText("查看更多");
                } else {
                    tv_miao_shu.setMaxLines(getActivity().getWallpaperDesiredMinimumHeight());
                    ll_more_company_info.setVisibility(View.VISIBLE);
                    tv_detail.setText("收起");
                    // Only expanding is logged, both to the analytics event "B_MORE" and to the
                    // local behavior log with code 85.
                    MobclickAgent.onEvent(getActivity(), "B_MORE");
                    try {
                        new UserBehaviorLogDao(mAct).addLog(85);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_know: // 我认识的人
                // 跳转过去的时候判断是否是游客模式
                boolean visitorMode = VisitorManager.getInstance().isVisitorMode(getApplication());
                if (!visitorMode) {
                    bundle.putString("companyName", data.getFei_entname());
                    // Opened for a result with request code 0; onFragmentResult reads the updated
                    // count back from that page.
                    openPageForResult(IKnowPeopleFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, 0);
                } else {
                    showVisitorDialog();
                }
                break;
            // Tapping the text also swaps its label between "收起" and "评分解读"; tapping the arrow in
            // the next case toggles the same panel without changing the label.
            case R.id.tv_score_reading_text:
                if (tv_score_reading.getVisibility() == View.GONE) {
                    tv_score_reading.setVisibility(View.VISIBLE);
                    iv_score_read.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.reverse_anim_up));
                    tv_score_reading_text.setText("收起");
                } else {
                    tv_score_reading.setVisibility(View.GONE);
                    iv_score_read.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.reverse_anim_down));
                    tv_score_reading_text.setText("评分解读");
                }
                break;
            case R.id.iv_score_read:
                if (tv_score_reading.getVisibility() == View.GONE) {
                    tv_score_reading.setVisibility(View.VISIBLE);
                    iv_score_read.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.reverse_anim_up));
                } else {
                    tv_score_reading.setVisibility(View.GONE);
                    iv_score_read.startAnimation(AnimationUtils.loadAnimation(mAct, R.anim.reverse_anim_down));
                }
                break;
            case R.id.ll_stockholder:
                //股东列表
                openPage(StockHolderListFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_manager:
                //高级人员列表
                openPage(KeyPeopleFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_fenzhijiguo:
                //分支机构
                bundle.putInt("jumpFrom", 0);
                openPage(CommonWithAllFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_duiwaitouzhi:
                //对外投资
                bundle.putInt("jumpFrom", 1);
                openPage(CommonWithAllFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_recruitment:
                Intent entConsultListActivity = new Intent(mAct,EntConsultListActivity.class);
                entConsultListActivity.putExtra("lcid",lcid);
                // Uses companyDetail, which is set by the time this row is clickable because its
                // listener comes from resetFunctionLayout.
                entConsultListActivity.putExtra("companyName",companyDetail.getFei_entname());
                startActivity(entConsultListActivity);
                break;
            case R.id.ll_xingzheng_penalty:
                //行政处罚
                Bundle bundle1 = new Bundle();
                bundle1.putString("lcid", lcid);
                bundle1.putString("from", "companyDetail");
                openPage(XingZhengPenaltyListFragment.class.getName(), bundle1, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_opration_exception://经营异常
                Bundle bundle2 = new Bundle();
                bundle2.putString("lcid", lcid);
                bundle2.putString("from", "companyDetail");
                openPage(OprationExceptionListFragment.class.getName(), bundle2, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_company_unkown://查无下落
                Bundle bundle3 = new Bundle();
                bundle3.putString("lcid", lcid);
                bundle3.putString("from", "companyDetail");
                openPage(CompanyUnkownListFragment.class.getName(), bundle3, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_patent://专利
                // The four biztype cases share one statistics page and differ only in the
                // CompanyDetailBizType passed.
                bundle.putSerializable("biztype", CompanyDetailBizType.PATENT);
                openPage(BaseStatisticFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_certification://认证
                bundle.putSerializable("biztype", CompanyDetailBizType.ATTESTATION);
                openPage(BaseStatisticFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_copy_right://软件著作权
                bundle.putSerializable("biztype", CompanyDetailBizType.COPYRIGHT);
                openPage(BaseStatisticFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                break;
            case R.id.ll_work_copy_right://作品著作权
                bundle.putSerializable("biztype", CompanyDetailBizType.WROK_COPYRIGHT);
                openPage(BaseStatisticFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
                break;
            // 错误公司信息纠正
            case R.id.tv_company_detail_jiucuo:
                // Replaces the shared bundle, since the correction page builds its own from the id
                // and the name taken from the arguments.
                bundle = ErrorCorrectionFragment.getBundle(lcid, companyName);
                openPage(ErrorCorrectionFragment.class.getName(), bundle,
                        SuperBaseFragment.Anim.default_anim);
                break;

            // 收藏
            case R.id.tv_company_detail_favorite:
                // Visitors get the visitor prompt instead; otherwise it behaves like the header
                // star above.
                boolean visitorMode2 = VisitorManager.getInstance().isVisitorMode(getApplication());
                if (visitorMode2) {
                    showVisitorDialog();
                } else {
                    if (data != null) {
                        if (!TextUtils.isEmpty(data.getCollectid())) {
                            cancelFavorite(null);
                        } else { // 添加关注
                            addFavorite(null);
                        }
                    }
                }
                break;

            // 分享
            case R.id.tv_company_detail_share:
                showShareFragment();
                break;
        }
    }

    /**
     * 构建复制的文本
     * @return
     */
    private CharSequence buildCopyContent() {
        // Copies only the company name as currently displayed, not the other fields.
        StringBuilder builder = new StringBuilder();
        builder.append(tv_company_name.getText().toString());
        return builder.toString();
    }

    /**
	 * 跳转到地图页面
	 */
	private void tuenToMap() {
		Bundle bundle = new Bundle();
		String fgg_googlelon = companyDetail.getFgg_googlelon(); //经度
        String fgg_googlelat = companyDetail.getFgg_googlelat(); //纬度
		// Both coordinates must be present; otherwise a toast replaces navigation.
		if (!isHaveAddress(fgg_googlelon, fgg_googlelat)) {
			showToast("经纬度信息为空...");
		} else {
			bundle.putString("jingdu", fgg_googlelon);
			bundle.putString("weidu", fgg_googlelat);
			bundle.putString("companyName", companyDetail.getFei_entname());
			bundle.putString("companyAddress", companyDetail.getFei_dom());
			openPage(MapFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
		}
	}

    /**
     * True only when both longitude and latitude are non-empty; the underline choice and the
     * tap-to-map action both rely on it.
     */
    private boolean isHaveAddress(String fgg_googlelon,String fgg_googlelat){
        if (TextUtils.isEmpty(fgg_googlelat) || TextUtils.isEmpty(fgg_googlelon))
            return false;
        else
            return true;
    }
	   
	
	/**
	 * 长按地址时跳转到地图页面
	 */
	private void turnToSystemMap() {
		Bundle bundle = new Bundle();
		String fgg_googlelon = companyDetail.getFgg_googlelon(); //经度
		// Checks longitude and then latitude separately, toasting the same message for either gap,
		// and opens the map page through the openPage variant that takes a leading true.
		if (TextUtils.isEmpty(fgg_googlelon)) {
			showToast("经纬度信息为空...");
		} else {
			bundle.putString("jingdu", fgg_googlelon);
		    String fgg_googlelat = companyDetail.getFgg_googlelat(); //纬度
			bundle.putString("weidu", fgg_googlelat);
			bundle.putString("companyAddress", companyDetail.getFei_dom());
			if (TextUtils.isEmpty(fgg_googlelat)) {
				showToast("经纬度信息为空...");
			} else {
				openPage(true, MapFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
			}
		}
	}
	
	   /**
     * 跳转到网页页面
     */
    private void turnToWebsite() {
        Bundle bundle = new Bundle();
        // Passes the whole stored website string, which can hold several comma-separated addresses
        // even though only the first is displayed.
        bundle.putString("webURL", companyDetail.getFei_weburl());
        bundle.putInt("dataFrom", 0);
        openPage(WebSiteFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
    }

    @Override
    public void onDestroy() {
		// When opened with "isV", closing the page sends a local "VistorRefresh" broadcast before
		// normal teardown.
		boolean isVFavorite = getArguments().getBoolean("isV",false);
		if (isVFavorite) {
			Intent intent = new Intent();
			intent.setAction("VistorRefresh");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			EntPlusApplication.getLocalBroadcastManager().sendBroadcast(intent);
		}
		super.onDestroy();
	}

	@Override
	protected void onRightMoreClick() {
		super.onRightMoreClick();
	}
	
	/**
	 * 分享
	 */
	private void showShareFragment() {
		// The analytics event and behavior log code 88 are recorded before the data and login
		// checks, so they count taps even when nothing is shared.
		MobclickAgent.onEvent(getActivity(), "B_ENT_SHARER");
		try{
			new UserBehaviorLogDao(mAct).addLog(88);
		} catch (DbException e) {
			e.printStackTrace();
		}
		if( data == null) {
			return;
		}
		if (EntPlusApplication.getUserInfo() == null) {
			showToast("请先登录");
			return;
		}
		String indcodeName = data.getFei_indcodename_lv2();
		if (TextUtils.isEmpty(indcodeName)) {
			indcodeName = "";
		}
		String build_time = data.getFei_esdate();
		if (TextUtils.isEmpty(build_time)) {
			build_time = "";
		}
		// Missing dates or industries become empty strings, so the description never shows null.
		String shareDesc = "成立时间：" + build_time + "\n" + "业务领域：" + indcodeName;
		// The URL carries the user id and the company id as query parameters; for user "42" and
		// lcid "abc" it ends in "?userId=42&lcid=abc".
		String sharedUrl = CompilationConfig.BASE_URL + ApiDefinition.SHARE_COMPANY_INFO.getAction();
        sharedUrl += "?userId=";
       	sharedUrl += EntPlusApplication.getInstance().getUserInfo().getUserId();
		sharedUrl += "&lcid=";
		sharedUrl += lcid;
		String sharedtitle = "";
		// Without a company name a fixed app-share title is used.
		if (TextUtils.isEmpty(data.getFei_entname())) {
			sharedtitle = "来自京津冀企信APP的分享";
		} else {
			sharedtitle = data.getFei_entname();
		}
		Bundle bundleShare = ShareNewFragment.getBundleData(shareDesc,sharedUrl,sharedtitle,7, 3);
		openPageForResult(ShareNewFragment.class.getName(), bundleShare, SuperBaseFragment.Anim.present, 0);
	}
	
    // 取消关注
    protected void cancelFavorite(SimpleCompnayInfo commonCompanyInfo) {
        // Requires a logged-in user; a null result leaves the icons untouched after the progress
        // dialog closes.
        if (EntPlusApplication.getUserInfo() == null) {
            showToast("请先登录");
        } else {
            Request request = RequestMaker.getInstance().getCancelFavoriteRequest(lcid);
            getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<NoDataResponse>() {
                @Override
                public void onPreExecute() {
                    showProgressDialog("取消关注...");
                }

                @Override
                public void onComplete(NoDataResponse result, String resultString) {
                    dismissProgressDialog();
                    if (result != null) {
                        if (result.getRespCode() == 0) {
                            showToast("取消关注成功");
                            tv_company_detail_favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyeweishoucang, 0, 0, 0);
                            // Clearing collectid makes the next star tap go to addFavorite; both
                            // star views switch back to hollow and the attention lists are told to
                            // refresh.
                            data.setCollectid("");
                            tv_company_fav.setBackgroundResource(R.drawable.star);
                            Utils.broadcastRefreshAttentionList();
                        } else {
                            showToast(result.getRespDesc());

                        }
                    }
                }
            });
        }
	}

	/**
	 * 添加关注
	 */
	protected void addFavorite(SimpleCompnayInfo commonCompanyInfo) {
		// Unlike cancelFavorite, this checks the device network first and returns with a toast
		// when it is unavailable.
		if (!NetUtil.isNetDeviceAvailable(getApplication())) {
			showToast(R.string.network_is_not_available);
			return;
		}
		if (EntPlusApplication.getUserInfo() == null) {
			showToast("请先登录");
		} else {
			Request request = RequestMaker.getInstance().getAddFavoriteRequest(lcid);
			getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<AddFavoriteResponse>() {
				@Override
				public void onPreExecute() {
					showProgressDialog("添加关注...");
				}

				@Override
				public void onComplete(AddFavoriteResponse result, String resultString) {
					dismissProgressDialog();
					if (result != null) {
						if (result.getRespCode() == 0) {
							showToast("关注成功");
							tv_company_detail_favorite.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiyeshoucang, 0, 0, 0);
							// Storing the new favorite id makes the next star tap go to
							// cancelFavorite.
							data.setCollectid(result.getData().getId());
							tv_company_fav.setBackgroundResource(R.drawable.star1);
							Utils.broadcastRefreshAttentionList();
						} else {
							showToast(result.getRespDesc());
						}
					}
				}
			});
		}
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		// The back icon pops this page after the base class handles the click.
		popToBack();
	}

    @Override
    protected void onRightFunctionClick() {
        super.onRightFunctionClick();
        // Matches initView, which hides this icon when isShowHome is false.
        if(isShowHome){
            gotoPage(HomeFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only result code 100 updates the label, taking the returned "count" extra, which
        // defaults to 0 when absent.
        if (resultCode != ShareNewFragment.SHARE_SUCCESS && resultCode == 100) {
            int count = data.getIntExtra("count", 0);
            tv_i_know.setText(count+"");
        }
    }
}
