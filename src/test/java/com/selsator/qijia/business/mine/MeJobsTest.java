/*
 * Drives the running app under Robolectric through a logged-in user's own pages: the me tab of the
 * home page, the drawer shell reached by registering, and the settings, feedback, about, message
 * and share pages these open. Each test logs in or registers through TestEnv, launches the app,
 * taps views and list rows, and then waits on the main looper for screen texts, toasts, dialogs or
 * server data. Before a page-opening tap, the helpers call pause(), which sleeps past the app's
 * 500 ms double-tap guard. startFresh() clears static fields before and after every test, so
 * receivers and the last click time of one test never reach the next.
 */
package com.selsator.qijia.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.galdatix.qijia.R;
import com.galdatix.stubserver.StandInServer;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.HttpData;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.main.adapter.LeftNavListAdapter;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.main.fragment.MainFragment;
import com.selsator.qijia.business.mine.fragment.PersonalCenterFragment;
import com.selsator.qijia.business.mine.fragment.PersonalCenterFragment1;
import com.selsator.qijia.business.msg.bean.MsgInfo;
import com.selsator.qijia.business.msg.db.MsgInfoDao;
import com.selsator.qijia.business.msg.fragment.MsgFragment;
import com.selsator.qijia.business.setting.fragment.AboutUsFragment;
import com.selsator.qijia.business.setting.fragment.FeedBackFragment;
import com.selsator.qijia.business.setting.fragment.SettingFragment;
import com.selsator.qijia.constants.Constants;
import com.selsator.qijia.framework.base.SuperStubActivity;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.DateUtil;
import com.selsator.qijia.wxapi.WXEntryActivity;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The "me" jobs of a logged-in user: personal centre, drawer shell, settings, feedback, about, messages, share. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Static state outlives each test's application: the local broadcast manager holding the receivers of earlier
     * tests is dropped, and so is the time of the last page opened, which would take a page opened within 500 ms of
     * it for a double tap.
     */
    @Before
    @After
    public void startFresh() throws Exception {
        // LocalBroadcastManager keeps its singleton in a static field, and nulling it makes the
        // next getInstance build a new one for the current test's application.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // The application class keeps its own reference to a manager, so that reference is cleared
        // as well; otherwise it would still point at the old instance.
        setStatic(EntPlusApplication.class, "mLocalBroadcatManager", null);
        // With -1 the last click lies far in the past, so the first page opened in a test is never
        // within 500 ms of it.
        setStatic(SuperStubActivity.class, "mLastClickTime", -1L);
    }

    /**
     * getDeclaredField only finds fields declared on the given class itself, so inherited names
     * throw NoSuchFieldException; set(null, ...) works here only because every field written is
     * static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The card is saved before launch, so the me tab can only show the name if it loaded that
     * card; the avatar flow is then driven by hand through both activity results.
     */
    @Test
    public void theMeTabShowsMyCardAndUploadsACroppedAvatar() throws Exception {
        TestEnv.logIn("13900001101");
        CardInfoNew mine = new CardInfoNew();
        mine.setName("王小明");
        // The save goes through TestEnv.send before any activity exists, so the card is already on
        // the server when the me tab first asks for it.
        TestEnv.send(RequestMaker.getInstance().getSaveCardInfoRequest("1", mine, "3"));
        Activity top = TestEnv.launch();
        PersonalCenterFragment1 me = meTab(top);
        TestEnv.waitUntil(() -> TestEnv.texts(me.getView()).contains("王小明"));

        me.getView().findViewById(R.id.iv_bg1).performClick();
        dialogWith(R.id.btn_select_imgs).findViewById(R.id.btn_select_imgs).performClick();
        // The avatar flow starts two activities for result in turn, first the gallery pick and
        // then the crop, so their intents are taken in that order.
        Intent pick = shadowOf(top).getNextStartedActivityForResult().intent;
        // the gallery hands back a picture, the crop app writes the square avatar
        shadowOf(top).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(top).getNextStartedActivityForResult().intent;
        // The crop result is delivered with a null Intent, so whatever the app uploads must come
        // from the file written here at Constants.SAVE_PHOTO_PATH beforehand.
        File avatar = new File(Constants.SAVE_PHOTO_PATH);
        // mkdirs creates the missing parent directories; without them FileOutputStream would fail.
        avatar.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(top).receiveResult(crop, Activity.RESULT_OK, null);
        // The test polls the server through selfCard() rather than the screen, so it passes only
        // once the upload has reached the stored card.
        TestEnv.waitUntil(() -> !TextUtils.isEmpty(selfCard().getPersonImg()));
    }

    /**
     * The card has an empty name and a single mobile number, so the tab must fall back to showing
     * that number.
     */
    @Test
    public void theMeTabShowsTheMobileOfMyCardWhenItHasNoName() {
        TestEnv.logIn("13900001109");
        CardInfoNew mine = new CardInfoNew();
        mine.setName("");
        mine.setMobileList(new ArrayList<String>(Arrays.asList("13900001119")));
        TestEnv.send(RequestMaker.getInstance().getSaveCardInfoRequest("1", mine, "3"));
        PersonalCenterFragment1 me = meTab(TestEnv.launch());
        TestEnv.waitUntil(() -> TestEnv.texts(me.getView()).contains("13900001119"));
    }

    @Test
    public void loggingOutFromTheMeTabClosesThePagesAndOpensTheGuide() {
        TestEnv.logIn("13900001108");
        Activity top = TestEnv.launch();
        meTab(top);
        // Row 4 of the personal function list is the logout entry, and the confirm button of the
        // dialog that follows carries it out.
        click((ListView) top.findViewById(R.id.lv_individual_function), 4);
        dialogWith(R.id.dialog_builder_first).findViewById(R.id.dialog_builder_first).performClick();
        // follow(top) moves to the activity started by the logout. The guide page there, the old
        // activity finishing and isLogin() returning false together show that the pages were
        // closed and the session dropped.
        assertTrue(TestEnv.page(TestEnv.follow(top)) instanceof GuideFragment);
        assertTrue(top.isFinishing());
        assertFalse(EntPlusApplication.getInstance().isLogin());
    }

    @Test
    public void theDrawerSwitchesBetweenItsPages() {
        // Each drawer test passes its own mobile number to drawerShell, which registers that
        // number as a new user.
        Activity top = drawerShell("13900001102");
        MainFragment main = (MainFragment) TestEnv.page(top);
        ListView menu = (ListView) top.findViewById(R.id.lv_nav_content);
        // Menu rows 2, 3 and 4 open messages, the personal centre and settings. After each tap,
        // content() reads the visible child fragment.
        click(menu, 2);
        assertTrue(content(main) instanceof MsgFragment);
        click(menu, 3);
        assertTrue(content(main) instanceof PersonalCenterFragment);
        click(menu, 4);
        assertTrue(content(main) instanceof SettingFragment);
        // Choosing a page also closes the sliding menu.
        assertFalse(main.getmSlidingMenu().isMenuShowing());
    }

    @Test
    public void settingsCheckTheVersionAndOpenAboutUs() {
        Activity top = drawerShell("13900001103");
        MainFragment main = (MainFragment) TestEnv.page(top);
        ListView menu = (ListView) top.findViewById(R.id.lv_nav_content);
        click(menu, 4);
        // The pause lets the settings page run its delayed work before its list is read.
        pause();
        ListView rows = (ListView) content(main).getView().findViewById(R.id.lv_setting);
        // The settings adapter is filled later, so the test waits for all six rows before relying
        // on row positions.
        TestEnv.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
        // Row 1 is rendered through the adapter to confirm it is the version check entry before it
        // is tapped.
        assertTrue(TestEnv.texts(rows.getAdapter().getView(1, null, rows)).contains("检查版本"));
        click(rows, 1);
        // At the version the app was built with, the server reports nothing newer. startsWith
        // allows extra text after the message.
        TestEnv.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("当前已是最新版本"));
        // an older version installed: the update source names the newer one
        shadowOf(top.getPackageManager()).getInternalMutablePackageInfo(top.getPackageName()).versionName = "0.9.5";
        click(rows, 1);
        // The second check toasts a different text from the first, and only the installed
        // versionName changed between them.
        TestEnv.waitUntil(() -> "发现新版本：示例更新说明".equals(ShadowToast.getTextOfLatestToast()));
        click(rows, 4);
        // Row 4 opens About us as a page of the same activity, and its WebView must have loaded
        // the bundled asset page.
        assertTrue(TestEnv.page(top) instanceof AboutUsFragment);
        assertEquals("file:///android_asset/help/about.htm",
                shadowOf((WebView) TestEnv.page(top).getView().findViewById(R.id.wv_rule)).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsRefusedEmptyAndSentWithText() {
        TestEnv.logIn("13900001104");
        Activity top = TestEnv.launch();
        meTab(top);
        click((ListView) top.findViewById(R.id.lv_individual_function), 2);
        FeedBackFragment feedback = (FeedBackFragment) TestEnv.page(top);
        // The toast for an empty submit is asserted straight after the click, so it must come
        // synchronously.
        feedback.getView().findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.getView().findViewById(R.id.et_content)).setText("希望增加导出功能");
        feedback.getView().findViewById(R.id.bt_submit).performClick();
        // Once the box is filled, the submit goes to the server, and the success toast only
        // arrives with the response, hence the wait.
        TestEnv.waitUntil(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
        pause();
        // After success the feedback page closes, and the pause gives it time to do so.
        assertFalse(TestEnv.page(top) instanceof FeedBackFragment);
    }

    @Test
    public void theMessageListCountsUnreadDeletesOneAndClearsAll() throws Exception {
        Activity top = drawerShell("13900001105");
        // Both messages are written straight into the local database before the message page
        // opens, so the list and the drawer's unread count must come from that database.
        MsgInfoDao dao = new MsgInfoDao(top);
        dao.insertToDB(message("1", "第一条"));
        dao.insertToDB(message("2", "第二条"));
        MainFragment main = (MainFragment) TestEnv.page(top);
        ListView menu = (ListView) top.findViewById(R.id.lv_nav_content);
        click(menu, 2);
        MsgFragment msgs = (MsgFragment) content(main);
        pause();
        ListView rows = (ListView) msgs.getView().findViewById(R.id.xListView_msg);
        // The list carries a pull header, so items() counts the rows of the wrapped adapter rather
        // than the ListView's own count.
        TestEnv.waitUntil(() -> rows.getAdapter() != null && items(rows) == 2);
        // The drawer adapter counts both inserted messages.
        assertEquals(2, ((LeftNavListAdapter) menu.getAdapter()).getMsgCount());

        // The long-click listener is called directly for position 1 of the header-wrapped list,
        // with a null row view.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        dialogWith(R.id.dialog_builder_first).findViewById(R.id.dialog_builder_first).performClick();
        // The delete removes the row from both the list and the database at once. The drawer count
        // only follows later, which is why the next check waits.
        assertEquals(1, items(rows));
        assertEquals(1, dao.findAll().size());
        TestEnv.waitUntil(() -> ((LeftNavListAdapter) menu.getAdapter()).getMsgCount() == 1);

        // The head's right icon clears all messages once the dialog is confirmed.
        msgs.getView().findViewById(R.id.ib_common_head_right_function_icon).performClick();
        dialogWith(R.id.dialog_builder_first).findViewById(R.id.dialog_builder_first).performClick();
        TestEnv.waitUntil(() -> "消息删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, dao.findAll().size());
        // The pause lets delayed work posted by the clear finish before the teardown runs.
        pause();
    }

    @Test
    public void inviteFriendsSharesThroughWeChatAndQQOnlyWithTheirClients() {
        TestEnv.logIn("13900001106");
        Activity top = TestEnv.launch();
        meTab(top);
        click((ListView) top.findViewById(R.id.lv_individual_function), 1);
        GridView grid = (GridView) TestEnv.page(top).getView().findViewById(R.id.share_grid);
        click(grid, 1);
        assertEquals("未安装微信，请安装后再试", ShadowToast.getTextOfLatestToast());
        click(grid, 0);
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());

        // TestEnv.install adds both packages, so the installed checks pass from here on.
        TestEnv.install("com.tencent.mm");
        TestEnv.install("com.tencent.mobileqq");
        // Cell 2 starts the client through an intent. Building WXEntryActivity from that started
        // intent plays back the client's reply, which toasts success.
        click(grid, 2);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        click(grid, 0);
        // This success toast differs from the other client's only by its final full stop, so
        // assertEquals tells the two paths apart.
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDrawersInviteHandsTheLinkToSmsAndEmail() {
        // Here the personal page is reached through drawer row 3 rather than the home tab, and row
        // 1 of its function list opens the share page.
        Activity top = drawerShell("13900001107");
        click((ListView) top.findViewById(R.id.lv_nav_content), 3);
        ListView rows = (ListView) top.findViewById(R.id.lv_individual_function);
        click(rows, 1);
        GridView grid = (GridView) TestEnv.page(top).getView().findViewById(R.id.share_grid);
        // Cell 4 hands the link to SMS through an smsto: URI with no number, and cell 3 starts an
        // ACTION_SEND intent for email.
        click(grid, 4);
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        click(grid, 3);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
    }

    // ---------------------------------------------------------------- helpers

    private static PersonalCenterFragment1 meTab(Activity top) {
        ((ViewGroup) top.findViewById(R.id.home_tabcontent)).getChildAt(3).performClick();
        // After the fourth child of the tab bar is tapped, follow(top) settles the activity, so
        // the home page's child fragments include the me tab.
        TestEnv.follow(top);
        HomeFragment home = (HomeFragment) TestEnv.page(top);
        // The me tab is a child of HomeFragment, so it is looked up in the child fragment manager.
        // The first PersonalCenterFragment1 found is returned, and if there is none the test
        // fails.
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            if (fragment instanceof PersonalCenterFragment1) {
                return (PersonalCenterFragment1) fragment;
            }
        }
        throw new AssertionError("no me tab");
    }

    /** Registers through the guide page as a new user does and goes on from the first guide to the drawer shell. */
    public static Activity drawerShell(String mobile) {
        // The server is fetched first so the test can later read the SMS code it sends.
        StandInServer server = TestEnv.server();
        // Logging out first makes the launch show the guide page, where registration starts.
        EntPlusApplication.getInstance().logout();
        Activity top = TestEnv.launch();
        pause();
        top.findViewById(R.id.btn_guide_register).performClick();
        TestEnv.follow(top);
        ((EditText) top.findViewById(R.id.et_regist_phone)).setText(mobile);
        top.findViewById(R.id.btn_regist_get_code).performClick();
        // The code is read from the server, so the test waits until the request for it has arrived
        // there.
        TestEnv.waitUntil(() -> server.lastSmsCode(mobile) != null);
        ((EditText) top.findViewById(R.id.et_regist_code)).setText(server.lastSmsCode(mobile));
        ((EditText) top.findViewById(R.id.et_regist_pwd)).setText("secret1");
        pause();
        top.findViewById(R.id.btn_regist).performClick();
        // The page is matched by its toString prefix, since Fragment.toString starts with the
        // simple class name and FirstGuideFragment is not imported here.
        TestEnv.waitUntil(() -> String.valueOf(TestEnv.page(top)).startsWith("FirstGuideFragment"));
        pause();
        // On the first guide, the head's right icon moves on to the drawer shell. follow settles
        // that navigation, and top itself is returned.
        TestEnv.page(top).getView().findViewById(R.id.ib_common_head_right_function_icon).performClick();
        TestEnv.follow(top);
        return top;
    }

    /** The newest dialog on screen that holds view id, once one shows. */
    public static Dialog dialogWith(int id) {
        // The one-cell array lets the lambda store what it finds, because a lambda can only read
        // effectively final locals.
        final Dialog[] found = new Dialog[1];
        TestEnv.waitUntil(() -> {
            // Every shown dialog is scanned and the last match kept, so the newest showing dialog
            // that holds the id wins. waitUntil repeats the scan until one appears.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Fragment content(MainFragment main) {
        // follow lets pending navigation finish before the child fragments are read.
        TestEnv.follow(main.getActivity());
        Fragment shown = null;
        // The last visible child in the content container is taken, and null comes back if none is
        // visible.
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getId() == R.id.main_content_fragment) {
                shown = fragment;
            }
        }
        return shown;
    }

    private static void click(AbsListView list, int position) {
        // Each list click first waits out the double-tap guard.
        pause();
        // The row view is built fresh from the adapter rather than taken from the screen, so rows
        // that are not laid out can still be clicked; the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Running the main looper's queue lets the click's posted work happen before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int items(ListView list) {
        // The cast only holds while the list has headers or footers, because only then does
        // ListView wrap its adapter in a HeaderViewListAdapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static MsgInfo message(String id, String title) {
        // The message belongs to user id "0", repeats its title as the alert, and is stamped with
        // the current time through DateUtil.
        MsgInfo info = new MsgInfo();
        info.setId(id);
        info.setUserid("0");
        info.setTitle(title);
        info.setAlert(title);
        info.setTime(DateUtil.getCurrentTimeForPicName());
        return info;
    }

    /**
     * A user's pause between taps: the app takes a page opened within 500 ms (of real time) of the last one for a
     * double tap. The delayed work of the pages runs meanwhile.
     */
    public static void pause() {
        try {
            // A real sleep is needed because the guard reads real time, and idling the looper does
            // not move that clock.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than silently cutting the pause short.
            throw new AssertionError(e);
        }
        // One second of looper time runs delayed main-thread work that was posted up to a second
        // ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The card info is requested through the application's own network path. waitUntil then blocks
     * until onComplete has stored the raw reply text; the parsed result object is ignored.
     */
    private static CardInfoNew selfCard() {
        final String[] answer = new String[1];
        EntPlusApplication.getInstance().requestNetWork(RequestMaker.getInstance().getCardInfoRequest("1"),
                new HttpRequestAsyncTask.OnLoadingListener<Object>() {
                    @Override
                    public void onComplete(Object result, String resultString) {
                        answer[0] = resultString;
                    }

                    @Override
                    public void onPreExecute() {
                    }
                });
        TestEnv.waitUntil(() -> answer[0] != null);
        // The reply is parsed in three layers: the HttpResponse envelope, then its data string as
        // HttpData, then that object's self card string as CardInfoNew.
        HttpResponse response = JSON.parseObject(answer[0], HttpResponse.class);
        return JSON.parseObject(JSON.parseObject(response.getData(), HttpData.class).getSelfCard(), CardInfoNew.class);
    }
}
