/*
 * A fragment with layout id 0 and empty setup and click hooks; its private getNotes returns an
 * empty string.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.view.View;

import com.selsator.qijia.framework.base.SuperBaseFragment;

public class NotesFragment extends SuperBaseFragment {

	@Override
	public int getContentResouceId() {
		return 0;
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView(View view) {

	}

	@Override
	public void dealLogicAfterInitView(View view) {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * 获取笔记数据
	 */
	private String getNotes(){
		
		return "";
	}
}
