/*
 * Main content page that sets up the shared header, with the app name as title and the right
 * function icon visible but the more icon hidden, and opens or closes the parent's sliding menu
 * when the left navigation button is tapped.
 */
package com.selsator.qijia.business.main.fragment;

import android.view.View;

import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.galdatix.qijia.R;

/**
 * 内容fragment
 * 
 */
public class ContentFragment extends SuperBaseFragment {

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_slidingmenu_content;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView(View view) {
		
		initConnonHeadView(view);
		setHeadTitle(R.string.page_qijia_name);
		
		//初始化右边按钮为可见
		setHeadRightFuctionIcon(R.drawable.ib_common_head_right_more_selector);
		setHeadRightFuctionIconVisiable(true);
		setHeadRightMoreIconVisiable(false);
	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	protected void onRightFunctionClick() {
		super.onRightFunctionClick();
	
	}

	
	@Override
	protected void onLeftNavClick() {
		// The cast below only works when this fragment is a child of MainFragment; any other
		// parent makes it throw.
		super.onLeftNavClick();
		//切换主界面的侧滑菜单
		MainFragment parentFragment = (MainFragment) getParentFragment();
		parentFragment.getmSlidingMenu().toggle(true);
	}

	@Override
	public void onClickEvent(View v) {
		// No view ids are handled yet, so every click falls through to default.
		switch (v.getId()) {

		default:
			break;
		}
	}

}
