/*
 * Plays JPush broadcasts into the running app under Robolectric and checks what follows. It
 * verifies which received notifications are stored as messages, which dialogs appear, and which
 * page a tapped notification opens, as reached through TestEnv.follow. Each test logs in and
 * launches the app, then calls push(), which broadcasts and drains the main looper before any
 * assertion. inForeground fakes the running-task list for the cases that need the app on screen.
 * Test isolation, dialog lookup and the drawer launch come from MeJobsTest, and downloads are read
 * from the shadowed DownloadManager.
 */
package com.selsator.qijia.business.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdatix.qijia.R;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.mine.MeJobsTest;
import com.selsator.qijia.business.msg.bean.MsgInfo;
import com.selsator.qijia.business.msg.db.MsgInfoDao;
import com.selsator.qijia.business.msg.fragment.MsgDetailFragment;
import com.selsator.qijia.business.msg.fragment.MsgFragment;
import com.selsator.qijia.business.qijia.fragment.H5FocusDetailFragment;
import com.selsator.qijia.business.setting.fragment.FeedBackFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Pushes as the JPush service delivers them to MyReceiver, the taps that go through PushActivity, and updates. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Before
    @After
    public void startFresh() throws Exception {
        // Runs before and after every test, reusing MeJobsTest's reset so one test's state does
        // not carry into the next.
        new MeJobsTest().startFresh();
    }

    @Test
    public void aNotificationIsStoredAndItsTapOpensTheMessageList() throws Exception {
        TestEnv.logIn("13900001201");
        Activity top = TestEnv.launch();
        // A received notification with empty extras is expected to be stored as exactly one
        // message.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 7, "{}");
        TestEnv.waitUntil(() -> stored(top) == 1);

        MeJobsTest.pause();
        // The tap uses the same notification id, 7, as the notification stored above.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 7, "{}");
        Activity shown = TestEnv.follow(top);
        MsgFragment list = (MsgFragment) TestEnv.page(shown);
        ListView rows = (ListView) list.getView().findViewById(R.id.xListView_msg);
        MeJobsTest.pause();
        // Waits until the list is wrapped with its header and footer, so position 1 is the first
        // message below the header.
        TestEnv.waitUntil(() -> rows.getAdapter() instanceof HeaderViewListAdapter);
        MeJobsTest.pause();
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Activity detail = TestEnv.follow(shown);
        assertTrue(TestEnv.page(detail) instanceof MsgDetailFragment);
        // The detail shows the alert text that push() puts on every notification.
        assertTrue(TestEnv.texts(TestEnv.page(detail).getView()).contains("新的企业动态"));
    }

    @Test
    public void onReceiptOnlyPlainAndTypeZeroNotificationsAreStored() throws Exception {
        TestEnv.logIn("13900001202");
        Activity top = TestEnv.launch();
        inForeground(top);
        // Four pushes arrive in turn: no type, type 0, a type 1 focus push and a type 2 upgrade.
        // Only the first two should be stored.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 1, "{}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 2, "{\"messageType\":\"0\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 3, "{\"messageType\":\"1\",\"focusId\":\"F1\",\"focusInfo\":\"{}\"}");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 4, "{\"messageType\":\"2\",\"isMust\":true}");
        TestEnv.waitUntil(() -> stored(top) == 2);
        // Rechecks after a pause, so a late store of the other two would still fail the count.
        Thread.sleep(200);
        assertEquals(2, stored(top));
    }

    @Test
    public void aRatingPushWhileRunningShowsTheDialogWhoseThirdButtonOpensFeedback() {
        TestEnv.logIn("13900001203");
        Activity top = TestEnv.launch();
        inForeground(top);
        // A type 3 push carries the SCORE object, whose title1 becomes the dialog's title.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 5, "{\"messageType\":\"3\",\"score\":" + SCORE + "}");
        Dialog rating = MeJobsTest.dialogWith(R.id.title1);
        assertEquals("给我们评个分吧", text(rating, R.id.title1));
        MeJobsTest.pause();
        rating.findViewById(R.id.button_three).performClick();
        Fragment shown = TestEnv.page(TestEnv.follow(top));
        assertTrue(String.valueOf(shown), shown instanceof FeedBackFragment);
    }

    @Test
    public void tappingAFocusOrRatingPushOpensItsPage() {
        TestEnv.logIn("13900001204");
        Activity top = TestEnv.launch();
        MeJobsTest.pause();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 8,
                "{\"messageType\":\"1\",\"focusId\":\"F1\",\"focusInfo\":\"{\\\"title\\\":\\\"关注更新\\\",\\\"focusUrl\\\":\\\"http://127.0.0.1/f\\\"}\"}");
        // Tapping a focus push first brings up home, and following again reaches the focus detail.
        Activity home = TestEnv.follow(top);
        assertTrue(TestEnv.page(home) instanceof HomeFragment);
        MeJobsTest.pause();
        assertTrue(TestEnv.page(TestEnv.follow(home)) instanceof H5FocusDetailFragment);

        MeJobsTest.pause();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 9, "{\"messageType\":\"3\",\"score\":" + SCORE + "}");
        Activity rated = TestEnv.follow(home);
        // A tapped rating push stays on home and shows the rating dialog there.
        assertTrue(TestEnv.page(rated) instanceof HomeFragment);
        assertEquals("给我们评个分吧", text(MeJobsTest.dialogWith(R.id.title1), R.id.title1));
    }

    @Test
    public void anUpgradePushOffersTheDownloadAndAForcedOneExitsOnCancel() {
        TestEnv.logIn("13900001205");
        Activity top = TestEnv.launch();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 10, "{\"messageType\":\"2\",\"isMust\":false,\"downloadUrl\":\"http://127.0.0.1/app.apk\"}");
        TestEnv.follow(top);
        // With isMust false, the first button enqueues one download.
        MeJobsTest.dialogWith(R.id.dialog_builder_first).findViewById(R.id.dialog_builder_first).performClick();
        assertEquals(1, shadowOf(downloads()).getRequestCount());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 11, "{\"messageType\":\"2\",\"isMust\":true,\"downloadUrl\":\"http://127.0.0.1/app.apk\"}");
        TestEnv.follow(top);
        // With isMust true, the second button finishes the activity.
        MeJobsTest.dialogWith(R.id.dialog_builder_second).findViewById(R.id.dialog_builder_second).performClick();
        TestEnv.follow(top);
        assertTrue(top.isFinishing());
    }

    /** Each download goes to the stand-in's apk address; a forced update's cancel exits and clears the stored download. */
    @Test
    public void theDrawerShellOffersANewerVersionAndAForcedOneExitsOnCancel() {
        // The version set before each launch decides the offer: 0.9.5 is expected to get the
        // optional "现在升级" and 0.8 the forced "强制升级".
        EntPlusApplication.getAppInfo().appVersion = "0.9.5";
        MeJobsTest.drawerShell("13900001206");
        Dialog offer = MeJobsTest.dialogWith(R.id.dialog_builder_first);
        assertEquals("现在升级", text(offer, R.id.dialog_builder_first));
        offer.findViewById(R.id.dialog_builder_first).performClick();
        assertDownloads(1);

        EntPlusApplication.getAppInfo().appVersion = "0.8";
        Activity again = MeJobsTest.drawerShell("13900001207");
        Dialog forced = MeJobsTest.dialogWith(R.id.dialog_builder_first);
        assertEquals("强制升级", text(forced, R.id.dialog_builder_first));
        forced.findViewById(R.id.dialog_builder_second).performClick();
        TestEnv.follow(again);
        assertTrue(again.isFinishing());

        // A third launch offers again; the count reaching 2 shows that the cancelled forced offer
        // added no request.
        MeJobsTest.drawerShell("13900001208");
        MeJobsTest.dialogWith(R.id.dialog_builder_first).findViewById(R.id.dialog_builder_first).performClick();
        assertDownloads(2);
    }

    /** The Downloads provider holds n requests, the last one for the stand-in's apk. */
    private static void assertDownloads(int n) {
        assertEquals(n, shadowOf(downloads()).getRequestCount());
        // getRequest(n - 1) is the latest request, whose URI must be the test server's base plus
        // download/app.apk.
        assertEquals(TestEnv.server().baseUrl() + "download/app.apk",
                shadowOf(shadowOf(downloads()).getRequest(n - 1)).getUri().toString());
    }

    /**
     * The score object supplies the rating dialog's two titles and three button labels; tests read
     * back title1.
     */
    private static final String SCORE = "{\"title1\":\"给我们评个分吧\",\"title2\":\"您的意见很重要\","
            + "\"buttonOne\":\"以后再说\",\"buttonTwo\":\"去评分\",\"buttonThree\":\"我要吐槽\"}";

    /** Delivers a push as the JPush service does: a broadcast with its action and extras. */
    private static void push(String action, int id, String extra) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "企信通知");
        intent.putExtra(JPushInterface.EXTRA_ALERT, "新的企业动态");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Draining the main looper makes the receiver finish before push() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What Android reports while the app is on screen: its task, with top as the top activity. */
    private static void inForeground(Activity top) {
        // Reports a single task whose top and base activity are both the given activity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(top, top.getClass());
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) top.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The messages stored so far (none while the table is still to be made). */
    private static int stored(Activity top) throws Exception {
        List<MsgInfo> all = new MsgInfoDao(top).findAll();
        return all == null ? 0 : all.size();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
