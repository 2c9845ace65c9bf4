/*
 * Checks which page the launcher shows: GuideFragment when no one is logged in, and HomeFragment
 * with QijiaHomeFragment as the first visible tab for a logged-in user. Tapping tab 1 must make
 * CardInfoMainFragment the visible child.
 */
package com.selsator.qijia.business.main;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.galdatix.qijia.R;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoMainFragment;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.qijia.fragment.QijiaHomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher start: the guide page for anyone logged out, HomeFragment and its tabs for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aLoggedOutStartShowsTheGuidePage() {
        // Only the server is set up, with no login, so the launch finds no user.
        TestEnv.server();
        assertTrue(TestEnv.page(TestEnv.launch()) instanceof GuideFragment);
    }

    @Test
    public void aLoggedInStartShowsTheHomeTabAndTabOneIsTheCardHolder() {
        TestEnv.logIn("13900000101");
        Activity top = TestEnv.launch();
        HomeFragment home = (HomeFragment) TestEnv.page(top);
        assertTrue(tab(home) instanceof QijiaHomeFragment);

        ((ViewGroup) top.findViewById(R.id.home_tabcontent)).getChildAt(1).performClick();
        // follow lets the tab switch settle before the visible child is read.
        TestEnv.follow(top);
        assertTrue(tab(home) instanceof CardInfoMainFragment);
    }

    private Fragment tab(HomeFragment home) {
        // The visible child fragment is the tab on screen. The method returns null if none is
        // shown.
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
