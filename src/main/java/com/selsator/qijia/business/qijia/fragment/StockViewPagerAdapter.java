/*
 * Supplies the three stockholder pages to a ViewPager, creating JGStockHolderListFragment,
 * ZRRStockHolderListFragment and OtherStockHolderListFragment for positions 0, 1 and 2.
 */
package com.selsator.qijia.business.qijia.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.selsator.qijia.framework.base.SuperBaseFragment;

public class StockViewPagerAdapter extends FragmentPagerAdapter {

	SparseArray<SuperBaseFragment> fragments;

	public StockViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public StockViewPagerAdapter(FragmentManager fm, SparseArray<SuperBaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		SuperBaseFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new JGStockHolderListFragment();
			break;
		case 1:
			fragment = new ZRRStockHolderListFragment();
			break;
		case 2:
			fragment = new OtherStockHolderListFragment();
			break;
		default:
			break;
		}
		// Each created page is also stored under its position in the map given to the constructor.
		fragments.append(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
