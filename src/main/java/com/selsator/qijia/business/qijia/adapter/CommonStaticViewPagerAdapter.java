/*
 * Supplies a three-page pager whose pages are built lazily and cached in a SparseArray keyed by
 * page index. The first page is a list fragment chosen by jumpFrom (investments for 1, branches
 * for 0) and given lcid. Pages 1 and 2 are statistic fragments that share an action picked from
 * actionList by jumpFrom, take their type from tabStrList at their own index and receive the whole
 * tab list. lcid, jumpFrom and tabStrList are copied into a page only when it is first built, so
 * callers must set them before the pager asks for pages.
 */
package com.selsator.qijia.business.qijia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.selsator.qijia.business.qijia.fragment.BranchListFragment;
import com.selsator.qijia.business.qijia.fragment.CommonStatisticWithAllFragment;
import com.selsator.qijia.business.qijia.fragment.InvestmentListFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment;

import java.util.ArrayList;

public class CommonStaticViewPagerAdapter extends FragmentPagerAdapter {
    private int jumpFrom = 0;
    private String lcid;
    private ArrayList<String> tabStrList;
    /**
     * Holds two action codes in insertion order: index 0 is used when jumpFrom is 0 and index 1
     * when jumpFrom is 1.
     */
    private ArrayList<String> actionList = new ArrayList<String>();

    public CommonStaticViewPagerAdapter(FragmentManager fm) {
        super(fm);
        actionList.add("F_QY_FENZHHIJIGOU");
        actionList.add("F_QY_MAININVEST");
        fragments = new SparseArray<SuperBaseFragment>();
    }

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public int getJumpFrom() {
        return jumpFrom;
    }

    public void setJumpFrom(int jumpFrom) {
        this.jumpFrom = jumpFrom;
    }

    public ArrayList<String> getTabStrList() {
        return tabStrList;
    }

    public void setTabStrList(ArrayList<String> tabStrList) {
        this.tabStrList = tabStrList;
    }

    /**
     * Cache of built pages by index. getItem checks it first, so a page is created at most once
     * per cache, and later setter calls do not reach pages already built.
     */
    SparseArray<SuperBaseFragment> fragments;

    /**
     * The fragments array must be non-null, since getItem reads it before creating anything; this
     * constructor takes it from the caller.
     */
    public CommonStaticViewPagerAdapter(FragmentManager fm, SparseArray<SuperBaseFragment> fragments) {
        super(fm);
        actionList.add("F_QY_FENZHHIJIGOU");
        actionList.add("F_QY_MAININVEST");
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        // A null here means the page has not been built yet. For a jumpFrom other than 0 or 1,
        // page 0 stays null and null is returned, while pages 1 and 2 are still built but get no
        // action.
        SuperBaseFragment superBaseFragment = fragments.get(i);
        switch (i) {
            case 0:
                if (superBaseFragment == null) {
                    if (jumpFrom == 1) {
                        superBaseFragment = new InvestmentListFragment();
                        ((InvestmentListFragment) superBaseFragment).setLcid(lcid);
                        fragments.append(i, superBaseFragment);
                    } else if (jumpFrom == 0) {
                        superBaseFragment = new BranchListFragment();
                        ((BranchListFragment) superBaseFragment).setLcid(lcid);
                        fragments.append(i, superBaseFragment);
                    }
                }
                break;
            case 1:
                if (superBaseFragment == null) {
                    // tabStrList must hold at least three entries before pages 1 or 2 are
                    // requested, since page 1 reads entry 1 and page 2 reads entry 2. For example,
                    // tabs [A, B, C] give page 1 type B and page 2 type C.
                    superBaseFragment = new CommonStatisticWithAllFragment();
                    if (jumpFrom == 1) {
                        ((CommonStatisticWithAllFragment) superBaseFragment).setAction(actionList.get(1));
                    } else if (jumpFrom == 0) {
                        ((CommonStatisticWithAllFragment) superBaseFragment).setAction(actionList.get(0));
                    }
                    ((CommonStatisticWithAllFragment) superBaseFragment).setType(tabStrList.get(1));
                    ((CommonStatisticWithAllFragment) superBaseFragment).setTabList(tabStrList);
                    ((CommonStatisticWithAllFragment) superBaseFragment).setJumpFrom(jumpFrom);
                    fragments.append(i, superBaseFragment);
                }
                break;
            case 2:
                if (superBaseFragment == null) {
                    superBaseFragment = new CommonStatisticWithAllFragment();
                    if (jumpFrom == 1) {
                        ((CommonStatisticWithAllFragment) superBaseFragment).setAction(actionList.get(1));
                    } else if (jumpFrom == 0) {
                        ((CommonStatisticWithAllFragment) superBaseFragment).setAction(actionList.get(0));
                    }
                    ((CommonStatisticWithAllFragment) superBaseFragment).setType(tabStrList.get(2));
                    ((CommonStatisticWithAllFragment) superBaseFragment).setTabList(tabStrList);
                    ((CommonStatisticWithAllFragment) superBaseFragment).setJumpFrom(jumpFrom);
                    fragments.append(i, superBaseFragment);
                }
                break;
        }
        // For a key already present, SparseArray.append acts like put, so this stores the same
        // page again under its index.
        fragments.append(i, superBaseFragment);
        return superBaseFragment;
    }

    @Override
    public int getCount() {
        // Matches the three cases handled in getItem.
        return 3;
    }
}
