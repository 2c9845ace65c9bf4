/*
 * Runs the first-launch introduction: a four-page pager of prebuilt views with a dot indicator
 * that follows the selected page. The first page's images slide in one after another, and after
 * 500 ms a start image is swapped for the guide and login area. Login and register open their
 * pages; visitor mode asks the server for a guest account, stores it as the logged-in user, opens
 * the home page and finishes the activity. dealLogicBeforeInitView builds the views, lists and
 * animations that initView and dealLogicAfterInitView use, so it has to run first. isShowFunction,
 * read from the arguments, can hide all three buttons and lets a tap on the last page close the
 * guide.
 */
package com.selsator.qijia.business.main.fragment;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.fragment.LoginFragment;
import com.selsator.qijia.business.regist.bean.RegisterResponse;
import com.selsator.qijia.business.regist.fragment.RegistFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能引导界面
 * 
 */

public class GuideFragment extends SuperBaseLoadingFragment {

	public ViewPager mPager;
	private LinearLayout ll_dot_layout;
	private Button btn_guide_login;
	private Button btn_guide_register;

	/**
	 * Pages and dots share one index: page i pairs with dot i and with entry i of the image lists
	 * below.
	 */
	private List<View> viewLists;
	private List<ImageView> dotLists;
	/**
	 * guideResids and titles each hold four drawables, matched to the four pages by position.
	 */
	private List<Integer> guideResids;
	private List<Integer> titles;
	/**
	 * Image views kept per page so that page 0's can be animated; index i is page i.
	 */
	private List<ImageView> yindao_ts;//图片标题
	private List<ImageView> centers;
	private List<ImageView> pres;
	private List<ImageView> ends;

