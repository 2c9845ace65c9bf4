/*
 * Hosts a stack of fragment pages inside each activity instance, and coordinates navigation across
 * every live instance through a static list of weak references, oldest first. onCreate registers
 * the instance, reads the JumpBean extra and opens its first page through FusionPageManager;
 * onDestroy removes it again. Attached fragments get this activity as their jump listener, so
 * their openPage, gotoPage and popPage calls land here and either open a page in the current
 * FragmentManager or start a new instance carrying the JumpBean. Back-stack entries are matched by
 * name, searched from the newest activity backwards, and activities lacking the target are
 * finished on the way.
 */
package com.selsator.qijia.framework.base;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment.Anim;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.LogUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.galdatix.qijia.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/***
 * 容器Activity，可以添加多个不同的Fragment
 */
public class SuperStubActivity extends SuperBaseActivity implements IJumpListerner
{
    private static final String TAG = SuperStubActivity.class.getName();
    // 当前stub activity实例的弱引用
    protected WeakReference<SuperStubActivity> mCurrentInstance = null;

    /**
     * Bound to the main looper in onCreate; runs back-stack pops requested off the main thread and
     * the delayed pop in popFragmentInActivity.
     */
    protected Handler mSafeHandler = null;

    /**
     * 保存自定义activity的引用列表
     */
    private static ArrayList<WeakReference<SuperStubActivity>> mCustomActivities =
            new ArrayList<WeakReference<SuperStubActivity>>();

    /**
     * 只保存首页（Acitivy打开时默认产生Fragment为首页）的跳转信息。
     */
    protected JumpBean mJumpBean;

    /**
     * Page name of the last openPage call that asked for a double-click check; a repeat of this
     * name inside the double-click window is dropped.
     */
    private String mLastPageName = "";

    /**
     * Static, so the double-click window is shared by all instances; -1 makes the first gap far
     * larger than the window.
     */
    private static long mLastClickTime = -1;

    /**
     * Double-click window in milliseconds, compared against System.currentTimeMillis differences.
     */
    private static final long MAX_DOUBLE_CLICK_TIME = 500;

    /**
     * Set only from saved state; when true, init does not open the first page again on top of the
     * fragments the FragmentManager restores.
     */
    private boolean mActivityKilled = false;

    private final String KILLED_KEY = "mActivityKilled";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent mNewIntent = getIntent();
        mSafeHandler = new Handler(getMainLooper());
        // The layout must provide R.id.fragment_container, which the back-stack listener reads the
        // current page from.
        setContentView(R.layout.stub_activity_layout);
        if (savedInstanceState != null)
        {
            mActivityKilled = savedInstanceState.getBoolean(KILLED_KEY);
        }

        // Registered before init, so this instance is already the list's newest entry for
        // getTopActivity and the searches while its first page opens.
        mCurrentInstance = new WeakReference<SuperStubActivity>(this);
        mCustomActivities.add(mCurrentInstance);

        init(mNewIntent);

        // Attached after the first page is opened by init; later back-stack changes trigger
        // onPageResume on the visible page.
        addBackStackChangedListener(getSupportFragmentManager());

