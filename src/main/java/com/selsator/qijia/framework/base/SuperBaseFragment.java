/*
 * Base class for the app's fragments. It sends page navigation through an IJumpListerner, which it
 * finds lazily from the host activity or from SuperStubActivity's top activity. It builds JumpBean
 * requests and attaches request codes and result listeners so an opened page can report back to
 * its opener's onFragmentResult. Its lifecycle overrides fix the setup order: onAttach stores the
 * activity, onCreate settles the page name, onCreateView inflates the subclass layout and may wrap
 * it in a SwipeBackLayout, and onViewCreated calls dealLogicBeforeInitView, initView and
 * dealLogicAfterInitView. It also reports page start and end to MobclickAgent, routes header
 * button clicks, and wraps EmptyLayout, toasts and DialogBuilder dialogs.
 */
package com.selsator.qijia.framework.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.fragment.LoginFragment;
import com.selsator.qijia.business.main.fragment.MainFragment;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.business.regist.fragment.RegistFragment;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.framework.async.Log;
import com.selsator.qijia.utils.DialogBuilder;
import com.selsator.qijia.utils.KeyboardUtil;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.EmptyLayout;
import com.selsator.qijia.widget.SwipeBackLayout;
import com.galdatix.qijia.R;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

/** 自定义基类，封装通用的页面操作，例如跳转等 */
public abstract class SuperBaseFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Animation choices that getAnimations turns into four resource ids; none and zoom_out have no
     * mapping there, so they yield null and openPageInside then sets no custom animation.
     */
    public enum Anim {
        none, default_anim, present, slide, fade, zoom_out
    }

    /**
     * Callback through which an opened page hands its result back; openPageForResult installs one
     * that forwards to the opener's onFragmentResult.
     */
    public interface onFragmentFinishListener {
        public void onFragmentResult(int requestCode, int resultCode, Intent intent);
    }

    private static final String TAG = SuperBaseFragment.class.getSimpleName();

    /**
     * Navigation target; it is either set directly or found by getIJumpListerner and then kept for
     * later calls.
     */
    private IJumpListerner mIJumpListerner;

    /**
     * Set only on pages opened for a result; when it is null, setFragmentResult does nothing.
     */
    private onFragmentFinishListener mFragmentFinishListener;

    /**
     * Overwritten with the current time by checkGapTime on each gotoPage call.
     */
    private long mOperationTime = System.currentTimeMillis();
    private final int mGapTime = 2000;

    /**
     * Records the page name of the most recent gotoPage call, written by checkGapTime.
     */
    private String mOpenPageName = null;
    /**
     * Stays -1 in this class; onResume writes a behavior log only when getTargetId() is above
     * zero, so a subclass has to override getTargetId with a positive id to get that log.
     */
    private int targetId = -1;
    /**
     * The header views stay null until initConnonHeadView runs; for that reason each header setter
     * below checks for null and does nothing before then.
     */
    protected RelativeLayout rl_head_bg;
    protected View bottomLine;
    private TextView tv_common_head_title;
    private ImageButton ib_common_head_left_nav;
    private TextView tv_no_msg;
    /**
     * Created by initEmptyLayout; every show and set method for the empty, error or loading state
     * throws a RuntimeException while it is still null.
     */
    private EmptyLayout emptyLayout;
    private ImageButton ib_common_head_right_function_icon;
    protected ImageButton ib_common_head_right_more;
    /**
     * Set in onAttach; dialogs, keyboard hiding and the behavior-log DAO all use it, so those
     * calls need the fragment to have been attached.
     */
    protected Activity mAct;
    /**
     * Request code given by the opener; setFragmentResult hands it back as the requestCode
     * argument.
     */
    private int mRequireCode;
    /**
     * Set to false in onResume and to true in onDestroy, so other code can tell whether this page
     * has been destroyed.
     */
    public boolean mIsFragmentFinish = false;

    /**
     * Lookup order is the value from setIJumpListerner, then the host activity if it implements
     * IJumpListerner, then SuperStubActivity.getTopActivity(). A null result is not cached, so the
     * next call tries again, and every caller here checks for null. The lock on this keeps two
     * threads from resolving at once.
     */
    public IJumpListerner getIJumpListerner() {
        synchronized (this) {
            if (mIJumpListerner == null) {
                if (mAct instanceof IJumpListerner) {
                    mIJumpListerner = (IJumpListerner) mAct;
                }
                if (mIJumpListerner == null) {
                    mIJumpListerner = SuperStubActivity.getTopActivity();
                }
            }
        }
        return mIJumpListerner;
    }

    /**
     * Replaces the lazy lookup; passing null makes the next getIJumpListerner call resolve it
     * again.
     */
    public void setIJumpListerner(IJumpListerner ijl) {
        mIJumpListerner = ijl;
    }

    public void setFragmentFinishListener(onFragmentFinishListener listener) {
        mFragmentFinishListener = listener;
    }

    /** 是否需要后退关闭 */
    protected boolean isNeedBackTofinish = false;

    public boolean isNeedBackTofinish() {
        return isNeedBackTofinish;
    }

    /**
     * Read only in onCreateView, so it must be set before the view is created; changing it later
     * does not add or remove the swipe wrapper.
     */
    public void setNeedBackTofinish(boolean isNeedBackTofinish) {
        this.isNeedBackTofinish = isNeedBackTofinish;
    }

    /**
     * Set on the opened page by the for-result open methods just after the page is created.
     */
    public void setRequireCode(int code) {
        mRequireCode = code;
    }

    public int getRequireCode() {
        return mRequireCode;
    }

    protected int getTargetId() {
        return targetId;
    }

    /**
     * Hook on the opener's side; the default ignores results. requestCode is the value that was
     * passed to openPageForResult.
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent intent) {

    }

    /**
     * Called by the opened page to report back. For example, if it was opened with requestCode 7,
     * then setFragmentResult(RESULT_OK, data) calls the opener's onFragmentResult(7, RESULT_OK,
     * data).
     */
    public void setFragmentResult(int resultCode, Intent intent) {
        if (mFragmentFinishListener != null) {
            mFragmentFinishListener.onFragmentResult(mRequireCode, resultCode, intent);
        }
    }

    /**
     * Pops back to the named page and passes the bundle inside a JumpBean; unlike
     * popToBack(boolean), this overload has no double-click guard.
     */
    public final void popToBack(String pageName, Bundle bundle) {
        IJumpListerner ijl = getIJumpListerner();
        if (ijl != null) {
            JumpBean jb = new JumpBean();
            jb.setPageName(pageName);
            jb.setBundle(bundle);
            ijl.popPage(jb);
        }
    }

    /** 返回 */
    public void popToBack() {
        // Back navigation with the double-click guard turned on.
        popToBack(true);
    }

    /** 返回 */
    public void popToBack(boolean needDoubleChedk) {
        /** 防止双击造成bug */
        if (needDoubleChedk && Utils.isFastDoubleClick()) {
            // When Utils.isFastDoubleClick reports a rapid repeat, the pop is dropped, so one
            // quick double tap cannot pop two pages.
            return;
        }
        IJumpListerner ijl = getIJumpListerner();
        if (ijl != null) {
            // Passes null where the named overload passes a JumpBean that carries a page name and
            // bundle.
            ijl.popPage(null);
        }
    }

    /**
     * Delegates to the FusionPageManager singleton with a first argument of false, placing the
     * page in the supplied FragmentManager rather than going through IJumpListerner.
     */
    public Fragment openPageWithNewFragmentManager(FragmentManager mFragmentManager, String pageName, Bundle bundle, int[] animations,
                    boolean addToBackStack) {
        Fragment frg = FusionPageManager.getInstance().openPageWithNewFragmentManager(false, mFragmentManager, pageName, bundle, animations,
                        addToBackStack);
        return frg;
    }

    /**
     * Same wiring as openPageForResult, but in a supplied FragmentManager. The cast below throws
     * ClassCastException if the manager returns a Fragment that is not a SuperBaseFragment.
     */
    public final Fragment openPageForResultWithNewFragmentManager(FragmentManager mFragmentManager, String pageName, String pageshortName, Bundle bundle,
                    Anim anim, boolean addToBackStack, int requestCode) {
        // Captured so that the anonymous listener calls this opener's onFragmentResult, not the
        // opened page's own.
        final SuperBaseFragment fragment = this;
        SuperBaseFragment frg = (SuperBaseFragment) openPageWithNewFragmentManager(mFragmentManager, pageName, bundle, getAnimations(anim), addToBackStack);
        if (frg != null) {
            frg.setRequireCode(requestCode);
            frg.setFragmentFinishListener(new onFragmentFinishListener() {

                @Override
                public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
                    fragment.onFragmentResult(requestCode, resultCode, intent);
                }

            });
        }
        return frg;
    }

    /** 打开一个页面 */
    public final Fragment openPage(String pageName, Bundle bundle, Anim anim, boolean addToBackStack) {
        // Opens the page in the same activity with the given back-stack choice.
        return openPage(false, pageName, bundle, anim, addToBackStack);
    }

    /** 打开一个页面 */
    public final Fragment openPage(String pageName, Bundle bundle, Anim anim) {
        // Opens the page in the same activity and adds it to the back stack.
        return openPage(false, pageName, bundle, anim, true);
    }

    /** 打开一个页面 */
    public final Fragment openPage(boolean newActivity, String pageName, Bundle bundle, Anim anim) {
        return openPage(newActivity, pageName, bundle, anim, true);
    }

    /** 打开一个页面 */
    public final Fragment openPageInside(MainFragment mainFragment, String pageName, Bundle bundle, Anim anim) {
        // Creates the page by reflection through its no-arg constructor and adds it to
        // mainFragment's child manager. It skips IJumpListerner, the visitor check and the back
        // stack. Any failure is caught and the method returns null: class not found, no public
        // no-arg constructor, a class that is not a SuperBaseFragment, or a transaction error.
        SuperBaseFragment newFragment = null;
        // Because the parameter is typed MainFragment, this is false only when mainFragment is
        // null, and then null is returned.
        if (mainFragment instanceof MainFragment) {
            try {
                Class<?> c = Class.forName(pageName);
                newFragment = (SuperBaseFragment) c.newInstance();// 转换成功获取Fragment
                newFragment.setArguments(bundle);// 传递参数

                FragmentManager fM = mainFragment.getChildFragmentManager();
                FragmentTransaction ft = fM.beginTransaction();
                // inout is null for Anim.none, zoom_out or null, and in that case both the custom
                // animation and the hide step are skipped.
                int[] inout = getAnimations(anim);
                if (inout != null) {
                    // Argument order is enter, exit, popEnter, popExit, which matches the array
                    // layout from getAnimations.
                    ft.setCustomAnimations(inout[0], inout[1], inout[2], inout[3]);
                    Fragment f = fM.findFragmentById(R.id.main_content_fragment);
                    // Only for animations whose exit or pop-exit slides out does the current
                    // fragment in main_content_fragment get hidden; other animations leave it
                    // visible under the new one.
                    if (f != null && (R.anim.slide_out_left == inout[1] || R.anim.slide_out_right == inout[3])) {
                        ft.hide(f);
                    }
                }
                // Adds into MainFragment's content frame, main_content_fragment, in the child
                // manager; it is tagged with its class name, so two opens of the same class share
                // a tag.
                ft.add(R.id.main_content_fragment, newFragment, newFragment.getClass().getName());
                // commitAllowingStateLoss does not throw when the activity has already saved its
                // state, but the change may then be lost if the activity is restored.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                newFragment = null;// 转换失败获取空对象
            }
        }
        return newFragment;
    }

    /** 打开一个页面 */
    public final Fragment openPageInside(SuperBaseFragment mainFragment, int frameId, String pageName, Bundle bundle, Anim anim) {
        // Same reflective creation and catch-all null return as the MainFragment overload, but it
        // replaces whatever is in frameId of mainFragment's child manager and does no hide check.
        SuperBaseFragment newFragment = null;
        if (mainFragment instanceof SuperBaseFragment) {
            try {
                Class<?> c = Class.forName(pageName);
                newFragment = (SuperBaseFragment) c.newInstance();// 转换成功获取Fragment
                newFragment.setArguments(bundle);// 传递参数

                FragmentManager fM = mainFragment.getChildFragmentManager();
                FragmentTransaction ft = fM.beginTransaction();
                int[] inout = getAnimations(anim);
                if (inout != null) {
                    ft.setCustomAnimations(inout[0], inout[1], inout[2], inout[3]);
                }
                ft.replace(frameId, newFragment, newFragment.getClass().getName());
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                newFragment = null;// 转换失败获取空对象
            }
        }
        return newFragment;
    }

    /** 打开一个页面 */
    public final Fragment openPage(boolean newActivity, String pageName, Bundle bundle, Anim anim, boolean addToBackStack) {
    	// The visitor gate runs first: if VisitorManager refuses pageName for this application,
    	// the visitor dialog is shown and null is returned without opening anything. Otherwise the
    	// JumpBean gets an empty Bundle and Anim.none in place of nulls. The method returns
    	// whatever IJumpListerner.openPage returns, or null when no listener is found.
    	Fragment newFragment = null;
        boolean isCanVisit = VisitorManager.getInstance().isCanVisit(getApplication(), pageName);
        if (isCanVisit) {
            IJumpListerner ijl = getIJumpListerner();
            if (ijl != null) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                if (anim == null) {
                    anim = Anim.none;
                }
                JumpBean jb = new JumpBean(pageName, bundle, anim, addToBackStack, newActivity);
                newFragment = ijl.openPage(jb);
            }
        } else {
            showVisitorDialog();
        }
        return newFragment;
    }

    //是否是这个fragment，且显示中
    public boolean isFragmentTop(String pageName){
    	// Returns false when no listener can be resolved; otherwise the listener decides whether
    	// pageName is the one currently shown.
    	IJumpListerner ijl = getIJumpListerner();
        if (ijl != null) {
            return ijl.isFragmentTop(pageName);
        }
        return false;
    }
    /**
     * Opens the page on the back stack in the same activity. A visitor refusal or a missing
     * listener gives null, so nothing is wired; a non-null result must be a SuperBaseFragment or
     * the cast throws.
     */
    public final Fragment openPageForResult(String pageName, Bundle bundle, Anim anim, int requestCode) {
        final SuperBaseFragment fragment = this;
        SuperBaseFragment frg = (SuperBaseFragment) openPage(false, pageName, bundle, anim, true);
        if (frg != null) {
            frg.setRequireCode(requestCode);
            frg.setFragmentFinishListener(new onFragmentFinishListener() {

                @Override
                public void onFragmentResult(int requestCode, int resultCode, Intent intent) {
                    fragment.onFragmentResult(requestCode, resultCode, intent);
                }

            });
        }
        return frg;
    }

    /**
     * Differs from openPage: there is no visitor check, addToBackStack is always true, and the
     * call goes to ijl.gotoPage instead of ijl.openPage.
     */
    public Fragment gotoPage(boolean newActivity, String pageName, String pageshortName, Bundle bundle, Anim anim) {
    	Fragment newFragment = null;
        // checkGapTime returns true every time, so this only records the page name and time before
        // going on.
        if (checkGapTime(pageshortName)) {
            IJumpListerner ijl = getIJumpListerner();
            if (ijl != null) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                if (anim == null) {
                    anim = Anim.none;
                }
                JumpBean jb = new JumpBean(pageName, bundle, anim, true, newActivity);
                newFragment = ijl.gotoPage(jb);
            }
        }
        return newFragment;
    }

    /**
     * Uses pageshortName itself as the JumpBean page name, with newActivity set to false.
     */
    public Fragment gotoPage(String pageshortName, Bundle bundle, Anim anim) {
    	Fragment newFragment = null;
        if (checkGapTime(pageshortName)) {

            IJumpListerner ijl = getIJumpListerner();
            if (ijl != null) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                if (anim == null) {
                    anim = Anim.none;
                }
                JumpBean jb = new JumpBean(pageshortName, bundle, anim, true, false);

                newFragment = ijl.gotoPage(jb);
            }
        }
        return newFragment;
    }

    public boolean findPage(String pageshortName) {
        // Returns false when no listener is found; otherwise the listener reports whether the page
        // exists.
        IJumpListerner ijl = getIJumpListerner();
        if (ijl != null) {
            return ijl.findPage(pageshortName);
        }
        return false;
    }

    /**
     * Works on the activity's support FragmentManager directly, not through IJumpListerner. For
     * example, with 2 back-stack entries it pops to 1, and with 1 or 0 entries it finishes the
     * activity. It needs an attached activity, because getActivity() is dereferenced at once.
     */
    public void popOrFinishActivity() {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // popBackStackImmediate must run on the main thread, so calls made from other threads
            // are posted there.
            if (isMainThread()) {
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            } else {
                // The handler is bound to the main looper, so this post runs on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            }
        } else {
            // 仅一个fragment时关闭Activity
            getActivity().finish();
        }
    }

    // 判断当前的线程是否是UI主线程
    private boolean isMainThread() {
        // Compares the current thread with the thread that owns the activity's main looper.
        return Thread.currentThread() == getActivity().getMainLooper().getThread();
    }

    /**
     * Stores the page name and the time of the attempt, then returns true every time, so it never
     * blocks gotoPage.
     */
    private boolean checkGapTime(String pageName) {
        long curTime = System.currentTimeMillis();
        mOpenPageName = pageName;
        mOperationTime = curTime;
        return true;
    }

    /**
     * Returns {enter, exit, popEnter, popExit} resource ids, or null for Anim.none, zoom_out and
     * null.
     */
    protected int[] getAnimations(Anim anim) {
        int[]ia = null;
        if (anim == Anim.default_anim) {
            int animIn = R.anim.slide_in_right;
            int animOut = R.anim.slide_out_left;
            int animFIn = R.anim.slide_in_left;
            int animFOut = R.anim.slide_out_right;
            // The new page slides in from the right while the old one slides out to the left, and
            // popping reverses this; openPageInside hides the current page only for slide_out_left
            // or slide_out_right.
            ia = new int[] { animIn, animOut, animFIn, animFOut, };
        } else if (anim == Anim.present) {
            int animIn = R.anim.push_in_down;
            int animOut = R.anim.push_out_down;
            int animFIn = R.anim.push_in_down;
            int animFOut = R.anim.push_out_down;
            ia = new int[] { animIn, animOut, animFIn, animFOut, };
        } else if (anim == Anim.fade) {
            int animIn = R.anim.alpha_in;
            int animOut = R.anim.alpha_out;
            int animFIn = R.anim.alpha_in;
            // A 0 in the popExit slot means the page leaving on pop has no animation.
            int animFOut = 0;
            ia = new int[] { animIn, animOut, animFIn, animFOut, };
        } else if (anim == Anim.slide) {
            int animIn = R.anim.slide_in_right;
            int animOut = R.anim.slide_in_right;
            int animFIn = R.anim.slide_in_right;
            int animFOut = R.anim.slide_in_right;
            // slide uses slide_in_right in all four slots.
            ia = new int[] { animIn, animOut, animFIn, animFOut, };
        }
        return ia;
    }

    /** 切换显示的Fragment */
    public void switchContent(Fragment fromFragment, Fragment toFragment, FragmentManager fm, int containter, String tag) {
        // fromFragment is hidden, not removed, so its view and state survive for switching back.
        // toFragment is added under tag the first time and only shown after that. Plain commit()
        // throws IllegalStateException if it is called after the activity has saved its state.
        FragmentTransaction transaction = fm.beginTransaction();

        if (fromFragment == null) {
            // First display: there is nothing to hide, so toFragment is simply added.
            transaction.add(containter, toFragment, tag).commit();
        } else {
            if (!toFragment.isAdded()) { // 先判断是否被add过
                transaction.hide(fromFragment).add(containter, toFragment, tag).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(fromFragment).show(toFragment).commit(); // 隐藏当前的fragment，显示下一个
            }
        }
    }

    /**
     * Set in onCreate from getPageName; the same value names the page in the MobclickAgent start
     * and end calls.
     */
    protected String mPageName;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached so that dialogs and the DAO keep a reference to the activity that was passed in
        // here.
        mAct = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's layout params are not resolved against
        // container.
        View view = inflater.inflate(getContentResouceId(), null);
        // Runs after the layout is inflated but before any swipe wrapper is built.
        dealLogicBeforeCreateView();

        View view1 = view;
        // When swipe-back is on, the root of R.layout.base must be a SwipeBackLayout for the cast
        // to work. The content is attached into it and the wrapper is returned, so getView() and
        // onViewCreated receive the wrapper.
        if (isNeedBackTofinish) {
            View back = LayoutInflater.from(getActivity()).inflate(R.layout.base, null);
            view1 = back;
            SwipeBackLayout sbl = (SwipeBackLayout) back;

            sbl.attachToView(view);
            sbl.setOnBackTofinish(new SwipeBackLayout.OnBackTofinish() {

                @Override
                public void onBackTofinish() {
                    // A finished swipe goes to onBackfinish, which by default pops the page with
                    // the double-click guard.
                    onBackfinish();
                }
            });
        }

        return view1;
    }

    /** 在onCreateView中在创建view前，做的其他处理 */
    protected void dealLogicBeforeCreateView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default getPageName returns mPageName, which is still null here, so the simple class
        // name is used; a subclass named HomeFragment gets "HomeFragment". A non-empty name from
        // an overriding getPageName, including "DELAY_SET_PAGE_NAME", is kept.
        mPageName = getPageName();
        if (!"DELAY_SET_PAGE_NAME".equals(mPageName) && TextUtils.isEmpty(mPageName)) {
            mPageName = getClass().getSimpleName();
        }
    }

    /**
     * Override this to give the page a fixed name for analytics; it is read in onCreate, onPause
     * and onResume.
     */
    protected String getPageName() {
        return mPageName;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onTouch returns true, so the root view takes every touch and taps do not fall through to
        // fragments stacked or hidden underneath in the same container.
        view.setOnTouchListener(this);
        super.onViewCreated(view, savedInstanceState);
        // Fixed order for subclasses: dealLogicBeforeInitView, then initView, then
        // dealLogicAfterInitView, all with the view returned by onCreateView.
        dealLogicBeforeInitView();
        initView(view);
        dealLogicAfterInitView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Marked before super.onDestroy so the flag is already true while the rest of the teardown
        // runs.
        mIsFragmentFinish = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume; both calls use the same getPageName value.
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onResume() {
        // Cleared on each resume, so a page that has been resumed is not reported as finished.
        mIsFragmentFinish = false;
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
        // Only positive ids are logged. A new DAO is built on each resume, and a DbException is
        // printed and ignored so the resume still completes.
        if (getTargetId() > 0) {
            UserBehaviorLogDao mDao = null;
            try {
                mDao = new UserBehaviorLogDao(mAct);
                mDao.addLog(getTargetId());
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No-op hook; nothing in this class calls it.
     */
    public void onPageResume() {

    }

    /**
     * Default returns false, meaning the event was not handled here.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of BACK is handled: the keyboard is hidden and the result comes
        // from onSystemBackKeyDown. Every other key returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyboardUtil.hideKeyBoard(mAct);
            return onSystemBackKeyDown();
        }
        return false;
    }

    /** 当系统返回键点击时调用，返回true则表示Fragment已处理，否则交给Activity处理 */
    public boolean onSystemBackKeyDown() {
        return false;
    }

    /** 当Fragment之间传递数据时使用 */
    public void onFragmentDataReset(Bundle bundle) {

    }

    /** 当Fragment显示状态发生改变时所调用的方法 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void onActionbarHomeBack() {
        popToBack();
    }

    public void onPageRefresh() {
        // Default reaction to a tab change only writes a debug log.
        Log.d(getClass().getSimpleName(), "tab changed");
    }

    @Override
    public void onClick(View view) {
        // The three header ids go to their hooks and any other id goes to onClickEvent. Only views
        // that have this fragment as their listener arrive here, and initConnonHeadView sets that
        // for the three header buttons.
        switch (view.getId()) {
        case R.id.ib_common_head_left_nav:
            onLeftNavClick();
            break;
        case R.id.ib_common_head_right_function_icon:
            onRightFunctionClick();
            break;
        case R.id.ib_common_head_right_more:
            onRightMoreClick();
            break;
        default:
            onClickEvent(view);
        }
    }

    /**
     * Receives every click on a view that uses this fragment as its listener, except the three
     * header buttons.
     */
    public abstract void onClickEvent(View view);

    /** 右上方扩展按钮的点击事件 */
    protected void onRightMoreClick() {

    }

    /** 右上角功能按钮的点击事件 */
    protected void onRightFunctionClick() {

    }

    /** 左上角导航按钮的点击事件 */
    protected void onLeftNavClick() {
        // 隐藏键盘
        KeyboardUtil.hideKeyBoard(mAct);
    }

    /** 显示短toast */
    public void showToast(String info) {
        // Uses the static application context, so toasts can still be shown while the fragment is
        // detached.
        Toast.makeText(EntPlusApplication.mContext, info, Toast.LENGTH_SHORT).show();
    }

    /** 显示长toast */
    public void showToastLong(String info) {
        Toast.makeText(EntPlusApplication.mContext, info, Toast.LENGTH_LONG).show();
    }

    /** 显示短toast */
    public void showToast(int resId) {
        Toast.makeText(EntPlusApplication.mContext, resId, Toast.LENGTH_SHORT).show();
    }

    /** 显示长toast */
    public void showToastLong(int resId) {
        Toast.makeText(EntPlusApplication.mContext, resId, Toast.LENGTH_LONG).show();
    }

    /** 初始化通用头部的view */
    protected void initConnonHeadView(View view) {
        // The three header buttons must exist in the layout, or setOnClickListener throws
        // NullPointerException. rl_head_bg, the title and bottomLine may be missing and stay null,
        // which the setters allow for.
        rl_head_bg = (RelativeLayout) view.findViewById(R.id.rl_head_bg);
        ib_common_head_right_function_icon = (ImageButton) view.findViewById(R.id.ib_common_head_right_function_icon);
        ib_common_head_right_function_icon.setOnClickListener(this);

        ib_common_head_right_more = (ImageButton) view.findViewById(R.id.ib_common_head_right_more);
        ib_common_head_right_more.setOnClickListener(this);

        ib_common_head_left_nav = (ImageButton) view.findViewById(R.id.ib_common_head_left_nav);
        ib_common_head_left_nav.setOnClickListener(this);
        tv_common_head_title = (TextView) view.findViewById(R.id.tv_common_head_title);
        bottomLine = view.findViewById(R.id.bottom_line);
    }

    protected void initCommonEmptyLayoutView(View view, String no_msg) {
        // tv_no_msg must exist in the view, because its text is set without a null check.
        tv_no_msg = (TextView) view.findViewById(R.id.tv_no_msg);
        tv_no_msg.setText(no_msg);
    }

    protected void initEmptyLayout(AdapterView adapterView) {
        // Binds the state layout to adapterView; call this before any showEmpty, showError,
        // showLoading or setEmptyLayout call.
        emptyLayout = new EmptyLayout(mAct, adapterView);
    }

    protected void showEmpty(final View.OnClickListener emptyButtonClickListener) {
        // Turns on the empty-state button and gives it the listener before the empty view is
        // shown.
        if (emptyLayout != null) {
            emptyLayout.setShowEmptyButton(true);
            emptyLayout.setEmptyButtonClickListener(emptyButtonClickListener);
            emptyLayout.showEmpty();
        } else {
            // The message tells the caller to call initEmptyLayout first.
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    protected void showEmpty() {
        if (emptyLayout != null) {
            emptyLayout.showEmpty();
        } else {
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    protected void setEmptyLayout(int emptyResID) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyViewRes(emptyResID);
        } else {
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    protected void setEmptyLayout(int emptyResID, String emptymsg) {
        if (emptyLayout != null) {
            emptyLayout.setEmptyViewRes(emptyResID, emptymsg);
        } else {
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    protected void showError() {
        if (emptyLayout != null) {
            emptyLayout.showError();
        } else {
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    protected void showError(int errorResID) {
        if (emptyLayout != null) {
            // The error view resource is set before showError, so this call already displays the
            // new view.
            emptyLayout.setErrorViewRes(errorResID);
            emptyLayout.showError();
        } else {
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    protected void showError(final View.OnClickListener errorButtonClickListener) {
        if (emptyLayout != null) {
            // Turns on the error button and sets its listener before the error view is shown.
            emptyLayout.setShowErrorButton(true);
            emptyLayout.setErrorButtonClickListener(errorButtonClickListener);
            emptyLayout.showError();
        } else {
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    protected void showLoading() {
        if (emptyLayout != null) {
            emptyLayout.showLoading();
        } else {
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    protected void showLoading(int loadingResID) {
        if (emptyLayout != null) {
            // The loading view resource is set first, so the call that follows already shows it.
            emptyLayout.setLoadingViewRes(loadingResID);
            emptyLayout.showLoading();
        } else {
            throw new RuntimeException("请先调用initEmptyLayout初始化");
        }
    }

    /** 设置头部的背景图片 */
    protected void setHeadBg(int resId) {
        // Before initConnonHeadView, this and the other header setters do nothing without
        // reporting it.
        if (rl_head_bg != null) {
            rl_head_bg.setBackgroundResource(resId);
        }
    }

    protected void setHeadTitleTextColor(int color) {
        if (tv_common_head_title != null) {
            tv_common_head_title.setTextColor(color);
        }
    }

    protected void setHeadBgColor(int resId) {
        if (rl_head_bg != null) {
            // The int is passed to setBackgroundColor, so it is used as a color value, not
            // resolved as a resource.
            rl_head_bg.setBackgroundColor(resId);
        }
    }

    /** 设置左上角的图标是否显示 */
    protected void setHeadLeftNavIconVisiable(boolean visiable) {
        if (ib_common_head_left_nav != null) {
            ib_common_head_left_nav.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 单一的按钮，显示的图标
     * 
     * @param resId
     */
    protected void setHeadRightFuctionIcon(int resId) {
        if (ib_common_head_right_function_icon != null) {
            // Setting an icon also makes the button visible, so
            // setHeadRightFuctionIconVisiable(true) is not needed afterwards.
            ib_common_head_right_function_icon.setVisibility(View.VISIBLE);
            ib_common_head_right_function_icon.setBackgroundResource(resId);
        }
    }

    protected void setHeadRightFuctionIconVisiable(boolean visiable) {
        if (ib_common_head_right_function_icon != null) {
            ib_common_head_right_function_icon.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    protected void setHeadRightFuctionEnable(boolean enable) {
        if (ib_common_head_right_function_icon != null) {
            // setClickable(false) stops clicks from reaching onRightFunctionClick but leaves the
            // button visible.
            ib_common_head_right_function_icon.setClickable(enable);
        }
    }

    /**
     * 设置ab中的扩展按钮图标
     * 
     * @param resId
     */
    protected void setHeadRightMoreIcon(int resId) {
        if (ib_common_head_right_more != null) {
            ib_common_head_right_more.setVisibility(View.VISIBLE);
            ib_common_head_right_more.setBackgroundResource(resId);
        }
    }

    protected void setHeadRightMoreIconVisiable(boolean visiable) {
        if (ib_common_head_right_more != null) {
            ib_common_head_right_more.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }

    /** 设置左上角的图标 */
    protected void setHeadLeftNavIcon(int resId) {
        if (ib_common_head_left_nav != null) {
            ib_common_head_left_nav.setBackgroundResource(resId);
            // Like the right-hand buttons, setting the icon also makes the nav button visible.
            ib_common_head_left_nav.setVisibility(View.VISIBLE);
        }
    }

    /** 设置title */
    protected void setHeadTitle(CharSequence title) {
        if (tv_common_head_title != null) {
            tv_common_head_title.setText(title);
        }
    }

    protected void setHeadTitleColor(int resId) {
        if (tv_common_head_title != null) {
            tv_common_head_title.setTextColor(resId);
        }
    }

    /** 设置title */
    protected void setHeadTitle(int resId) {
        if (tv_common_head_title != null) {
            // getString needs the fragment to be attached to resolve the resource.
            tv_common_head_title.setText(getString(resId));
        }
    }

    protected EntPlusApplication getApplication() {
        // Returns the static application instance, which the visitor check and the toasts also
        // use.
        return EntPlusApplication.mContext;
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity; the value is the default display's pixel width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity; the value is the default display's pixel height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    public void showSingleDialog(String title, View.OnClickListener btnClickListener) {
        // This is the only single-button variant that skips the dialog when mAct is null and
        // catches failures while showing it; it also uses the Builder(true, mAct) constructor.
        if (mAct != null) {
            try {
                DialogBuilder.Builder b = new DialogBuilder.Builder(true, mAct);
                b.setPositiveButton("确定", btnClickListener);
                b.setDialogContent(title);
                b.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSingleDialog(String title, View.OnClickListener btnClickListener, boolean isCancle) {
        if (mAct != null) {
            DialogBuilder.Builder b = new DialogBuilder.Builder(mAct);
            b.setPositiveButton("确定", btnClickListener);
            b.setDialogContent(title);
            b.setCancle(isCancle);
            b.create().show();
        }
    }

    public void showSingleDialog(String btnText, String title, View.OnClickListener btnClickListener) {

        // No mAct check here, unlike the two-argument overload.
        DialogBuilder.Builder b = new DialogBuilder.Builder(mAct);
        b.setPositiveButton(btnText, btnClickListener);
        b.setDialogContent(title);
        b.create().show();
    }

    public void showSingleDialog(String btnText, String title, View.OnClickListener btnClickListener, boolean isCancle) {

        DialogBuilder.Builder b = new DialogBuilder.Builder(mAct);
        b.setPositiveButton(btnText, btnClickListener);
        b.setDialogContent(title);
        b.setCancle(isCancle);
        b.create().show();
    }

    public void showMutiDialog(String title, DialogBuilder.ClickCallbak callbak) {

        DialogBuilder.Builder b = new DialogBuilder.Builder(mAct);
        // "确定" is passed as the first button text and "取消" as the second; the callback receives
        // the clicks.
        b.setMutilBtn("确定", "取消", callbak);
        b.setDialogContent(title);
        b.create().show();
    }

    public void showMutiDialog(String title, DialogBuilder.ClickCallbak callbak, boolean isCancle) {

        DialogBuilder.Builder b = new DialogBuilder.Builder(mAct);
        b.setMutilBtn("确定", "取消", callbak);
        b.setDialogContent(title);
        b.setCancle(isCancle);
        b.create().show();
    }

    public void showMutiDialogAboutConnect(String title, DialogBuilder.ClickCallbak callbak, boolean isCancle) {

        DialogBuilder.Builder b = new DialogBuilder.Builder(mAct);
        // Same two-button dialog as showMutiDialog, with "不用了" first and "去关联" second.
        b.setMutilBtn("不用了", "去关联", callbak);
        b.setDialogContent(title);
        b.setCancle(isCancle);
        b.create().show();
    }

    public void showMutiDialog(String txt1, String txt2, String title, DialogBuilder.ClickCallbak callbak) {
        DialogBuilder.Builder b = new DialogBuilder.Builder(mAct);
        b.setMutilBtn(txt1, txt2, callbak);
        b.setDialogContent(title);
        b.create().show();
    }

    public void showMyMutiDialog(String txt1, String txt2, String title, DialogBuilder.ClickCallbak callbak) {
        // Uses DialogBuilder.myBuilder and createMy instead of the standard Builder.
        DialogBuilder.myBuilder b = new DialogBuilder.myBuilder(mAct);
        b.setMutilBtn(txt1, txt2, callbak);
        b.setDialogContent(title);
        b.createMy().show();
    }

    public void showMutiDialog(String txt1, String txt2, String title, DialogBuilder.ClickCallbak callbak, boolean isCancle) {
        DialogBuilder.Builder b = new DialogBuilder.Builder(mAct);
        b.setMutilBtn(txt1, txt2, callbak);
        b.setDialogContent(title);
        b.setCancle(isCancle);
        b.create().show();
    }

    /**
     * The view may be the SwipeBackLayout wrapper, but findViewById still searches its
     * descendants, so subclass lookups work either way.
     */
    public abstract void initView(View view);

    /**
     * Runs last in onViewCreated, after initView.
     */
    public abstract void dealLogicAfterInitView(View view);

    /**
     * Runs first in onViewCreated, before initView.
     */
    public abstract void dealLogicBeforeInitView();

    /** 获取该页面的布局结果文件id */
    public abstract int getContentResouceId();

    /**
     * No-op hook; nothing in this class calls it.
     */
    public void onUpdateData() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true takes every touch that reaches the root view.
        return true;
    }

    protected void showVisitorDialog() {
        // Needs mAct, because the dialog and the inflater are both built from it.
        final Dialog visitorDialog = new Dialog(mAct, R.style.Dialog);
        LayoutInflater inflater = LayoutInflater.from(mAct);
        View layout = inflater.inflate(R.layout.dialog_visitor_mode_layout, null);

        layout.findViewById(R.id.iv_visitor_right_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing only cancels the dialog, and the page that was refused stays unopened.
                visitorDialog.cancel();
            }
        });
        layout.findViewById(R.id.btn_visitor_register).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle b = new Bundle();
                b.putBoolean("callback", true);
                // Opens registration in a new activity with callback set to true; it goes through
                // openPage, so the visitor check runs again for RegistFragment.
                openPage(true, RegistFragment.class.getName(), b, Anim.present);
                visitorDialog.cancel();
            }
        });
        layout.findViewById(R.id.tv_visitor_login).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Bundle b = new Bundle();
                // Login is opened in a new activity with callback false and jumpFrom 1, and it
                // goes through the visitor check as well.
                b.putBoolean("callback", false);
                b.putInt("jumpFrom", 1);
                openPage(true, LoginFragment.class.getName(), b, Anim.present);
                visitorDialog.cancel();
            }
        });

        visitorDialog.setContentView(layout);
        visitorDialog.show();
    }

    protected void onBackfinish() {
        // Default action for a finished swipe-back, the same as a back press with the double-click
        // guard.
        popToBack();
    }
}
