/*
 * Runs the "mine" page: a ListView whose header shows the user's own card and whose rows open
 * invite, feedback, guide, about, password change and logout. The adapter is built and filled
 * before initView. initView then inflates the header, wires list and avatar clicks, registers
 * local broadcast receivers and builds a bottom scan-option dialog. About 150 ms later the own
 * card is fetched and written into the header by resetViewWithData. The avatar goes camera or
 * gallery, then a square crop, through onActivityResult; scan broadcasts and page results open
 * CardInfoEditFragment or refresh the header.
 */
package com.selsator.qijia.business.mine.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import com.selsator.qijia.business.setting.fragment.AboutUsFragment;
import com.selsator.qijia.business.setting.fragment.ChangePwdFragment;
import com.selsator.qijia.business.setting.fragment.FeedBackFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.framework.base.SuperBaseFragment.Anim;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.DensityPixel;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.widget.CircleImageView;
import com.galdatix.qijia.R;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.SDKUtils;
import com.lidroid.xutils.exception.DbException;
import com.selnoren.common.cardcapture.PreviewActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的界面
 *
 */
public class PersonalCenterFragment extends SuperBaseLoadingFragment {
	private PersonalCenterAdapter individualCenterAdapter;
	private View individual_center_top;
	private ImageView img_mine_info_edit;
	private TextView tv_my_name;
	private LinearLayout rl_personnal_info;
	/**
	 * The user's own card, set by the download or by a page result with code 100; null until the
	 * first successful load. Its id is copied onto cards opened from scans and M-ADD.
	 */
	private CardInfoNew cardInfoNew;
	private ListView lv_individual_function;
	CircleImageView circleImageView;//设置用户头像
	private Context mContext;
	private LinearLayout btn_scanCard;  //条码名片
	private LinearLayout btn_scanQRcode; //普通二维码
	private LinearLayout btn_madd;  //M-ADD
	private LinearLayout btn_scancancel;  //cancel
	/**
	 * Built once in initScanWindow; its four option buttons use this fragment as click listener,
	 * so their clicks arrive in onClickEvent.
	 */
	private Dialog scanOptWindow;  //条码选择框
	private int displaySize;

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
	/**
	 * Both stay 0 until initView converts 250dp to pixels; scanning() sends them to the scanner as
	 * its frame size.
	 */
	private int scanViewWidth = 0, scanViewHeight = 0;//扫描框的宽高

	/**
	 * The "Scan_Result" broadcast is acted on only when its "requestCode" extra equals this value.
	 */
	private final int REQUESTCODE_RYSDK = 303;//名片识别sdk的requestCode
	/**
	 * Request code for CardInfoEditFragment pages opened for result from the scan and M-ADD paths.
	 */
	private final int REQUEST_CODE = 1002;

	/**
	 * Set true only when the card name, with spaces removed, is non-empty.
	 */
	private boolean isCanCheckDetail = false;
	private VisitorManager instance;
	/**
	 * Sent both to the card request and in the M-ADD bundle as "type".
	 */
	private String type="1";
	private ArrayList<CardInfoNew> cardInfos = new ArrayList<CardInfoNew>();


	@Override
	protected int getTargetId() {
		return 35;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_individual_center;
	}

	@Override
	public void dealLogicBeforeInitView() {

		individualCenterAdapter = new PersonalCenterAdapter(getActivity());

		// Read before the view exists, so the first render of the rows already carries the unread
		// count.
		int msgCount = SharedPreferenceHelper.getUnReadMsgCount();
		individualCenterAdapter.setMsgCount(msgCount);

		initListData();

	}

	/**
	 * Names and icons are paired by index and must stay the same length and order as the click
	 * switch in initView; the last two rows share one icon.
	 */
	private String[] functionNameStrings1 = { "介绍给朋友", "吐槽有返利", "查看欢迎页", "关于我们    ","修改密码    ","                        退出登录                    "};

	private int[] functionIcons1 = { R.drawable.ic_set_yaoqing,
			R.drawable.ic_set_tucao, R.drawable.ic_set_huanying,
			R.drawable.ic_set_guanyu,R.drawable.ic_set_gaimi,R.drawable.ic_set_gaimi};

	public void initListData() {

	
		individualCenterAdapter.setData( functionNameStrings1, functionIcons1);
	}
	/**
	 * The file name is fixed when the fragment instance is created, so every camera shot from this
	 * instance writes to the same file in the external storage root. onActivityResult reads it
	 * back for cropping.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(),getPhotoFileName());
	/**
	 * Only read in the shown code; it picks the edit mode: 5 when true, otherwise 4 for QR results
	 * and 3 for M-ADD.
	 */
	private boolean isOverFlag = false;