	/**
	 * Extra title image that only the first page shows.
	 */
	private ImageView yindao1_t1;
	/**
	 * Five identical slides from the right edge, started 0, 300, 600, 900 and 1200 ms late, so
	 * each begins as the one before ends and the last one finishes at 1500 ms.
	 */
	private Animation animation1;
	private Animation animation2;
	private Animation animation3;
	private Animation animation4;
	private Animation animation5;
	private boolean isFromMine = false;// 是否来着我的页面
	private int screenWith;
	private boolean finish;
	private LinearLayout layout_login;
	/**
	 * Created with the fragment, so posted runnables run on that thread's looper rather than on
	 * the thread that posts them.
	 */
	private Handler mHandler = new Handler();
	private ImageView iv_start;
	private ImageView iv_guide;
	@Override
	protected int getTargetId() {
		return 39;
	}
	@Override
	public void dealLogicBeforeInitView() {
		// False when there are no arguments or the key is absent.
		isFromMine = getArguments() != null && getArguments().getBoolean("isFromMine");
		// Screen width in pixels, used as the starting X offset so each view starts just off the
		// right edge.
		screenWith = mAct.getWindowManager().getDefaultDisplay().getWidth();
		// 从屏幕右侧移入的动画，依次延迟播放
		animation1 = new TranslateAnimation(screenWith, 0, 0, 0);
		animation1.setDuration(300);// 动画时间
		animation1.setFillAfter(true);// 停留在最后状态

		animation2 = new TranslateAnimation(screenWith, 0, 0, 0);
		animation2.setDuration(300);// 动画时间
		animation2.setFillAfter(true);// 停留在最后状态
		animation2.setStartOffset(300);

		animation3 = new TranslateAnimation(screenWith, 0, 0, 0);
		animation3.setDuration(300);// 动画时间
		animation3.setFillAfter(true);// 停留在最后状态
		animation3.setStartOffset(600);

		animation4 = new TranslateAnimation(screenWith, 0, 0, 0);
		animation4.setDuration(300);// 动画时间
		animation4.setFillAfter(true);// 停留在最后状态
		animation4.setStartOffset(900);

		animation5 = new TranslateAnimation(screenWith, 0, 0, 0);
		animation5.setDuration(300);// 动画时间
		animation5.setFillAfter(true);// 停留在最后状态
		animation5.setStartOffset(1200);
		// isShowFunction defaults to true both without arguments and without the key, so the
		// buttons show unless a caller passes false.
		Bundle arguments = getArguments();
		if (arguments==null){
			isShowFunction = true;
		}else{
			isShowFunction = arguments.getBoolean("isShowFunction", true);
		}


		guideResids = new ArrayList<Integer>();
		guideResids.add(R.drawable.yindao_1);
		guideResids.add(R.drawable.yindao_2);
		guideResids.add(R.drawable.yindao_3);
		guideResids.add(R.drawable.yindao_4);
		
		titles = new ArrayList<Integer>();
		titles.add(R.drawable.yindao1_t2);
		titles.add(R.drawable.yindao2_t);
		titles.add(R.drawable.yindao3_t);
		titles.add(R.drawable.yindao4_t);
		
		viewLists = new ArrayList<View>();
		yindao_ts = new ArrayList<ImageView>();
		centers = new ArrayList<ImageView>();
		pres = new ArrayList<ImageView>();
		ends = new ArrayList<ImageView>();
		// The page count is fixed at 4, so guideResids and titles must each have at least four
		// entries for the get(i) calls.
		for (int i = 0; i < 4; i++) {
			View view = View.inflate(mAct, R.layout.item_guide_viewpager, null);
			// Only page 0 shows the first title image; the other pages hide theirs with GONE so it
			// takes no space.
			if (i==0) {
				 yindao1_t1 = (ImageView) view.findViewById(R.id.yindao_t1);
				 yindao1_t1.setImageResource(R.drawable.yindao1_t1);
			}else{
				//不是第一个看效果，隐藏
				 ImageView viewById = (ImageView) view.findViewById(R.id.yindao_t1);
				 viewById.setVisibility(View.GONE);
			}
			ImageView yindao_t2 = (ImageView) view.findViewById(R.id.yindao_t2);
			yindao_t2.setImageResource(titles.get(i));
			yindao_ts.add(yindao_t2);
			
			ImageView center = (ImageView) view.findViewById(R.id.ll_guide_center);
			center.setImageResource(guideResids.get(i));
			centers.add(center);
			
			// No image is set on the pre and end views here; they are only collected for the
			// animation.
			pres.add((ImageView) view.findViewById(R.id.ll_guide_pre));
			
			ends.add((ImageView) view.findViewById(R.id.ll_guide_end));
			
			viewLists.add(view);
		}
		dotLists = new ArrayList<ImageView>();
		// One dot per guide image, with dot 0 selected to match the pager opening on page 0.
		for (int i = 0; i < guideResids.size(); i++) {
			ImageView imageView = new ImageView(mAct);
			imageView.setPadding(Utils.getPx(mAct, 6), 0, Utils.getPx(mAct, 6), 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityPixel.dip2px(mAct, 20), DensityPixel.dip2px(mAct, 1));
			imageView.setLayoutParams(lp);

			if (i == 0) {
				imageView.setImageResource(R.drawable.dot_selector);
			} else {
				imageView.setImageResource(R.drawable.dot_unselector);
			}
			dotLists.add(imageView);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// Login and register both clear the first-use flag; the visitor path does not clear it
		// here.
		case R.id.btn_guide_login:// 、点击登录
			openPage(LoginFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);
			SharedPreferenceHelper.setIsFirstUserApp(false);
			break;
		case R.id.btn_guide_register:// 点击注册
			openPage(RegistFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);
			SharedPreferenceHelper.setIsFirstUserApp(false);
			break;
		case R.id.btn_guide_visitor:// 随便看看
			freeManMode();
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the prebuilt page views instead of creating them; instantiateItem returns the view
	 * itself, which is why isViewFromObject compares by identity.
	 */
	public class ViewPagerAdapter extends PagerAdapter {

		List<View> viewLists;

		public ViewPagerAdapter(List<View> lists) {
			this.viewLists = lists;
		}

		@Override
		public int getCount() {
			return viewLists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewLists.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {

			View view = viewLists.get(position);

			// 添加view
			((ViewPager) container).addView(view, 0);

			// Only the last page gets a tap handler, and it closes the guide only when the buttons
			// are hidden; otherwise the tap does nothing.
			if (position == viewLists.size() - 1) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!isShowFunction) {
							popToBack();
						}
						
					}
				});
			}
			return view;
		}
		
		
		/**
		 * Same steps as the login button: open the login page and clear the first-use flag.
		 */
		protected void turnToLogin() {
			openPage(LoginFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);
			SharedPreferenceHelper.setIsFirstUserApp(false);
		}
	}

	/**
	 * 自由人模式
	 */
	private void freeManMode() {
		// Shows a progress dialog while the request runs. A response code of 0 stores the returned
		// user in the application, marks it logged in and moves to the main page. Any other code
		// shows the server's description, and a null result only closes the dialog.
		Request request = RequestMaker.getInstance().getFreeManModeRequest();
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<RegisterResponse>() {

			@Override
			public void onPreExecute() {
				showProgressDialog();
			}

			@Override
			public void onComplete(RegisterResponse result, String resultString) {
				dismissProgressDialog();
				if (null != result) {
					if (result.getRespCode() == 0) {
						// 存储用户在本地
						EntPlusApplication.mContext.setUserInfo(result.getData());
						EntPlusApplication.mContext.setLoginStatus(true);
						turnToMain();
					} else {
						showToast(result.getRespDesc());
					}
				}
			}
		});

	}

	/**
	 * 跳转到主页面
	 */
	protected void turnToMain() {
		// 需要打开页面
		openPage(true,HomeFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim);// 打开动画页面
		// Finishing the hosting activity takes the guide off the back stack once the home page is
		// open.
		getActivity().finish();
	}

	protected void changeDotLayout(int position) {
		// For position 2, dot 2 gets the selected image and dots 0, 1 and 3 the unselected one; a
		// position outside the list leaves every dot unselected.
		for (int i = 0; i < dotLists.size(); i++) {
			ImageView imageView = dotLists.get(i);
			if (i == position) {
				imageView.setImageResource(R.drawable.dot_selector);
			} else {
				imageView.setImageResource(R.drawable.dot_unselector);
			}
		}
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_guide;
	}

	/**
	 * Stays false until dealLogicBeforeInitView reads the arguments.
	 */
	private boolean isShowFunction;//是否显示登录注册按钮 false 不需要显示

	@Override
	public void initView(View view) {
		layout_login = (LinearLayout)view.findViewById(R.id.function_login_exit_layout);
		mPager = (ViewPager) view.findViewById(R.id.vp_guide);
		// Uses the views built in dealLogicBeforeInitView; without them this call fails.
		mPager.setAdapter(new ViewPagerAdapter(viewLists));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeDotLayout(position);
			}
		});
		ll_dot_layout = (LinearLayout) view.findViewById(R.id.ll_dot_layout);
		
		// Each dot is laid out at wrap_content with an 8 px left margin and appended to the
		// indicator row in page order.
		for (ImageView imageView : dotLists) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 8;
			imageView.setLayoutParams(layoutParams);
			imageView.setLayoutParams(layoutParams);
			ll_dot_layout.addView(imageView);
		}
		
		btn_guide_login = (Button) view.findViewById(R.id.btn_guide_login);
		btn_guide_login.setOnClickListener(this);
		btn_guide_register = (Button) view.findViewById(R.id.btn_guide_register);
		btn_guide_register.setOnClickListener(this);
		view.findViewById(R.id.btn_guide_visitor).setOnClickListener(this);
		
		//设置是否需要显示登录与注册按钮
		if (!isShowFunction) {
			btn_guide_login.setVisibility(View.GONE);
			btn_guide_register.setVisibility(View.GONE);
			view.findViewById(R.id.btn_guide_visitor).setVisibility(View.GONE);
		}

	}


	@Override
	public void dealLogicAfterInitView(View view) {

		// Channel name from the manifest meta-data; null if the key is missing, and it is sent as
		// given.
		String appMetaData = getAppMetaData(mAct, "UMENG_CHANNEL");

		
		Map<String, String> paramsChannel = new HashMap<String, String>();
		paramsChannel.put("appChannel", appMetaData);
		// Sends the channel to the CHECK_IS_FIRST endpoint; neither callback reads the reply.
		Request request = new Request(ApiDefinition.CHECK_IS_FIRST,paramsChannel,RegisterResponse.class);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<RegisterResponse>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(RegisterResponse result, String resultString) {

			}
		});

		// 设置图片第一次打开时的动画
		yindao1_t1.startAnimation(animation1);
		yindao_ts.get(0).startAnimation(animation2);
		pres.get(0).startAnimation(animation3);
		centers.get(0).startAnimation(animation4);
		ends.get(0).startAnimation(animation5);
		
		iv_start = (ImageView) view.findViewById(R.id.iv_start);
		iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
		
		// The thread only posts a delayed task; 500 ms later it runs on mHandler's thread, which
		// lets it hide the start image and show the guide image and the login area.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						iv_start.setVisibility(View.GONE);
						iv_guide.setVisibility(View.VISIBLE);
						layout_login.setVisibility(View.VISIBLE);
					}
				},500);
				
			}
		}).start();
		
		
		
	}
	
	
	/**
	 * Returns null for a null activity, an empty key, a missing package, no meta-data, or a
	 * missing key; Bundle.getString also yields null when the stored value is not a string.
	 */
	private String getAppMetaData(Activity mAct, String key) {
        if (mAct == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = mAct.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mAct.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;

    }
	
}
