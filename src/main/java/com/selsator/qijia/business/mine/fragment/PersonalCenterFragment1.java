/*
 * Drives the "mine" screen: a header with the user's own card (name, avatar, companies) above a
 * list of actions such as invite, feedback, change password and logout. dealLogicBeforeInitView
 * builds the list adapter before initView inflates the header and footer, wires the list clicks,
 * registers three local broadcast receivers and builds two bottom dialogs, one for the photo
 * source and one for scan options. The card is loaded through downloadPersonCardInfo, which
 * unwraps the response JSON into cardInfoNew and renders it with resetViewWithData. Later actions
 * (scan results, manual add, avatar upload) copy cardInfoNew's id, so it acts as shared state that
 * stays null until a load succeeds. Broadcasts trigger reloads, scan hand-offs and avatar uploads,
 * and onDestroy unregisters the receivers that initView registered.
 */
package com.selsator.qijia.business.mine.fragment;

import a_vcard.android.util.Log;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoResponse;
import com.selsator.qijia.business.businesscardholder.bean.HttpData;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoEditFragment;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.business.mine.adapter.PersonalCenterAdapter;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.business.setting.fragment.ChangePwdFragment;
import com.selsator.qijia.business.setting.fragment.FeedBackFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.constants.Constants;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.ImageUtils;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.StringUtil;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.CircleImageView;
import com.selsator.qijia.widget.MostHeightListView11;
import com.selsator.qijia.widget.overscrollview.OverScrollView;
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
import com.selnoren.common.cardcapture.PreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 我的界面
 *
 */
public class PersonalCenterFragment1 extends SuperBaseLoadingFragment{
    /**
     * Filled from the functionNameCredit and functionIconsCredit arrays; msgCountChangedReceiver
     * later pushes unread counts into it.
     */
    private PersonalCenterAdapter individualCenterAdapter;
    /**
     * Header avatar; initView casts it to CircleImageView, and clicking it opens the photo-source
     * dialog through onClickEvent.
     */
    private ImageView circleImageView2;
    CircleImageView circleImageView;
    private int displaySize;
    private int scanViewWidth = 0;
    private int scanViewHeight = 0;
    /**
     * Passed when PreviewActivity is started; scanResultReceive handles a "Scan_Result" broadcast
     * only when its "requestCode" extra equals this value.
     */
    private final int REQUESTCODE_RYSDK = 303;
    /**
     * Request code for the CardInfoEditFragment pages opened for result by the QR-success branch
     * and by _mAddCard.
     */
    private final int REQUEST_CODE = 1002;
    private boolean isCanCheckDetail = false;
    /**
     * Sent to getCardInfoRequest on every reload and passed on as the "type" extra by _mAddCard.
     */
    private String type = "1";//默认个人名片
    private ArrayList<CardInfoNew> cardInfos = new ArrayList<CardInfoNew>();
    private boolean refreshFlag = false;
	private Context mContext;
	private boolean flag =false;
	/**
	 * This code and IMAGE_MEDIA are used with getActivity().startActivityForResult, so their
	 * results reach the host activity rather than onFragmentResult.
	 */
	public static final int IMAGE_CAPTURE = 1010;
	public static final int IMAGE_MEDIA = 1011;
	private Dialog showChooseWindow;
	private LinearLayout btn_take_photo;
	private LinearLayout btn_image_map;
	private LinearLayout btn_scancancel_icon;
	private TextView tView;
	private boolean _isRefresh = false;
	private TextView tv_my_name;
	private View individual_center_top;
	private ImageView img_top_bg;
	private ImageView img_mine_info_edit;
	private LinearLayout rl_personnal_info;
	private MostHeightListView11 lv_home_focus;
	private View meLvHeader;
	private LinearLayout btn_scanCard;
	private LinearLayout btn_scanQRcode;
	private LinearLayout btn_madd;
	private LinearLayout btn_scancancel;
	/**
	 * Bottom sheet with four scan options built by initScanWindow; each button is routed through
	 * onClickEvent and dismisses the sheet first.
	 */
	private Dialog scanOptWindow;
	private OverScrollView home_scrollview;
	private static final int TRIGGER_HEIGHT = 200;
	private static final int PADDING = 0;
	private View inflate;
	private TextView photoSelfText;
	/**
	 * Last card loaded from the server or returned by the edit page. It stays null until a load
	 * succeeds, and the cutSucess branch of scanResultReceive uploads only when it is set.
	 */
	private CardInfoNew cardInfoNew;
	/**
	 * Chooses the edit mode: 5 or 4 after a QR scan, and 5 or 3 for a manual add.
	 */
	private boolean isOverFlag = false;
	private VisitorManager instance;
	private String [] functionNameStrings1 = new String[] { "介绍给朋友", "吐槽有返利",
			"查看欢迎页", "关于我们    ", "修改密码    ", "退出登录" };
	/**
	 * Labels paired index by index with functionIconsCredit. The list header takes position 0, so
	 * label i is clicked as position i+1; for example "意见反馈" at index 1 arrives as position 2 and
	 * opens FeedBackFragment.
	 */
	private String [] functionNameCredit = new String[] { "介绍给朋友",
			  "意见反馈","修改密码    ", "退出登录" };
	private int[] functionIcons1 = new int[] { R.drawable.ic_set_yaoqing,
			R.drawable.ic_set_tucao, R.drawable.ic_set_huanying, R.drawable.ic_set_guanyu,
			R.drawable.ic_set_gaimi,R.drawable.ic_set_gaimi	};

