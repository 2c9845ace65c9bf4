package com.selsator.qijia.business.main.fragment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.main.bean.UpdateResponse;
import com.selsator.qijia.business.qijia.fragment.QijiaHomeFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.widget.slidingmenu.SlidingMenu;
import com.galdatix.qijia.R;

/**
 * 带sliding菜单的主框架
 */
public class MainFragment extends SuperBaseLoadingFragment {

	/**
	 * Set in initView; the getter returns null before that.
	 */
	private SlidingMenu mSlidingMenu;


	public SlidingMenu getmSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_main;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {
		mSlidingMenu = (SlidingMenu) view.findViewById(R.id.slidingmenu);
		initSlidingmenu();
	}

	private void initSlidingmenu() {
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setBehindOffset(getResources().getDimensionPixelSize(
				R.dimen.slidingmenu_offset));
		mSlidingMenu.setFadeDegree(0.35f);
		// 中间溢出level如果设置 fullspace的话，手接触除了不能划出menu之外也不能触摸到下面内容区域
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.setTouchModeBehind(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		mSlidingMenu.setFadeEnabled(true);
		mSlidingMenu.setBehindScrollScale(0.0f);
		// 设置默认页面
		FragmentTransaction mFragementTransaction = getChildFragmentManager()
				.beginTransaction();
		// Content and menu layouts must be in place before the transactions commit, because they
		// hold the containers that the replace calls target.
		mSlidingMenu.setContent(R.layout.slidingmenu_content);
		mSlidingMenu.setMenu(R.layout.slidingmenu_left);
		Fragment mFrag = new QijiaHomeFragment();
		// The "qijia" tag is how LeftFragment later finds this instance for menu position 0.
		mFragementTransaction.replace(R.id.main_content_fragment, mFrag, "qijia");
		mFragementTransaction.commit();
		// 左边栏
		Fragment mFrag1 = new LeftFragment();
		mFragementTransaction = getChildFragmentManager().beginTransaction();
		mFragementTransaction.replace(R.id.main_left_fragment, mFrag1);
		mFragementTransaction.commit();
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		doAutoUpdate();
	}

	private void doAutoUpdate() {
		Request request = RequestMaker.getInstance().getAutoUpdateRequest(mAct);
		getNetWorkData(request,
				new HttpRequestAsyncTask.OnLoadingListener<UpdateResponse>() {

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onComplete(UpdateResponse result,
							String resultString) {
						if (null != result) {
							if (result.getRespCode() == 0) {
								// Nothing is shown when the client is up to date; isOptions false
								// means the update is mandatory.
								if (!result.getData().isNewest()) {
									if (!result.getData().isOptions()) {//是强制升级
										showUpdateDialog("强制升级", "退出应用",
												result.getData()
														.getUpd_content(), true,result.getData().getDownloadurl());
									} else {
										showUpdateDialog("现在升级", "下次再说",
												result.getData()
														.getUpd_content(), false,result.getData().getDownloadurl());
									}
								}
							}else {
								showToast(result.getRespDesc());
							}
						} else {
							showToast("检测更新失败");
						}
					}
				});
	}

	protected void showUpdateDialog(String positiveText, String cancleText,
			String desc, final boolean isMust,final String downUrl) {
		showMutiDialog(positiveText, cancleText, desc,
				new DialogBuilder.ClickCallbak() {

					@Override
					public void onConfirm() {
						if (TextUtils.isEmpty(downUrl)) {
							showToast("下载地址为空");
						}else {
							startDownLoadTask(downUrl);
						}
					}

					@Override
					public void onCancle() {
						// 重置下载ID，强制升级时退出应用
						if (isMust) {
							// Cancelling resets the stored download ID to 0, so the next confirm
							// starts a new download. On a mandatory update, cancel also exits the
							// app.
							SharedPreferenceHelper.setDownLoadID(0);
							EntPlusApplication.exitApp();
						} else {
							SharedPreferenceHelper.setDownLoadID(0);
						}

					}
				}, !isMust);

	}


	protected void startDownLoadTask(String downUrl) {
		mAct.getPackageManager().getApplicationEnabledSetting(
				"com.android.providers.downloads");
		// A stored non-zero ID means a download is already queued, so no second download is
		// started.
		if (SharedPreferenceHelper.getDownLoadID()==0) {
			long id=0;
			DownloadManager mDownloadManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
			String downloadUrl = downUrl;
			Uri uri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setVisibleInDownloadsUi(true);
			try {
				// If enqueue throws, id stays 0, so a later confirm tries the download again.
				id = mDownloadManager.enqueue(request);
			} catch (Exception e) {
			}
			SharedPreferenceHelper.setDownLoadID(id);
		}
	}


	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

	public void drawerToggle() {
		this.mSlidingMenu.toggle();

	}
	
	public void showSlidingContent(){
		this.mSlidingMenu.showContent();
	}

	/**
	 * 监听物理键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here: it closes an open menu, otherwise it asks before exiting. Other
		// keys go to the normal dispatch.
		boolean hasHandle=true;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mSlidingMenu.isMenuShowing()) {
				mSlidingMenu.toggle(true);
			} else {
				showSystemExitDialog();
			}
		}else {
			hasHandle=super.dispatchKeyEvent(event);
		}
		return hasHandle;
	}
	
	
	/**
	 * 弹出系统退出对话框
	 */
	private void showSystemExitDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(mAct)
				.setMessage("您确定退出吗？")
				.setTitle("退出提示")
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								EntPlusApplication.exitApp();
								dialog.dismiss();
							}
						}).create();
		alertDialog.show();
	}
}
