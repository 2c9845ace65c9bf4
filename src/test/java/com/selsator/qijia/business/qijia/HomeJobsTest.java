/*
 * Robolectric tests that drive the app's home tab end to end through the shared TestEnv harness:
 * each test logs in, starts MainActivity from a launch or a push intent, taps views, follows the
 * activities that open, and then checks the shown fragment, its arguments and its text. The
 * helpers below build on one another: home and article give the starting activity, feed and
 * comments reach a list, and tap, open and company follow taps to the page they open. The rows,
 * waitRows, footer and pull helpers read and drive an XListView. Before a new page opens, the code
 * waits out the page guard, and settle does the same after every test. The behavior-log tests seed
 * a row through UserBehaviorLogDao and check that the server received it and whether the local row
 * is still there.
 */
package com.selsator.qijia.business.qijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galdatix.qijia.R;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.business.comments.fragment.InputFocusCommentFragment;
import com.selsator.qijia.business.main.activity.MainActivity;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.business.qijia.fragment.CompanyUnkownDeailFragment;
import com.selsator.qijia.business.qijia.fragment.CreditObserveFragment;
import com.selsator.qijia.business.qijia.fragment.FocusCommentsFragment;
import com.selsator.qijia.business.qijia.fragment.H5FocusDetailFragment;
import com.selsator.qijia.business.qijia.fragment.HomeAboutFragment;
import com.selsator.qijia.business.qijia.fragment.OprationExceptionDeailFragment;
import com.selsator.qijia.business.qijia.fragment.QijiaHomeFragment;
import com.selsator.qijia.business.qijia.fragment.XingZhengPenaltyDeailFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.PreferenceUtil;
import com.selsator.qijia.widget.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tab's jobs: the four credit feeds, the page-visit log, focus articles with praise and share, comments, about. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void theCreditObservationFeedOpensTheArticleAndItsCompany() {
        Activity home = home("13900000701");
        // feed taps the tab and waits for its rows, and open taps the first data row and follows
        // the page it starts.
        Activity top = open(home, feed(home, "信用观察"));
        assertTrue(TestEnv.page(top) instanceof CreditObserveFragment);
        WebView web = (WebView) top.findViewById(R.id.wv_credit_observe_detail);
        // The detail WebView must have loaded a URL that carries the first row's id as the id
        // query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("?id=YQ000&"));

        // shouldOverrideUrlLoading opens a new page, so the guard window left by the previous open
        // must pass first or the open would be dropped.
        TestEnv.waitOutPageGuard();
        // Calling the client directly stands in for the page navigating to the app's company
        // scheme; the query part must come through as the company page's lcid.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "qijia://company?Q1001");
        assertEquals("Q1001", company(top));
    }

    @Test
    public void eachRegistryFeedOpensItsDetailAndTheCompany() {
        Activity home = home("13900000702");
        // The three arrays are parallel: index i pairs a tab title with its expected detail
        // fragment class and the id of the view that shows the company name there.
        String[] tabs = {"行政处罚", "经营异常", "查无下落"};
        Class<?>[] details = {XingZhengPenaltyDeailFragment.class, OprationExceptionDeailFragment.class,
                CompanyUnkownDeailFragment.class};
        int[] names = {R.id.tv_xingzheng_entName, R.id.tv_opration_entName, R.id.tv_companyunkown_entName};
        for (int i = 0; i < tabs.length; i++) {
            XListView list = feed(home, tabs[i]);
            // Only the second tab, the exception feed, gets the per-row date check.
            if (i == 1) {
                // each exception row shows its own listing date (abntime)
                List<String> texts = new ArrayList<String>();
                // Rows run from adapter position 1 to rows(list) inclusive because position 0 is
                // the pull header; with 10 data rows that is positions 1 to 10.
                for (int row = 1; row <= rows(list); row++) {
                    texts.addAll(TestEnv.texts(list.getAdapter().getView(row, null, list)));
                }
                // The list's texts go in as the message, so a failure shows everything the rows
                // displayed.
                assertTrue(texts.toString(), texts.containsAll(Arrays.asList("列入日期：2025-06-15", "列入日期：2025-06-16")));
            }
            Activity top = open(home, list);
            assertEquals(details[i], TestEnv.page(top).getClass());
            final TextView name = (TextView) top.findViewById(names[i]);
            // The name fills in only after the detail request returns, so the test waits for it
            // before tapping.
            TestEnv.waitUntil(() -> "北京晨曦示例科技有限公司".equals(name.getText().toString()));
            tap(name);
            assertEquals("Q1001", company(top));
        }
    }

    @Test
    public void theHomePageUploadsThePageVisitLogAndClearsIt() throws Exception {
        // Logs in and stores one behavior-log row for target 45 before the app starts.
        final UserBehaviorLogDao dao = loggedWith("13900000703", 45);
        // A null mobile keeps the login that loggedWith made.
        home(null);
        // Waits until the test server has received a behavior-log entry whose targetId is 45.
        TestEnv.waitUntil(() -> TestEnv.server().behaviorLog().stream().anyMatch(v -> v.getIntValue("targetId") == 45));
        assertEquals(0, rows(dao, 45));
    }

    @Test
    public void aFocusPushOpensTheArticleWithItsPraiseStateAndItIsPraisedOnce() {
        Activity top = article("13900000704", "F02");
        final TextView praise = (TextView) top.findViewById(R.id.tv_focus_detail_praise);
        // The praise label has to show the server's count of 0 before the first tap.
        TestEnv.waitUntil(() -> "点赞(0)".equals(praise.getText().toString()));

        praise.performClick();
        TestEnv.waitUntil(() -> "点赞(1)".equals(praise.getText().toString()));
        // The second tap on an already praised article must be refused with a toast.
        praise.performClick();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedFocusLinkOpensTheArticleOnceWhichSharesAndOpensItsCompany() throws Exception {
        // The user id of the logged-in account becomes the userId of the shared link.
        String sender = TestEnv.logIn("13900000705").getUserId();
        // The link is the base URL, then the share action path, then focusId and userId as query
        // parameters; later lets the app's delayed posts run before the page is followed.
        Activity top = later(TestEnv.openSharedLink(CompilationConfig.BASE_URL + ApiDefinition.SHARE_FOCUS.getAction()
                + "?focusId=F04&userId=" + sender));
        assertTrue(TestEnv.page(top) instanceof H5FocusDetailFragment);
        assertEquals("F04", TestEnv.page(top).getArguments().getString("focusId"));
        assertEquals("", PreferenceUtil.getString("shareFocusFromJS", ""));

        tap(top.findViewById(R.id.tv_focus_detail_share));
        TestEnv.follow(top);
        assertTrue(TestEnv.page(top) instanceof ShareNewFragment);

        TestEnv.waitOutPageGuard();
        // Fetches the object the page registered under the name WebViewJavascriptBridge, which is
        // what the page's JavaScript would call.
        Object page = shadowOf((WebView) top.findViewById(R.id.web_focus_detail)).getJavascriptInterface("WebViewJavascriptBridge");
        // getMethod finds only public methods, and setAccessible lets invoke reach callHandler
        // even when the bridge's own class is not public.
        Method call = page.getClass().getMethod("callHandler", String.class, String.class);
        call.setAccessible(true);
        // The handler name is passed exactly as the app registers it, with the company id as its
        // data.
        call.invoke(page, "openComapnyDetail", "Q1002");
        TestEnv.follow(top);
        assertTrue(TestEnv.page(top) instanceof CompanyDetailFragment);
        assertEquals("Q1002", TestEnv.page(top).getArguments().getString("lcid"));
    }

    @Test
    public void aCommentIsPostedAndShownButAnEmptyOneIsRefused() {
        Activity top = article("13900000706", "F01");
        final TextView count = (TextView) top.findViewById(R.id.tv_focus_detail_comment);
        // comments taps the comment button and returns the comment list fragment.
        final Fragment comments = comments(top);
        tap(comments.getView().findViewById(R.id.tv_input_comment));
        // follow returns the activity that the tap started, the comment input page.
        final Activity input = TestEnv.follow(top);
        assertTrue(TestEnv.page(input) instanceof InputFocusCommentFragment);

        // Sending with the field still empty must only show the prompt toast.
        input.findViewById(R.id.btn_comment_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.et_comment)).setText("好文章");
        input.findViewById(R.id.btn_comment_send).performClick();
        // All three must hold at once: the input activity is finishing, the new comment appears in
        // the list, and the count label reads 1.
        TestEnv.waitUntil(() -> input.isFinishing() && TestEnv.texts(comments.getView()).contains("好文章")
                && "评论(1)".equals(count.getText().toString()));
    }

    @Test
    public void theAboutLinkOpensTheAboutPage() {
        Activity home = home("13900000707");
        tap(find(home.getWindow().getDecorView(), "关于企加"));
        assertTrue(TestEnv.page(TestEnv.follow(home)) instanceof HomeAboutFragment);
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aFeedLoadsMoreUntilTheLastPageAndARefreshStartsAgainAtPageOne() {
        Activity home = home("13900000711");
        XListView list = feed(home, "行政处罚");
        waitRows(list, 10);
        // a load-more while offline fetches nothing and skips no page
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        footer(list).performClick();
        // Still 10 rows: the offline tap loaded nothing, and the next tap must still fetch the
        // second page.
        assertEquals(10, rows(list));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        footer(list).performClick();
        // The second page adds 6 rows, for 16 in all, and is the last one.
        waitRows(list, 16);
        footer(list).performClick();
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
        // The tap on the last page must add nothing.
        assertEquals(16, rows(list));
        pull(list);
        // A pull refresh starts again at page one, which holds 10 rows.
        waitRows(list, 10);
    }

    @Test
    public void commentsLoadMoreOnlyWhileTheServerHoldsMore() {
        TestEnv.logIn("13900000712");
        // Posts 11 comments on F03 through the request maker so that the article opens with one
        // more comment than a page holds.
        for (int i = 1; i <= 11; i++) {
            TestEnv.send(RequestMaker.getInstance().getPublishComment("F03", "评论" + i));
        }
        Fragment comments = comments(article(null, "F03"));
        XListView list = (XListView) comments.getView().findViewById(R.id.lv_comments);
        waitRows(list, 10);
        // With 10 of 11 comments shown, the footer offers to load more.
        assertTrue(TestEnv.texts(footer(list)).contains("查看更多"));
        footer(list).performClick();
        waitRows(list, 11);
        // Once all 11 are shown, the footer shows no text.
        assertTrue(TestEnv.texts(footer(list)).isEmpty());
        pull(list);
        waitRows(list, 10);
        assertTrue(TestEnv.texts(footer(list)).contains("查看更多"));
    }

    @Test
    public void aFailedUploadKeepsThePageVisitLog() throws Exception {
        UserBehaviorLogDao dao = loggedWith("13900000713", 46);
        // Points the base URL at a path under the test server that the test counts on failing, so
        // the upload cannot succeed.
        CompilationConfig.BASE_URL = TestEnv.server().baseUrl() + "missing/";
        // later runs the delayed posts, including the upload attempt, before the row count is
        // read.
        later(home(null));
        // The failed upload must leave the seeded row in place.
        assertEquals(1, rows(dao, 46));
    }

    // ---------------------------------------------------------------- helpers

    /** Leaves the next test (of any class) a page open that the double-click guard lets through. */
    @After
    public void settle() {
        // The next test starts with the guard window already passed, so its first page open goes
        // through.
        TestEnv.waitOutPageGuard();
    }


    private static void tap(View view) {
        // Any tap may open a page, so each one first waits out the guard.
        TestEnv.waitOutPageGuard();
        view.performClick();
    }

    /** Lets the app's delayed posts run, then follows the activities they start. */
    private static Activity later(Activity top) {
        TestEnv.waitOutPageGuard();
        // Advances the paused main looper by one second, running every post due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return TestEnv.follow(top);
    }

    /** Launches the app logged in as mobile (null: as the user already logged in) and returns its home page's activity. */
    private static Activity home(String mobile) {
        if (mobile != null) {
            TestEnv.logIn(mobile);
        }
        TestEnv.waitOutPageGuard();
        Activity top = TestEnv.launch();
        // The launched app must land on the home page.
        assertTrue(TestEnv.page(top) instanceof HomeFragment);
        return top;
    }

    private static UserBehaviorLogDao loggedWith(String mobile, int targetId) throws Exception {
        TestEnv.logIn(mobile);
        // A fresh DAO on the application context reads and writes the same store the app uses.
        UserBehaviorLogDao dao = new UserBehaviorLogDao(RuntimeEnvironment.getApplication());
        dao.addLog(targetId);
        return dao;
    }

    private static long rows(UserBehaviorLogDao dao, int targetId) throws Exception {
        // A null result from all() counts as no rows; a row matches when its JSON text contains
        // "targetId": followed by the number, which is a substring test.
        return dao.all() == null ? 0 : dao.all().stream()
                .filter(r -> EntPlusJsonParser.toJsonStr(r).contains("\"targetId\":" + targetId)).count();
    }

    /** Opens a focus article as a tapped focus push does. */
    private static Activity article(String mobile, String focusId) {
        if (mobile != null) {
            TestEnv.logIn(mobile);
        }
        TestEnv.waitOutPageGuard();
        // The push carries isFromPush, content type 1, the focus id, a description, and a relative
        // article url.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isFromPush", true).putExtra("contentType", 1).putExtra("focusId", focusId)
                .putExtra("description", "D").putExtra("url", "focus/detail.html?id=" + focusId);
        // setup runs the activity through create, start and resume; the test then follows whatever
        // it opens and lets delayed posts run.
        Activity top = later(TestEnv.follow(Robolectric.buildActivity(MainActivity.class, push).setup().get()));
        assertTrue(TestEnv.page(top) instanceof H5FocusDetailFragment);
        // The relative url extra must end up loaded as an https address.
        assertTrue(shadowOf((WebView) top.findViewById(R.id.web_focus_detail)).getLastLoadedUrl().startsWith("https://"));
        return top;
    }

    /** Taps the article's comment button and returns the comment list page. */
    private static Fragment comments(Activity article) {
        tap(article.findViewById(R.id.tv_focus_detail_comment));
        later(article);
        assertTrue(TestEnv.page(article) instanceof FocusCommentsFragment);
        // Returns the comment fragment that the activity now shows.
        return TestEnv.page(article);
    }

    /** Taps the home tab titled title and returns the shown tab's list once it is filled. */
    private static XListView feed(Activity top, String title) {
        // The tab strip is searched by its visible title rather than by view id.
        tap(find(top.getWindow().getDecorView(), title));
        ViewPager pager = (ViewPager) top.findViewById(R.id.home_pager);
        Fragment tab = null;
        // Only the QijiaHomeFragment child of the home page holds the tab pages, so other children
        // add nothing to the scan.
        for (Fragment home : ((HomeFragment) TestEnv.page(top)).getChildFragmentManager().getFragments()) {
            for (Fragment f : home instanceof QijiaHomeFragment ? home.getChildFragmentManager().getFragments()
                    : java.util.Collections.<Fragment>emptyList()) {
                // Fragment pager adapters tag each page with its position after the last colon, so
                // this picks the page the pager currently shows; if more than one matches, the
                // last one wins.
                if (f.getTag().endsWith(":" + pager.getCurrentItem())) {
                    tab = f;
                }
            }
        }
        // Every feed tab uses the same list id, whichever feed it shows.
        final XListView list = (XListView) tab.getView().findViewById(R.id.lv_home_credit_observe);
        TestEnv.waitUntil(() -> rows(list) > 0);
        // Lets delayed posts finish after the first rows arrive, before the list is returned.
        later(top);
        return list;
    }

    private static View find(View root, String text) {
        // The match is exact on the whole text of a TextView.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The loop only walks into view groups, searching depth first in child order; the first
        // match is returned and null if there is none.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list's first row (position 1, below the pull header) and follows the page it opens. */
    private static Activity open(Activity top, XListView list) {
        TestEnv.waitOutPageGuard();
        // A fresh row view for position 1 is built and passed with id 0, as a real tap on the
        // first data row would be.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        return TestEnv.follow(top);
    }

    /** The lcid of the company page that the last tap opened. */
    private static String company(Activity top) {
        // Follows the activity the last tap started before reading its fragment.
        Fragment page = TestEnv.page(TestEnv.follow(top));
        assertTrue(page instanceof CompanyDetailFragment);
        return page.getArguments().getString("lcid");
    }

    private static int rows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // A missing adapter counts as empty; otherwise header and footer views are subtracted, so
        // an adapter of 12 with one header and one footer gives 10 rows.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void waitRows(final XListView list, final int n) {
        TestEnv.waitUntil(() -> rows(list) == n);
    }

    /** The load-more footer: it shows "查看更多" while loading more is on. */
    private static View footer(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the adapter's last position, built fresh through getView.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    /** Drags the list down past its header and lets go. */
    private static void pull(XListView list) {
        long t = SystemClock.uptimeMillis();
        // With y at 0, 200, 400 and 600 the loop sends a DOWN at 0 and then moves to 600, dragging
        // past the header's height.
        for (int y = 0; y <= 600; y += 200) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        // Releasing at 600 lets the list act on the pull, which the tests expect to bring it back
        // to page one.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
    }
}