	/**
	 * Must stay the same length as functionNameCredit (four entries), because the adapter receives
	 * the two arrays together.
	 */
	private int[] functionIconsCredit = new int[] { R.drawable.ic_set_yaoqing,
			 R.drawable.set_bangzhu,R.drawable.xiugaimima,R.drawable.ic_set_gaimi };

	@Override
	protected int getTargetId() {
		return 35;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_individual_center1;
	}

	/**
	 * Runs before initView, so the adapter exists when the list is given it. The unread count is
	 * seeded from shared preferences so the badge is right before any broadcast arrives.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		individualCenterAdapter =new PersonalCenterAdapter(mAct);
		int msgCount =SharedPreferenceHelper.getUnReadMsgCount();
		individualCenterAdapter.setMsgCount(msgCount);
		initListData();

	}
	public void initListData() {
		individualCenterAdapter.setData(functionNameCredit,functionIconsCredit);
	}


	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void initView(View view) {
       // The photo-source dialog is built first because the header avatar's click listener, set a
       // few steps later, shows it.
       initshowChooseWindow();

		meLvHeader = View.inflate(mAct, R.layout.me_lv_header, null);
		tv_my_name =(TextView) meLvHeader.findViewById(R.id.tv_my_name1);
		photoSelfText=(TextView) meLvHeader.findViewById(R.id.tv_default_image);
		img_top_bg = (ImageView) meLvHeader.findViewById(R.id.iv_bg);
		circleImageView2 = (CircleImageView) meLvHeader.findViewById(R.id.iv_bg1);
		circleImageView2.setOnClickListener(this);


		lv_home_focus = (MostHeightListView11) view.findViewById(R.id.lv_individual_function);
		// The header's background image is handed to the list as its parallax image, so the header
		// must be inflated before this call.
		lv_home_focus.setParallaxImageView(img_top_bg);

		inflate = View.inflate(mAct, R.layout.me_bottom, null);
		// Header and footer are added before setAdapter, as older ListView versions reject a
		// header added after an adapter is set; the header also shifts every item position up by
		// one.
		lv_home_focus.addHeaderView(meLvHeader);
		lv_home_focus.addFooterView(inflate);
		lv_home_focus.setAdapter(individualCenterAdapter);
		lv_home_focus.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				_isRefresh = true;
			}
		});
		// Queues a card load 150 ms later on the UI thread. dealLogicAfterInitView also starts a
		// load, and both requests enable caching.
		tv_my_name.postDelayed(new Runnable() {
			@Override
			public void run() {
				downloadPersonCardInfo(type);
			}
		}, 150);

		lv_home_focus.setAdapter(individualCenterAdapter);
		lv_home_focus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions count the header as 0, so cases 1 to 4 match the four labels in order;
				// the header and the footer after the last label both fall through to default.
				switch (position) {
					case 1:
						inviteFriend();

						break;
					case 2:
						//意见反馈
						openPage(
								FeedBackFragment.class.getName(),
								null, Anim.default_anim);
						break;
					case 3://修改密码
						openPageForResult(
								ChangePwdFragment.class.getName(),
								null,
								Anim.default_anim, 0);
						break;
					case 4:
						showLogoutDialog();
						break;
					default:
						break;
				}
			}
		});
		// One-shot pre-draw hook: on the first frame after layout it calls setViewsBounds(2.0) and
		// then removes itself, so it runs once even though isMeasured is never set. Returning true
		// lets that frame draw.
		ViewTreeObserver observer = lv_home_focus.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			boolean isMeasured = false;

			@Override
			public boolean onPreDraw() {
				if (!isMeasured) {
					lv_home_focus.getMeasuredHeight();
					lv_home_focus.setViewsBounds(2.0);
					lv_home_focus.getViewTreeObserver().removeOnPreDrawListener(this);
				}

				return true;
			}
		});


		IntentFilter filter = new IntentFilter();
		filter.addAction("ScanQRFailWithMADD");
		filter.addAction("ScanQRSucess");
		filter.addAction("Scan_Result");
		filter.addAction("cutSucess");
		filter.addAction("refresh_individualcenter");
		filter.addAction("MSGCOUNTCHANGE");
		filter.addAction("REFRESH_CARD_INFO");
		filter.addCategory("android.intent.category.DEFAULT");
		// All three receivers are registered with the same filter, so each one gets every one of
		// the seven actions. scanResultReceive sorts them by action. msgNameChangeReceiver reloads
		// the card for any of them. msgCountChangedReceiver acts only on broadcasts that carry
		// "count".
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(
				scanResultReceive, filter);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(
				msgCountChangedReceiver, filter);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(
				msgNameChangeReceiver, filter);
		initScanWindow();

		// Both sides of the scan box are 250 dp converted to pixels; at a density of 2.0 that
		// gives 500 px, and scanning() passes them as SCAN_WIDTH and SCAN_HEIGHT.
		displaySize = SDKUtils.getDisplaySize(mAct);
		scanViewWidth = DensityPixel.dip2px(mAct, 250);
		scanViewHeight = DensityPixel.dip2px(mAct, 250);
	}

    /**
     * On confirm it logs out, exits the app, then opens GuideFragment with "isFromMine" set to
     * true, passing true as openPage's first argument; cancel does nothing.
     */
    private void showLogoutDialog() {
        showMutiDialog("确定", "取消","您确定退出登录吗？", new DialogBuilder.ClickCallbak() {
            @Override
            public void onConfirm() {
                EntPlusApplication.mContext.logout();
				EntPlusApplication.exitApp();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFromMine",true);
				openPage(true, GuideFragment.class.getName(),bundle, Anim.default_anim);

            }
            @Override
            public void onCancle() {}
        });
    }

