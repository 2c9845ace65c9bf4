/*
 * Shows a grid of share targets and sends the caller's text, link and optional business-card data
 * to the one tapped. Callers build the arguments with a getBundleData overload.
 * dealLogicBeforeInitView reads them, derives shareUrl, registers the QQ handlers, loads the
 * shared Umeng controller with QQ and QZone content, and builds the grid items for the requested
 * count. A tap is routed by the item's label: platform-flagged items go through the Umeng
 * controller, and the rest go to WeChat requests, the SMS or email app, or the QR-code page. Mode
 * 1 passes shareUrl through as given, while other modes fall back to apkDownloadURL when it is
 * empty; the WeChat, SMS and email paths write their fallback back into shareUrl.
 */
package com.selsator.qijia.business.share.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.share.adapter.ShareNewAdapter;
import com.selsator.qijia.business.share.bean.ShareBean;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.LogUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.galdatix.qijia.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.ArrayList;

public class ShareNewFragment extends SuperBaseLoadingFragment{

	/**
	 * Result codes for setFragmentResult; in this class only SHARE_SUCCESS is sent, from the Umeng
	 * completion callback on code 200.
	 */
	public static int SHARE_SUCCESS=0;
	public static int SHARE_FAILED=1;
	public static int SHARE_CANCEL=2;
	
	/**3项**/
	private int[] shareIcon3s = { 
			R.drawable.qq, R.drawable.weinxin,R.drawable.logo_duanxin};
	private String[] sharePlatform3s = { "QQ", "微信","短信"};
	
	/**5项**/
	private int[] shareIcon5s = { 
			R.drawable.qq, R.drawable.sina, R.drawable.weinxin, R.drawable.logo_email, R.drawable.logo_duanxin};
	private String[] sharePlatform5s = { "QQ", "新浪微博", "微信好友", "邮件", "短信"};
	
	/**7项**/
	private int[] shareIcon7s = { 
			R.drawable.qq, R.drawable.weinxin, R.drawable.weixinpy, R.drawable.kongjian, R.drawable.sina};
	private String[] sharePlatform7s = { "QQ", "微信好友", "朋友圈", "QQ空间", "新浪微博"};
	
	/**6项**/
	private int[] shareIcon6s = { 
			R.drawable.qq, R.drawable.sina, R.drawable.weinxin, R.drawable.logo_email, R.drawable.logo_duanxin, R.drawable.logo_erweima};
	private String[] sharePlatform6s = { "QQ", "新浪微博", "微信好友", "邮件", "短信", "二维码"};
	
	private Button share_new_cancle_btn;
	private Button blank_new_cancle;
	private GridView share_grid;
	
	private ShareNewAdapter shareNewAdapter;
	private CardInfoNew cardInfo;
	private ArrayList<CardInfoNew> cardInfos;// 批量分享
	
	/**
	 * Selects which icon and label set initList uses; dealLogicBeforeInitView defaults it to 6
	 * when the key is absent.
	 */
	private int count;
	/**
	 * Mode 1 shares shareUrl as given, even if empty, and the text is title plus content. Mode 100
	 * also skips the districtCode suffix. Every other value falls back to apkDownloadURL for empty
	 * URLs and appends the URL to the Umeng text.
	 */
	private int mode = 1; // 分享模式：1分享下载地址等
	private String shareContent;
	private String shareUrl;
	private int shareImgResid;
	/**
	 * This initializer never survives dealLogicBeforeInitView, which assigns the argument even
	 * when it is absent. The QQ, QZone and WeChat paths use setTitle when the result is empty.
	 */
	private String shareTitle = "京津冀企信APP";
	private IWXAPI wxApi;//微信分享实例

	private ArrayList<ShareBean> shareBeans = new ArrayList<ShareBean>();
	
	/**
	 * Fixed to mode 1 with no image key, so the default icon is used and the URL gets the
	 * districtCode suffix.
	 */
	public static Bundle getBundleData(String shareContent , String shareUrl, String shareTitle, int count){
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("shareTitle", shareTitle);
		bundle.putInt("count", count);
		bundle.putInt("mode", 1);//默认传递分享下载地址模式
		return bundle;
	}
	
