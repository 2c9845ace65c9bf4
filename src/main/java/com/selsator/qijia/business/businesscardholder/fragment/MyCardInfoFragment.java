/*
 * Shows a business card as a swipeable header above a list of its fields. The header holds the
 * avatar, name, position and company, plus the card picture when the card has one. The card comes
 * in through the arguments and is drawn by resetViewWithData. It is replaced, and the page
 * redrawn, when an edit or match page returns, when a network reload finishes, or when a local
 * broadcast reports a scan, a QR result or a cropped avatar. Card scan, QR scan and manual entry
 * each lead to the edit page through openPageForResult, while avatar changes go through the camera
 * or gallery and then an upload. The broadcast receiver registered in initView stays registered
 * until onDestroy.
 */
package com.selsator.qijia.business.businesscardholder.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.activity.BigImageActivity;
import com.selsator.qijia.business.businesscardholder.adapter.ShowMyCardInfoAdapter;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoEditItem;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.bean.TypeEnum;
import com.selsator.qijia.business.businesscardholder.callback.TurnCompanyDetailCallBack;
import com.selsator.qijia.business.businesscardholder.manager.CardInfoManager;
import com.selsator.qijia.business.main.fragment.FuctionGuideFrament;
import com.selsator.qijia.business.qijia.bean.CardInfoNewResponse;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.business.qijia.fragment.MapFragment;
import com.selsator.qijia.business.qijia.fragment.MatchingCompanyFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.constants.Constants;
import com.selsator.qijia.framework.async.AsyncTask;
import com.selsator.qijia.framework.async.Log;
import com.selsator.qijia.framework.base.SuperBaseFragment.Anim;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.utils.VerifyCheck;
import com.selsator.qijia.widget.CircleImageView;
import com.selsator.qijia.widget.rightmorepop.MenuBean;
import com.galdatix.qijia.R;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.SDKUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.selnoren.common.cardcapture.PreviewActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MyCardInfoFragment extends SuperBaseLoadingFragment implements TurnCompanyDetailCallBack {

	/**
	 * The receiver accepts a "Scan_Result" broadcast carrying this code or REQUESTCODE_RYSDK_SELF,
	 * and then opens the edit page with the scanned card.
	 */
	public static final int REQUESTCODE_RYSDK = 3013;
	public static final int REQUESTCODE_RYSDK_SELF = 3033;//从自定义的入口到瑞银的拍照界面
	/**
	 * Camera and gallery request codes. Both are started from the host activity, so their results
	 * go to the activity's onActivityResult rather than to this fragment.
	 */
	public static final int IMAGE_CAPTURE = 1010;
	public static final int IMAGE_MEDIA = 1011;
	private int displaySize;
	private CardInfoNew cardInfo;
	private DisplayImageOptions options;
	private ListView lv_card_detail;
	private String myName;
	private RadioButton rb_edit, rb_saomiao;
	private Dialog scanOptWindow, showChooseWindow;
	private LinearLayout btn_scanCard, btn_scanQRcode, btn_madd, btn_scancancel, btn_scancancel_icon, btn_take_photo, btn_image_map;
	/**
	 * Set to true once the overwrite dialog is confirmed and never reset in this class; it makes
	 * _mAddCard open the edit page in mode 4 instead of mode 3.
	 */
	private boolean isOverFlag = false;
	/**
	 * Scan frame size in pixels passed to the QR capture screen; initView sets both to 250dp.
	 */
	private int scanViewWidth = 0;
	private int scanViewHeight = 0;
	private View vpPagerFirse;
	private ViewPager viewPager;
	/**
	 * Holds one background view per entry in ids. The pager never shows these views; only the
	 * list's size, two, is used as the modulus in onPageSelected.
	 */
	private List<ImageView> imageViews;
	private PagerAdapter adapter;
	private ShowMyCardInfoAdapter madapter;
	private TextView vpPosition, vpCompany, vpName, tvName;
	private LinearLayout ll_point_group, layout_dot1, layout_dot2;
	private View head_title;
	private CircleImageView vpCardIcon;
	private ImageView vpPagerT,dot1,dot2;
	/**
	 * Index of the indicator line that is currently enabled in ll_point_group, swapped on each
	 * page change.
	 */
	private int lastposition = 0;
	private int[] ids = new int[] { R.drawable.chakan_bg,R.drawable.chakan_test};
	private String name, name2, personImg;
	private String company;
	private String img_path;
	/**
	 * Scan origin copied from the arguments and forwarded unchanged to the edit page and the
	 * big-image screen; stays -1 when no card argument is given.
	 */
	private int isScanFrom = - 1;
	/**
	 * Request code for edit pages opened from scan, QR and manual entry. onFragmentResult has no
	 * branch for it, so those returns fall through to a network reload.
	 */
	private  final int REQUEST_CODE= 1002;
	private String positString;
	private ArrayList<MenuBean> menuBeans;
	private String lcid;
	/**
	 * Read from the arguments with default 0, and forwarded as "mode" by the company match button.
	 */
	private int jumpFrom = -1;
	private String type = "1";//BizCard类型：1,个人名片、2,企业名片
	/**
	 * True after a scan result arrives, until the edit page returns; the second pager page then decodes the local file stored
	 * under "ChangeScannCard" instead of loading img_path.
	 */
	private boolean isChange = false;
	private LinearLayout dotLayout;

	@Override
	public int getContentResouceId() {
		return R.layout.my_card_info;
	}

	/**
	 * Runs before any view exists, so it only copies the card and some of its fields out of the
	 * arguments. initView later uses personImg, name2 and img_path to choose the avatar and the
	 * pager's page count.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		menuBeans = new ArrayList<MenuBean>();
		Bundle arguments = getArguments();
		if (arguments != null && arguments.getSerializable("cardinfo") != null) {
			cardInfo = (CardInfoNew) arguments.getSerializable("cardinfo");
			jumpFrom = arguments.getInt("jumpFrom", 0);
			type = arguments.getString("type");
			// img_path decides in initView whether the picture page and the indicator lines exist.
			img_path = cardInfo.getImg_path();
			System.out.println("更换以前的" + img_path);
			personImg = cardInfo.getPersonImg();
			Log.e("personImg:", personImg + "aaaaaaaa");
			lcid = cardInfo.getLcid();
			name2 = cardInfo.getName();
			isScanFrom = arguments.getInt("isScanFrom", -1);
			cardInfo.getPosition();
			cardInfo.getCompany();
		}
		// chakan_bg is shown while loading, for an empty URI and on failure. RGB_565 stores two
		// bytes per pixel instead of the four of ARGB_8888, and the rounded displayer uses a
		// radius of 0px.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.chakan_bg)
				.showImageForEmptyUri(R.drawable.chakan_bg).showImageOnFail(R.drawable.chakan_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new RoundedBitmapDisplayer(Utils.getPx(mAct, 0f), 0))
				.build();
	}

	@Override
	public void initView(View view) {

		initConnonHeadView(view);
		initshowChooseWindow();
		// Header setup: transparent bar, empty title and a share icon on the right, which
		// onRightFunctionClick handles.
		setHeadLeftNavIcon(R.drawable.common_head_back_reversecolor);
		head_title = view.findViewById(R.id.head_title);
		head_title.setBackgroundResource(R.color.transparent);
		setHeadRightFuctionIconVisiable(true);
		setHeadRightMoreIconVisiable(false);
		setHeadRightFuctionIcon(R.drawable.btn_share_selector);
		setHeadTitle("");
		bottomLine.setVisibility(View.GONE);
		lv_card_detail = (ListView) view.findViewById(R.id.lv_card_detail);
		rb_edit = (RadioButton) view.findViewById(R.id.rb_edit);
		rb_saomiao = (RadioButton) view.findViewById(R.id.rb_saomiao);
		rb_edit.setOnClickListener(this);
		rb_saomiao.setOnClickListener(this);
		view.findViewById(R.id.rb_transmit).setOnClickListener(this);
		// First pager page: the avatar circle with a text label, the name, the position and the
		// company, all filled in by resetViewWithData.
		vpPagerFirse = View.inflate(mAct, R.layout.viewpager_detail, null);
		vpName = (TextView) vpPagerFirse.findViewById(R.id.vp_tv_person_name);
		layout_dot1 = (LinearLayout) vpPagerFirse.findViewById(R.id.layout_dot);// 第一个点
		vpCardIcon = (CircleImageView) vpPagerFirse.findViewById(R.id.vp_iv_card_icon);
		vpCardIcon.setOnClickListener(this);
		tvName = (TextView) vpPagerFirse.findViewById(R.id.tv_detail_ent_def);
		vpPosition = (TextView) vpPagerFirse.findViewById(R.id.vp_tv_person_position);
		vpCompany = (TextView) vpPagerFirse.findViewById(R.id.vp_tv_person_company);

		// Second pager page, shown only when the card has img_path; it holds the card picture.
		View vpPagerTwo = View.inflate(mAct, R.layout.vp_card_detail_two, null);
		layout_dot2 = (LinearLayout) vpPagerTwo.findViewById(R.id.layout_dot);  // 第二个点
		vpPagerT = (ImageView) vpPagerTwo.findViewById(R.id.vp_detail_card);
		lv_card_detail.setFocusable(true);
		// The pager is wrapped in a 220dp RelativeLayout and added as a list header so it scrolls
		// with the card fields. The header is added before any adapter is set, which older
		// ListView versions require.
		RelativeLayout rlViewpager = new RelativeLayout(mAct); 
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, DensityPixel.dip2px(mAct, 220f)); 
		rlViewpager.setLayoutParams(layoutParams);
		viewPager = new ViewPager(mAct);
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		rlViewpager.addView(viewPager);
		// Two-dot indicator pinned to the bottom centre, 15dp above the edge; onPageSelected swaps
		// dot_selector between the two dots.
		dotLayout = new LinearLayout(mAct);
		RelativeLayout.LayoutParams layoutParamsDot = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParamsDot.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParamsDot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParamsDot.bottomMargin = DensityPixel.dip2px(mAct, 15f);
		dotLayout.setLayoutParams(layoutParamsDot);
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		dot1 = new ImageView(mAct);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityPixel.dip2px(mAct, 40f),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dot1.setLayoutParams(params);
		dot1.setImageResource(R.drawable.dot_selector);
		dot1.setScaleType(ImageView.ScaleType.FIT_XY);
		dotLayout.addView(dot1);
		dot2 = new ImageView(mAct);
		params.setMargins(DensityPixel.dip2px(mAct, 10f), 0, 0, 0);
		dot2.setLayoutParams(params);
		dot2.setImageResource(R.drawable.dot_unselector);
		dot2.setScaleType(ImageView.ScaleType.FIT_XY);
		dotLayout.addView(dot2);
		rlViewpager.addView(dotLayout);
		lv_card_detail.addHeaderView(rlViewpager);

		ll_point_group = (LinearLayout) view.findViewById(R.id.ll_point_group);
		// With no avatar URL the circle shows the bg_name drawable with a text label instead of a
		// photo; resetViewWithData sets the avatar again from the card afterwards.
		if (StringUtil.isEmpty(personImg)) {
			if (!StringUtil.isEmpty(name2)) {
				tvName.setText(name2.charAt(name2.length() - 1) + "");
				vpCardIcon.setImageResource(R.drawable.bg_name);
				if (StringUtil.isEmpty(name)) {
					tvName.setText("我");
				}
			} else {
				ImageUtils.setImageView(mAct, personImg, vpCardIcon, R.drawable.bg_name);
			}
		}
		imageViews = new ArrayList<ImageView>();
		// 循环把小点加入
		for (int i = 0; i < ids.length; i++) {
			ImageView imageView = new ImageView(getApplication());
			imageView.setBackgroundResource(ids[i]);
			imageViews.add(imageView);
			ImageView view2 = new ImageView(getApplication());
			view2.setBackgroundResource(R.drawable.line_selector);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(80, 10);
			params2.leftMargin = 15;
			if (!TextUtils.isEmpty(img_path)) {
				// 加入到页面中
				view2.setLayoutParams(params2);
				if (i == 0) {
					view2.setEnabled(true);
				} else {
					view2.setEnabled(false);
				}
				ll_point_group.addView(view2);
			}
		}
		// Pager adapter over at most two fixed views: vpPagerFirse always, and vpPagerT only when
		// img_path is non-empty. Both views are reused on every instantiation instead of being
		// created per call.
		adapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}
			
			
			@Override
			public int getCount() {
				// The page count follows img_path at call time. When resetViewWithData changes
				// img_path and calls notifyDataSetChanged, the picture page can appear or
				// disappear.
				return TextUtils.isEmpty(img_path)?1:2;
			}
			
			@Override

			public Object instantiateItem(ViewGroup container, int position) {
				// Single-page case: both indicator rows are hidden, since there is nothing to
				// swipe to.
				if(TextUtils.isEmpty(img_path))
				{
					container.addView(vpPagerFirse);
					layout_dot1.setVisibility(View.GONE);
					dotLayout.setVisibility(View.GONE);
					return vpPagerFirse;
				}
				dotLayout.setVisibility(View.VISIBLE);
				if(position==0){
					container.addView(vpPagerFirse);
					return vpPagerFirse;
				}
				else{
					 // Tapping the card picture opens BigImageActivity with the card, mode 4, the
					 // scan origin and img_path; without a card only isJumpFrom is sent.
					 vpPagerT.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mAct,BigImageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("isJumpFrom", 0);
							if (cardInfo != null) {
								bundle.putSerializable("cardInfo", cardInfo);
								bundle.putInt("mode", 4);
								bundle.putInt("isScanFrom", isScanFrom);
								bundle.putString("imgPath", img_path);
							}
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					if(isChange){
						String imgPath = PreferenceUtil.getString("ChangeScannCard");
						Bitmap bm= BitmapFactory.decodeFile(imgPath);
						vpPagerT.setImageBitmap(bm);
					}else{
						ImageUtils.setImageView(mAct,img_path, vpPagerT, R.drawable.chakan_bg);
					}
					if(container.getChildCount()>1){
						if(container.getChildAt(1)!=null){
							container.removeViewAt(1);
						}
					}
					container.addView(vpPagerT);
					return vpPagerT;
				}
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate the
				// pages. This is how the picture page reloads its image and how a change in
				// getCount takes effect.
				return POSITION_NONE;
			}
			
		};
		viewPager.setAdapter(adapter);
		
		// 监听页面变化
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// The position modulo the two entries of imageViews. With at most two pages this
				// equals the position, e.g. page 1 gives 1.
				int newPosition = position % imageViews.size();
				// Indicator lines exist only for cards with an image. The child-count guard skips
				// the swap when ll_point_group is empty, e.g. a count of 0 is not greater than 1.
				if (ll_point_group.getChildCount() > Math.max(newPosition, lastposition)) {
					ll_point_group.getChildAt(newPosition).setEnabled(true);
					ll_point_group.getChildAt(lastposition).setEnabled(false);
				}
				lastposition = newPosition;
				if (position == 0) {
					dot1.setImageResource(R.drawable.dot_selector);
					dot2.setImageResource(R.drawable.dot_unselector);
				} else if (position == 1) {
					dot2.setImageResource(R.drawable.dot_selector);
					dot1.setImageResource(R.drawable.dot_unselector);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// 广播
		IntentFilter filter = new IntentFilter();
		// Local broadcasts that drive this page: scan results, QR outcomes, refresh requests and
		// finished avatar crops. MSGCOUNTCHANGE is registered but matches no branch in the
		// receiver, so it has no effect. This registration pairs with the unregister in onDestroy.
		filter.addAction("ScanQRFailWithMADD");
		filter.addAction("ScanQRSucess");
		filter.addAction("Scan_Result");
		filter.addAction("refresh_individualcenter");
		filter.addAction("MSGCOUNTCHANGE");
		filter.addAction("cutSucess");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive, filter);
		initScanWindow();
		displaySize = SDKUtils.getDisplaySize(getActivity());
		scanViewWidth = DensityPixel.dip2px(mAct, 250);
		scanViewHeight = DensityPixel.dip2px(mAct, 250);

		// The share link combines the card id with the current user id and is stored in
		// preferences under "shareurl"; showShare builds the same URL again when sharing.
		String shareurl = CompilationConfig.BASE_URL + ApiDefinition.SHARE_CARD_INFO.getAction() + "?cardId="
				+ cardInfo.getId() + "&userId=" + EntPlusApplication.getInstance().getUserInfo().getUserId();
		PreferenceUtil.putString("shareurl", shareurl);
	}

	/** 初始化头像选择窗口 */
	private void initshowChooseWindow() {
		View contentView = LayoutInflater.from(mAct).inflate(R.layout.showwindow_icon, null);
		// Dialog anchored to the bottom at full width and wrap-content height, using the
		// ProgressDialog style and the popwin animation.
		showChooseWindow = new Dialog(getActivity(), R.style.ProgressDialog);
		showChooseWindow.setContentView(contentView);
		showChooseWindow.getWindow().setGravity(Gravity.BOTTOM);
		showChooseWindow.getWindow().setWindowAnimations(R.style.popwin_anim_style);
		WindowManager.LayoutParams lp = showChooseWindow.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		showChooseWindow.getWindow().setAttributes(lp);

		btn_take_photo = (LinearLayout) contentView.findViewById(R.id.btn_take_phone);
		btn_image_map = (LinearLayout) contentView.findViewById(R.id.btn_select_imgs);
		btn_scancancel_icon = (LinearLayout) contentView.findViewById(R.id.btn_scancancel_icon);

		// The anonymous listeners set next replace these, so take-photo and gallery taps run those
		// listeners; only the cancel row reaches onClickEvent.
		btn_take_photo.setOnClickListener(this);
		btn_image_map.setOnClickListener(this);
		btn_scancancel_icon.setOnClickListener(this);
		//点击事件处理
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissshowChooseWindow();
				// Goes on only when external storage is mounted; otherwise a no-storage toast is
				// shown.
				String status = Environment.getExternalStorageState();
				  //SD卡可用
				  if(status.equals(Environment.MEDIA_MOUNTED))
				  { try {
					  // Makes sure the save folder and image.jpg exist, then asks the camera to
					  // write its full-size output into that file through EXTRA_OUTPUT. Any
					  // exception along the way shows the no-directory toast instead.
					  File dir = new File(Constants.SAVE_IMG_PATH);
					  if (!dir.exists())
					  {
					   dir.mkdirs();
					  }
					  File file = new File(Constants.SAVE_IMG_PATH+"image.jpg");
					 if (!file.exists())
					 {
					 file.createNewFile();
					 }
					  Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					  cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					  getActivity().startActivityForResult(cameraintent,IMAGE_CAPTURE);
					  } catch( Exception e) {
					   Toast.makeText(mAct, "没有找到储存目录", Toast.LENGTH_LONG).show();
					  }
					 } 
				  else
				  {
				   Toast.makeText(mAct, "没有储存卡", Toast.LENGTH_LONG).show();
				  } }

				 
		});
		btn_image_map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismissshowChooseWindow();
				// Gallery pick through a chooser, also started from the host activity, with
				// IMAGE_MEDIA.
				Intent intent1=new Intent(  
	                    Intent.ACTION_PICK,  
	                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				getActivity().startActivityForResult(Intent.createChooser(intent1, "Select Picture"), IMAGE_MEDIA); 
			}
		});
	}

	/**
	 * Shows the feature guide once, until the preference is cleared. Card type "1" gets the
	 * personal help image and "2" the enterprise one. The isFirstShow flag is stored right after,
	 * so later resumes skip the guide; any other type also sets the flag but shows no guide.
	 */
	@Override
	public void onResume() {
		boolean isFirstShow = PreferenceUtil.getBoolean("isFirstShow", false);
		if (!isFirstShow) {
			if (cardInfo.getType().equals("1")) {
				FuctionGuideFrament.startFuctionGuide(MyCardInfoFragment.this, R.drawable.helpimg_carddetail_personal);
			} else if (cardInfo.getType().equals("2")) {
				FuctionGuideFrament.startFuctionGuide(MyCardInfoFragment.this, R.drawable.helpimg_carddetail);
			}
			PreferenceUtil.putBoolean("isFirstShow", true);
		}

		super.onResume();
	}

	/**
	 * Share action: opens the share page, then records the event in analytics and in the local
	 * behaviour log. A database error is printed and otherwise ignored.
	 */
	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
		showShare();
		MobclickAgent.onEvent(getActivity(),"B_APP_SHARE");
		try {
			new UserBehaviorLogDao(mAct).addLog(73);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}

	/** 分享名片 */
	private void showShare() {

		MobclickAgent.onEvent(getActivity(), "Card_Share");
		// The position comes only from the first company; a null first entry or no companies
		// leaves it empty.
		String position = "";
		ArrayList<CardCompanyInfo> companies = cardInfo.getEntList();
		if (companies != null && companies.size() > 0) {
			CardCompanyInfo cardCompanyInfo = companies.get(0);
			if (cardCompanyInfo != null) {
				position = cardCompanyInfo.getPosition();
			}
		}

		// Text example: name "N", first position "P" and first company "C" give "N    P\n C". With
		// no name the text starts with "我的电子名片", and with no companies both position and company
		// are empty.
		String sharedContent = cardInfo.getName() == null ? "我的电子名片" : cardInfo.getName();
		sharedContent += "    " + position +"\n ";
		String s = cardInfo.getEntList() != null && cardInfo.getEntList().size() > 0 ? cardInfo.getEntList().get(0)
				.getCompanyName()
				: "";
		sharedContent += s;
		String sharedUrl = CompilationConfig.BASE_URL + ApiDefinition.SHARE_CARD_INFO.getAction() + "?cardId="
				+ cardInfo.getId() + "&userId=" + EntPlusApplication.getInstance().getUserInfo().getUserId();
		String shareTitle = "京津冀企信分享一张名片给您";
		Bundle data = ShareNewFragment.getBundleData(sharedContent, cardInfo, sharedUrl, shareTitle, 6,2);
		// Opened for result with request code 0. Its return reaches onFragmentResult, where any
		// result code other than 400 or a match code triggers a network reload.
		openPageForResult(ShareNewFragment.class.getName(), data, Anim.present, 0);

	}

	@Override
	public void dealLogicAfterInitView(View view) {
		resetViewWithData();
	}

	/**
	 * Redraws everything from cardInfo: avatar, name, first company's position and name, the field
	 * list and the card picture, then rebuilds the pager pages. Callers replace cardInfo first.
	 * The early return covers calls that arrive after the fragment has left its activity, such as
	 * a late network reply.
	 */
	private void resetViewWithData() {
		if (getActivity() == null) {
			return;
		}
		personImg = cardInfo.getPersonImg();
		if (StringUtil.isEmpty(personImg)) {
			vpCardIcon.setImageResource(R.drawable.bg_name);
			if (!StringUtil.isEmpty(name)) {
				tvName.setText("我");
			}
		} else {
			ImageUtils.setImageView(mAct, personImg, vpCardIcon, R.drawable.bg_name);
			tvName.setText("");
		}

		if (!TextUtils.isEmpty(cardInfo.getName())) {
			myName = cardInfo.getName();
			vpName.setText(myName);
		} else {
			vpName.setText("");
		}
		//如果没有companyInfo
		ArrayList<CardCompanyInfo> companies = cardInfo.getEntList();
		CardCompanyInfo cardCompanyInfo = null;
		// Makes sure a first company entry exists so that position and company can be read. A null
		// list is replaced by a new list holding a blank entry and set on the card; an empty list
		// gets the blank entry appended.
		if (companies == null) {
			companies = new ArrayList<CardCompanyInfo>();
			cardCompanyInfo = new CardCompanyInfo();
			companies.add(cardCompanyInfo);
			cardInfo.setEntList(companies);
		} else if(companies.size()==0){
			cardCompanyInfo = new CardCompanyInfo();
			companies.add(cardCompanyInfo);
			
		}else{
			cardCompanyInfo = companies.get(0);
		}
		positString = cardCompanyInfo.getPosition();
		if (!TextUtils.isEmpty(positString)) {
			vpPosition.setText(positString);
			// Only a non-empty position is written to preferences under "positString"; an empty
			// one leaves the stored value unchanged.
			PreferenceUtil.putString("positString", positString);
		} else {
			vpPosition.setText("");
		}
		company = cardCompanyInfo.getCompanyName();
		if (!TextUtils.isEmpty(company)) {
			vpCompany.setText(company);
		} else {
			vpCompany.setText("");
		}
		notifyDataset();
		
		//修改新的图片地址
		img_path = cardInfo.getImg_path();
		if (!StringUtil.isEmpty(img_path)) {
			ImageUtils.setImageView(mAct, img_path, vpPagerT, R.drawable.chakan_bg);
		}
		adapter.notifyDataSetChanged();
		
	}

	/**
	 * 通知数据 list的adapter
	 */
	private void notifyDataset() {
		// Creates the list adapter on first use and otherwise updates it. onFragmentResult clears
		// madapter before redrawing, so a fresh adapter is built for a returned card. The row
		// click callback is set again on every call.
		if (madapter == null) {
			madapter = new ShowMyCardInfoAdapter(getActivity());
			madapter.setCardInfoNew(cardInfo);
			madapter.setTurnCompanyDetailCallBack(this);
			lv_card_detail.setAdapter(madapter);
		} else {
			madapter.setCardInfoNew(cardInfo);
			madapter.setTurnCompanyDetailCallBack(this);
			madapter.notifyDataSetChanged();
		}
		itemClick();
	}
	
	/**
	 *  item地址item点击事件，跳转到地图
	 */
	private void itemClick(){
		// 地址的条目的点击事件,
		madapter.setClickCallBack(new ShowMyCardInfoAdapter.MClickCallBack() {

			@Override
			public void onOperationClick(int position) {
				CardInfoEditItem cardInfoEditItem = madapter.getEditItems().get(position);
				String type = cardInfoEditItem.getType();
				String value = cardInfoEditItem.getValue();
				if (type.equals(TypeEnum.Address.getName())) {
					toMapFragment(value);
				}
				//网站的点击事件
				if (type.equals(TypeEnum.Website.getName())) {
					if(VerifyCheck.isURL(value)){
						turnToWebsite(value);
					}else{
						showToast("网址格式不正确，请检查后再使用");
					}
				}
			}
		});
	}

	/**跳转到地图*/
	private void toMapFragment(String value) {
		Bundle bundle = new Bundle();
		bundle.putString("companyAddress", value);
		// Opened with request code 0, so returning from the map causes a network reload in
		// onFragmentResult.
		openPageForResult(MapFragment.class.getName(), bundle, Anim.default_anim, 0);
	}

	
	/**暂时无用 生成对应的公司View*/
	private View GenerateCompanyView(final CardCompanyInfo cardCompanyInfo) {
		View companyView = View.inflate(mAct, R.layout.item_card_company, null);

		Button img_company_whether_match = (Button) companyView.findViewById(R.id.img_company_whether_match);

		View divide_shu = companyView.findViewById(R.id.divide_shu);

		String lcid = cardCompanyInfo.getLcid();
		// The match button is always shown: guanlian_icon when the company has no lcid, or
		// guanlianchenggong_small plus a click handler to MatchingCompanyFragment when it has one.
		if (TextUtils.isEmpty(lcid)) {
			img_company_whether_match.setVisibility(View.VISIBLE);
			img_company_whether_match.setBackgroundResource(R.drawable.guanlian_icon);
		} else {
			img_company_whether_match.setVisibility(View.VISIBLE);
			img_company_whether_match.setBackgroundResource(R.drawable.guanlianchenggong_small);
			img_company_whether_match.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardinfo", cardInfo);
					bundle.putInt("jumpFrom", 1);
					// The page's own jumpFrom is forwarded as "mode", while "jumpFrom" is fixed at
					// 1.
					bundle.putInt("mode", jumpFrom);
					bundle.putString("companyName", cardCompanyInfo.getCompanyName());
					bundle.putString("id", cardCompanyInfo.getId());
					bundle.putString("lcid", cardCompanyInfo.getLcid());
					openPageForResult(MatchingCompanyFragment.class.getName(), bundle, Anim.default_anim, 0);
				}
			});
		}
		TextView tv_company_name = (TextView) companyView.findViewById(R.id.tv_card_company_name);
		String companyName = cardCompanyInfo.getCompanyName();
		if (!TextUtils.isEmpty(companyName)) {
			tv_company_name.setText(companyName);
		}
		return companyView;
	}
	/**打开公司详情页面*/
	private void turnToCompanyDetail(String companyName, String lcid) {
		Bundle bundle = new Bundle();
		bundle.putString("lcid", lcid);
		bundle.putString("companyName", companyName);
		openPage(CompanyDetailFragment.class.getName(), bundle, Anim.default_anim);
	}

	/**打开网页*/
	private void turnToWebsite(String website) {
		Bundle bundle = new Bundle();
		bundle.putString("webURL", website);
		bundle.putInt("dataFrom", 0);
		openPage(WebSiteFragment.class.getName(), bundle, Anim.default_anim);
	}

	@Override
	public void onClickEvent(View view) {
		// Routes clicks from the bottom radio buttons, the rows of both bottom dialogs and the
		// avatar circle.
		switch (view.getId()) {
		case R.id.rb_edit:
			turnToEditPager();
			MobclickAgent.onEvent(getActivity(), "B_EDIT_OTHER");
			try {
				new UserBehaviorLogDao(mAct).addLog(70);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.rb_saomiao:
			// Scanning again replaces the current personal card, so the user is asked first.
			// Confirming sets isOverFlag, which later makes manual entry use mode 4, and then
			// shows the scan options.
			showMutiDialog("确定", "取消", "当前的个人名片将被覆盖，是否继续？", new DialogBuilder.ClickCallbak() {

				@Override
				public void onConfirm() {
					isOverFlag = true;
					showScanOptWindow();
				}

				@Override
				public void onCancle() {
				}
			});

			break;
		case R.id.rb_transmit:
			// Forwarding only records analytics and a behaviour log entry; no page is opened here.
			MobclickAgent.onEvent(getActivity(), "SEND_CARD");
			MobclickAgent.onEvent(getActivity(), "B_SEND_CARD");
			try {
				new UserBehaviorLogDao(mAct).addLog(72);
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_scancancel:
			dismissScanOptWindow();
			break;
		case R.id.btn_scanCard:
			dismissScanOptWindow();
			try {
				new UserBehaviorLogDao(mAct).addLog(2);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Started from the host activity with REQUESTCODE_RYSDK_SELF; the receiver accepts a
			// "Scan_Result" broadcast carrying this code.
			Intent intent = new Intent(getActivity(), PreviewActivity.class);
			getActivity().startActivityForResult(intent, REQUESTCODE_RYSDK_SELF);
			MobclickAgent.onEvent(getActivity(), "B_IMPORT_OTHER");
			try {
				new UserBehaviorLogDao(mAct).addLog(71);// 扫描名片入口
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_scanQRcode:
			dismissScanOptWindow();
			scanning();
			break;
		case R.id.btn_madd:
			dismissScanOptWindow();
			_mAddCard();
			break;
		case R.id.btn_scancancel_icon:
			dismissshowChooseWindow();
			break;
		case R.id.vp_iv_card_icon:
			showChooseWindow();
			break;
		default:
			break;
		}

	}

	/** 隐藏扫描名片的弹出界面 */
	private void dismissScanOptWindow() {
		if (scanOptWindow != null && scanOptWindow.isShowing()) {
			scanOptWindow.dismiss();
		}
	}

	/**
	 * Opens the edit page for the current card in mode 4 with request code 0. A save that returns
	 * result code 400 is then redrawn by onFragmentResult.
	 */
	private void turnToEditPager() {
		Bundle bundle = new Bundle();
		bundle.putSerializable("cardInfo", cardInfo);
		bundle.putString("type", cardInfo.getType());
		bundle.putInt("mode", 4);
		bundle.putInt("isScanFrom", isScanFrom);
		bundle.putInt("isScanFrom_child", 0);
		openPageForResult(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim, 0);
	}

	/** 导出到系统通讯录 */
	protected void exportToSystem() {
		// Copies the card into the device contacts on a background thread. A progress dialog is
		// shown before the copy, and afterwards a success or failure toast based on the boolean
		// from CardInfoManager.
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				return CardInfoManager.importToSystemContact(mAct, cardInfo);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("名片夹正在导出...");
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				if (result) {
					showToast("名片夹导出成功！");
				} else {
					showToast("名片夹导出失败！");
				}
			}
		};
		task.execute();
	}

	/** 显示头像选择的弹出界面 */
	private void showChooseWindow() {
		if (showChooseWindow != null) {
			showChooseWindow.show();
		}
	}

	/** 隐藏头像选择的弹出界面 */
	private void dismissshowChooseWindow() {
		if (showChooseWindow != null && showChooseWindow.isShowing()) {
			showChooseWindow.dismiss();
		}
	}

	/** Back on this page (the edit page closed, saved or not): the local scan is no longer shown. */
	@Override
	public void onPageResume() {
		super.onPageResume();
		isChange = false;
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		isChange = false;
		if (requestCode == 0 && resultCode == 400) {
			// The avatar URL this page already had is kept whenever it is non-empty, so it
			// overrides the avatar of the returned card; an empty one leaves the returned value.
			String porsonImg = cardInfo.getPersonImg();
			cardInfo = (CardInfoNew) data.getSerializableExtra("cardInfo");
			if (porsonImg != null && porsonImg.length() > 0) {
				cardInfo.setPersonImg(porsonImg);
			}
			// Dropping the adapter makes notifyDataset build a fresh one bound to the new card
			// object.
			madapter = null;
			lv_card_detail.setAdapter(null);
			resetViewWithData();
		} else if (requestCode == 0 && resultCode == MatchingCompanyFragment.MATCH_COMPANY_OK) {
			cardInfo = (CardInfoNew) data.getSerializableExtra("card_info");
			madapter = null;
			lv_card_detail.setAdapter(null);
			resetViewWithData();
		} else if (requestCode == 0 && resultCode == MatchingCompanyFragment.MATCH_COMPANY_BACK_CLICK) {
			getCardInfoFromNet();
		} else {
			getCardInfoFromNet();
		}
	}

	/**
	 * Reloads the card by its id. A response code other than 0 is ignored with no message, while a
	 * null result shows a failure toast.
	 */
	private void getCardInfoFromNet() {
		Request request = RequestMaker.getInstance().getSingleCardInfoNewRequest(cardInfo.getId());
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoNewResponse>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(CardInfoNewResponse result, String resultString) {
				if (result != null) {
					if (result.getRespCode() == 0) {
						cardInfo = result.getData();
						resetViewWithData();
					}
				} else {
					showToast("获取名片信息失败");
				}
			}

		});
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			new BitmapDrawable(photo);
		}
	}

	/** 拨打手机 */
	private void telMobile(final String phone) {
		// Asks before dialling; confirming hands the number to tel.
		showMutiDialog("是否拨打" + phone + "?", new DialogBuilder.ClickCallbak() {

			@Override
			public void onConfirm() {
				tel(phone);
			}

			@Override
			public void onCancle() {

			}
		});
	}

	/** 拨打电话 */
	private void telTelphone(final String telephone) {
		showMutiDialog("是否拨打" + telephone + "?", new DialogBuilder.ClickCallbak() {

			@Override
			public void onConfirm() {
				tel(telephone);
			}

			@Override
			public void onCancle() {

			}
		});
	}

	/** 发送邮件 */
	@SuppressWarnings("deprecation")
	private void sendEmail(final String e_mail) {
		showMutiDialog("是否给" + e_mail + "发送邮件?", new DialogBuilder.ClickCallbak() {

			@Override
			public void onConfirm() {
				// An ACTION_SEND intent with the address in EXTRA_EMAIL goes through a chooser, so
				// the user picks the mail app.
				Intent email = new Intent(android.content.Intent.ACTION_SEND);
				email.setType("plain/text");
				String[] emailReciver = new String[] { e_mail };
				email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
				startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
			}

			@Override
			public void onCancle() {
			}
		});
	}

	/** 拨打电话 */
	private void tel(String phone) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call, so no call permission is needed.
		intent.setData(Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/** 初始化扫描窗口 */
	private void initScanWindow() {
		// Builds the scan options dialog once. Its four rows report to onClickEvent, which
		// dismisses the dialog before acting.
		View contentView = LayoutInflater.from(mAct).inflate(R.layout.popwindow_scanopt_personal, null);

		scanOptWindow = new Dialog(getActivity(), R.style.ProgressDialog);
		scanOptWindow.setContentView(contentView);
		scanOptWindow.getWindow().setGravity(Gravity.BOTTOM);
		scanOptWindow.getWindow().setWindowAnimations(R.style.popwin_anim_style);
		WindowManager.LayoutParams lp = scanOptWindow.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		scanOptWindow.getWindow().setAttributes(lp);

		btn_scanCard = (LinearLayout) contentView.findViewById(R.id.btn_scanCard);
		btn_scanQRcode = (LinearLayout) contentView.findViewById(R.id.btn_scanQRcode);
		btn_madd = (LinearLayout) contentView.findViewById(R.id.btn_madd);
		btn_scancancel = (LinearLayout) contentView.findViewById(R.id.btn_scancancel);

		btn_scanCard.setOnClickListener(this);
		btn_scanQRcode.setOnClickListener(this);
		btn_madd.setOnClickListener(this);
		btn_scancancel.setOnClickListener(this);
	}

	private void showScanOptWindow() {
		if (scanOptWindow != null) {
			scanOptWindow.show();
		}
	}

	/** 扫描二维码开启扫描ZXING */
	private void scanning() {
		// Starts the QR capture screen from the host activity with the square frame size and
		// flagRequest 2. The receiver acts on "ScanQRSucess" and "ScanQRFailWithMADD" only when
		// their flagRequest is 2.
		Intent _intent = new Intent();
		_intent.setAction("com.google.zxing.client.android.SCAN");
		_intent.putExtra("SCAN_WIDTH", scanViewWidth);
		_intent.putExtra("SCAN_HEIGHT", scanViewHeight);
		_intent.putExtra("flagRequest", 2);
		_intent.setClass(getActivity(), CaptureActivity.class);
		getActivity().startActivityForResult(_intent, 1001);

	}

	/** 手工录入名片 */
	private void _mAddCard() {
		// Opens the edit page with a blank card: one empty name, position, mobile and company, so
		// the form shows one row of each, and this card's id, or an empty id. The two branches
		// differ only in mode: 4 after the overwrite confirmation, 3 otherwise. The result returns
		// under REQUEST_CODE.
		if (isOverFlag) {
			CardInfoNew cardInfo = new CardInfoNew();
			Bundle bundle = new Bundle();
			Bundle bundle2 = new Bundle();
			cardInfo.setName("");

			ArrayList<String> positionList = new ArrayList<String>();
			positionList.add("");
			cardInfo.setPositionList(positionList);

			ArrayList<String> moblieList = new ArrayList<String>();
			moblieList.add("");
			cardInfo.setMobileList(moblieList);

			ArrayList<CardCompanyInfo> entList = new ArrayList<CardCompanyInfo>();
			CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
			cardCompanyInfo.setCompanyName("");
			entList.add(cardCompanyInfo);

			bundle.putSerializable("cardInfo", cardInfo);
			cardInfo.setEntList(entList);
			if (this.cardInfo != null) {
				cardInfo.setId(this.cardInfo.getId() != null ? this.cardInfo.getId() : "");
			}
			bundle2.putSerializable("cardInfo", bundle.getSerializable("cardInfo"));
			bundle2.putInt("jumpFrom", 5);
			bundle2.putInt("mode", 4);
			bundle2.putString("type", "1");
			openPageForResult(CardInfoEditFragment.class.getName(), bundle2, Anim.default_anim, REQUEST_CODE);
		} else {
			CardInfoNew cardInfo = new CardInfoNew();
			Bundle bundle = new Bundle();
			Bundle bundle2 = new Bundle();
			cardInfo.setName("");

			ArrayList<String> positionList = new ArrayList<String>();
			positionList.add("");
			cardInfo.setPositionList(positionList);

			ArrayList<String> moblieList = new ArrayList<String>();
			moblieList.add("");
			cardInfo.setMobileList(moblieList);

			ArrayList<CardCompanyInfo> entList = new ArrayList<CardCompanyInfo>();
			CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
			cardCompanyInfo.setCompanyName("");
			entList.add(cardCompanyInfo);

			bundle.putSerializable("cardInfo", cardInfo);
			cardInfo.setEntList(entList);
			if (this.cardInfo != null) {
				cardInfo.setId(this.cardInfo.getId() != null ? this.cardInfo.getId() : "");
			}
			bundle2.putSerializable("cardInfo", bundle.getSerializable("cardInfo"));
			bundle2.putInt("jumpFrom", 5);
			bundle2.putInt("mode", 3);
			bundle2.putString("type", "1");
			openPageForResult(CardInfoEditFragment.class.getName(), bundle2, Anim.default_anim, REQUEST_CODE);

		}
	}

	// 接受扫描名片结果等广播的Receive
	private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String whatAction = intent.getAction();
			// Only the two scanner request codes are handled; the default 0 matches neither. The
			// scanned card takes this card's id, the local image path is stored under
			// "ChangeScannCard" and isChange is set so the pager shows that file, then the edit
			// page opens in mode 0 with the path.
			if (whatAction.equals("Scan_Result")) {
				int requestCode = intent.getIntExtra("requestCode", 0);
				if(requestCode==REQUESTCODE_RYSDK||requestCode==REQUESTCODE_RYSDK_SELF)
				{
					CardInfoNew cardInfo2 = (CardInfoNew) intent.getSerializableExtra("cardinfo");
					if (cardInfo != null) {
						cardInfo2.setId(cardInfo.getId() != null ? cardInfo.getId() : "");
					}
					String img_path = intent.getStringExtra("imgpath");
					PreferenceUtil.putString("ChangeScannCard", img_path);
					isChange = true;
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo2);
					bundle.putString("imgPath",img_path);
					bundle.putString("type", "1");
					bundle.putInt("jumpFrom", 5);
					bundle.putInt("mode", 0);
					openPageForResult(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim, REQUEST_CODE);
				}				
			} else if (whatAction.equals("refresh_individualcenter")) {
				// An outside refresh request reloads this card from the server.
				getCardInfoFromNet();
			} else if (whatAction.equals("ScanQRFailWithMADD")) {
				// QR scan failed and manual entry was chosen: only a request tagged 2 by scanning
				// leads to the blank edit page.
				int flag = intent.getIntExtra("flagRequest", -1);
				if (flag == 2) {
					_mAddCard();
				}

			} 			
			else if (whatAction.equals("ScanQRSucess")) {
				// QR success: the decoded card takes this card's id and opens in the edit page in
				// mode 4.
				int flag = intent.getIntExtra("flagRequest", -1);
				if (flag == 2) {
					CardInfoNew cardInfo = (CardInfoNew) intent.getSerializableExtra("CardInfoNew");
					if (MyCardInfoFragment.this.cardInfo != null) {
						cardInfo.setId(MyCardInfoFragment.this.cardInfo.getId() != null ? MyCardInfoFragment.this.cardInfo.getId() : "");
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putString("type", "1");
					bundle.putInt("jumpFrom", 5);
					bundle.putInt("mode", 4);
					openPageForResult(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim, REQUEST_CODE);
				}
			} else if (whatAction.equals("cutSucess")) {
				// A finished crop tagged 233 uploads the photo file at SAVE_PHOTO_PATH as the new
				// avatar of this card.
				int flag = intent.getIntExtra("flagRequest", -1);
				if (flag == 233) {
					upLoadPersonImg(cardInfo.getId(), Constants.SAVE_PHOTO_PATH);
				}
			}
		}
	};

	/** 上传头像 */
	private void upLoadPersonImg(String cardId, String imgPath) {
		// Multipart POST of the card id, the image file and every key-value pair from the
		// application's auth map.
		RequestParams params = new RequestParams();
		params.addBodyParameter("cardId", cardId);
		params.addBodyParameter("img", new File(imgPath));
		HashMap<String, String> authHashMap = EntPlusApplication.mContext.getAuthHashMap();
		Set<String> keySet = authHashMap.keySet();
		Iterator<String> iterator = keySet.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			params.addBodyParameter(key, authHashMap.get(key));
		}

		HttpUtils http = new HttpUtils();
		http.configUserAgent("android");
		http.send(HttpRequest.HttpMethod.POST, CompilationConfig.BASE_URL + ApiDefinition.UPLOAD_PERSONIMG.getAction(),
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// With respCode 0, the data field is parsed as a card and only its avatar
						// URL is copied into the current card and shown. The text label is cleared
						// and a refresh broadcast is sent. Otherwise the server's description is
						// shown.
						if (responseInfo != null) {
							HttpResponse response = JSON.parseObject(responseInfo.result, HttpResponse.class);
							if (response.getRespCode() == 0) {
								CardInfoNew cardInfo = JSON.parseObject(response.getData(), CardInfoNew.class);
								MyCardInfoFragment.this.cardInfo.setPersonImg(cardInfo.getPersonImg());
								ImageUtils.setImageView(mAct, cardInfo.getPersonImg(), vpCardIcon, R.drawable.bg_name);
								tvName.setText("");
								// 发送广播更新头像
								Utils.broadcastRefreshCardInfo();
							} else {
								showToast(response.getRespDesc());
							}
						} else {
							showToast("上传头像失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed upload closes any progress dialog and shows the message from
						// the HTTP library.
						dismissProgressDialog();
						showToast(msg);
					}
				});
	}

	/**
	 * Callback from the list adapter: opens the company detail for the given lcid with empty name
	 * fields and isFromHomeLogo set to false.
	 */
	@Override
	public void onTurnCompanyDetail(String lcid) {
		Bundle bundle = CompanyDetailFragment.getBundleData(lcid, "", "");
		bundle.putBoolean("isFromHomeLogo", false);
		openPage(true, CompanyDetailFragment.class.getName(), bundle, Anim.default_anim);
	}

	/**
	 * Callback from the list adapter: edits the given card in mode 4 with request code 0, so a
	 * save returning 400 redraws this page.
	 */
	@Override
	public void onTurnEdit(CardInfoNew cardinfo) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("cardInfo", cardinfo);
		bundle.putString("type", "1");
		bundle.putInt("mode", 4);
		openPageForResult(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim, 0);
	}

	@Override
	public void onDestroy() {
		// 解除注册的广播
		if (mAct != null && scanResultReceive != null) {
			EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
		}
		super.onDestroy();
	}

	@Override
	protected int getTargetId() {
		return 10;
	}
}
