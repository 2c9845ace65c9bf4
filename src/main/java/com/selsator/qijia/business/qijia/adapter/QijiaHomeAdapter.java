/*
 * Gives the home pager a fixed list of fragments, with the pager position used directly as the
 * list index, so list order is page order. A null list yields no pages.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home page's pager: the given fragments, in their order.
 */
public class QijiaHomeAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public QijiaHomeAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