	public static Bundle getBundleData(String shareContent , String shareUrl, String shareTitle, int count, int mode){
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("shareTitle", shareTitle);
		bundle.putInt("count", count);
		bundle.putInt("mode", mode);
		return bundle;
	}
	
	/**
	 * This is the only overload that carries an image resource. A non-zero imgRes replaces the
	 * default icon in the Umeng image and the WeChat thumbnail.
	 */
	public static Bundle getBundleData(String shareContent , String shareUrl, int imgResId, String shareTitle, int count, int mode) {
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		bundle.putString("shareUrl", shareUrl);
		bundle.putInt("imgRes", imgResId);
		bundle.putString("shareTitle", shareTitle);
		bundle.putInt("count", count);
		bundle.putInt("mode", mode);
		return bundle;
	}
	// 单个名片分享  名片信息
	public static Bundle getBundleData(String shareContent ,CardInfoNew cardInfo, String shareUrl, String shareTitle, int count, int mode) {
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		bundle.putSerializable("cardInfo", cardInfo);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("shareTitle", shareTitle);
		bundle.putInt("count", count);
		bundle.putInt("mode", mode);
		return bundle;
	}
	
	// 批量分享  名片信息
	public static Bundle getBundleData(String shareContent ,ArrayList<CardInfoNew> cardInfos, String shareUrl, String shareTitle, int count, int mode) {
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		bundle.putSerializable("cardInfos", cardInfos);
		bundle.putString("shareUrl", shareUrl);
		bundle.putString("shareTitle", shareTitle);
		bundle.putInt("count", count);
		bundle.putInt("mode", mode);
		return bundle;
	}
	
	
	/**
	 * No URL or title is put in the bundle. The URL therefore stays null, with no district
	 * parameter, and the title is null.
	 */
	public static Bundle getBundleData(String shareContent ,int count) {
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		bundle.putInt("count", count);
		bundle.putInt("mode", 1);
		return bundle;
	}
	/**
	 * No URL is stored, so shareUrl stays null. In a mode other than 1, the Umeng, QQ and QZone
	 * targets fall back to apkDownloadURL and WeChat to its own fallback.
	 */
	public static Bundle getBundleData(String shareContent , int count, int mode, String mobile){
		Bundle bundle = new Bundle();
		bundle.putString("shareContent", shareContent);
		bundle.putInt("count", count);
		bundle.putInt("mode", mode);
		bundle.putString("mobile", mobile);
		return bundle;
	}
	
	
	@Override
	public int getContentResouceId() {
		return R.layout.fragment_new_share_layout;
	}

	@Override
	public void dealLogicBeforeInitView() {
		Bundle bundle=getArguments();
		wxApi = WXAPIFactory.createWXAPI(getActivity(), appID);
		wxApi.registerApp(appID);
		
		shareContent = bundle.getString("shareContent");
		shareTitle = bundle.getString("shareTitle");
		shareImgResid = bundle.getInt("imgRes", 0);
		// A missing count gives 6, and a missing mode gives 1, the same as the overloads that fix
		// it.
		count = bundle.getInt("count", 6);
		mode = bundle.getInt("mode", 1);
		// Mode 100 keeps the URL exactly as passed; every other mode appends the districtCode
		// query parameter, joined with "&" when the URL already has a query string and "?"
		// otherwise. An empty or missing URL is kept as is, so later TextUtils.isEmpty fallbacks
		// still apply.
		String bundleUrl = bundle.getString("shareUrl");
		if (mode == 100 || TextUtils.isEmpty(bundleUrl)) {
			shareUrl = bundleUrl;
		}else {
			shareUrl = bundleUrl+(bundleUrl.contains("?")?"&":"?")+"districtCode=123456";// 添加地区码districtCode
		}

		// Both casts yield null when the caller used an overload without cards, and the SMS and
		// email builders skip the matching section.
		cardInfo = (CardInfoNew) bundle.getSerializable("cardInfo");
		cardInfos = (ArrayList<CardInfoNew>) bundle.getSerializable("cardInfos");
		
		addQQ();
		setShareContentMethod(shareContent);
		shareNewAdapter = new ShareNewAdapter(mAct);
		initList();
		shareNewAdapter.setShareBeans(shareBeans);
	}
	
