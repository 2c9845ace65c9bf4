/*
 * Exercises the account flows through the real pages and the server from TestEnv.server(): the
 * walkthrough, registering with an SMS code, logging in, guest mode, an expired login, changing
 * the password and logging out. The later tests check the input and access rules those flows rest
 * on. Each test sets its own login state, opens the app with start(), and moves with click, type,
 * tab and row, which find views on the page that TestEnv.page reports. Page-opening steps wait out
 * the app's 500 ms guard first, and idle advances the main looper past delayed page switches and
 * overlays.
 */
package com.selsator.qijia.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdatix.qijia.R;
import com.galdatix.stubserver.StandInServer;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.login.fragment.LoginFragment;
import com.selsator.qijia.business.login.manager.LoginManager;
import com.selsator.qijia.business.main.fragment.FuctionGuideFrament;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.main.fragment.MainFragment;
import com.selsator.qijia.business.qijia.fragment.BaseStatisticFragment;
import com.selsator.qijia.business.qijia.fragment.CommonWithAllFragment;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.business.qijia.fragment.KeyPeopleFragment;
import com.selsator.qijia.business.qijia.fragment.StockHolderListFragment;
import com.selsator.qijia.business.regist.bean.RegisterResponse;
import com.selsator.qijia.business.regist.fragment.FirstGuideFragment;
import com.selsator.qijia.business.regist.fragment.RegistFragment;
import com.selsator.qijia.business.setting.fragment.ChangePwdFragment;
import com.selsator.qijia.business.setting.fragment.WebUserAgreementFragment;
import com.selsator.qijia.business.visitor.VisitorManager;
import com.selsator.qijia.framework.base.SuperBaseFragment;
import com.selsator.qijia.framework.base.SuperBaseFragment.Anim;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.bean.BaseResponse;
import com.selsator.qijia.utils.SharedPreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The account jobs, from the launcher through the pages to the stand-in backend: walkthrough, register, log in, guest,
 * an expired login, change password, log out; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Read for the login state, and used to set the user directly or to log out.
     */
    private final EntPlusApplication app = EntPlusApplication.getInstance();

    @Test
    public void theWalkthroughShowsItsPagesWithTheirDotsAndReportsTheLaunch() {
        StandInServer server = TestEnv.server();
        // The count before launch is taken so the test needs only one new launch report, whatever
        // earlier tests have already sent.
        int launches = server.firstLaunches().size();
        Activity top = start();
        assertTrue(TestEnv.page(top) instanceof GuideFragment);
        ViewPager pages = (ViewPager) view(top, R.id.vp_guide);
        // The guide has 4 pages and one dot per page.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        ViewGroup dots = (ViewGroup) view(top, R.id.ll_dot_layout);
        assertEquals(4, dots.getChildCount());
        // After moving to page 2, only dot 2 uses dot_selector and dot 0 keeps dot_unselector, so
        // the dots follow the current page.
        assertEquals(R.drawable.dot_selector, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot_unselector, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // The launch report reaches the server after the page shows, so the test polls for it.
        TestEnv.waitUntil(() -> server.firstLaunches().size() > launches);
    }

    @Test
    public void theCardHolderTabShowsItsTipsOverlayOnceForAUserWithAnOwnCard() {
        TestEnv.logIn("13900000612");
        CardInfoNew own = new CardInfoNew();
        own.setName("张三");
        // An own card is saved before launch, which is the condition for the card holder's tips
        // overlay.
        TestEnv.send(RequestMaker.getInstance().getSaveCardInfoRequest("1", own, "1"));
        Activity top = start();
        tab(top, 1);
        TestEnv.waitUntil(() -> {
            // Each poll advances the looper by 700 ms, since the overlay appears after a delay
            // rather than at once.
            idle(700);
            return TestEnv.page(top) instanceof FuctionGuideFrament;
        });
        view(top, R.id.img_cancel).performClick();
        idle(700);
        assertTrue(TestEnv.page(top) instanceof HomeFragment);

        // A second start for the same user must not show the overlay again. Once the card name
        // appears and the delay has passed, HomeFragment is still on top.
        Activity again = start();
        tab(again, 1);
        TestEnv.waitUntil(() -> TestEnv.texts(again.getWindow().getDecorView()).contains("张三"));
        idle(700);
        assertTrue(TestEnv.page(again) instanceof HomeFragment);
    }

    @Test
    public void registeringThroughThePagesLeadsToTheMainPageAndASecondStartShowsHome() {
        StandInServer server = TestEnv.server();
        Activity top = start();
        click(top, R.id.btn_guide_register);
        assertTrue(TestEnv.page(top) instanceof RegistFragment);
        click(top, R.id.tv_regist_agreement);
        assertTrue(TestEnv.page(top) instanceof WebUserAgreementFragment);
        click(top, R.id.ib_common_head_left_nav);
        type(top, R.id.et_regist_phone, "13900000602");
        click(top, R.id.btn_regist_get_code);
        // The server keeps the SMS code it sends. The test reads it back from there and types it
        // in.
        TestEnv.waitUntil(() -> server.lastSmsCode("13900000602") != null);
        type(top, R.id.et_regist_code, server.lastSmsCode("13900000602"));
        // a password with a percent sign, which the user logs in with again at the end
        type(top, R.id.et_regist_pwd, "abc%123");
        click(top, R.id.btn_regist);
        TestEnv.waitUntil(() -> TestEnv.page(top) instanceof FirstGuideFragment);
        assertEquals("13900000602", EntPlusApplication.getUserInfo().getMobile());
        click(top, R.id.ib_common_head_right_function_icon);
        idle(1000);
        // After the first guide closes, MainFragment is the only fragment left in the activity;
        // the registration pages are not stacked behind it.
        assertEquals(1, ((FragmentActivity) top).getSupportFragmentManager().getFragments().size());
        assertTrue(TestEnv.page(top) instanceof MainFragment);
        // the main page's settings show the welcome pages again, without the guide's buttons
        ((ListView) view(top, R.id.lv_nav_content)).performItemClick(null, 4, 4);
        idle(400);
        TestEnv.waitOutPageGuard();
        ((ListView) view(top, R.id.lv_setting)).performItemClick(null, 2, 2);
        TestEnv.waitUntil(() -> TestEnv.page(top) instanceof GuideFragment);
        assertEquals(View.GONE, view(top, R.id.btn_guide_visitor).getVisibility());

        // Registration left the user logged in, so a fresh start goes straight to HomeFragment.
        assertTrue(TestEnv.page(start()) instanceof HomeFragment);
        app.logout();
        Activity login = start();
        click(login, R.id.btn_guide_login);
        type(login, R.id.et_login_phone, "13900000602");
        type(login, R.id.et_login_pwd, "abc%123");
        click(login, R.id.btn_login);
        // The login activity finishes only on a successful login. Here that proves the
        // percent-sign password was stored and sent intact.
        TestEnv.waitUntil(() -> login.isFinishing());
        assertTrue(app.isLogin());
    }

    @Test
    public void loggingInOpensHomeAndAWrongPasswordShowsTheServersReason() {
        // secret1 is the password the accounts from TestEnv.logIn accept, as the correct login
        // below shows.
        TestEnv.logIn("13900000603");
        app.logout();
        Activity top = start();
        click(top, R.id.btn_guide_login);
        assertTrue(TestEnv.page(top) instanceof LoginFragment);
        type(top, R.id.et_login_phone, "13900000603");
        type(top, R.id.et_login_pwd, "wrong1");
        click(top, R.id.btn_login);
        // The toast carries the text the server returned for the wrong password.
        TestEnv.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(app.isLogin());

        type(top, R.id.et_login_pwd, "secret1");
        click(top, R.id.btn_login);
        TestEnv.waitUntil(() -> top.isFinishing());
        // The page that follows the finished login is HomeFragment, and a fresh start also lands
        // there because the login was kept.
        assertTrue(TestEnv.page(TestEnv.follow(top)) instanceof HomeFragment);
        assertTrue(TestEnv.page(start()) instanceof HomeFragment);
    }

    @Test
    public void aGuestBrowsesHomeAndAGuardedActionOffersLoginThatReturnsToThePage() {
        TestEnv.logIn("13900000604");
        app.logout();
        Activity guide = start();
        click(guide, R.id.btn_guide_visitor);
        TestEnv.waitUntil(() -> guide.isFinishing());
        Activity home = TestEnv.follow(guide);
        assertTrue(TestEnv.page(home) instanceof HomeFragment);
        assertTrue(VisitorManager.getInstance().isVisitorMode(app));
        // For a blacklisted page in guest mode, openPage returns null and shows a login dialog
        // instead.
        assertNull(((SuperBaseFragment) TestEnv.page(home)).openPage(KeyPeopleFragment.class.getName(), null, Anim.none));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The scan button on home is guarded the same way and offers the visitor login.
        click(home, R.id.img_home_scan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_visitor_login).performClick();
        Activity login = TestEnv.follow(home);
        type(login, R.id.et_login_phone, "13900000604");
        type(login, R.id.et_login_pwd, "secret1");
        click(login, R.id.btn_login);
        TestEnv.waitUntil(() -> login.isFinishing());
        assertFalse(VisitorManager.getInstance().isVisitorMode(app));
        // follow returning the same activity means nothing new opened after the login, so the user
        // lands back on the page they came from.
        assertSame(login, TestEnv.follow(login));
    }

    @Test
    public void anExpiredLoginShowsTheCodesDialogAndGoesToTheGuidePage() {
        LoginResponse.UserInfo user = TestEnv.logIn("13900000605");
        // The stored user id is changed to one the server never issued, so the personal centre's
        // request comes back as an expired login.
        user.setUserId("gone");
        app.setUserInfo(user);
        Activity top = start();
        // Tab 3 is the personal centre, whose load triggers the expired-login dialog.
        tab(top, 3);
        TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登陆状态已失效，请重新登陆！", ((TextView) dialog.findViewById(R.id.dialog_builder_content)).getText().toString());
        TestEnv.waitOutPageGuard();
        // The dialog's first button leads back to the guide page.
        dialog.findViewById(R.id.dialog_builder_first).performClick();
        assertTrue(TestEnv.page(TestEnv.follow(top)) instanceof GuideFragment);
    }

    @Test
    public void changingThePasswordOpensTheLoginPageAndOnlyTheNewPasswordLogsIn() {
        TestEnv.logIn("13900000606");
        Activity top = start();
        tab(top, 3);
        // Row 3 of the personal centre is the change-password entry.
        row(top, 3);
        assertTrue(TestEnv.page(top) instanceof ChangePwdFragment);
        type(top, R.id.et_old_psw, "secret1");
        type(top, R.id.et_new_psw, "secret2");
        type(top, R.id.et_nnew_psw, "secret2");
        click(top, R.id.ib_common_head_right_more);
        // A successful change logs the user out, and the login page follows.
        TestEnv.waitUntil(() -> !app.isLogin());
        assertTrue(TestEnv.page(TestEnv.follow(top)) instanceof LoginFragment);
        RequestMaker maker = RequestMaker.getInstance();
        // The server answers respCode 0 for the new password and 1 for the old one.
        assertEquals(0, TestEnv.<BaseResponse>send(maker.getLoginRequest("13900000606", "secret2")).getRespCode());
        assertEquals(1, TestEnv.<BaseResponse>send(maker.getLoginRequest("13900000606", "secret1")).getRespCode());
    }

    @Test
    public void loggingOutFromThePersonalCentreClearsTheUserAndShowsTheGuidePage() {
        TestEnv.logIn("13900000607");
        Activity top = start();
        tab(top, 3);
        // Row 4 is the logout entry, and the first dialog button confirms it.
        row(top, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_first).performClick();
        assertTrue(TestEnv.page(TestEnv.follow(top)) instanceof GuideFragment);
        assertFalse(app.isLogin());
        assertNull(EntPlusApplication.getUserInfo());
        // With no user left, a fresh start shows the guide page.
        assertTrue(TestEnv.page(start()) instanceof GuideFragment);
    }

    // ---------------------------------------------------------------- the rules the jobs rest on

    @Test
    public void passwordsOutside6To20CharactersOrUnchangedAndWrongRegistrationFieldsAreRefused() {
        TestEnv.logIn("13900000608");
        Activity top = start();
        tab(top, 3);
        row(top, 3);
        // Checks run in this order: a length under 6, then a length over 20, then a mismatch
        // between the two new passwords.
        assertEquals("密码长度不能小于6位", changePassword(top, "abcde", "abcde"));
        // The password has 21 letters, one over the limit.
        assertEquals("密码长度不能大于20位", changePassword(top, "abcdefghijklmnopqrstu", "abcdefghijklmnopqrstu"));
        assertEquals("两次输入密码不一致", changePassword(top, "secret2", "secret3"));
        // Old and new passwords are the same here. That case is reported in a dialog rather than a
        // toast, so the returned toast is ignored.
        changePassword(top, "secret1", "secret1");
        assertEquals("两次输入的密码不能一致", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_content)).getText().toString());
        // No refused change may log the user out.
        assertTrue(app.isLogin());

        app.logout();
        top = start();
        click(top, R.id.btn_guide_register);
        // The phone number has 10 digits, one short, so the code request is refused before
        // anything is sent.
        type(top, R.id.et_regist_phone, "1390000060");
        click(top, R.id.btn_regist_get_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(top, R.id.et_regist_phone, "13900000609");
        // With a valid number but an empty code field, registration stops at the code check.
        click(top, R.id.btn_regist);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(top, R.id.et_regist_code, "123456");
        // Once a code is filled in, the five-character password is the next refusal.
        type(top, R.id.et_regist_pwd, "abcde");
        click(top, R.id.btn_regist);
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(app.isLogin());
    }

    /** Types the old password "secret1" and the two new ones, submits, and returns the toast shown. */
    private static String changePassword(Activity top, String password, String again) {
        type(top, R.id.et_old_psw, "secret1");
        type(top, R.id.et_new_psw, password);
        type(top, R.id.et_nnew_psw, again);
        view(top, R.id.ib_common_head_right_more).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aGuestIsRefusedOnlyTheBlacklistedPagesAndARegisteredUserNone() {
        TestEnv.server();
        // The free-mode request returns a guest account. Setting it as the user turns visitor mode
        // on.
        RegisterResponse guest = TestEnv.send(RequestMaker.getInstance().getFreeManModeRequest());
        app.setUserInfo(guest.getData());
        VisitorManager visitors = VisitorManager.getInstance();
        assertTrue(visitors.isVisitorMode(app));
        for (Class<?> page : new Class<?>[] {KeyPeopleFragment.class, CommonWithAllFragment.class,
                BaseStatisticFragment.class, StockHolderListFragment.class}) {
            assertFalse(visitors.isCanVisit(app, page.getName()));
        }
        // Pages not on the guest blacklist, such as CompanyDetailFragment, stay open to guests.
        assertTrue(visitors.isCanVisit(app, CompanyDetailFragment.class.getName()));

        TestEnv.logIn("13900000610");
        assertFalse(visitors.isVisitorMode(app));
        assertTrue(visitors.isCanVisit(app, KeyPeopleFragment.class.getName()));
        // Logging out returns the app to visitor mode.
        app.logout();
        assertTrue(visitors.isVisitorMode(app));
    }

    @Test
    public void autoLoginUsesTheStoredPhoneAndPasswordAndFailsWithoutThem() {
        TestEnv.logIn("13900000611");
        app.logout();
        // With no stored phone or password, auto login fails with the please-log-in message.
        assertEquals("请先登录", autoLogin());
        SharedPreferenceHelper.setLoginPhone("13900000611");
        SharedPreferenceHelper.setLoginPassword("wrong1");
        assertEquals("手机号或密码错误", autoLogin());
        assertFalse(app.isLogin());
        SharedPreferenceHelper.setLoginPassword("secret1");
        assertEquals("success", autoLogin());
        assertTrue(app.isLogin());
        assertEquals("13900000611", EntPlusApplication.getUserInfo().getMobile());
    }

    /** Runs LoginManager.loginByAuto and returns "success" or the failure's message. */
    private static String autoLogin() {
        // A one-element array lets the anonymous worker hand back its result. waitUntil polls
        // until one of the callbacks fills it.
        final String[] outcome = new String[1];
        LoginManager.loginByAuto(null, new LoginManager.LoginWorker() {
            @Override
            public void onpreAutoLogin() {
            }

            @Override
            public void onAutoLoginSuccess() {
                outcome[0] = "success";
            }

            @Override
            public void onAutoLoginFailed(int loginStateCode, String errorMsg) {
                outcome[0] = errorMsg;
            }

            @Override
            public void onAutoLoginDone() {
            }
        });
        TestEnv.waitUntil(() -> outcome[0] != null);
        return outcome[0];
    }

    /** Starts from the launcher, past the app's 500 ms guard against a page opened right after another. */
    private static Activity start() {
        TestEnv.waitOutPageGuard();
        return TestEnv.launch();
    }


    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A view of the page on screen. */
    private static View view(Activity top, int id) {
        return TestEnv.page(top).getView().findViewById(id);
    }

    /** Clicks after a pause: the app drops a page opened within 500 ms of the one before. */
    private static void click(Activity top, int id) {
        TestEnv.waitOutPageGuard();
        view(top, id).performClick();
        // Gives the work queued by the click a chance to run before the caller checks the page.
        TestEnv.waitUntil(() -> true);
    }

    private static void type(Activity top, int id, String text) {
        ((TextView) view(top, id)).setText(text);
    }

    /** Taps a tab after a pause, as click() and row() do: a page the tab opens may follow HomeFragment's closely. */
    private static void tab(Activity top, int index) {
        TestEnv.waitOutPageGuard();
        ((ViewGroup) view(top, R.id.home_tabcontent)).getChildAt(index).performClick();
        // 700 ms covers the tab switch and any page it opens with a delay.
        idle(700);
    }

    private static void row(Activity top, int position) {
        ListView list = (ListView) view(top, R.id.lv_individual_function);
        TestEnv.waitOutPageGuard();
        // The row's child view is passed with its position. getChildAt matches the position only
        // while the list is not scrolled.
        list.performItemClick(list.getChildAt(position), position, position);
        TestEnv.waitUntil(() -> true);
    }
}