        printAll();
        // Matched by mExitReceiver and unregistered in onDestroy, so each live instance listens
        // for the exit action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.entplus.qijia.exit");// 添加过滤的Action值
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // 注册本地广播监听器
        EntPlusApplication.getLocalBroadcastManager().registerReceiver(mExitReceiver, filter);
    }

    /**
     * Counts list entries, including ones whose activity has been collected; -1 only if the list
     * is null.
     */
    protected int getActivityCount()
    {
        return mCustomActivities != null ? mCustomActivities.size() : -1;
    }

    /**
     * Index 0 holds the oldest registered instance; returns null for an empty list or a collected
     * referent.
     */
    protected SuperStubActivity getRootActivity()
    {
        if (mCustomActivities != null && mCustomActivities.size() > 0)
        {
            return mCustomActivities.get(0).get();
        }
        return null;
    }

    /**
     * Returns the entry just below the newest, index size-2; e.g. with three entries it returns
     * index 1. With one entry or none it returns null.
     */
    protected SuperStubActivity getLaStubActivity()
    {
        if (mCustomActivities == null || mCustomActivities.size() == 1)
        {
            return null;
        }
        else if (mCustomActivities.size() >= 2)
        {
            return mCustomActivities.get(mCustomActivities.size() - 2).get();
        }
        return null;
    }

    private void printAll()
    {
        // Logs each live instance, skipping cleared references; called after registering in
        // onCreate and after removal in onDestroy.
        for (WeakReference<SuperStubActivity> temp : mCustomActivities)
        {
            if (temp != null)
            {
                SuperStubActivity tsa = temp.get();
                if (tsa != null)
                {
                    LogUtil.log(tsa.toString());
                }
            }
        }
    }

    private void init(Intent intent)
    {
        // Any exception while reading the extra or opening the first page finishes the activity.
        try {
            mJumpBean = intent.getParcelableExtra("JumpBean");
            LogUtil.log("StubJumpActivity init----------" + (mJumpBean != null ? mJumpBean.toString() : ""));
            if (mJumpBean != null && !mActivityKilled) {
                mPageName = mJumpBean.getPageName();
                // Uses the activity-level animation set and false as the first flag, unlike
                // openPage, which passes true and the page set.
                FusionPageManager.getInstance().openPageWithNewFragmentManager(false, getSupportFragmentManager(),
                        mJumpBean.getClassName(), mJumpBean.getBundle(), getActivityAnimations(mJumpBean.getAnimations()), mJumpBean.isAddToBackStack());
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always stored as true, so any instance rebuilt from this state skips opening its first
        // page in init.
        outState.putBoolean(KILLED_KEY, true);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Every attached fragment is cast to SuperBaseFragment and becomes the active one, then
        // receives this activity as its jump listener; hosted fragments must therefore extend
        // SuperBaseFragment.
        mActiveFragment = (SuperBaseFragment) fragment;
        if (mActiveFragment != null)
        {
            mActiveFragment.setIJumpListerner(this);
        }
    }

    /**
     * 获取fragement进入退出动画,(进入下一个Fragement ；退出下一个Fragment；返回上一个Fragement;退出当前Fragment)
     */
    protected int[] getActivityAnimations(Anim anims)
    {
        // Slots are enter, exit, pop enter, pop exit: startActivity applies 0 and 1,
        // finishActivity applies 2 and 3. For present, push_no_ani keeps the other activity still.
        // Any other value, including null, returns null and no transition is overridden.
        if (anims == Anim.default_anim)
        {
            return new int[] { R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right };
        }
        else if (anims == Anim.present)
        {
            return new int[] { R.anim.push_in_down, R.anim.push_no_ani, R.anim.push_no_ani,
                    R.anim.push_out_down };
        }
        else if (anims == Anim.fade)
        {
            return new int[] { R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out };
        }
        else if (anims == Anim.slide)
        {
            return new int[] { R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right };
        }
        return null;
    }

    /**
     * 获取fragement进入退出动画,(进入下一个Fragement ；退出下一个Fragment；返回上一个Fragement;退出当前Fragment)
     */
    protected int[] getPageAnimations(Anim anims)
    {
        // Same four-slot order, passed to FusionPageManager for transactions inside one activity;
        // present and slide differ from the activity set.
        if (anims == Anim.default_anim)
        {
            return new int[] { R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right };
        }
        else if (anims == Anim.present)
        {
            return new int[] { R.anim.push_in_down, R.anim.push_out_down, R.anim.push_in_down, R.anim.push_out_down };
        }
        else if (anims == Anim.fade)
        {
            return new int[] { R.anim.alpha_in, R.anim.alpha_out, R.anim.alpha_in, R.anim.alpha_out };
        }
        else if (anims == Anim.slide)
        {
            return new int[] { R.anim.slide_in_right, R.anim.slide_in_right, R.anim.slide_in_right,
                    R.anim.slide_in_right };
        }
        return null;
    }

    @Override
    protected void onDestroy()
    {
        // Undoes the three registrations from onCreate. The list removal works because the same
        // WeakReference object is passed, as WeakReference compares by identity.
        removeBackStackChangedListener(getSupportFragmentManager());
        if (mCurrentInstance != null)
        {
            mCustomActivities.remove(mCurrentInstance);
        }
        printAll();
        EntPlusApplication.getLocalBroadcastManager().unregisterReceiver(mExitReceiver);
        super.onDestroy();
    }

    public void addBackStackChangedListener(FragmentManager fm)
    {
        if (fm != null)
        {
            fm.addOnBackStackChangedListener(onBackStackChangedListener);
        }
    }

    public void removeBackStackChangedListener(FragmentManager fm)
    {
        if (fm != null)
        {
            fm.removeOnBackStackChangedListener(onBackStackChangedListener);
        }
    }

    /**
     * Returns the last list entry's activity, or null when the list is empty or that activity has
     * been collected; it never falls back to older entries.
     */
    public static IJumpListerner getTopActivity() {
        if (mCustomActivities != null) {
            int acSize = mCustomActivities.size();
            if (acSize >= 1) {
                WeakReference<SuperStubActivity> weak = mCustomActivities.get(acSize - 1);
                if (weak != null) {
                    return weak.get();
                }
            }
        }
        return null;
    }

    /**
     * Clears the shared list without finishing any activity; later onDestroy removals then find
     * nothing.
     */
    public static void unInit() {
        if (mCustomActivities != null) {
            mCustomActivities.clear();
        }
    }

    @Override
    public void onBackPressed()
    {
        // With one back-stack entry or none, the activity finishes with slots 2 and 3 of its
        // animation set instead of popping the last entry.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1)
        {
            finishActivity(SuperStubActivity.this, true);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出Activity
     */
    private void finishActivity(SuperStubActivity current, boolean needanim)
    {
        // Finishes current; with needanim, slots 2 and 3 of current's activity animations are
        // applied through this instance's overridePendingTransition, even when current is another
        // activity.
        if (current != null)
        {
            current.finish();
        }
        if (needanim)
        {
            // Starts empty, so with no JumpBean the length check below skips the transition.
            int[] anims = new int[0];
            if (current.mJumpBean != null)
            {
                anims = getActivityAnimations(current.mJumpBean.getAnimations());
            }
            if (anims != null && anims.length >= 4)
                overridePendingTransition(anims[2], anims[3]);
        }
    }

    /**
     * 判断是否为主线程（UI线程）
     */
    private boolean isMainThread() {
        return Thread.currentThread() == this.getMainLooper().getThread();
    }

    @Override
    public void popPage(JumpBean jBean) {
        // A null JumpBean is a plain back step; otherwise the page is sought in this activity
        // first and only then across all instances.
        if (jBean == null) {
            popOrFinishActivity();
        } else {
            boolean bFind = findFragmentAndPopInActivity(this, jBean.getPageName(), jBean.getBundle());
            if (!bFind) {
                popAndRefreshData(jBean.getPageName(), jBean.getBundle(), false);
            }
        }
    }

    private void popOrFinishActivity() {
        // popBackStackImmediate runs directly on the main thread and is posted from other threads,
        // as fragment transactions belong on the main thread; with one entry or none the activity
        // finishes instead.
        final int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            if (isMainThread()) {
                getSupportFragmentManager().popBackStackImmediate();
            } else {
                mSafeHandler.post(new Runnable()
                {

                    @Override
                    public void run() {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            }

        } else {
            finishActivity(this, true);
        }
    }

    /**
     * 在当前页面查找
     */
    private boolean findFragmentAndPopInActivity(SuperStubActivity tripStubActivity, String pageName, Bundle bundle) {
        // Scans back-stack names top down, ignoring case. On a match, popBackStack(pageName, 0)
        // removes the entries above it but keeps it, e.g. stack A, B, C with target B pops C. The
        // fragment tagged pageName then receives the bundle, so entry names and fragment tags must
        // both equal the page name.
        boolean bFind = false;
        final FragmentManager mFragmentManager = tripStubActivity.getSupportFragmentManager();
        final int nCount = mFragmentManager.getBackStackEntryCount();
        String name = null;
        for (int i = nCount - 1; i >= 0; i--) {
            name = mFragmentManager.getBackStackEntryAt(i).getName();
            if (name.equalsIgnoreCase(pageName)) {
                bFind = true;
                break;
            }
        }
        if (bFind) {
            mFragmentManager.popBackStack(pageName, 0);
            Fragment sbf = null;
            if (mFragmentManager != null) {
                sbf = mFragmentManager.findFragmentByTag(pageName);
            }
            ((SuperBaseFragment) sbf).onFragmentDataReset(bundle);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查找Fragment并移除返回栈齐折叠
     * @param pageName Fragment唯一标识
     * @param bundle 结果信息
     */
    protected boolean popFragmentInActivity(String pageName, Bundle bundle, SuperStubActivity findAcitivity) {
        // Same top-down search as findFragmentAndPopInActivity but on any instance. The pop is
        // posted 100 ms later on this activity's handler, while onFragmentDataReset runs at once;
        // with one entry or none nothing is popped and only the reset happens. Returns whether the
        // name was found.
        boolean bFind = false;
        boolean bRet = true;
        final FragmentManager mFragmentManager = findAcitivity.getSupportFragmentManager();
        final int nCount = mFragmentManager.getBackStackEntryCount();
        String name = null;
        for (int i = nCount - 1; i >= 0; i--) {
            name = mFragmentManager.getBackStackEntryAt(i).getName();
            if (name.equalsIgnoreCase(pageName)) {
                bFind = true;
                break;
            }
        }
        if (bFind) {
            // 延迟出栈到目标页面
            if (nCount > 1 && mSafeHandler != null) {
                mSafeHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run() {
                        mFragmentManager.popBackStack(pageName, 0);
                    }
                }, 100);
            }
            Fragment sbf = null;
            if (mFragmentManager != null) {
                sbf = mFragmentManager.findFragmentByTag(pageName);
            }
            ((SuperBaseFragment) sbf).onFragmentDataReset(bundle);
            bRet = true;
        } else {
            bRet = false;
        }

        return bRet;
    }

    /**
     * 更新Fragment数据
     */
    protected void refreshFragmentDataSet(Bundle bundle) {
        // Hands the bundle to the last attached fragment; does nothing when none is active, e.g.
        // after removeUselessFragment cleared it.
        if (mActiveFragment != null) {
            mActiveFragment.onFragmentDataReset(bundle);
        }
    }

    /**
     * 转向指定页面，始终返回null
     * 该方法用于通知结果或查看详情等，到达指定页面需要弹栈或折叠等
     */
    @Override
    public Fragment gotoPage(JumpBean jBean) {
        if (jBean != null) {
            String className = jBean.getClassName();
        }

        // The class name is the search key here, so a match needs back-stack entries named by
        // class name. Found in this activity, the stack is cut back to it; otherwise
        // gotoAndRefreshData searches the other instances or opens the page.
        boolean bFind = findFragmentAndPopInActivity(this, jBean.getClassName(), jBean.getBundle());
        if (!bFind) {
            gotoAndRefreshData(jBean);
        }

        return null;
    }

    /**
     * 弹出页面，在各个Activity中查找，并刷新数据
     */
    private void popAndRefreshData(String pageName, Bundle bundle, boolean include) {
        // An empty name does nothing; a page held by no instance falls back to one back step.
        // Otherwise instances are walked newest to oldest, finishing each without the page, e.g.
        // instances X, Y, Z with the page in X: Z and Y finish with animation and X pops back to
        // it.
        if (!TextUtils.isEmpty(pageName)) {
            boolean find = findPage(pageName);
            if (!find) {
                popOrFinishActivity();
                return;
            }
            int size = mCustomActivities.size();
            for(int i = size - 1; i >= 0; i--) {
                WeakReference<SuperStubActivity> pActivity = mCustomActivities.get(i);
                if (pActivity != null) {
                    SuperStubActivity item = pActivity.get();
                    if (item != null) {
                        boolean findInActivity = popFragmentInActivity(pageName, bundle, item);
                        if (findInActivity) {
                            return;
                        } else {
                            finishActivity(item, true); // 当前Activity不包含目标Fragment则退栈
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean findPage(String pageName) {
        // Searches every live instance newest to oldest for a back-stack entry named pageName,
        // ignoring case, and stops at the first hit; fragments added without a back-stack entry
        // are never found.
        int size = mCustomActivities.size();
        String name = null;
        boolean bFind = false;
        for(int j = size - 1; j >= 0; j--) {
            WeakReference<SuperStubActivity> pActivity = mCustomActivities.get(j);
            if (pActivity != null) {
                SuperStubActivity item = pActivity.get();
                if (item != null) {
                    final FragmentManager mFragmentManager = item.getSupportFragmentManager();
                    final int nCount = mFragmentManager.getBackStackEntryCount();

                    for (int i = nCount - 1; i >= 0; i--) {
                        name = mFragmentManager.getBackStackEntryAt(i).getName();
                        if (name.equalsIgnoreCase(pageName)) {
                            bFind = true;
                            break;
                        }
                    }
                    if (bFind) {
                        return bFind;
                    }
                }
            }
        }
        return bFind;
    }

    /**
     * 转向到指定页面，并刷新数据
     */
    private void gotoAndRefreshData(JumpBean jBean) {
        // Same walk as popAndRefreshData keyed by class name, but non-matching instances finish
        // without animation, and a page found nowhere is opened through openPage instead of
        // stepping back.
        String pageName = jBean.getClassName();
        Bundle bundle = jBean.getBundle();
        if (!TextUtils.isEmpty(pageName)) {
            boolean find = findPage(pageName);
            if (!find) {
                openPage(jBean); // 在任何Activity中都没有找到该页面，新开一个页面
                return;
            }
            int size = mCustomActivities.size();
            for(int i = size - 1; i >= 0; i--) {
                WeakReference<SuperStubActivity> pActivity = mCustomActivities.get(i);
                if (pActivity != null) {
                    SuperStubActivity item = pActivity.get();
                    if (item != null) {
                        boolean findInActivity = popFragmentInActivity(pageName, bundle, item);
                        if (findInActivity) {
                            return;
                        } else {
                            finishActivity(item, false); // 当前Activity不包含目标Fragment则退栈
                        }
                    }
                }
            }
        }
    }

    @Override
    public Fragment openPage(JumpBean jBean)
    {
        // Returns the new fragment for an in-activity open; null for a new-activity open or a
        // dropped repeat tap.
        Fragment fBean = null;
        if (jBean.isNeedDoubleCheck()) {
            boolean isDoubleClick = isFastDoubleClick();
            // Only a fast repeat of the same page name is dropped; a fast tap on another page
            // still opens and becomes the new mLastPageName.
            if (isDoubleClick && mLastPageName != null && (mLastPageName.equalsIgnoreCase(jBean.getPageName()))) {
                return fBean;
            } else {
                mLastPageName = jBean.getPageName();
            }
        }
        if (jBean.isNewActivity())
        {
            startActivity(jBean);
        } else {
            // Opens in this activity's FragmentManager with the page animation set.
            fBean = FusionPageManager.getInstance().openPageWithNewFragmentManager(true, getSupportFragmentManager(), jBean.getClassName(), jBean.getBundle(), getPageAnimations(jBean.getAnimations()), jBean.isAddToBackStack());
        }
        return fBean;
    }

    public static boolean isFastDoubleClick() {
        // A tap counts as a double click when it comes 1 to 499 ms after the recorded tap, and a
        // double click leaves the recorded time unchanged. E.g. taps at 1000, 1300 and 1600 ms:
        // 1300 is fast (300), 1600 is not (600) and becomes the reference. A zero or negative gap
        // counts as a new tap.
        long then = System.currentTimeMillis();
        long timeD = then - mLastClickTime;
        boolean bLess = false;
        if (0 < timeD && timeD < MAX_DOUBLE_CLICK_TIME) {
            bLess = true;
        } else {
            mLastClickTime = then;
        }
        return bLess;
    }

    /**
     * 通过Intent跳转
     */
    public void startActivity(JumpBean jBean)
    {
        try
        {
            // Always starts another SuperStubActivity carrying the JumpBean, whose init opens the
            // page; exceptions are only logged, leaving the user on the current page.
            Intent intent = new Intent(SuperStubActivity.this, SuperStubActivity.class);
            intent.putExtra("JumpBean", jBean);
            startActivity(intent);
            int[] anims = getActivityAnimations(jBean.getAnimations());
            if (anims != null && anims.length >= 2)
                overridePendingTransition(anims[0], anims[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断目标Fragment是否是栈顶Fragment
     */
    @Override
    public boolean isFragmentTop(String fTag) {
        // True only when this instance is the newest registered one and its top back-stack entry's
        // name equals fTag ignoring case; an empty stack or an older instance gives false.
        int cSize =  mCustomActivities.size();
        int count = -1;
        if (cSize > 0) {
            WeakReference<SuperStubActivity> activity = mCustomActivities.get(cSize - 1);
            SuperStubActivity item = activity.get();
            if (item != null && item == this) {
                FragmentActivity fActivity = (FragmentActivity) item;
                FragmentManager mFragmentManager = fActivity.getSupportFragmentManager();
                if (mFragmentManager != null) {
                    count = mFragmentManager.getBackStackEntryCount();
                    if (count >= 1) {
                        FragmentManager.BackStackEntry bEntry = mFragmentManager.getBackStackEntryAt(count - 1);
                        String name = bEntry.getName();
                        if (name.equalsIgnoreCase(fTag)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 移除掉无用的Fragment
     */
    @Override
    public void removeUselessFragment(ArrayList<String>mList) {
        // Removes every listed fragment that exists in one transaction, skipping unknown tags;
        // commitAllowingStateLoss lets it run after state is saved. If the active fragment was
        // among them it is cleared and refreshActiveFragment picks another.
        if (this instanceof FragmentActivity) {
            FragmentActivity sActivity = (FragmentActivity) this;
            FragmentManager mFragmentManager = sActivity.getSupportFragmentManager();
            if (mFragmentManager != null) {
                FragmentTransaction trans = mFragmentManager.beginTransaction();
                for (String temp : mList) {
                    Fragment frg = mFragmentManager.findFragmentByTag(temp);
                    if (frg != null) {
                        trans.remove(frg);
                    }
                }
                trans.commitAllowingStateLoss();
            }
            if (mActiveFragment != null) {
                String tag= mActiveFragment.getTag();
                if (mList.contains(tag)) {
                    mActiveFragment = null;
                    refreshActiveFragment();
                }
            }
        }
    }

    /**
     * FragmentManager返回栈变化监听：返回栈非空时，通知容器中当前的Fragment调用onPageResume
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // Runs after each back-stack change in this activity; the fragment now in
            // R.id.fragment_container gets onPageResume, so a page revealed by a pop can refresh.
            // Nothing happens when the stack is empty.
            FragmentManager mFragmentManager = getSupportFragmentManager();
            if (mFragmentManager != null) {
                int nCount = mFragmentManager.getBackStackEntryCount();
                if (nCount > 0) {
                    SuperBaseFragment frg = ((SuperBaseFragment) mFragmentManager.findFragmentById(R.id.fragment_container));
                    if (frg != null) {
                        LogUtil.log("BackStackChanged-----" + frg.getTag());
                        frg.onPageResume();
                    }
                }
            }
        }

    };

    private BroadcastReceiver mExitReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each instance registered its own receiver in onCreate, so one exit broadcast
            // finishes all live instances.
            String action = intent.getAction();
            // 当监听到一条本地广播后，就销毁SuperStubActivity
            if (action.equals("cn.entplus.qijia.exit")) {
                finish(); // 关闭自己
            }
        }
    };

    /**
     * Lifecycle hooks left empty; this container's only view is the fragment container from its
     * layout.
     */
    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    public void showMutiDialog(String one,String two,String centent,final DialogBuilder.ClickCallbak callbak,boolean isCancle)
    {
        // Builds a two-button DialogBuilder dialog with the given labels, content and callback;
        // isCancle decides whether it can be cancelled.
        DialogBuilder.Builder builder=new DialogBuilder.Builder(this);
        builder.setMutilBtn(one, two, callbak);
        builder.setDialogContent(centent);
        builder.setCancle(isCancle);
        builder.create().show();
    }

    public void showScoreDialog(String mTitle1, String mTitle2, String mButtonOne, String mButtonTwo, String mButtonThree) {

        // Inflates receive_pull_dialog with two titles and three buttons; the first two only
        // dismiss, the third opens HomeFragment and then dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View view = View.inflate(this, R.layout.receive_pull_dialog, null);
        dialog.setView(view, 0, 0, 0, 0);

        TextView mTitleOne = (TextView) view.findViewById(R.id.title1);
        TextView mTitleTwo = (TextView) view.findViewById(R.id.title2);
        Button ButtonOne = (Button) view.findViewById(R.id.button_one);
        Button ButtonTwo = (Button) view.findViewById(R.id.button_two);
        Button ButtonThree = (Button) view.findViewById(R.id.button_three);

        mTitleOne.setText(mTitle1);
        mTitleTwo.setText(mTitle2);
        ButtonOne.setText(mButtonOne);
        ButtonTwo.setText(mButtonTwo);
        ButtonThree.setText(mButtonThree);

        Window window = dialog.getWindow();
        // TYPE_SYSTEM_ALERT needs overlay permission; if the window cannot be added, show throws
        // BadTokenException, which is caught and logged below.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        ButtonOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ButtonTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        ButtonThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens HomeFragment by class name through openPage, so the JumpBean flags decide
                // between a fragment and a new activity.
                JumpBean jumpBean = new JumpBean(HomeFragment.class.getName(), null, null, true, false);
                openPage(jumpBean);

                dialog.dismiss();

            }
        });
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueues downUrl with the system DownloadManager only while the stored download ID is 0, so
     * a nonzero stored ID stops later calls from downloading. The ID is saved even if enqueue
     * failed and left it at 0. With isMust set, the app exits right after enqueuing; other
     * exceptions show a toast.
     */
    protected void startDownLoadTask(String downUrl,boolean isMust)
    {
        try
        {
            PackageManager pkManager=getPackageManager();
            int state=pkManager.getApplicationEnabledSetting("com.android.providers.downloads");
            long ID = SharedPreferenceHelper.getDownLoadID();
            if(ID==0)
            {
                // 下载apk，替换安装
                DownloadManager manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(downUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // 设置允许使用的网络类型，这里是移动网络和wifi都可以
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setVisibleInDownloadsUi(true);
                try {
                    ID = manager.enqueue(request);
                } catch (Exception e) {
                }
                SharedPreferenceHelper.setDownLoadID(ID);
                if(isMust)
                {
                    EntPlusApplication.exitApp();
                }
            }
        }
        catch (Exception e)
        {
            showToast("下载文件异常");
        }
    }
}