	/**
	 * 设置分享内容
	 */
	private  void setShareContentMethod(String shareContent) {
		LogUtil.log(shareTitle+shareContent+shareUrl);
		if(shareImgResid != 0){
			mController.setShareImage(new UMImage(mAct, shareImgResid));
		}else{
			mController.setShareImage(new UMImage(mAct, R.drawable.icon_2x));
		}
		// Example: in a mode other than 1 with title "T", content "C" and URL "u", the Umeng text
		// is "TCu" and the site is "u". With an empty URL, the site becomes apkDownloadURL.
		if (mode == 1) {
			mController.setAppWebSite(shareUrl);
			mController.setShareContent(shareTitle+shareContent);
		}else {
			mController.setAppWebSite(TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl);
			mController.setShareContent(shareTitle+shareContent+shareUrl);
		}
		qqShareContentMethod(shareContent);
		qzoneShareContentMethod(shareContent);
	}
	
	/**
	 * qzone分享
	 */
	private  void qzoneShareContentMethod(String shareContent) {
		qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setShareImage(new UMImage(mAct, R.drawable.icon_2x));
		qzone.setTitle(TextUtils.isEmpty(shareTitle)? setTitle:shareTitle);
		if (shareImgResid != 0) {
			mController.setShareImage(new UMImage(mAct, shareImgResid));
		}else{
			mController.setShareImage(new UMImage(mAct, R.drawable.icon_2x));
		}
		if (mode == 1) {
			qzone.setAppWebSite(shareUrl);
			qzone.setTargetUrl(shareUrl);
		}else {
			qzone.setAppWebSite(TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl);
			qzone.setTargetUrl(TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl);
		}
		mController.setShareMedia(qzone);
		
	}
	
	private QZoneShareContent qzone;
	private QQShareContent qqShareContent;
	/**
	 * qq分享
	 */
	private void qqShareContentMethod(String shareContent) {
		qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(TextUtils.isEmpty(shareTitle)? setTitle:shareTitle);
		qqShareContent.setShareImage(new UMImage(mAct, R.drawable.icon_2x));
		if (shareImgResid!= 0) {
			mController.setShareImage(new UMImage(mAct, R.drawable.icon_2x));
		}else{
			mController.setShareImage(new UMImage(mAct, R.drawable.icon_2x));
		}
		
		if (mode == 1) {
			qqShareContent.setAppWebSite(shareUrl);
			qqShareContent.setTargetUrl(shareUrl);
		}else {
			qqShareContent.setAppWebSite(TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl);
			qqShareContent.setTargetUrl(TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl);
		}
		qqShareContent.setAppWebSite(TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl);
		qqShareContent.setTargetUrl(TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl);
		mController.setShareMedia(qqShareContent);
	}

