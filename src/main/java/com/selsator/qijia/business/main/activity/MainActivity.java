/*
 * Picks the first page this activity shows from how it was started: a push notification flagged by
 * "isFromPush", a link opened with ACTION_VIEW, or a plain launch. onCreate reads the launch
 * intent and either puts a fragment straight into fragment_container through pushPage, or passes a
 * JumpBean to the base class's openPage, often finishing this activity afterwards. onNewIntent
 * handles the same sources while the activity is running, mostly by handing a flag Bundle to the
 * HomeFragment found under its class-name tag. A receiver registered in onCreate opens the
 * feedback page when a "jumpFeedBack" local broadcast arrives.
 */
package com.selsator.qijia.business.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.msg.fragment.MsgFragment;
import com.selsator.qijia.business.qijia.fragment.H5FocusDetailFragment;
import com.selsator.qijia.business.setting.fragment.FeedBackFragment;
import com.selsator.qijia.framework.base.JumpBean;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperStubActivity;
import com.selsator.qijia.utils.LogUtil;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.umeng.analytics.MobclickAgent;

@SuppressWarnings("unused")
public class MainActivity extends SuperStubActivity {


    private static final String TAG = "JPush";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobclickAgent.updateOnlineConfig(this);
        LogUtil.Loge("MainActivity", "onCreate");
        
        Intent mNewIntent = getIntent();
        // A missing extra reads as false, so only intents that set "isFromPush" take the push
        // branch. Inside it a missing "contentType" reads as 0, so such a push opens the message
        // list.
        boolean isFromPush = mNewIntent.getBooleanExtra("isFromPush", false);
        if (isFromPush) {
            int contentType = mNewIntent.getIntExtra("contentType", 0);
            // Any contentType outside 0 to 3 matches no branch, and onCreate opens no page for
            // that push.
            if (contentType == 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromPush", true);
                // isToback is false, so the message page replaces the container's content without
                // a back-stack entry.
                pushPage(MsgFragment.class, false, bundle);
            } else if (contentType == 1) {// 关注有更新，点击跳到关注详情页面
                goToFocusPageAfterReceiveMsg(mNewIntent);
            } else if (contentType == 2) {// 名片有更新，点击跳到首页
                // An update to a business card takes the same route as an ordinary launch.
                jumpToTargetPage(getIntent());
            } else if (contentType == 3) {// 首页标题栏按钮进入首页
                goToHomePageAfterReceiveMsg(mNewIntent);
            }
        } else {
            jumpToTargetPage(getIntent());
        }

        // Only broadcasts sent through the application's LocalBroadcastManager with action
        // "jumpFeedBack" reach jumpFeedBackReceiver. This registration runs on every onCreate.
        IntentFilter filter = new IntentFilter();
        filter.addAction("jumpFeedBack");
        filter.addCategory("android.intent.category.DEFAULT");
        EntPlusApplication.getLocalBroadcastManager().registerReceiver(jumpFeedBackReceiver, filter);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    /**
     * Copies the title and button texts from the push extras into HomeFragment's arguments and
     * opens it through openPage. Any extra that is absent is stored as null.
     */
    private void goToHomePageAfterReceiveMsg(Intent intent) {
        String title1 = intent.getStringExtra("title1");
        System.out.println("MainActivity里面的数据了" + title1);
        String title2 = intent.getStringExtra("title2");
        String buttonOne = intent.getStringExtra("buttonOne");
        String buttonTwo = intent.getStringExtra("buttonTwo");
        String buttonThree = intent.getStringExtra("buttonThree");

        Bundle bundle = new Bundle();
        bundle.putString("title1", title1);
        bundle.putString("title1", title1);
        bundle.putString("title2", title2);
        // The key is the literal text "Constants.PUSH_FROM_KEY", so whoever reads this flag must
        // use that exact string.
        bundle.putBoolean("Constants.PUSH_FROM_KEY", true);
        bundle.putString("buttonOne", buttonOne);
        bundle.putString("buttonTwo", buttonTwo);
        bundle.putString("buttonThree", buttonThree);
        // Passes null where the other JumpBeans in this class pass
        // SuperBaseFragment.Anim.default_anim.
        JumpBean jumpBean = new JumpBean(HomeFragment.class.getName(), bundle, null, true, true);
        openPage(jumpBean);
    }
    