    /**
     * 分享应用程序，邀请朋友
     */
    protected void inviteFriend() {
        // The share link is BASE_URL followed by the fixed share page path. It reaches
        // ShareNewFragment as its own argument, because the text passed to String.format contains
        // no placeholder.
        String apkDownloadUrl = new StringBuilder().append(CompilationConfig.BASE_URL)
                .append("/entplusshare/appShare.html").toString();

        String sharedContent = String.format(
                "“京津冀企信”APP为京津冀地区建设的企业信用信息服务平台。",
                apkDownloadUrl);

        String shareTitle = "京津冀企信APP";
        Bundle bundleData = ShareNewFragment.getBundleData(sharedContent, apkDownloadUrl, shareTitle, 7, 100);
        openPageForResult(ShareNewFragment.class.getName(), bundleData, Anim.present, 0);
    }

    /**
     * 分享自己的电子名片
     */
    protected void shareMyCardInfo() {
        // Reads cardInfoNew without a null check, so a card must already be loaded. With name "A",
        // first position "P" and first company "C", the text becomes "A    P\n C"; a missing name
        // becomes "我的电子名片".
        String position = "";
        if (cardInfoNew.getPositionList() != null && cardInfoNew.getPositionList().size() > 0) {
            position = cardInfoNew.getPositionList().get(0);
        }
        String sharedContent = cardInfoNew.getName() != null ? cardInfoNew.getName() : "我的电子名片";
        sharedContent = sharedContent + "    " + position + "\n ";
        sharedContent += cardInfoNew.getEntList() != null && cardInfoNew.getEntList().size() > 0 ? cardInfoNew.getEntList().get(0).getCompanyName() : "";
        String sharedUrl = new StringBuilder().append(CompilationConfig.BASE_URL)
                .append(ApiDefinition.SHARE_CARD_INFO.getAction()).toString();
        // The link gets the query "?cardId=<card id>&userId=<logged-in user id>", appended to
        // BASE_URL plus the SHARE_CARD_INFO action path.
        sharedUrl = new StringBuilder().append(sharedUrl).append("?cardId=").append(cardInfoNew.getId()).append("&userId=").
                append(EntPlusApplication.getInstance().getUserInfo().getUserId()).toString();
        String shareTitle = "京津冀企信分享一张名片给您";
        Bundle bundleData = ShareNewFragment.getBundleData(sharedContent, cardInfoNew, sharedUrl, shareTitle, 3, 2);
        openPageForResult(ShareNewFragment.class.getName(), bundleData, Anim.present, 0);
    }


