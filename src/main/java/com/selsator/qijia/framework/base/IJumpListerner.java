/*
 * Navigation contract a host implements to open, return to, pop, look up and prune fragment pages
 * described by JumpBean, and to report which page is on top.
 */
package com.selsator.qijia.framework.base;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public interface IJumpListerner {
	Fragment openPage(JumpBean jumpBean);

	Fragment gotoPage(JumpBean jumpBean);
	
	void popPage(JumpBean jumpBean);

	boolean findPage(String fragmentTag);

	boolean isFragmentTop(String whichShouldBeTop);
	
	void removeUselessFragment(ArrayList<String> fragmentTagNeedPop);
}
