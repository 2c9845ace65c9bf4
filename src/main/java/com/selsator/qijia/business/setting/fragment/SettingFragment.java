/*
 * Shows the settings screen: a list of menu entries with a logout button as its footer, plus an
 * automatic version check when the screen opens. initSettingMenuData builds the entries, choosing
 * them by visitor mode, and notifySettingListView pushes them into one shared SettingAdapter.
 * dispatchClick maps a tapped position back to an action, so its switch must follow the same order
 * as the list. doAutoUpdate, showUpdateDialog and startDownLoadTask form the update path: check
 * the server, flag the adapter, offer a dialog, then enqueue a system download.
 */
package com.selsator.qijia.business.setting.fragment;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.manager.LoginManager;
import com.selsator.qijia.business.main.bean.UpdateResponse;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.business.setting.adapter.SettingAdapter;
import com.selsator.qijia.business.setting.bean.SettingBean;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.galdatix.qijia.R;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

/**
 * 设置Fragment
 */
public class SettingFragment extends SuperBaseLoadingFragment
{

    public static final int REQUESTCODE_RYSDK = 400;
    private ListView lv_setting;

    private Button log_out;
    private ArrayList<SettingBean> settings;
    private SettingAdapter settingAdapter;
    private View log_out_view;

    /**
     * One version-check entry reused by every rebuild of the list, with the subtitle "V " plus the
     * app version name; it is the same object whichever mode is active.
     */
    private SettingBean updatabBean = new SettingBean("检查版本", R.drawable.setting_beta, "V " + getApplication().getAppVersionName());;
    /**
     * Filled in by doAutoUpdate's callback; isNewest is also pushed into the adapter so the
     * version row can reflect it.
     */
    private boolean isNewest;
    private String upd_content;
    private String downloadurl;
    private boolean isCheckSuccess;

    /**
     * Set in initSettingMenuData and read again in dispatchClick, so the list contents and the
     * click mapping come from the same visitor-mode check.
     */
    private VisitorManager instance;

    @Override
    protected int getTargetId()
    {
        return 37;
    }

    @Override
    public int getContentResouceId()
    {
        this.isNeedBackTofinish = true;
        return R.layout.fragment_setting;
    }

    @Override
    public void dealLogicBeforeInitView()
    {
        // The menu data is built here, before initView, so the settings list exists when the
        // delayed adapter setup runs; the footer's click listener is this fragment, which routes
        // the button to onClickEvent.
        initSettingMenuData();
        log_out_view = LayoutInflater.from(getActivity()).inflate(R.layout.log_out_layout, null);
        log_out = (Button) log_out_view.findViewById(R.id.log_out);
        log_out.setOnClickListener(this);
    }

    /**
     * Builds a fresh list on every call; a rebuild after a visitor-mode change takes effect only
     * once notifySettingListView hands the new list to the adapter.
     */
    private void initSettingMenuData()
    {
        instance = VisitorManager.getInstance();
        // 设定data的数据
        settings = new ArrayList<SettingBean>();
        // 判断是否为游客模式，游客模式下不显示“修改密码”
        if (instance.isVisitorMode(getApplication()))
        {
            // Visitor mode has four entries: version check at position 0, then welcome page,
            // feedback and about.
            settings.clear();
            settings.add(updatabBean);
            settings.add(new SettingBean("查看欢迎页", R.drawable.set_left_welecome));
            settings.add(new SettingBean("意见反馈", R.drawable.set_left_feelback));
            settings.add(new SettingBean("关于我们", R.drawable.set_left_about_us));
        }
        else
        {
            settings.clear();
            // Logged-in mode puts change-password first, so every later entry sits one position
            // higher than in visitor mode (version check is 1, about is 4).
            settings.add(new SettingBean("修改密码", R.drawable.set_left_password));
            settings.add(updatabBean);
            settings.add(new SettingBean("查看欢迎页", R.drawable.set_left_welecome));
            settings.add(new SettingBean("意见反馈", R.drawable.set_left_feelback));
            settings.add(new SettingBean("关于我们", R.drawable.set_left_about_us));

        }

    }