	@Override
	public void initView(View view) {

		lv_individual_function = (ListView) view
				.findViewById(R.id.lv_individual_function);
		individual_center_top = LayoutInflater.from(mAct).inflate(R.layout.individual_center_top, null);

		// Defers the card download by 150 ms, posted through the list view, so the request starts
		// after initView has returned.
		lv_individual_function.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initHeadView();
			}
		}, 150);

		rl_personnal_info = (LinearLayout) view.findViewById(R.id.rl_personnal_info);
		
		individual_center_top.setOnClickListener(this);
		circleImageView = (CircleImageView) individual_center_top.findViewById(R.id.iv_touxiang);
		tv_my_name = (TextView) individual_center_top
				.findViewById(R.id.tv_my_name);
		
		// Added before setAdapter below, since older Android versions reject a header added after
		// the adapter is set.
		lv_individual_function.addHeaderView(individual_center_top);
		circleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CharSequence[] items = new CharSequence[]{"拍照","相册"};

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							mAct).setTitle("上传图片").setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									// Indices follow the items array: 0 is the camera, 1 the
									// gallery.
									switch (item) {
										case 0:
											startCamearPicCut(dialog);
											break;
										case 1:
											startImageCaptrue(dialog);
											break;
										default:
											break;
									}
								}

							});
					alertDialog.show();


			}
		});
		
		lv_individual_function.setAdapter(individualCenterAdapter);
		lv_individual_function
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The header takes position 0, so each position is one more than its array
						// index. Position 1 is functionNameStrings1[0] (invite), and position 6 is
						// index 5 (logout). A tap on the header at 0 falls to default.
						switch (position) {
						case 1://邀约吧好友
							inviteFriend();
							break;
						case 2:
							openPage(FeedBackFragment.class.getName(),null,
									Anim.default_anim);
							break;
						case 3:
							Bundle bundle = new Bundle();
							bundle.putBoolean("isShowFunction", false);
							openPage(true, GuideFragment.class.getName(),bundle,
									Anim.default_anim);
							break;
						case 4:
							openPage(AboutUsFragment.class.getName(),null,
									Anim.default_anim);
							break;
						case 5:
							// Opened with request code 0, so its result is delivered through
							// onFragmentResult.
							openPageForResult(ChangePwdFragment.class.getName(),null, Anim.default_anim,0);
							break;
						case 6:
							showLogoutDialog();
							break;

						default:
							break;
						}

					}
				});

		
	
		IntentFilter filter = new IntentFilter();
		filter.addAction("ScanQRFailWithMADD");
		filter.addAction("ScanQRSucess");
		filter.addAction("Scan_Result");
		filter.addAction("refresh_individualcenter");
		// scanResultReceive has no branch for this action, so only msgCountChangedReceiver acts on
		// it.
		filter.addAction("MSGCOUNTCHANGE");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// msgCountChangedReceiver gets its own filter with only the count action; with no "count"
		// extra it resets the unread count to 0. Both are unregistered in onDestroy.
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive, filter);
		IntentFilter msgCountFilter = new IntentFilter("MSGCOUNTCHANGE");
		msgCountFilter.addCategory(Intent.CATEGORY_DEFAULT);
		EntPlusApplication.getLocalBroadcastManager().registerReceiver(msgCountChangedReceiver, msgCountFilter);
		
		initScanWindow();
		displaySize = SDKUtils.getDisplaySize(getActivity());
		// Equal width and height give a square frame; at a density of 2.0, 250dp comes to about
		// 500 px each.
		scanViewWidth = DensityPixel.dip2px(mAct, 250);
		scanViewHeight = DensityPixel.dip2px(mAct, 250);
	}

	private void startImageCaptrue(DialogInterface dialog) {
		dialog.dismiss();
		// ACTION_PICK on the external images URI returns the chosen image's content URI in
		// getData(), which onActivityResult passes to the crop.
		Intent intentPhoto = new Intent(Intent.ACTION_PICK, null);
		intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intentPhoto, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * 退出
	 */
	private void showLogoutDialog() {
		android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
				mAct)
				.setMessage("您确定退出登录吗？")
				.setTitle("退出登录")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // logout and exitApp run before the guide page is opened, so the
                                // guide is opened last.
                                EntPlusApplication.mContext.logout();
                                EntPlusApplication.exitApp();

                                //重新打开登录首页
                                openPage(true, GuideFragment.class.getName(),
                                        null, Anim.default_anim);
                            }
                        }).create();
		alertDialog.show();
	}

	//启动相机拍照并裁切
	private void startCamearPicCut(DialogInterface dialog) {
		dialog.dismiss();
		// With EXTRA_OUTPUT set, the camera writes the image to tempFile and returns no URI. The
		// other extras are hints that a camera app may ignore.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("camerasensortype", 2); // 调用前置摄像头
		intent.putExtra("autofocus", true); // 自动对焦
		intent.putExtra("fullScreen", false); // 非全屏
		intent.putExtra("showActionIcons", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
	}

	// 使用系统当前日期加以调整作为照片的名称
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG is literal text, so names look like IMG_ followed by eight date digits,
		// an underscore and six time digits, in the default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void startPhotoZoom(Uri uri) {
		// The crop result comes back to onActivityResult under PHOTO_REQUEST_CUT; the 1:1 ratio
		// with a 300x300 output gives a square avatar.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	/**
	 * 邀约吧好友
	 */
	protected void inviteFriend() {
		// The same link fills the %s of share_content_short and is also passed to ShareNewFragment
		// as the share link.
		String apkDownloadUrl = CompilationConfig.BASE_URL + "/entplusshare/appShare.html";
		String sharedContent = String.format(getString(R.string.share_content_short), apkDownloadUrl);
		String shareTitle = "京津冀企信APP";
		Bundle bundleData = ShareNewFragment.getBundleData(sharedContent, apkDownloadUrl,	shareTitle,
				6);
		// Request code 0; onFragmentResult checks the result against SHARE_SUCCESS.
		openPageForResult(ShareNewFragment.class.getName(), bundleData, Anim.present, 0);
	}

	/**
	 * 分享自己的名片
	 */
	protected void shareMyCardInfo() {
		// Needs cardInfoNew to be non-null. Only the first position and the first company are
		// used.
		String position = "";
		if(cardInfoNew.getPositionList()!= null && cardInfoNew.getPositionList().size()>0){
			position = cardInfoNew.getPositionList().get(0);
		}
		// With name N, first position P and company C, the text is "N    P\n C"; a null name uses
		// the default card label, and a missing position or company leaves that part empty.
		String sharedContent = (cardInfoNew.getName()!= null?cardInfoNew.getName():"我的电子名片")+"    "+position+"\n ";
		sharedContent += (cardInfoNew.getEntList()!= null && cardInfoNew.getEntList().size()>0?cardInfoNew.getEntList().get(0).getCompanyName():"");
		// The link carries the card id and the logged-in user id as cardId and userId query
		// parameters.
		String sharedUrl = CompilationConfig.BASE_URL + ApiDefinition.SHARE_CARD_INFO.getAction()	+ "?cardId=" + cardInfoNew.getId()+"&userId="+EntPlusApplication.getInstance().getUserInfo().getUserId();
		String shareTitle = "京津冀企信分享一张名片给您";
		Bundle bundleData = ShareNewFragment.getBundleData(sharedContent, cardInfoNew, sharedUrl, shareTitle,
				3, 2);
		openPageForResult(ShareNewFragment.class.getName(), bundleData, Anim.present, 0);
	}

	private void initHeadView() {
		//下载个人名片
		downloadPersonCardInfo(type);
	}

	//下载名片信息
	private void downloadPersonCardInfo(String type) {
		// Caching is enabled on the request. onComplete ignores the typed result and parses
		// resultString itself in three steps: HttpResponse, then its data string as HttpData, then
		// selfCard as CardInfoNew.
		Request request = RequestMaker.getInstance().getCardInfoRequest(type);
		request.setCache(true);
		getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<CardInfoResponse>() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onComplete(CardInfoResponse result, String resultString) {
				if(resultString != null){
					HttpResponse httpResponse = JSON.parseObject(resultString, HttpResponse.class);
					// respCode 0 means success; any other code shows respDesc as a toast. A null
					// HttpData or card leaves the header unchanged.
					if(httpResponse.getRespCode() == 0){
						HttpData httpData = JSON.parseObject(httpResponse.getData(), HttpData.class);
						if(httpData != null){
							cardInfoNew = JSON.parseObject(httpData.getSelfCard(),CardInfoNew.class);
							if(cardInfoNew != null){
								resetViewWithData(cardInfoNew);
							}
						}
					}else{
						showToast(httpResponse.getRespDesc());
					}
				}else{
					showToast("加载个人信息失败");
				}
			}
		});

	}

	@Override
	public void dealLogicAfterInitView(View view) {
	}

	@Override
	public void onClickEvent(View v) {
		// Each scan option first dismisses the dialog, then starts its own flow.
		switch (v.getId()) {
		case R.id.btn_scancancel:
			dismissScanOptWindow();
			break;
		case R.id.btn_scanCard://点击扫描框中的“扫描名片”
			dismissScanOptWindow();//关闭扫描框
			// A failed log write is only printed; the card capture still starts.
			try {
				UserBehaviorLogDao dao = new UserBehaviorLogDao(mAct);
				dao.addLog(2);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Started through the activity, so this fragment's onActivityResult does not see it.
			// The receiver below acts on a "Scan_Result" broadcast whose requestCode extra equals
			// REQUESTCODE_RYSDK.
			getActivity().startActivityForResult(new Intent(getActivity(),
					PreviewActivity.class), REQUESTCODE_RYSDK);
			break;
		case R.id.btn_scanQRcode://点击扫描框中的“扫描二维码”
			dismissScanOptWindow();
			scanning();
			break;
		case R.id.btn_madd://点击扫描框中的M-ADD
			dismissScanOptWindow();
			_mAddCard();
			break;
		}
	}

	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
		tv_my_name.getText().toString().trim();
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// Only pages opened with openPageForResult report here; the photo results arrive in
		// onActivityResult below.
		if (resultCode == ShareNewFragment.SHARE_SUCCESS) {
		}else if (resultCode == 100) {
			// The data Intent must be non-null here and carry the edited card under "cardInfo";
			// the header is then redrawn from it.
			cardInfoNew = (CardInfoNew) data.getSerializableExtra("cardInfo");
			resetViewWithData(cardInfoNew);
		}
	}

	/**
	 * Camera, gallery and crop were started with this fragment's startActivityForResult, so the
	 * support library hands their results here by request code; the crop returns the bitmap as
	 * "data" (return-data).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop returns here, leaving the avatar unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == PHOTO_REQUEST_TAKEPHOTO) {
			// The camera returned no URI because its output went to tempFile, so the crop reads
			// that file.
			startPhotoZoom(Uri.fromFile(tempFile));
		} else if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null)
				startPhotoZoom(data.getData());
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			if (data != null) {
				// The crop's bitmap extra may be absent, in which case the avatar is left as it
				// was.
				Bitmap photo = data.getParcelableExtra("data");
				if (photo != null)
					circleImageView.setImageBitmap(photo);
			}
		}
	}

	private void resetViewWithData(CardInfoNew cardInfoNew) {
		String name = cardInfoNew.getName();
		if(!TextUtils.isEmpty(name)) {
			// replaceAll with " " removes only ASCII spaces, so "A B" becomes "AB" and a name made
			// only of spaces becomes empty.
			name = name.replaceAll(" ", "");
		}
		if (!TextUtils.isEmpty(name)){
			isCanCheckDetail = true;
			tv_my_name.setText(name);
		}else{
			isCanCheckDetail = false;
			tv_my_name.setText("");
		}
		ArrayList<String> positionList = cardInfoNew.getPositionList();
		if(positionList != null && positionList.size()>0 ){
			String position = positionList.get(0);
		}

		ArrayList<CardCompanyInfo> entList = cardInfoNew.getEntList();
		if(entList != null && entList.size()>0){
			// 最多展示两家公司
			int size = 0;
			// size is min(entList.size(), 2): one company gives 1, and five companies give 2.
			if (entList.size()<2){
				size = entList.size();
			}else {
				size = 2;
			}
			for(int i = 0; i<size; i++){
					View view = LayoutInflater.from(mAct).inflate(R.layout.item_mine_company,null);
					TextView tv_ic_card_info_company=(TextView) view.findViewById(R.id.tv_ic_mine_company_name);
					String companyName = entList.get(i).getCompanyName();
					if(!TextUtils.isEmpty(companyName)){
						tv_ic_card_info_company.setTextColor(getActivity().getResources().getColor(R.color.text__gray_black_1));
						tv_ic_card_info_company.setText(companyName);
					}
				}


			// More than two companies add one more row showing an ellipsis icon.
			if(entList.size() > 2){
				View view = LayoutInflater.from(mAct).inflate(R.layout.item_mine_company,null);
				TextView tips= (TextView) view.findViewById(R.id.tv_ic_mine_company_name);
				tips.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shengluehao,0,0,0);
			}
		}else{
			// A null or empty company list gives one row holding a prompt in the lighter grey.
			View view = LayoutInflater.from(mAct).inflate(R.layout.item_mine_company,null);
			TextView tv_ic_card_info_company=(TextView) view.findViewById(R.id.tv_ic_mine_company_name);
			tv_ic_card_info_company.setTextColor(getActivity().getResources().getColor(R.color.text__gray_black_3));
			tv_ic_card_info_company.setText("您还没有填写公司哦！");
		}


	}

	private BroadcastReceiver scanResultReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 处理扫描结果等广播
			if (action.equals("Scan_Result")) {
				// Only the card-capture request code is handled; a "Scan_Result" with any other
				// code is ignored.
				if (intent.getIntExtra("requestCode", 0) == REQUESTCODE_RYSDK) {
					CardInfoNew cardInfo = (CardInfoNew) intent.getSerializableExtra("cardinfo");
					// Checks the user's own card, not the scanned one: its id, or "" when that id
					// is null, replaces the scanned card's id. If the own card has not loaded yet,
					// the scanned card keeps its own id.
					if(cardInfoNew != null){
						String id = "";
						if (cardInfoNew.getId() != null) {
							id = cardInfoNew.getId();
						} else {
							id = "";
						}
						cardInfo.setId(id);
					}
					String imgpath = intent.getStringExtra("imgpath");


					Bundle bundle = new Bundle();


					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putString("imgPath", imgpath);
					// The capture path uses type "1", jumpFrom 5 and mode 0, and is opened without
					// a result code.
					bundle.putString("type", "1");
					bundle.putInt("jumpFrom", 5);
					bundle.putInt("mode", 0);

					openPage(true, CardInfoEditFragment.class.getName(), bundle, Anim.default_anim);
				}
			} else if (action.equals("refresh_individualcenter")) {
				// Downloads the card again; the header changes only if the download succeeds.
				downloadPersonCardInfo(type);
				
			} else if ((intent.getAction()).equals("ScanQRFailWithMADD")) {
				//扫描MADD失败处理
				int flagRequest = intent.getIntExtra("flagRequest", -1);
				// 2 is the flagRequest that scanning() puts into its intent; failures with any
				// other flag are ignored. A failed scan falls back to the manual M-ADD page.
				if(flagRequest == 2) {
					_mAddCard();
				}
			}else if ((intent.getAction()).equals("ScanQRSucess")) {
				int flagRequest = intent.getIntExtra("flagRequest", -1);
				if(flagRequest == 2) {
					CardInfoNew cardInfo = (CardInfoNew) intent.getSerializableExtra("CardInfoNew");
					if(cardInfoNew != null){
						String id = "";
						if (cardInfoNew.getId() != null) {
							id = cardInfoNew.getId();
						} else {
							id = "";
						}
						cardInfo.setId(id);
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", cardInfo);
					bundle.putString("type", "1");
					bundle.putInt("jumpFrom", 5);
					// Opened with REQUEST_CODE, so a result code of 100 with the edited card
					// returns through onFragmentResult and refreshes the header.
					if (isOverFlag ) {
						bundle.putInt("mode", 5);
					} else {
						bundle.putInt("mode", 4);
					}
					bundle.putBoolean("isOverFlag", isOverFlag);
					openPageForResult(CardInfoEditFragment.class.getName(), bundle, Anim.default_anim, REQUEST_CODE);
				}
			}
		};
	};


	private BroadcastReceiver msgCountChangedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			int msgCount = intent.getIntExtra("count", 0);
			individualCenterAdapter.setMsgCount(msgCount);
			// The adapter redraws its rows with the new count.
			individualCenterAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 注销广播
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations made in initView.
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
		EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(msgCountChangedReceiver);
	}


	//初始化扫描框
	private void initScanWindow() {
		View view = LayoutInflater.from(mAct).inflate(R.layout.popwindow_scanopt_personal, null);
		// The dialog is pinned to the bottom with a pop-in animation, spans the full width and
		// wraps its content height.
		scanOptWindow = new Dialog(getActivity(),R.style.ProgressDialog);
		scanOptWindow.setContentView(view);
		scanOptWindow.getWindow().setGravity(Gravity.BOTTOM);
		scanOptWindow.getWindow().setWindowAnimations(R.style.popwin_anim_style);

		// The attributes are edited and then set back, because changes to the returned
		// LayoutParams take effect only through setAttributes.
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

	//展示扫描框
	private void showScanOptWindow() {
		// The null check covers calls made before initView has built the dialog.
		if(scanOptWindow != null){
			scanOptWindow.show();
		}
	}
	//隐藏扫描框
	private void dismissScanOptWindow() {
		// Dismisses only when showing, so repeated or late dismiss calls do nothing.
		if(scanOptWindow != null && scanOptWindow.isShowing()){
			scanOptWindow.dismiss();
		}
	}

	//调用二维码扫描页面
	private void scanning(){
		Intent intent = new Intent();//创建Intent对象
		intent.setAction("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_WIDTH", scanViewWidth);
		intent.putExtra("SCAN_HEIGHT", scanViewHeight);
		intent.putExtra("flagRequest", 2);
		// setClass makes the intent explicit, so CaptureActivity starts even with the action set.
		// The receiver handles scan broadcasts only when flagRequest is 2, the value set here.
		intent.setClass(getActivity(), CaptureActivity.class);
		// Started through the activity with code 1001, so this fragment's onActivityResult does
		// not receive it.
		getActivity().startActivityForResult(intent, 1001);
	}

	//M-ADD：打开名片编辑页
	private void _mAddCard() {
		// Both branches build the same blank card: one empty position, one empty mobile and one
		// company with an empty name. They differ only in mode: 5 here and 3 below.
		if(isOverFlag){
			CardInfoNew cardInfoNews = new CardInfoNew();
			Bundle bundleSend = new Bundle();
			Bundle bundle = new Bundle();
			cardInfoNews.setName("");
			ArrayList<String> positionList = new ArrayList<String>();
			positionList.add("");
			cardInfoNews.setPositionList(positionList);
			ArrayList<String> moblieList = new ArrayList<String>();
			moblieList.add("");
			cardInfoNews.setMobileList(moblieList);
			ArrayList<CardCompanyInfo> entList = new ArrayList<CardCompanyInfo>();
			CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
			cardCompanyInfo.setCompanyName("");
			entList.add(cardCompanyInfo);
			// putSerializable keeps a reference to the object, so the entList and id set after
			// this line still reach the page.
			bundle.putSerializable("cardInfo", cardInfoNews);
			cardInfoNews.setEntList(entList);
			String id = "";
			if(cardInfoNew != null){
				if (cardInfoNew.getId() != null) {
					id = cardInfoNew.getId();
				} else {
					id = "";
				}
				// The blank card takes the own card's id, or "" when that id is null; if the own
				// card is not loaded, no id is set.
				cardInfoNews.setId(id);
			}

			bundle.putInt("jumpFrom", 5);
			bundle.putInt("mode", 5);
			bundle.putString("type", type);
			bundle.putBoolean("isOverFlag",isOverFlag);

			openPageForResult(CardInfoEditFragment.class.getName(), bundle,
					Anim.default_anim,REQUEST_CODE);
		}else {
			CardInfoNew cardInfoNews = new CardInfoNew();
			Bundle bundleSend = new Bundle();
			Bundle bundle = new Bundle();
			cardInfoNews.setName("");
			ArrayList<String> positionList = new ArrayList<String>();
			positionList.add("");
			cardInfoNews.setPositionList(positionList);
			ArrayList<String> moblieList = new ArrayList<String>();
			moblieList.add("");
			cardInfoNews.setMobileList(moblieList);
			ArrayList<CardCompanyInfo> entList = new ArrayList<CardCompanyInfo>();
			CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
			cardCompanyInfo.setCompanyName("");
			entList.add(cardCompanyInfo);
			bundle.putSerializable("cardInfo", cardInfoNews);
			cardInfoNews.setEntList(entList);
			String id = "";
			if(cardInfoNew != null){
				if (cardInfoNew.getId() != null) {
					id = cardInfoNew.getId();
				} else {
					id = "";
				}
				cardInfoNews.setId(id);
			}
			bundle.putInt("jumpFrom", 5);
			// mode 3 is the M-ADD mode when isOverFlag is false; type and isOverFlag go along as
			// in the other branch.
			bundle.putInt("mode", 3);
			bundle.putBoolean("isOverFlag",isOverFlag);
			bundle.putString("type", type);

			openPageForResult(CardInfoEditFragment.class.getName(), bundle,
					Anim.default_anim,REQUEST_CODE);
		}

	}
}
