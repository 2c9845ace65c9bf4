/*
 * Routes a tapped notification to where it belongs and then finishes. It reads contentType (0
 * plain message, 1 focus, 2 upgrade, 3 score) to choose the route. Focus and score taps always go
 * to MainActivity. For plain and upgrade taps, an activity returned by getLaStubActivity is asked
 * to open MsgFragment or show the upgrade dialog. When there is none, the extras go to
 * MainActivity with action MSGRECEIVED, so that activity can handle the push itself.
 */
package com.selsator.qijia.business.receive;

import android.content.Intent;
import android.os.Bundle;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.main.activity.MainActivity;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.msg.fragment.MsgFragment;
import com.selsator.qijia.framework.base.JumpBean;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperStubActivity;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.SharedPreferenceHelper;

/**
 * 专门处理通知有用信息的Activity
 */
public class PushActivity extends SuperStubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			final Bundle extras = getIntent().getExtras();
			SuperStubActivity laStubActivity=getLaStubActivity();
			// Defaults to 0 when missing, which routes to the plain message page.
			int contentType = getIntent().getIntExtra("contentType", 0);
			if (contentType == 1) {
				// The focusId, description, title and url extras reach MainActivity through the
				// copied extras.
				Intent intent = new Intent(PushActivity.this, MainActivity.class);// 关注更新交给mainactivity打开详情
				intent.putExtras(extras);
				startActivity(intent);
				finish();
			} else if (contentType == 2) {
				// 这里处理升级模块的提示
				if (laStubActivity != null) {
					final boolean isMust = getIntent().getBooleanExtra(
							"isMust", false);
					final String downloadUrl = getIntent().getStringExtra(
							"downloadUrl");
					// The upgrade text is the push alert that MyReceiver copied over in the
					// original bundle.
					String content = extras.getString("cn.jpush.android.ALERT");
					// Forced upgrade: confirming starts the download, while cancelling resets the
					// stored download id to 0 and exits the whole app.
					if (isMust) {
						laStubActivity.showMutiDialog("强制升级", "退出应用", content,
								new DialogBuilder.ClickCallbak() {
									@Override
									public void onConfirm() {
										startDownLoadTask(downloadUrl, isMust);
									}

									@Override
									public void onCancle() {
										// 取消
										SharedPreferenceHelper
												.setDownLoadID(0);
										EntPlusApplication.exitApp();
									}
								}, false);
					} else {
						// Optional upgrade: cancelling only resets the download id and leaves the
						// app running.
						laStubActivity.showMutiDialog("现在升级", "下次再说", content,
								new DialogBuilder.ClickCallbak() {
									@Override
									public void onConfirm() {
										startDownLoadTask(downloadUrl, false);
									}

									@Override
									public void onCancle() {
										//取消
										SharedPreferenceHelper
												.setDownLoadID(0);
									}
								}, false);
					}
				} else {
					Intent intent = new Intent(PushActivity.this,MainActivity.class);//直接跳转到mainactivity
					intent.putExtras(extras);
					intent.setAction("MSGRECEIVED");
					intent.putExtra("contentType", contentType);
					startActivity(intent);
				}
				// The dialog belongs to laStubActivity, so this activity can finish right after
				// asking for it.
				finish();
			} else if (contentType == 0) {
				// 这里是只有通知时
				if (laStubActivity != null) {
					// MsgFragment gets a fresh bundle holding only isFromPush; the notification
					// extras are not passed on.
					Bundle bundle = new Bundle();
					bundle.putBoolean("isFromPush", true);
					JumpBean jumpBean = new JumpBean(
							MsgFragment.class.getName(), bundle,
							SuperBaseFragment.Anim.default_anim, true, true);
					laStubActivity.openPage(jumpBean);
				} else {
					// app未启动的时候，会直接启动本页面
					Intent intent = new Intent(PushActivity.this,
							MainActivity.class);// 直接跳转到mainactivity
					intent.putExtras(extras);
					intent.setAction("MSGRECEIVED");
					intent.putExtra("contentType", contentType);
					startActivity(intent);
				}
				finish();
			} else if (contentType == 3) {
				// The five text fields are copied one by one with visitType "2", and "key" carries
				// this empty bundle.
				final Bundle bundle = new Bundle();
				Intent intent = new Intent(PushActivity.this, MainActivity.class);

				intent.putExtra("isFromPush", true);
				intent.putExtra("title1", getIntent().getStringExtra("title1"));
				intent.putExtra("contentType", 3);
				System.out.println("在app外面接收数据"+getIntent().getStringExtra("title1"));
				intent.putExtra("title2", getIntent().getStringExtra("title2"));
				intent.putExtra("buttonOne", getIntent().getStringExtra("buttonOne"));
				intent.putExtra("buttonTwo", getIntent().getStringExtra("buttonTwo"));
				intent.putExtra("buttonThree", getIntent().getStringExtra("buttonThree"));
				intent.putExtra("visitType", "2");
				new JumpBean(HomeFragment.class.getName(), 	bundle, null, true,
						false);
				intent.putExtra("key",bundle);


				startActivity(intent);
				finish();
			}

	}
}
