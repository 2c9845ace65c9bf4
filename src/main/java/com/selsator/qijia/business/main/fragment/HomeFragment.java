/*
 * Builds a bottom tab bar from the children of home_tabcontent and swaps the matching page into
 * home_content, creating each page on first use and caching it by tab index. Arguments given at
 * creation or later through onFragmentDataReset pick the tab, can trigger refresh broadcasts, and
 * can show the score dialog on the host activity.
 */
package com.selsator.qijia.business.main.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.selsator.qijia.business.attentioncompany.fragment.AttentionConpanyFragment;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoMainFragment;
import com.selsator.qijia.business.mine.fragment.PersonalCenterFragment1;
import com.selsator.qijia.business.qijia.fragment.QijiaHomeFragment;
import com.selsator.qijia.framework.base.SuperBaseLoadingFragment;
import com.selsator.qijia.framework.base.SuperStubActivity;
import com.selsator.qijia.utils.Utils;
import com.selsator.qijia.widget.tabhost.CustomTabWidget;
import com.galdatix.qijia.R;

/**
 * 登录后的主框架，底部标签栏切换首页、名片夹、关注企业和我的
 */
public class HomeFragment extends SuperBaseLoadingFragment {

	private CustomTabWidget home_tabcontent;
	/**
	 * 已创建的标签页，按标签位置保存，切换时复用
	 */
	private SparseArray<SuperBaseLoadingFragment> fragments = new SparseArray<SuperBaseLoadingFragment>();
	private SuperBaseLoadingFragment lastActiviteFragment;

	@Override
	public int getContentResouceId() {
		return R.layout.fragment_home;
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView(View view) {
		home_tabcontent = (CustomTabWidget) view.findViewById(R.id.home_tabcontent);
		for (int i = 0; i < home_tabcontent.getChildCount(); i++) {
			final int position = i;
			// Each listener captures its own final copy of the index; tab index equals child
			// order.
			home_tabcontent.getChildAt(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switchTab(position);
				}
			});
		}
	}

	@Override
	public void dealLogicAfterInitView(View view) {
		// An empty Bundle stands in for missing arguments, so keys are read without null checks
		// and tab 0 is chosen.
		onFragmentDataReset(getArguments() != null ? getArguments() : new Bundle());
	}

	/**
	 * "tab"选中标签（1为名片夹，默认首页）；"pushFocus"关注有更新；"pushUpdate"名片有更新；
	 * 推送的评分对话框带"Constants.PUSH_FROM_KEY"及其标题与按钮文字
	 */
	@Override
	public void onFragmentDataReset(Bundle bundle) {
		super.onFragmentDataReset(bundle);
		// pushUpdate takes priority: the card tab (1) is forced, and the tab and pushFocus keys
		// are ignored.
		if (bundle.getBoolean("pushUpdate")) {
			switchTab(1);
			Utils.broadcastRefreshCardInfo();
		} else {
			switchTab(bundle.getInt("tab", 0));
			if (bundle.getBoolean("pushFocus")) {
				Utils.broadcastRefreshFocus();
			}
		}
		// The key is this literal text; the cast requires the host activity to be a
		// SuperStubActivity.
		if (bundle.getBoolean("Constants.PUSH_FROM_KEY")) {
			((SuperStubActivity) getActivity()).showScoreDialog(bundle.getString("title1"), bundle.getString("title2"),
					bundle.getString("buttonOne"), bundle.getString("buttonTwo"), bundle.getString("buttonThree"));
		}
	}

	private void switchTab(int position) {
		SuperBaseLoadingFragment fragment = fragments.get(position);
		if (fragment == null) {
			fragment = createTabFragment(position);
			fragments.put(position, fragment);
		}
		// Skipping the transaction when the page already shows avoids adding it again; on the
		// first switch lastActiviteFragment is null.
		if (fragment != lastActiviteFragment) {
			switchContent(lastActiviteFragment, fragment, getChildFragmentManager(), R.id.home_content,
					fragment.getClass().getName());
			lastActiviteFragment = fragment;
			// 标签页需已挂到Activity上才能响应刷新
			getChildFragmentManager().executePendingTransactions();
		}
		for (int i = 0; i < home_tabcontent.getChildCount(); i++) {
			home_tabcontent.getChildAt(i).setSelected(i == position);
		}
		// Runs even when the tab did not change, so tapping the current tab refreshes it.
		fragment.onPageResume();
		fragment.onPageRefresh();
	}

	private SuperBaseLoadingFragment createTabFragment(int position) {
		// Index 0 and any unknown index give QijiaHomeFragment; a tab value of 7 shows the home
		// page, cached under key 7 apart from key 0.
		switch (position) {
		case 1:
			return new CardInfoMainFragment();
		case 2:
			return new AttentionConpanyFragment();
		case 3:
			return new PersonalCenterFragment1();
		default:
			return new QijiaHomeFragment();
		}
	}

	@Override
	public void onClickEvent(View view) {
	}
}