    @Override
    public void initView(View v)
    {
        initConnonHeadView(v);
        setHeadLeftNavIconVisiable(true);
        setHeadLeftNavIcon(R.drawable.common_head_back);
        setHeadRightFuctionIconVisiable(false);
        setHeadRightMoreIconVisiable(false);
        setHeadTitle("设置");
        setHeadTitleColor(Color.BLACK);


        // 初始化控件
        lv_setting = (ListView) v.findViewById(R.id.lv_setting);

        // listview设置点击事件
        lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
                {
                    dispatchClick(position);
                }
            });
        //刷新Adapter并检查更新
        lv_setting.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    // Order matters: notifySettingListView creates settingAdapter before
                    // doAutoUpdate sends its request, and the update callback calls settingAdapter
                    // directly.
                    notifySettingListView();
                    doAutoUpdate();
                }
            }, 300);
        // The footer follows the five or four menu rows, so a tap on it reaches onItemClick with a
        // position past the last case and falls into default.
        lv_setting.addFooterView(log_out_view);
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("REFRESH_SETTING");
        myIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered with the app's local broadcast manager in initView and unregistered in
        // onDestroy, so the receiver lives for the fragment's whole view lifetime.
        EntPlusApplication.getLocalBroadcastManager().registerReceiver(scanResultReceive, myIntentFilter);

    }

    /**
     * 广播
     */
    private BroadcastReceiver scanResultReceive = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            String action = intent.getAction();
            // Only "REFRESH_SETTING" is handled; it rebuilds the menu for the current visitor mode
            // and refreshes the list in place.
            if (action.equals("REFRESH_SETTING"))
            {
                initSettingMenuData();
                notifySettingListView();

            }
        }
    };

    /**
     * Positions follow initSettingMenuData's order for the same mode. For example, position 1
     * opens the welcome page for a visitor but runs the update check for a logged-in user.
     */
    protected void dispatchClick(int position)
    {
        // 判断是否为游客模式，区别对待
        if (instance.isVisitorMode(getApplication()))
        {
            switch (position)
            {
                case 0:
                    // The manual update check runs only when the network is available; otherwise
                    // the tap does nothing.
                    if (NetUtil.isNetAvailable(getApplication()))
                    {
                        UmengUpdateAgent.forceUpdate(getApplication());
                    }
                    break;

                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShowFunction", false);
                    openPage(GuideFragment.class.getName(), bundle, Anim.default_anim);
                    break;
                case 2:
                    openPage(FeedBackFragment.class.getName(), null, Anim.default_anim);
                    break;
                case 3:
                    openPage(AboutUsFragment.class.getName(), null, Anim.default_anim);
                    break;
                default:
                    break;
            }
        }
        else
        {
            switch (position)
            {
                case 0:
                    // Opened for a result with request code 0, so its outcome comes back through
                    // onFragmentResult.
                    openPageForResult(ChangePwdFragment.class.getName(), null, Anim.default_anim, 0);
                    break;
                case 1:
                    if (NetUtil.isNetAvailable(getApplication()))
                    {
                        UmengUpdateAgent.forceUpdate(getApplication());
                    }
                    break;
                case 2:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShowFunction", false);
                    openPage(GuideFragment.class.getName(), bundle, Anim.default_anim);
                    break;
                case 3:
                    openPage(FeedBackFragment.class.getName(), null, Anim.default_anim);
                    break;
                case 4:
                    openPage(AboutUsFragment.class.getName(), null, Anim.default_anim);
                    break;
                default:
                    break;
            }
        }

    }

    /**
      * 自动检查是否最新版本
      */
    private void doAutoUpdate()
    {
        // Sends the auto-update request from the base class's loading helper and handles the
        // UpdateResponse in onComplete.
        Request request = RequestMaker.getInstance().getAutoUpdateRequest(mAct);
        getNetWorkData(request, new HttpRequestAsyncTask.OnLoadingListener<UpdateResponse>()
            {

                @Override
                public void onPreExecute()
                {

                }

                @Override
                public void onComplete(UpdateResponse result, String resultString)
                {
                    if (result != null)
                    {
                        // A response code of 0 means the check itself succeeded; only then is the
                        // data's isNewest flag read.
                        if (result.getRespCode() == 0)
                        {
                            isCheckSuccess = true;
                            // When a newer version exists, the content and download URL are cached
                            // and the dialog is shown with isMust true, so cancelling it only
                            // resets the stored download ID.
                            if (!result.getData().isNewest())
                            {
                                isNewest = false;
                                settingAdapter.isNewest(isNewest);
                                settingAdapter.notifyDataSetChanged();
                                upd_content = result.getData().getUpd_content();
                                downloadurl = result.getData().getDownloadurl();
                                showUpdateDialog("现在升级", "下次再说", result.getData().getUpd_content(), true,
                                    result.getData().getDownloadurl());
                            }
                            else
                            {
                                isNewest = true;
                                settingAdapter.isNewest(isNewest);
                                settingAdapter.notifyDataSetChanged();
                            }

                        }
                        else
                        {
                            // A non-zero code shows the server's own description and leaves
                            // isCheckSuccess unchanged.
                            showToast(result.getRespDesc());
                        }
                    }
                    else
                    {
                        // A null result counts as a failed check.
                        isCheckSuccess = false;
                        showToast("检测更新失败");
                    }
                }
            });
    }

	/**
	 * @param isMust
	 *            是否为强制更新
	 */
	protected void showUpdateDialog(String positiveText, String cancleText, String desc, final boolean isMust,
			final String downUrl)
	{
		// The confirm button starts the download from downUrl; the cancel path depends on isMust,
		// and !isMust is also passed through to showMutiDialog.
		showMutiDialog(positiveText, cancleText, desc, new DialogBuilder.ClickCallbak() {
			
			@Override
			public void onConfirm()
			{
				startDownLoadTask(downUrl);
			}
			
			@Override
			public void onCancle()
			{
				// With isMust false, cancelling clears the stored download ID and then exits the
				// whole app; with isMust true it only clears the ID.
				if(!isMust)
				{
					SharedPreferenceHelper.setDownLoadID(0);
					EntPlusApplication.exitApp();
				}
				else
				{
					SharedPreferenceHelper.setDownLoadID(0);			
				}
				
			}
		}, !isMust);
	}

	protected void startDownLoadTask(String downUrl)
	{	
		// A stored ID of 0 means no download is recorded, so repeated confirms do not queue a
		// second copy; cancelling the dialog resets it to 0.
		if(SharedPreferenceHelper.getDownLoadID() == 0)
		{
			DownloadManager downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
			Uri uri = Uri.parse(downUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// 设置允许使用的网络类型，这里是移动网络和wifi都可以
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

			// 在系统下载管理界面中可见
			request.setVisibleInDownloadsUi(true);
			
			// The ID returned by DownloadManager is saved, which blocks later enqueues until
			// something resets it to 0.
			long reference = downloadManager.enqueue(request);
			//保存下载ID
			SharedPreferenceHelper.setDownLoadID(reference);
		}
	}

    /**
     * 显示退出登录dialog
     */
    private void showLogoutDialog()
    {
        // Confirming logs out, closes every page, then opens GuideFragment; cancelling just
        // dismisses the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(mAct).setMessage("您确定退出登录吗？").setTitle("退出登录")
            .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                })
            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();

                        // 退出登录
                        EntPlusApplication.mContext.logout();

                        /** 关闭所有页面,之后打开主页*/
                        EntPlusApplication.exitApp();
                        // Opened after exitApp, so the guide page starts on top of a cleared page
                        // stack.
                        openPage(true, GuideFragment.class.getName(), null, Anim.default_anim);
                    }
                })
            .create();
        alertDialog.show();
    }

    // 通知setting listView更新数据
    private void notifySettingListView()
    {
        // The first call creates the adapter and attaches it to the list; later calls reuse it.
        if (settingAdapter == null)
        {
            settingAdapter = new SettingAdapter(mAct);
            settingAdapter.setSettings(settings);
            lv_setting.setAdapter(settingAdapter);
        }
        else
        {
            // setSettings is needed on each refresh because initSettingMenuData replaces the
            // settings list object rather than editing it.
            settingAdapter.setSettings(settings);
            settingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void dealLogicAfterInitView(View view)
    {

    }
    

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
            case R.id.log_out:

                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onLeftNavClick()
    {
        // Back arrow pops this fragment off the page stack.
        super.onLeftNavClick();
        popToBack();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Clearing the adapter means the next notifySettingListView call creates and attaches a
        // fresh one.
        settingAdapter = null;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data)
    {
        super.onFragmentResult(requestCode, resultCode, data);
        // Result code 100 starts a new login through LoginManager and then finishes the hosting
        // activity.
        if (resultCode == 100)
        {

            //重新登陆
            LoginManager.loginByFragment(this);
            getActivity().finish();
        }
        else if (resultCode == ShareNewFragment.SHARE_SUCCESS)
        {
        }
    }

    private void showShareFragment()
    {
        // Formats the short share text with the stored APK download URL and opens the share page
        // with type 6 and no animation.
        Bundle bundle = ShareNewFragment.getBundleData(String.format(getString(R.string.share_content_short),
            SharedPreferenceHelper.getApkDownloadURL()), 6);
        openPageForResult(ShareNewFragment.class.getName(), bundle, Anim.none, 0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        //注销广播
        EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(scanResultReceive);
    }

}
