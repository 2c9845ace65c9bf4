/*
 * Lazily created singleton that places fragments, instantiated from a class name, into the shared
 * fragment_container, or returns to one already there. openPage always asks for animation and
 * delegates to openPageWithNewFragmentManager. That method creates the fragment by reflection,
 * attaches the bundle, may hide the current container fragment, adds the new one tagged with its
 * class name and commits. gotoPage looks a fragment up by tag and either pops back to it and
 * resets its data, or opens it fresh. checkGapTime currently lets every call through.
 */
package com.selsator.qijia.framework.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selsator.qijia.utils.LogUtil;
import com.galdatix.qijia.R;

public class FusionPageManager {

	private static final String TAG = FusionPageManager.class.getSimpleName();

	public static FusionPageManager mInstance;

	public static FusionPageManager getInstance() {
		if (mInstance == null) {
			mInstance = new FusionPageManager();
		}
		return mInstance;
	}

	private FusionPageManager() {
	}

	/**
	 * 加载一个新页面
	 */
	protected Fragment openPage(FragmentManager mFragmentManager,
			String className, String pageName, Bundle bundle,
			int[] anims, boolean addToBackStack) {
		// pageName is not forwarded, so the fragment tag and back stack name are always className.
		return openPageWithNewFragmentManager(true, mFragmentManager,
				className, bundle, anims, addToBackStack);
	}

	public Fragment openPageWithNewFragmentManager(boolean isNeedAnim,
			FragmentManager mFragmentManager, String className, Bundle bundle,
			int[] anims, boolean addToBackStack) {
		if (!checkGapTime()) {
			return null;
		}

		try {
				// The class must be a SuperBaseFragment with a public no-argument constructor; a
				// missing class, failed cast or failed construction is caught below and yields
				// null.
				Class<?> class1 = Class.forName(className);
				SuperBaseFragment frg = (SuperBaseFragment) class1.newInstance();
				frg.setArguments(bundle);

				FragmentTransaction ft = mFragmentManager.beginTransaction();
				LogUtil.log("栈操作前-----"+ mFragmentManager.hashCode() +"---->"+mFragmentManager.getBackStackEntryCount());
				// anims must hold four ids in setCustomAnimations order: enter, exit, pop enter,
				// pop exit.
				if (null != anims && isNeedAnim) {
					ft.setCustomAnimations(anims[0], anims[1], anims[2],
							anims[3]);
					// 隐藏当前页面
					Fragment fragmentContainer = mFragmentManager
							.findFragmentById(R.id.fragment_container);
					if (null != fragmentContainer) {
						// The current page is hidden only when the exit animation is
						// slide_out_left or the pop-exit animation is slide_out_right; otherwise
						// it stays visible beneath the new fragment.
						if (R.anim.slide_out_left == anims[1]
								|| R.anim.slide_out_right == anims[3]) {
							ft.hide(fragmentContainer);
							LogUtil.log("隐藏"+fragmentContainer.getTag());
						}
					}
				}
				// 以类名作为tag
				ft.add(R.id.fragment_container, frg, className);
				LogUtil.log("增加"+className);
				if (addToBackStack) {
					ft.addToBackStack(className);
				}
				LogUtil.log("栈操作后-----"+ mFragmentManager.hashCode() +"---->"+mFragmentManager.getBackStackEntryCount());
				// Allowing state loss lets the add go through even after the host state is saved,
				// at the cost of the transaction possibly not surviving a restore.
				ft.commitAllowingStateLoss();
			return frg;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public Fragment gotoPage(FragmentManager mFragmentManager,
			String className, String tag, Bundle bundle, int[] anims) {
		Fragment frg = null;
		if (mFragmentManager != null) {
			frg = mFragmentManager
					.findFragmentByTag(tag);
		}

		if (frg != null) {
			if (!checkGapTime()) {
				return null;
			}
			// Flag 0 pops every entry above the one named tag and leaves that entry on top; since
			// entries are named by className, tag must equal the class name to match.
			mFragmentManager.popBackStackImmediate(tag, 0);
			((SuperBaseFragment) frg).onFragmentDataReset(bundle);
		} else {
			openPage(mFragmentManager, className, tag, bundle,
					anims, true);
		}

		// Returns the existing fragment when one was found, but null when a new page was opened
		// instead.
		return frg;
	}

	public boolean isFragmentTop(Context context,String whichGowith) {
		// Only hosts implementing IJumpListerner can answer; any other context yields false.
		if (context instanceof IJumpListerner) {
			return ((IJumpListerner) context).isFragmentTop(whichGowith);
		}
		return false;
	}

	// 目前不限制操作间隔
	private boolean checkGapTime() {
		return true;
	}

}