    private void goToFocusPageAfterReceiveMsg(Intent intent) {
        final String focusId = intent.getStringExtra("focusId");
        final String description = intent.getStringExtra("description");
        final String title = intent.getStringExtra("title");
        final String url = intent.getStringExtra("url");
         
        // A user counts as logged in only if isLogin is true, user info exists, and its user id is
        // non-empty. The same three checks appear again in jumpToTargetPage.
        if (EntPlusApplication.mContext.isLogin() && EntPlusApplication.getUserInfo() != null && !TextUtils.isEmpty(EntPlusApplication.getUserInfo().getUserId())) { // 已登录情况下
            
            Bundle bundle = new Bundle();
            // The home page opens first, so the focus detail opened later is shown on top of it.
            JumpBean jumpBean = new JumpBean(HomeFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, true, true);
            openPage(jumpBean);
            
            // If focusId is empty, only the home page opens and this activity is not finished
            // here.
            if (!TextUtils.isEmpty(focusId)) { // 延时跳转到关注详情页
                // The Handler is created on the main thread during onCreate, so run executes there
                // about 500 ms later. The locals above are final because the anonymous Runnable
                // captures them.
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromPush", true);
                        bundle.putString("focusId", focusId);
                        bundle.putString("description", description);
                        bundle.putString("title", title);
                        bundle.putString("url", url);
                        bundle.putString("visitType", "2");
                        JumpBean jumpBean = new JumpBean(H5FocusDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, true,
                                true);
                        openPage(jumpBean);
                        // The focus list is told to refresh before this activity finishes.
                        Utils.broadcastRefreshFocus();
                        finish();
                    }
                }, 500);
            }
            
        } else { // 未登录，应先去登录界面
            // A user who is not logged in gets the guide page on the back stack, and the focus
            // data is dropped.
            pushPage(GuideFragment.class, true);
        }
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void dealLogicAfterInitView() {
    }
    
    /**
     * For a plain launch it stops early when another instance exists. For a shared link it stores
     * the link data and restarts, and otherwise it sends the user to home or guide depending on
     * login.
     */
    private void jumpToTargetPage(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MAIN.equalsIgnoreCase(action)) { // 第一次进入app
            // When getActivityCount reports two or more, this instance finishes without opening
            // any page.
            if (getActivityCount() >= 2) {
                finish();
                return;
            }
        } else if (Intent.ACTION_VIEW.equals(action)) { // 带名片跳转
            Uri uri = intent.getData();
            if (uri != null) {
                String jumpFrom = uri.getQueryParameter("jumpFrom");
                String type = uri.getQueryParameter("type");
                // All three recognised link types need jumpFrom "1". A link with any other type,
                // or with no data, falls through to the login routing below.
                if ("1".equals(jumpFrom) && "card".equals(type)) {
                    String cardid = uri.getQueryParameter("cardid");
                    SharedPreferenceHelper.saveLocalsSharedCard(cardid);
                    // Each branch stores its value, calls exitApp, finishes, and starts
                    // MainActivity again with an explicit intent. That new intent has a null
                    // action, so the new instance skips both action checks and goes straight to
                    // the login routing.
                    EntPlusApplication.exitApp();
                    finish();
                    startActivity(new Intent(this, MainActivity.class));
                    return;
                } else if ("1".equals(jumpFrom) && "company".equals(type) ) { // 处理JS分享跳转企业证照信息;
                    // The company id is read from the "cardid" parameter, the same one the card
                    // branch uses.
                    String companyId = uri.getQueryParameter("cardid");
                    PreferenceUtil.putString("shareCompanyFromJS", companyId);
                    EntPlusApplication.exitApp();
                    finish();
                    startActivity(new Intent(this, MainActivity.class));
                    return;
                } else if ("1".equals(jumpFrom) && "focus".equals(type) ) { // 处理JS分享跳转到关注正文;
                    // For a shared focus link the whole URI string is stored, not a single
                    // parameter.
                    PreferenceUtil.putString("shareFocusFromJS", uri.toString());
                    EntPlusApplication.exitApp();
                    finish();
                    startActivity(new Intent(this, MainActivity.class));
                    return;
                }
            }
        } 
        // post queues the login check on the main thread, so it runs after onCreate has returned.
        // Each outcome opens one page and then finishes this activity.
        new Handler().post(new Runnable() {
            public void run() {
                if (EntPlusApplication.mContext.isLogin() && EntPlusApplication.getUserInfo() != null && !TextUtils.isEmpty(EntPlusApplication.getUserInfo().getUserId())) { // 已登录情况下
                    JumpBean jumpBean = new JumpBean(HomeFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim, true, true);
                    openPage(jumpBean);
                    finish();
                } else {
                    JumpBean jumpBean = new JumpBean(GuideFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim, true, true);
                    openPage(jumpBean);
                    finish();
                }
            }
        });
    }

    /**
     * Builds the fragment through its public no-argument constructor. If that fails with any
     * exception, the stack trace is printed and no page is shown.
     */
    protected void pushPage(Class<? extends Fragment> cls, boolean isToback) {
        try {
            Fragment fragment = cls.newInstance();
            pushPage(fragment, cls.getName(), isToback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the overload above, and also sets the given Bundle as the fragment's arguments
     * before showing it.
     */
    protected void pushPage(Class<? extends Fragment> cls, boolean isToback, Bundle bundle) {
        try {
            Fragment fragment = cls.newInstance();
            fragment.setArguments(bundle);
            pushPage(fragment, cls.getName(), isToback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The fragment's tag is its class name, the same form onNewIntent passes to findFragmentByTag.
     */
    protected void pushPage(Fragment frg, String tag, boolean isToback) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, frg, tag);
        if (isToback) {
            // The back-stack entry is also named after the fragment's class.
            ft.addToBackStack(frg.getClass().getName());
        }
        // commitAllowingStateLoss commits even after onSaveInstanceState has run, without an
        // IllegalStateException. The catch is that the change can be lost if the activity's state
        // is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.Loge("MainActivity", "onNewIntent");
        if (intent != null) {
            String action = intent.getAction();
            // This runs while the activity is already alive. A card id is saved when jumpFrom is
            // "1", whatever the type is.
            if (Intent.ACTION_VIEW.equals(action)) { // 带名片跳转
                Uri uri = intent.getData();
                if (uri != null) {
                    String jumpFrom = uri.getQueryParameter("jumpFrom");
                    String cardid = uri.getQueryParameter("cardid");
                    if ("1".equals(jumpFrom)) {
                        SharedPreferenceHelper.saveLocalsSharedCard(cardid);
                    }
                }
                // HomeFragment is asked to switch to tab 1 even when the intent has no data. If no
                // HomeFragment is found under that tag, nothing else happens.
                HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                if (homeFragment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("tab", 1);
                    homeFragment.onFragmentDataReset(bundle);
                }
            } else if ("MSGRECEIVED".equals(action)) { // 推送消息
                // As in onCreate, a missing contentType reads as 0 and opens the message page.
                int contentType = intent.getIntExtra("contentType", 0);
                if (contentType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromPush", true);
                    JumpBean jumpBean = new JumpBean(MsgFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, true, true);
                    openPage(jumpBean);
                } else if (contentType == 1) {// 关注有更新
                    // HomeFragment first gets the pushFocus flag. The focus detail then opens even
                    // when focusId is empty, and this path does no login check, unlike
                    // goToFocusPageAfterReceiveMsg.
                    HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                    if (homeFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("pushFocus", true);
                        homeFragment.onFragmentDataReset(bundle);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromPush", true);
                    bundle.putString("focusId", intent.getStringExtra("focusId"));
                    bundle.putString("description", intent.getStringExtra("description"));
                    bundle.putString("title", intent.getStringExtra("title"));
                    bundle.putString("url", intent.getStringExtra("url"));
                    bundle.putString("visitType", "2");
                    JumpBean jumpBean = new JumpBean(H5FocusDetailFragment.class.getName(), bundle, SuperBaseFragment.Anim.default_anim, true, true);
                    openPage(jumpBean);
                } else if (contentType == 2) {// 名片有更新
                    // A card update only flags HomeFragment with pushUpdate and opens no page.
                    HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
                    if (homeFragment != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("pushUpdate", true);
                        homeFragment.onFragmentDataReset(bundle);
                    }
                }
            }
        }
    }

    // 收到 jumpFeedBack 广播时打开意见反馈页面
    private BroadcastReceiver jumpFeedBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only lets this action through, so this check repeats it. Opening the page
            // does not finish the activity.
            if (intent.getAction().equals("jumpFeedBack")) {
                JumpBean jumpBean = new JumpBean(FeedBackFragment.class.getName(), null, SuperBaseFragment.Anim.default_anim, true, true);
                openPage(jumpBean);
            }
        }
    };
}