    private void initHeadView() {
        downloadPersonCardInfo(type);
    }

	/**
	 * Uses only the raw resultString, not the typed result. The JSON is unwrapped in three layers:
	 * HttpResponse, its data as HttpData, then selfCard as CardInfoNew. A respCode other than 0
	 * shows respDesc, and a null string shows a load-failure toast.
	 */
	private void downloadPersonCardInfo(String cardType) {
		Request request = RequestMaker.getInstance().getCardInfoRequest(cardType);
		request.setCache(true);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(CardInfoResponse result, String resultString) {
				if (resultString != null) {
					HttpResponse response = JSON.parseObject(resultString, HttpResponse.class);
					if (response.getRespCode() == 0) {
						HttpData data = JSON.parseObject(response.getData(), HttpData.class);
						if (data != null) {
							// Overwrites the shared field; if selfCard parses to null the field
							// becomes null and the header keeps its previous content.
							cardInfoNew = JSON.parseObject(data.getSelfCard(), CardInfoNew.class);


							if (cardInfoNew != null) {
								resetViewWithData(cardInfoNew);
							}
						}
					} else {
						showToast(response.getRespDesc());
					}
				}else {
					showToast("加载个人信息失败");
				}
			}
		});
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		initHeadView();
	}
	/**
	 * btn_take_phone and btn_select_imgs have no case here, because their own anonymous listeners,
	 * set in initshowChooseWindow, take their clicks.
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.iv_bg1:
				showChooseWindow();
				break;
			case R.id.btn_scancancel:
				dismissScanOptWindow();
				break;
			case R.id.btn_scanCard:
				dismissScanOptWindow();
				// A DbException while logging is only printed, so a failed log never stops the
				// card scan from starting.
				try {
	                new UserBehaviorLogDao(mAct).addLog(2);
                } catch (DbException e) {
                    e.printStackTrace();
                }
				// Started from the activity with REQUESTCODE_RYSDK; this fragment reacts to the
				// outcome through the "Scan_Result" branch of scanResultReceive, which checks that
				// code.
				mAct.startActivityForResult(new Intent(mAct,PreviewActivity.class),REQUESTCODE_RYSDK);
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
			default:
				break;
		}
	}

	/**
	 * Dismisses only when the dialog exists and is showing; the null check covers a call made
	 * before initshowChooseWindow.
	 */
	private void dismissshowChooseWindow() {
		if (showChooseWindow != null && showChooseWindow.isShowing()) {
			showChooseWindow.dismiss();
		}
	}
	private void showChooseWindow() {
		if (showChooseWindow != null) {
			showChooseWindow.show();
		}
	}
	/**
	 * Sends a multipart POST through xUtils with cardId, the image file and every auth key-value
	 * pair as body fields. On respCode 0 it shows the returned avatar, clears the placeholder text
	 * and calls Utils.broadcastRefreshCardInfo.
	 */
	private void upLoadPersonImg(String cardId,String imgPath) {

		RequestParams params = new RequestParams();
		params.addBodyParameter("cardId",cardId);
		params.addBodyParameter("img",new File(imgPath));
		// Each auth entry becomes one body field with the same key, appended after cardId and img.
		HashMap<String,String> authHashMap = EntPlusApplication.mContext.getAuthHashMap();
		Set<String> keySet = authHashMap.keySet();
		for (String key:keySet){
			params.addBodyParameter(key, authHashMap.get(key));
		}

		HttpUtils http = new HttpUtils();
		http.configUserAgent("android");

		http.send(HttpRequest.HttpMethod.POST,
				new StringBuilder(String.valueOf(CompilationConfig.BASE_URL)).append(ApiDefinition.UPLOAD_PERSONIMG.getAction()).toString(),
				params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo != null) {
							HttpResponse response = JSON.parseObject(responseInfo.result, HttpResponse.class);
							if (response.getRespCode() == 0) {
								// This local variable hides the cardInfoNew field, so the stored
								// card is not changed by an upload; only the avatar view is.
								CardInfoNew cardInfoNew = JSON.parseObject(response.getData(), CardInfoNew.class);
								ImageUtils.setImageView(mAct, cardInfoNew.getPersonImg(), circleImageView2, R.drawable.bg_name);
								photoSelfText.setText("");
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
						// Dismisses any progress dialog and shows the library's failure message as
						// a toast.
						dismissProgressDialog();
						showToast(msg);

					}
				});

	}
	/**
	 * Builds a bottom-anchored, full-width dialog whose height wraps its content, in the same way
	 * as initScanWindow.
	 */
	private void initshowChooseWindow() {
		View view = LayoutInflater.from(mAct).inflate(R.layout.showwindow_icon, null);
		showChooseWindow = new Dialog(getActivity(), R.style.ProgressDialog);
		showChooseWindow.setContentView(view);
		showChooseWindow.getWindow().setGravity(Gravity.BOTTOM); // 设置靠下
		showChooseWindow.getWindow().setWindowAnimations(
				R.style.popwin_anim_style); // 设置窗口弹出动画
		WindowManager.LayoutParams lp = showChooseWindow.getWindow()
				.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		showChooseWindow.getWindow().setAttributes(lp);
		btn_take_photo = (LinearLayout) view.findViewById(R.id.btn_take_phone);
		btn_image_map = (LinearLayout) view.findViewById(R.id.btn_select_imgs);
		btn_scancancel_icon = (LinearLayout) view.findViewById(R.id.btn_scancancel_icon);
		// The two photo buttons are given new listeners below, so only btn_scancancel_icon keeps
		// the fragment as its listener and reaches onClickEvent.
		btn_take_photo.setOnClickListener(this);
		btn_image_map.setOnClickListener(this);
		btn_scancancel_icon.setOnClickListener(this);

		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissshowChooseWindow();

				// Works only with external storage mounted. It creates the folder and an empty
				// image.jpg, then passes the file's Uri as EXTRA_OUTPUT so the camera writes the
				// full picture there. Any exception shows the no-folder toast.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						File dir = new File(Constants.SAVE_IMG_PATH);
						if (!dir.exists()) {
							dir.mkdirs();
						}

						// The file name is appended directly to SAVE_IMG_PATH, so the constant
						// must end with a path separator for the file to land inside dir.
						File file = new File(Constants.SAVE_IMG_PATH + "image.jpg");

						if (!file.exists()) {
							file.createNewFile();
						}

						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						Log.i("tag","------"+Constants.SAVE_IMG_PATH + "image.jpg"+"本地存儲");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

						getActivity().startActivityForResult(intent, IMAGE_CAPTURE);
					} catch (Exception e) {
						Toast.makeText(mAct, "没有找到储存目录", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mAct, "没有储存卡", Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_image_map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissshowChooseWindow();
				Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// The result goes to the activity because it is started from getActivity().
				getActivity().startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_MEDIA);
			}

		});

	}

	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
		tv_my_name.getText().toString().trim();

	}



	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		if (resultCode != ShareNewFragment.SHARE_SUCCESS && resultCode == 100) {
			cardInfoNew = (CardInfoNew) data.getSerializableExtra("cardInfo");
			resetViewWithData(cardInfoNew);
		}
	}

	/**
	 * Shows the name with all spaces removed, for example "A B" becomes "AB". If nothing is left
	 * it falls back to the first mobile number, and if that is empty too the name text is left as
	 * it was. isCanCheckDetail is set on both paths.
	 */
	private void resetViewWithData(CardInfoNew cardInfo) {
		String name = cardInfo.getName();
		if (!TextUtils.isEmpty(name)) {
			name = name.replaceAll(" ", "");
		}
		if (!TextUtils.isEmpty(name)) {
			isCanCheckDetail = true;
			tv_my_name.setText(name);
		} else {
			isCanCheckDetail = true;
			String mobile = cardInfo.getMobile();
			if (!TextUtils.isEmpty(mobile)) {
				// mobile is the list as JSON text, e.g. ["13900001101"] or []; the first number is shown.
				String newMobile = mobile.replaceAll("[\\[\\]\" ]", "").split(",")[0];
				tv_my_name.setText(newMobile);
			}

		}

		// The avatar and the placeholder text change only when personImg is non-empty; otherwise
		// the previous image stays.
		String personImg = cardInfo.getPersonImg();
		if (cardInfo != null && !StringUtil.isEmpty(personImg)) {
			ImageUtils.setImageView(mAct, personImg, circleImageView2, R.drawable.bg_name);
			photoSelfText.setText("");
		}
		ArrayList<String> positionList = cardInfo.getPositionList();
		if (positionList != null && positionList.size() > 0) {
			String position = positionList.get(0);
		}
		// At most the first two companies get a row. With three companies, entListSize is 2 and an
		// extra row with the ellipsis drawable follows. An empty or null list gives one row with
		// the no-company hint.
		ArrayList<CardCompanyInfo> entList = cardInfo.getEntList();
		if (entList != null && entList.size() > 0) {
			int entListSize;
			if (entList.size() < 2) {
				entListSize = entList.size();
			} else {
				entListSize = 2;
			}
			for (int i = 0; i < entListSize; i++) {
				View itemCompany = LayoutInflater.from(mAct).inflate(R.layout.item_mine_company, null);
				TextView tvCompanyItem = (TextView) itemCompany.findViewById(R.id.tv_ic_mine_company_name);
				String companyName = entList.get(i).getCompanyName();
				if (!TextUtils.isEmpty(companyName)) {
					tvCompanyItem.setTextColor(mAct.getResources().getColor(R.color.text__gray_black_1));
					tvCompanyItem.setText(companyName);
				}
			}
			if (entList.size() > 2) {
				View itemCompany = LayoutInflater.from(mAct).inflate(R.layout.item_mine_company, null);
				TextView tvCompanyItem = (TextView) itemCompany.findViewById(R.id.tv_ic_mine_company_name);
				tvCompanyItem.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shengluehao, 0, 0, 0);
			}
		} else {
			View itemCompany = LayoutInflater.from(mAct).inflate(R.layout.item_mine_company, null);
			TextView tvCompanyItem = (TextView) itemCompany.findViewById(R.id.tv_ic_mine_company_name);
			tvCompanyItem.setTextColor(mAct.getResources().getColor(R.color.text__gray_black_3));
			tvCompanyItem.setText("您还没有填写公司哦！");
		}

	}


	/**
	 * Sorts the shared broadcasts by action: card scan, header refresh, QR failure, QR success and
	 * finished avatar crop.
	 */
	private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals("Scan_Result")) {
				// The scanned card takes the loaded card's id, or "" if that id is null, so the
				// edit page works on the user's own card. The page replaces this one with mode 0
				// and isFrom 2.
				if (intent.getIntExtra("requestCode", 0) == REQUESTCODE_RYSDK) {
					CardInfoNew cardinfo = (CardInfoNew) intent.getSerializableExtra("cardinfo");
					if(cardInfoNew != null){
						cardinfo.setId(cardInfoNew.getId() != null ? cardInfoNew.getId():"");
					}
					String imgpath = intent.getStringExtra("imgpath");
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardinfo);
					bundle.putString("imgPath", imgpath);
					bundle.putString("type", "1");
					bundle.putInt("jumpFrom", 5);
		            bundle.putInt("mode", 0);
		            bundle.putInt("isFrom",2);
					openPage(true,CardInfoEditFragment.class.getName(), bundle, Anim.default_anim);
				}
			} else if(action.equals("refresh_individualcenter")){
				downloadPersonCardInfo(type);//刷新Me界面头部视图
			} else if (action.equals("ScanQRFailWithMADD")) {

				// flagRequest 2 is the value scanning() puts on its intent, so only QR scans
				// started from this screen fall back to manual entry.
				if (intent.getIntExtra("flagRequest", -1) == 2) {
					_mAddCard();
				}
			} else if(action.equals("ScanQRSucess")){
				// Same id copy as the card-scan branch; the edit page opens for result with
				// REQUEST_CODE and mode 5 or 4 depending on isOverFlag.
				if(intent.getIntExtra("flagRequest", -1) == 2){
					CardInfoNew cardinfo = (CardInfoNew) intent.getSerializableExtra("CardInfoNew");
					if(cardInfoNew != null){
						cardinfo.setId(cardInfoNew.getId() != null ? cardInfoNew.getId():"");
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardinfo);
					bundle.putString("type", "1");
					bundle.putInt("jumpFrom", 5);
					if(isOverFlag){
                       bundle.putInt("mode", 5);
					}else{
						bundle.putInt("mode", 4);
					}
		            bundle.putBoolean("isOverFlag",isOverFlag);
					openPageForResult(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim,REQUEST_CODE);
				
				}
			

			} else if (action.equals("cutSucess")&&intent.getIntExtra("flagRequest", -1) == 233&&cardInfoNew != null) {
				upLoadPersonImg(cardInfoNew.getId(), Constants.SAVE_PHOTO_PATH);
			}
		}

	};
	private BroadcastReceiver msgNameChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            downloadPersonCardInfo(type);//刷新Me界面头部视图
            // Redraws the list after starting the reload; the header itself is updated only when
            // the download finishes.
            individualCenterAdapter.notifyDataSetChanged();
        }
    };

	private BroadcastReceiver msgCountChangedReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.hasExtra("count")) {
				return;
			}
			// The default 0 is never used, because broadcasts without "count" have already
			// returned above.
			int msgCount = intent.getIntExtra("count", 0);
			individualCenterAdapter.setMsgCount(msgCount);
			individualCenterAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver registered in initView is removed here, so no broadcast reaches this
		// fragment once it is destroyed.
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(msgCountChangedReceiver);
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(msgNameChangeReceiver);
	}


	/**
	 * Same bottom, full-width layout as the photo dialog; all four buttons route through
	 * onClickEvent, which dismisses the sheet before acting.
	 */
	private void initScanWindow() {
		View view = LayoutInflater.from(mAct).inflate(R.layout.popwindow_scanopt_personal, null);
		scanOptWindow = new Dialog(mAct, R.style.ProgressDialog);
		scanOptWindow.setContentView(view);
		scanOptWindow.getWindow().setGravity(Gravity.BOTTOM); // 设置靠下
		scanOptWindow.getWindow().setWindowAnimations(R.style.popwin_anim_style); // 设置窗口弹出动画
		WindowManager.LayoutParams lp = scanOptWindow.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		scanOptWindow.getWindow().setAttributes(lp);

		btn_scanCard = (LinearLayout) view.findViewById(R.id.btn_scanCard);
		btn_scanQRcode = (LinearLayout) view.findViewById(R.id.btn_scanQRcode);
		btn_madd = (LinearLayout) view.findViewById(R.id.btn_madd);
		btn_scancancel = (LinearLayout) view.findViewById(R.id.btn_scancancel);

		btn_scanCard.setOnClickListener(this);
		btn_scanQRcode.setOnClickListener(this);
		btn_madd.setOnClickListener(this);
		btn_scancancel.setOnClickListener(this);
	}

	/**
	 * Shows only if initScanWindow has already built the dialog.
	 */
	private void showScanOptWindow() {
		if (scanOptWindow != null) {
			scanOptWindow.show();
		}
	}

	private void dismissScanOptWindow() {
		if (scanOptWindow != null && scanOptWindow.isShowing()) {
			scanOptWindow.dismiss();
		}
	}

	private void scanning() {
		Intent intent = new Intent();
		// setClass makes the intent explicit, so CaptureActivity is started directly even though a
		// SCAN action is set. Request code 1001 and flagRequest 2 go with it.
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_WIDTH", scanViewWidth);
		intent.putExtra("SCAN_HEIGHT", scanViewHeight);
		intent.putExtra("flagRequest", 2);
		intent.setClass(mAct, CaptureActivity.class);
		mAct.startActivityForResult(intent, 1001);
	}

	/**
	 * Builds a blank card with one empty entry each in the position, mobile and company lists, and
	 * copies the loaded card's id when there is one. The two branches differ only in mode: 5 when
	 * isOverFlag is set, otherwise 3.
	 */
	private void _mAddCard() {
		if(isOverFlag){
             CardInfoNew cardinfo = new CardInfoNew();
            Bundle bundle = new Bundle();
            cardinfo.setName("");
            ArrayList<String> positionlist = new ArrayList<String>();
            positionlist.add("");
            cardinfo.setPositionList(positionlist);
            ArrayList<String> checkMobilelist = new ArrayList<String>();
            checkMobilelist.add("");
            cardinfo.setMobileList(checkMobilelist);
            ArrayList<CardCompanyInfo> cardInfoCompanylList=new ArrayList<CardCompanyInfo>();
            CardCompanyInfo cardInfoCompany = new CardCompanyInfo();
            cardInfoCompany.setCompanyName("");
            cardInfoCompanylList.add(cardInfoCompany);
            bundle.putSerializable("cardInfo", cardinfo);
            cardinfo.setEntList(cardInfoCompanylList);
             if (cardInfoNew != null) {
                 cardinfo.setId(cardInfoNew.getId() != null ? cardInfoNew.getId():"");
             }

            bundle.putInt("jumpFrom", 5);
        	bundle.putInt("mode", 5);
        	bundle.putString("type", type);
            bundle.putBoolean("isOverFlag",isOverFlag);
        	openPageForResult(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim,REQUEST_CODE);
		}else{
			CardInfoNew cardinfo = new CardInfoNew();
            Bundle bundle = new Bundle();
            cardinfo.setName("");
            ArrayList<String> positionlist = new ArrayList<String>();
            positionlist.add("");
            cardinfo.setPositionList(positionlist);
            ArrayList<String> checkMobilelist = new ArrayList<String>();
            checkMobilelist.add("");
            cardinfo.setMobileList(checkMobilelist);
            ArrayList<CardCompanyInfo> cardInfoCompanylList=new ArrayList<CardCompanyInfo>();
            CardCompanyInfo cardInfoCompany = new CardCompanyInfo();
            cardInfoCompany.setCompanyName("");
            cardInfoCompanylList.add(cardInfoCompany);
            bundle.putSerializable("cardInfo", cardinfo);
            cardinfo.setEntList(cardInfoCompanylList);
            if (cardInfoNew != null) {
                cardinfo.setId(cardInfoNew.getId() != null ? cardInfoNew.getId():"");
            }
            bundle.putInt("jumpFrom", 5);
        	bundle.putInt("mode", 3);
        	bundle.putBoolean("isOverFlag",isOverFlag);
        	bundle.putString("type", type);
			openPageForResult(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim,REQUEST_CODE);
		}

		
	}
}