	@Override
	public void initView(View view) {
		share_new_cancle_btn = (Button) view.findViewById(R.id.share_new_cancle_btn);
		share_new_cancle_btn.setOnClickListener(this);
		
		blank_new_cancle = (Button) view.findViewById(R.id.blank_new_cancle);
		blank_new_cancle.setOnClickListener(this);
		
		share_grid = (GridView) view.findViewById(R.id.share_grid);
		share_grid.setAdapter(shareNewAdapter);
		share_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The position indexes the list handed to the adapter, which initList built in
				// grid order.
				ShareBean shareBean = shareNewAdapter.getShareBeans().get(position);
				if (shareBean.isPlatgorm()) {
					shareByUmeng(shareBean);
				}else {
					shareBySystem(shareBean);
				}		
			}
		});
	}
	
	/**
	 * 友盟sdk分享
	 */
	protected void shareByUmeng(ShareBean shareBean) {
		if (shareBean.getSharePlatform().equals("QQ")) {
			 share(SHARE_MEDIA.QQ);
		}
		else if (shareBean.getSharePlatform().equals("QQ空间")) {
			 share(SHARE_MEDIA.QZONE);
		}else if (shareBean.getSharePlatform().equals("腾讯微博")) {
			 share(SHARE_MEDIA.TENCENT);
		}else if (shareBean.getSharePlatform().equals("新浪微博")) {
			 share(SHARE_MEDIA.SINA);
		}
	}
	
	/**
	 * 微信分享：0表示好友，1表示朋友圈
	 */
	private void wechatShare(int flag) {
		if (!wxApi.isWXAppInstalled()) {
			showToast("未安装微信，请安装后再试");
			return;
		}
		if (!wxApi.isWXAppSupportAPI()) {
			showToast("当前版本不支持");
			return;
		}
		if (mode == 1) {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// In mode 1 the URL goes out as given, with no fallback even when it is empty.
			webpage.webpageUrl = shareUrl;
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = TextUtils.isEmpty(shareTitle)? setTitle:shareTitle;
			msg.description = shareContent;
			Bitmap bmp = null;
			if (shareImgResid != 0) {
				bmp = BitmapFactory.decodeResource(getResources(), shareImgResid);
			}else {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_2x);
			}
			msg.setThumbImage(bmp);
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用于唯一标识一个请求
			req.message = msg;
			// 0 sends to a chat session; any other flag sends to the timeline.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			// 调用api接口发送数据到微信
			wxApi.sendReq(req);
		} else {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			// An empty URL falls back to the stored download URL, or to BASE_URL plus "/android"
			// when none is stored. This differs from the apkDownloadURL fallback used by the
			// Umeng, SMS and email paths, and the result is written into shareUrl for later
			// shares.
			if (TextUtils.isEmpty(shareUrl)) {
				if(TextUtils.isEmpty(SharedPreferenceHelper.getApkDownloadURL())){
					shareUrl = CompilationConfig.BASE_URL+"/android";
				}else{
					shareUrl = SharedPreferenceHelper.getApkDownloadURL();
				}
			}
			webpage.webpageUrl = shareUrl;
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = TextUtils.isEmpty(shareTitle)? setTitle:shareTitle;
			msg.description = shareContent;
			Bitmap bmp = null;
			if (shareImgResid != 0) {
				bmp = BitmapFactory.decodeResource(getResources(), shareImgResid);
			}else {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_2x);
			}
			msg.setThumbImage(bmp);

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());// transaction字段用于唯一标识一个请求
			req.message = msg;
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			// 调用api接口发送数据到微信
			wxApi.sendReq(req);
		}
	}
	/**
	 * 初始化列表
	 */
	private void initList() {
		shareBeans.clear();
		// Any count without its own set shows the six items, as a missing count does.
		int [] shareIcons = shareIcon6s;
		String[] sharePlatforms = sharePlatform6s;
		// Example: count 5 gives QQ, Sina Weibo, WeChat friends, email and SMS; count 4 and any
		// other value keep the six-item set.
		if (count == 3) {
			shareIcons = shareIcon3s;
			sharePlatforms = sharePlatform3s;
		}else if (count == 4) {

		}else if (count == 5) {
			shareIcons = shareIcon5s;
			sharePlatforms = sharePlatform5s;
		}else if (count == 6) {
			shareIcons = shareIcon6s;
			sharePlatforms = sharePlatform6s;
		}else if (count == 7) {
			shareIcons = shareIcon7s;
			sharePlatforms = sharePlatform7s;
		}
		for (int i = 0; i < shareIcons.length; i++) {
			ShareBean shareBean = new ShareBean(shareIcons[i], sharePlatforms[i]);
			//重新设定分平台台标记，区分是否友盟分享
			if (shareBean.getSharePlatform().equals("短信")) {
				shareBean.setPlatgorm(false);
			}else if(shareBean.getSharePlatform().equals("微信好友") || shareBean.getSharePlatform().equals("微信")){
				shareBean.setPlatgorm(false);
			}else if(shareBean.getSharePlatform().equals("朋友圈")){
				shareBean.setPlatgorm(false);
			}else if(shareBean.getSharePlatform().equals("邮件")){
				shareBean.setPlatgorm(false);
			}else if (shareBean.getSharePlatform().equals("二维码")){
				shareBean.setPlatgorm(false);
			}
			shareBeans.add(shareBean);
		}
	}
	/**
	 * 系统方式分享：短信、微信好友、朋友圈、邮件、 二维码
	 */
	protected void shareBySystem(ShareBean shareBean) {
		if (shareBean.getSharePlatform().equals("短信")) {
			sendSMS();
		}else if(shareBean.getSharePlatform().equals("微信好友") || shareBean.getSharePlatform().equals("微信")){
			wechatShare(0);
		}else if(shareBean.getSharePlatform().equals("朋友圈")){
			wechatShare(1);
		}else if(shareBean.getSharePlatform().equals("邮件")){
			sendEmail();
		}else if (shareBean.getSharePlatform().equals("二维码")){
			Bundle bundle = new Bundle();
			// Only the single card is passed on, so a batch share opens the QR page with a null
			// card.
			bundle.putSerializable("cardInfo", cardInfo);
			openPage(true, ShareQRCodeFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim);
		}
	}
	/**
	 * 调用系统发送短信
	 */
	private void sendSMS(){
		// Each card section begins with a header line and the name, then the first mobile number
		// or an empty phone line. If neither card field is set, the SMS app still opens with an
		// empty body.
		String smsbody = "";
		if (cardInfo != null) {
			// The fallback is stored in the shared field, so later shares also see apkDownloadURL
			// instead of an empty URL.
			shareUrl = TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl;
			ArrayList<String> list = cardInfo.getMobileList();
			if (list != null && list.size() > 0) {
				String smsMobile = list.get(0);
				smsbody += "来自京津冀企信的分享：";
				smsbody += "\n姓名："+cardInfo.getName();
				smsbody += "\n手机号："+(smsMobile==null||smsMobile.length()<=0 ? "":smsMobile);
				smsbody += "\n其余信息详见地址："+shareUrl;
			}else {
				smsbody += "来自京津冀企信的分享：";
				smsbody += "\n姓名："+cardInfo.getName();
				smsbody += "\n手机号：";
				smsbody += "\n其余信息详见地址："+shareUrl;
			}
		}
		if (cardInfos != null && cardInfos.size() > 0) {
			shareUrl = TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl;
			// Example: two cards give two header, name and phone blocks, then one address line
			// ending in a newline.
			for (int i = 0; i < cardInfos.size(); i++) {
				ArrayList<String> list = cardInfos.get(i).getMobileList();
				if (list != null && list.size() > 0) {
					String smsMobile = list.get(0);
					smsbody += "来自京津冀企信的分享：";
					smsbody += "\n姓名："+cardInfos.get(i).getName();
					smsbody += "\n手机号："+(smsMobile==null||smsMobile.length()<=0 ? "":smsMobile);
				}else{
					smsbody += "来自京津冀企信的分享：";
					smsbody += "\n姓名："+cardInfos.get(i).getName();
					smsbody += "\n手机号：";
				}
			}
			smsbody += "\n其余信息详见地址："+shareUrl+"\n";
		}
		// From KitKat on, the body goes through ACTION_SENDTO on "smsto:". Older versions use
		// ACTION_VIEW with the MMS-SMS type, started for a result with request code 1002.
		boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		if (isKitKat) {
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:"));
			smsIntent.putExtra("sms_body", smsbody);
			startActivity(smsIntent);
		}else{
			Uri smsToUri = Uri.parse("smsto:");
			Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);   
			sendIntent.putExtra("sms_body", smsbody);
			sendIntent.setType("vnd.android-dir/mms-sms");  
			startActivityForResult(sendIntent,1002); 
		}
	}
	/**
	 * 调用系统发送邮件 
	 */
	private void sendEmail(){
		// Builds the same card text as sendSMS and sends it, with a subject, through ACTION_SEND.
		String emailbody = "";
		if (cardInfo != null) {
			shareUrl = TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl;
			ArrayList<String> list = cardInfo.getMobileList();
			if (list != null && list.size() > 0) {
				String smsMobile = list.get(0);
				emailbody += "来自京津冀企信的分享：";
				emailbody += "\n姓名："+cardInfo.getName();
				emailbody += "\n手机号："+(smsMobile==null||smsMobile.length()<=0 ? "":smsMobile);
				emailbody += "\n其余信息详见地址："+shareUrl;
			}else {
				emailbody += "来自京津冀企信的分享：";
				emailbody += "\n姓名："+cardInfo.getName();
				emailbody += "\n手机号：";
				emailbody += "\n其余信息详见地址："+shareUrl;
			}
		}
		if (cardInfos != null && cardInfos.size() > 0) {
			shareUrl = TextUtils.isEmpty(shareUrl)?apkDownloadURL:shareUrl;
			for (int i = 0; i < cardInfos.size(); i++) {
				ArrayList<String> list = cardInfos.get(i).getMobileList();
				if (list != null && list.size() > 0) {
					String smsMobile = list.get(0);
					emailbody += "来自京津冀企信的分享：";
					emailbody += "\n姓名："+cardInfos.get(i).getName();
					emailbody += "\n手机号："+(smsMobile==null||smsMobile.length()<=0 ? "":smsMobile);
				}else{
					emailbody += "来自京津冀企信的分享：";
					emailbody += "\n姓名："+cardInfos.get(i).getName();
					emailbody += "\n手机号：";
				}
			}
			emailbody +=  "\n其余信息详见地址："+shareUrl+"\n";
		}
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
		myIntent.setType("plain/text");
		// The batch subject embeds the card count; otherwise it names a single card, even when no
		// card was passed.
		if (cardInfos != null && cardInfos.size() > 0) {
			myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "京津冀企信分享"+cardInfos.size()+"张名片给您");// 邮件标题
		}else {
			myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "京津冀企信分享一张名片给您");// 邮件标题
		}		
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailbody);// 邮件内容
		startActivity(myIntent);
	}
	@Override
	public void dealLogicAfterInitView(View view) {
		
	}

	@Override
	public void onClickEvent(View view) {
		// Both the cancel button and the blank area close the panel through popToBack.
		switch (view.getId()) {
		case R.id.share_new_cancle_btn:
			popToBack();
			break;
		case R.id.blank_new_cancle:
			popToBack();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 友盟分享服务
	 */
	final static UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * The fallback target for empty URLs in the Umeng, QQ, QZone, SMS and email paths outside mode
	 * 1.
	 */
	private String apkDownloadURL = CompilationConfig.BASE_URL+"/entplusshare/appShare.html";
	
	private String appID = "YOUR_WECHAT_APP_ID";
	private String appSecret = "YOUR_WECHAT_APP_SECRET";
	
	private String QQAPPID="YOUR_QQ_APP_ID";
	private String QQAPPKEY="YOUR_QQ_APP_KEY";
	
	/**
	 * The fallback title used by QQ, QZone and WeChat when shareTitle is empty.
	 */
	private String setTitle = "京津冀企信APP";
	/**
	 * 添加QQ平台
	 */
	private void addQQ() {
		// Registers the QQ and QZone SSO handlers with the SDK, which share() needs before it
		// looks up the QQ handler.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), QQAPPID, QQAPPKEY);
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qzone = new QZoneSsoHandler(getActivity(), QQAPPID, QQAPPKEY);
		qzone.addToSocialSDK();
	}
		
	/**
	 * 通过友盟分享到指定平台
	 */
	private void share(SHARE_MEDIA share_MEDIA) {
		// 5658为QQ的SSO请求码
		boolean isQQClien = mController.getConfig().getSsoHandler(5658).isClientInstalled();
		// Only a QQ share is stopped when the client is missing; QZone and Sina Weibo are posted
		// either way.
		if(!isQQClien&&share_MEDIA.equals(SHARE_MEDIA.QQ)){
			showToast("未安装QQ");
			return;
		}
		mController.postShare(getActivity(), share_MEDIA, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
				// Only code 200 shows the success toast and sets SHARE_SUCCESS; every other code
				// ends with no result and no message.
				if (eCode == 200) {
					Toast.makeText(getApplication(), "分享成功.", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					setFragmentResult(SHARE_SUCCESS, intent);
				} 
			}
		});
	}
	
}
