/*
 * Shows a static contact page: initView only sets up the shared header with a back icon and title,
 * the back icon pops this fragment, and nothing is loaded or clicked.
 */
package com.selsator.qijia.business.setting.fragment;

import android.view.View;

import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.galdatix.qijia.R;

public class CallUsFragment extends SuperBaseFragment {
	
	@Override
	public int getContentResouceId() {
		isNeedBackTofinish=true;
		return R.layout.fragment_call_us;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {
		initConnonHeadView(view);
		setHeadLeftNavIconVisiable(true);
		setHeadLeftNavIcon(R.drawable.common_head_back);
		setHeadRightFuctionIconVisiable(false);
		setHeadRightMoreIconVisiable(false);
		setHeadTitle("联系我们");
	}

	@Override
	public void dealLogicAfterInitView(View convertView) {
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onLeftNavClick() {
		super.onLeftNavClick();
		popToBack();
	}
}
