/*
 * Supplies the two pages of a ViewPager: page 0 is a HotSearchFragment and page 1 a
 * HistorySearchFragment. Fragments are cached in the SparseArray given to the constructor, so a
 * page asked for again gets the same instance instead of a new one.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.selsator.qijia.business.qijia.fragment.HistorySearchFragment;
import com.selsator.qijia.business.qijia.fragment.HotSearchFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Cache keyed by page index; only the two-argument constructor sets it, and getItem both reads
	 * and writes it.
	 */
	SparseArray<SuperBaseFragment> fragments;

	public MainViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public MainViewPagerAdapter(FragmentManager fm,
			SparseArray<SuperBaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		SuperBaseFragment fragment = fragments.get(index);
		switch (index) {
		case 0:
			if (fragment == null) {
				fragment = new HotSearchFragment();
				// 添加进缓存
				fragments.append(index, fragment);
			}
			break;
		case 1:
			if (fragment == null) {
				fragment = new HistorySearchFragment();
				// 添加进缓存
				fragments.append(index, fragment);
			}
			break;
		default:
			break;
		}
		// 添加进缓存
		fragments.append(index, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
