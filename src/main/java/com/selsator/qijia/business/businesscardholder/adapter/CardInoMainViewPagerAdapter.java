/*
 * Supplies a two-page pager: page 0 is the name-sorted card fragment and page 1 the company-sorted
 * one. Fragments are cached in the SparseArray passed in and are created on the first request for
 * their index.
 */
package com.selsator.qijia.business.businesscardholder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.selsator.qijia.business.businesscardholder.fragment.CardInfoCompanyFragment;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoNameFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;

public class CardInoMainViewPagerAdapter extends FragmentPagerAdapter {
	
	SparseArray<SuperBaseFragment> fragments;
	
	/**
	 * Leaves fragments null; getItem reads it, so the pages need the two-argument constructor.
	 */
	public CardInoMainViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public CardInoMainViewPagerAdapter(FragmentManager fm, SparseArray<SuperBaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int index) {
		SuperBaseFragment fragment = fragments.get(index);
		switch (index) {
		case 0:
			if (fragment == null) {
				fragment = new CardInfoNameFragment();
				fragments.append(index, fragment);
			}
			break;
		case 1:
			if (fragment == null) {
				fragment = new CardInfoCompanyFragment();
				fragments.append(index, fragment);
			}
			break;
		}
		
		// Stores the fragment again under its index; for a key already present, SparseArray
		// replaces the value.
		fragments.append(index, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
