/*
 * Drives the company pages of the running app under Robolectric. The pages covered are search by
 * keyword and city, the profile and its registry tiles, the opinions list, corrections, following,
 * the follow tab, the map, the server's view limits and guest mode. Tests log in through TestEnv,
 * launch the home activity, tap views with open() or click() and list rows with clickRow(), and
 * then call waitShows() or waitDialog(), which keep idling the main looper in 100 ms steps until
 * the text appears. open() and clickRow() first wait out the app's 500 ms page guard. After any
 * move that may start an activity, TestEnv.follow() picks up the new top activity.
 */
package com.selsator.qijia.business.qijia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.galdatix.qijia.R;
import com.galdatix.stubserver.StandInServer;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.qijia.activity.EntConsultListActivity;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.qijia.db.CompanyBrowsingHistoryDao;
import com.selsator.qijia.business.regist.bean.RegisterResponse;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.widget.xlistview.XListView;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.business.businesscardholder.fragment.WebSiteFragment;
import com.selsator.qijia.business.qijia.fragment.BaseStatisticFragment;
import com.selsator.qijia.business.qijia.fragment.CityListFragment;
import com.selsator.qijia.business.qijia.fragment.CreditObserveFragment;
import com.selsator.qijia.business.qijia.fragment.ErrorCorrectionFragment;
import com.selsator.qijia.business.qijia.fragment.MapFragment;
import com.selsator.qijia.business.qijia.fragment.CommonWithAllFragment;
import com.selsator.qijia.business.qijia.fragment.CompanyUnkownDeailFragment;
import com.selsator.qijia.business.qijia.fragment.CompanyUnkownListFragment;
import com.selsator.qijia.business.qijia.fragment.CopyrightDetailFragmrnt;
import com.selsator.qijia.business.qijia.fragment.OprationExceptionDeailFragment;
import com.selsator.qijia.business.qijia.fragment.PatentDetailFragment;
import com.selsator.qijia.business.qijia.fragment.PatentFlDetail;
import com.selsator.qijia.business.qijia.fragment.WorkCopyrightDetailFragmrnt;
import com.selsator.qijia.business.qijia.fragment.XingZhengPenaltyDeailFragment;
import com.selsator.qijia.business.qijia.fragment.KeyPeopleFragment;
import com.selsator.qijia.business.qijia.fragment.OprationExceptionListFragment;
import com.selsator.qijia.business.qijia.fragment.StockHolderListFragment;
import com.selsator.qijia.business.qijia.fragment.XingZhengPenaltyListFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.business.qijia.fragment.CompanyDetailFragment;
import com.selsator.qijia.business.qijia.fragment.CompanySearchFragment;
import com.selsator.qijia.business.qijia.fragment.CompanySearchResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The company jobs through the running app: search, profile, registry pages, opinions, correction, follow, map. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    /**
     * A city is chosen before searching, so the results must be limited to that city.
     */
    @Test
    public void aSearchInAProvinceListsItsCompaniesAndOpensOne() {
        TestEnv.logIn("13900000801");
        Activity top = launch();
        open(top, R.id.rl_home_search);
        // The search bar may start a new activity, so top moves on through follow.
        top = TestEnv.follow(top);
        assertTrue(TestEnv.page(top) instanceof CompanySearchFragment);

        open(top, R.id.tv_dist);
        assertTrue(TestEnv.page(top) instanceof CityListFragment);
        // The city list loads later, so its row is only clicked once it is shown.
        waitShows(top, "保定");
        AdapterView<?> cities = (AdapterView<?>) top.findViewById(R.id.lv_city_list);
        assertTrue(clickRow(cities, "保定"));
        assertTrue(TestEnv.page(top) instanceof CompanySearchFragment);
        // Back on the search page, the chosen city now shows as the district.
        waitShows(top, "保定");

        ((EditText) top.findViewById(R.id.et_company)).setText("有限公司");
        open(top, R.id.btn_search_company);
        assertTrue(TestEnv.page(top) instanceof CompanySearchResultFragment);
        waitShows(top, "保定知行样本教育咨询有限公司");
        // A company from another city that also matches the keyword must not be listed.
        assertTrue(!TestEnv.texts(top.getWindow().getDecorView()).contains("北京晨曦示例科技有限公司"));
        assertTrue(clickRow(top.findViewById(R.id.xListView_company_search), "保定知行样本教育咨询有限公司"));
        top = TestEnv.follow(top);
        assertTrue(TestEnv.page(top) instanceof CompanyDetailFragment);
        waitShows(top, "保定知行样本教育咨询有限公司");
    }

    @Test
    public void theProfileShowsTheCompanyAndItsRiskCopiesItsNameAndOpensItsWebsiteAndShare() {
        // openProfile only waits for the name. The risk level arrives later, so it is waited for
        // before the other fields are read in one go.
        Activity top = openProfile("13900000802", "晨曦", "北京晨曦示例科技有限公司");
        waitShows(top, "低风险");
        List<String> shown = TestEnv.texts(top.getWindow().getDecorView());
        assertTrue(shown.containsAll(Arrays.asList("AA", "王立新", "5000万元 (人民币)", "北京市海淀区示例路10号")));

        // Tapping the company name copies it to the clipboard, and the first clip item holds
        // exactly the name.
        click(top, R.id.tv_company_name);
        ClipboardManager clipboard = (ClipboardManager) top.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("北京晨曦示例科技有限公司", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        open(top, R.id.tv_company_detail_share);
        assertTrue(TestEnv.page(top) instanceof ShareNewFragment);
        // After back from the share page, a short idle lets the profile come back before the next
        // page opens.
        top.onBackPressed();
        idle(100);
        open(top, R.id.tv_website);
        assertTrue(TestEnv.page(top) instanceof WebSiteFragment);
    }

    @Test
    public void eachRegistryTileOfTheProfileOpensItsListAndARowOpensItsDetailOrCompany() {
        Activity top = openProfile("13900000803", "晨曦", "北京晨曦示例科技有限公司");
        // Each tile row holds the tile id, the class of the page it opens and a text on that page.
        // It then holds the class and a text of the page opened by a row, or two nulls where no
        // row is followed.
        Object[][] tiles = {
                {R.id.ll_stockholder, StockHolderListFragment.class, "股东甲1", CompanyDetailFragment.class, "北京青松示范贸易有限公司"},
                {R.id.ll_manager, KeyPeopleFragment.class, "成员1号", null, null},
                {R.id.ll_fenzhijiguo, CommonWithAllFragment.class, "北京晨曦示例第1分公司", null, null},
                {R.id.ll_duiwaitouzhi, CommonWithAllFragment.class, "北京晨曦示例投资示例1有限公司", null, null},
                {R.id.ll_patent, BaseStatisticFragment.class, "一种示例装置1", PatentDetailFragment.class, "发明人1"},
                {R.id.ll_certification, BaseStatisticFragment.class, "CERT-Q1001-00", null, null},
                {R.id.ll_copy_right, BaseStatisticFragment.class, "晨曦示例管理系统V1.0", CopyrightDetailFragmrnt.class, "2019-01-15"},
                {R.id.ll_work_copy_right, BaseStatisticFragment.class, "示例作品1", WorkCopyrightDetailFragmrnt.class, "2018-01-05"},
                {R.id.ll_xingzheng_penalty, XingZhengPenaltyListFragment.class, "行政处罚日期：2026-01-01",
                        XingZhengPenaltyDeailFragment.class, "示例罚字〔2026〕第1号"},
                {R.id.ll_opration_exception, OprationExceptionListFragment.class, "北京晨曦示例科技有限公司",
                        OprationExceptionDeailFragment.class, "未按规定报送年度报告"},
                {R.id.ll_company_unkown, CompanyUnkownListFragment.class, "北京晨曦示例科技有限公司",
                        CompanyUnkownDeailFragment.class, "软件和信息技术服务业"}};
        // For each tile: open it, check the page class, wait for its text, optionally follow a
        // row, then press back to the profile.
        for (Object[] tile : tiles) {
            open(top, (Integer) tile[0]);
            assertEquals(tile[1], TestEnv.page(top).getClass());
            waitShows(top, (String) tile[2]);
            // A pull down refreshes the penalties (two pages) from page one, listing each row once.
            if (tile[1] == XingZhengPenaltyListFragment.class) {
                XListView penalties = (XListView) TestEnv.page(top).getView().findViewById(R.id.lv_home_credit_observe);
                long t = SystemClock.uptimeMillis();
                for (int y = 0; y <= 600; y += 200) {
                    // All events share one time and move the finger down from y 0 through 200 and
                    // 400 to 600, and the up below ends the drag.
                    penalties.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
                }
                penalties.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
                // The refresh shows a dialog, and its closing marks that the reply has arrived.
                TestEnv.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals(10, rows(penalties));
            }
            // The footer loads the 12 works' second page, after a first page that starts at page one.
            if ((Integer) tile[0] == R.id.ll_work_copy_right) {
                XListView works = (XListView) TestEnv.page(top).getView().findViewById(R.id.xListView_stock_holder);
                // The last position of the list is the load-more footer, whose view is built from
                // the adapter and clicked directly.
                works.getAdapter().getView(works.getCount() - 1, null, works).performClick();
                // Waiting for the count to move off 10 and then asserting 12 checks that the
                // second page added the remaining two rows.
                TestEnv.waitUntil(() -> rows(works) != 10);
                assertEquals(12, rows(works));
            }
            if (tile[3] != null) {
                assertTrue(clickRow(TestEnv.page(top).getView(), (String) tile[2]));
                Activity shown = TestEnv.follow(top);
                assertEquals(tile[3], TestEnv.page(shown).getClass());
                waitShows(shown, (String) tile[4]);
                if (tile[3] == PatentDetailFragment.class) {
                    // The legal status link on the patent detail opens a page in the same
                    // activity, which one back press closes.
                    open(top, R.id.tv_flzt);
                    assertEquals(PatentFlDetail.class, TestEnv.page(top).getClass());
                    waitShows(top, "实质审查的生效");
                    top.onBackPressed();
                }
                // A detail shown in the same activity needs one back press. One shown in a new
                // activity is finished instead, so top is on screen again.
                if (shown == top) {
                    top.onBackPressed();
                } else {
                    shown.finish();
                }
            }
            // One more back leaves the list for the profile before the next tile, and the idle
            // lets the profile return.
            top.onBackPressed();
            idle(100);
        }
    }

    @Test
    public void theProfileAnswersOutsideTheRegionACaptchaAndTheDailyLimitWithTheirOwnDialogs() {
        // The server keeps its captchas per user, so the user id is kept to read this user's
        // captcha later.
        StandInServer server = TestEnv.server();
        String userId = TestEnv.logIn("13900000804").getUserId();
        Activity home = launch();
        searchAndOpen(home, "蓝湾", "上海蓝湾示例网络有限公司");
        // A company outside the allowed region answers with its own dialog instead of a profile.
        waitDialog("对不起，还不能查询\n除京津冀地区以外的企业信息哦！");

        // Sending the detail request VIEWS_PER_CAPTCHA times straight to the server uses up the
        // views allowed before a captcha, so the next opening through the screen asks for one.
        Request detail = RequestMaker.getInstance().getCompanyDetailRequest("Q1002");
        for (int i = 0; i < StandInServer.VIEWS_PER_CAPTCHA; i++) {
            TestEnv.send(detail);
        }
        Activity top = searchAndOpen(home, "青松", "北京青松示范贸易有限公司");
        // The confirm button of the captcha dialog is enabled only later, so each poll idles and
        // looks it up again on the latest dialog.
        TestEnv.waitUntil(() -> {
            idle(100);
            View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_captcha_confirm);
            return confirm != null && confirm.isEnabled();
        });
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_captcha)).setText(server.lastCaptcha(userId));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_captcha_confirm).performClick();
        waitShows(top, "北京青松示范贸易有限公司");

        // Starting at VIEWS_PER_CAPTCHA + 1 counts the view just made through the screen. With
        // VIEWS_PER_CAPTCHA 5 and DAILY_VIEWS 20, for example, 5 + 1 + 14 sends reach 20, so the
        // next screen opening passes the daily limit.
        for (int i = StandInServer.VIEWS_PER_CAPTCHA + 1; i < StandInServer.DAILY_VIEWS; i++) {
            TestEnv.send(detail);
        }
        searchAndOpen(home, "青松", "北京青松示范贸易有限公司");
        waitDialog("当天访问已达上限");
    }

    @Test
    public void theOpinionsTileListsTheCompanysNewsAndOpensOne() {
        Activity top = openProfile("13900000806", "晨曦", "北京晨曦示例科技有限公司");
        // The opinions tile starts its own activity, picked up by follow, and a news row there
        // opens the detail in a further activity.
        open(top, R.id.ll_recruitment);
        Activity list = TestEnv.follow(top);
        assertTrue(list instanceof EntConsultListActivity);
        waitShows(list, "北京晨曦示例科技有限公司发布示例新闻1");
        assertTrue(clickRow(list.findViewById(R.id.ent_consult_list), "北京晨曦示例科技有限公司发布示例新闻1"));
        assertTrue(TestEnv.page(TestEnv.follow(list)) instanceof CreditObserveFragment);
    }

    @Test
    public void aCorrectionIsRefusedEmptyAndSentWithText() {
        Activity top = openProfile("13900000807", "晨曦", "北京晨曦示例科技有限公司");
        open(top, R.id.tv_company_detail_jiucuo);
        assertTrue(TestEnv.page(top) instanceof ErrorCorrectionFragment);
        // The submit is the head's right icon, and an empty text is refused with a toast straight
        // after the click.
        click(top, R.id.ib_common_head_right_function_icon);
        assertEquals("内容不允许为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) top.findViewById(R.id.et_error)).setText("注册资本有误");
        click(top, R.id.ib_common_head_right_function_icon);
        // After the success toast, the correction page closes back to the profile.
        TestEnv.waitUntil(() -> "提交纠错信息成功！".equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        assertTrue(TestEnv.page(top) instanceof CompanyDetailFragment);
    }

    @Test
    public void aFollowedCompanyIsListedInTheFollowTabAndUnfollowedFromItsMenu() {
        Activity top = openProfile("13900000808", "晨曦", "北京晨曦示例科技有限公司");
        // The follow is stored on the server, so a fresh launch after finishing the profile's
        // activity must read it back.
        click(top, R.id.tv_company_detail_favorite);
        TestEnv.waitUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        top.finish();
        Activity home = launch();
        ((ViewGroup) home.findViewById(R.id.home_tabcontent)).getChildAt(2).performClick();
        // The third child of the home tab bar is the follow tab, whose header counts the followed
        // companies.
        waitShows(home, "关注企业(1)");
        waitShows(home, "北京晨曦示例科技有限公司");

        ListView list = (ListView) home.findViewById(R.id.xListView_attention_list);
        // The first row under the headers is long-pressed by calling the listener directly with
        // that row's real position.
        View row = list.getChildAt(list.getHeaderViewsCount());
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        // The context menu is shown as a popup window, and its row 1 unfollows the company.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_context_menu);
        menu.performItemClick(null, 1, 1);
        waitShows(home, "关注企业(0)");
    }

    @Test
    public void theFollowTabSortsByFollowTimeOrByNameAndOpensACompanySharedByLink() {
        String user = TestEnv.logIn("13900000810").getUserId();
        // Both follows go straight to the server, with the page guard waited out in between so the
        // two follow times lie apart.
        TestEnv.send(RequestMaker.getInstance().getAddFavoriteRequest("Q1004"));
        TestEnv.waitOutPageGuard();
        TestEnv.send(RequestMaker.getInstance().getAddFavoriteRequest("Q1003"));
        Activity home = launch();
        ((ViewGroup) home.findViewById(R.id.home_tabcontent)).getChildAt(2).performClick();
        waitShows(home, "关注企业(2)");
        View list = home.findViewById(R.id.xListView_attention_list);
        assertTrue(firstBefore(TestEnv.texts(list), "天津远帆样例物流有限公司", "石家庄恒石演示建材有限公司"));

        // The head's more button opens a popup whose second child sorts by name, which swaps the
        // two rows.
        click(home, R.id.ib_common_head_right_more);
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        idle(100);
        assertTrue(firstBefore(TestEnv.texts(list), "石家庄恒石演示建材有限公司", "天津远帆样例物流有限公司"));

        // The share link carries this user's id and another company's lcid, and reopening the app
        // through it leads to that company.
        home = TestEnv.openSharedLink(CompilationConfig.BASE_URL + ApiDefinition.SHARE_COMPANY_INFO.getAction()
                + "?userId=" + user + "&lcid=Q1002");
        TestEnv.waitOutPageGuard();
        ((ViewGroup) home.findViewById(R.id.home_tabcontent)).getChildAt(2).performClick();
        // After the follow tab is tapped, 600 ms of idling runs the delayed work that opens the
        // shared company in another activity.
        idle(600);
        Activity shared = TestEnv.follow(home);
        waitShows(shared, "北京青松示范贸易有限公司");
    }

    @Test
    public void theSearchPageRefusesAnEmptyKeywordAndListsEachKeywordOnceNewestFirstUntilCleared() {
        TestEnv.logIn("13900000811");
        Activity home = launch();
        open(home, R.id.rl_home_search);
        Activity top = TestEnv.follow(home);
        // An empty keyword is refused with a toast that is checked straight after the click.
        click(top, R.id.btn_search_company);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The first keyword is searched twice, so the history must list it once and first, with
        // the second keyword next.
        for (String keyword : new String[]{"晨曦", "青松", "晨曦"}) {
            ((EditText) top.findViewById(R.id.et_company)).setText(keyword);
            open(top, R.id.btn_search_company);
            waitShows(top, "北京" + keyword);
            top.onBackPressed();
            idle(100);
        }
        View history = top.findViewById(R.id.mostlv_search_history);
        // The history is filled by delayed work, so each poll idles before reading the positions.
        TestEnv.waitUntil(() -> {
            idle(100);
            return TestEnv.texts(history).indexOf("晨曦") == 0 && TestEnv.texts(history).indexOf("青松") == 1;
        });
        assertEquals(1, Collections.frequency(TestEnv.texts(history), "晨曦"));
        List<String> listed = TestEnv.texts(history);
        // Clicking the list row that shows the clear label changes neither the page nor the list.
        // Only the separate clear view empties the adapter.
        assertTrue(clickRow(history, "清空搜索历史"));
        assertTrue(TestEnv.page(top) instanceof CompanySearchFragment);
        assertEquals(listed, TestEnv.texts(history));
        click(top, R.id.tv_history_search_list_clear);
        assertEquals(0, ((ListView) history).getAdapter().getCount());
    }

    private static boolean firstBefore(List<String> texts, String first, String second) {
        // The result is false when first is missing. When second is missing, indexOf gives -1, so
        // at < -1 is false too.
        int at = texts.indexOf(first);
        return at >= 0 && at < texts.indexOf(second);
    }

    @Test
    public void theAddressOpensTheMapWithTheAddressFound() {
        Activity top = openProfile("13900000809", "晨曦", "北京晨曦示例科技有限公司");
        open(top, R.id.tv_map);
        assertTrue(TestEnv.page(top) instanceof MapFragment);
        idle(100);
        // The map page must hold exactly one overlay once the address is found.
        assertEquals(1, ((MapView) top.findViewById(R.id.bmapsView)).getOverlays().size());
    }

    @Test
    public void aGuestGetsTheVisitorDialogForASearchResultAndTheBlacklistedRegistryPages() throws Exception {
        TestEnv.server();
        // The guest reply's data becomes the user, and the login flag is set by hand.
        RegisterResponse guest = TestEnv.send(RequestMaker.getInstance().getFreeManModeRequest());
        EntPlusApplication.getInstance().setUserInfo(guest.getData());
        EntPlusApplication.getInstance().setLoginStatus(true);
        // A browsing history entry is written straight into the local database, so the search page
        // lists it.
        SimpleCompnayInfo seen = new SimpleCompnayInfo();
        seen.setLcid("Q1001");
        seen.setFei_entname("北京晨曦示例科技有限公司");
        new CompanyBrowsingHistoryDao(EntPlusApplication.getInstance()).insertToDB(seen);

        Activity home = launch();
        Activity top = searchAndOpen(home, "晨曦", "北京晨曦示例科技有限公司");
        // As a guest, tapping a result stays on the results page and shows the visitor dialog.
        assertTrue(TestEnv.page(top) instanceof CompanySearchResultFragment);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_visitor_register) != null);

        // Back closes the dialog, and the search page then lists the history entry.
        top.onBackPressed();
        waitShows(top, "北京晨曦示例科技有限公司");
        assertTrue(clickRow(top.findViewById(R.id.mostlv_browse_history), "北京晨曦示例科技有限公司"));
        top = TestEnv.follow(top);
        waitShows(top, "王立新");
        for (int tile : new int[]{R.id.ll_stockholder, R.id.ll_manager, R.id.ll_fenzhijiguo, R.id.ll_patent}) {
            // Resetting first means getLatestDialog can only be the dialog raised by this tile's
            // tap. Each tile leaves the profile in place.
            ShadowDialog.reset();
            open(top, tile);
            assertTrue(TestEnv.page(top) instanceof CompanyDetailFragment);
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_visitor_register) != null);
        }
    }

    /** The launcher start; the app drops its first page too when it comes within 500 ms of the last one opened. */
    private static Activity launch() {
        TestEnv.waitOutPageGuard();
        return TestEnv.launch();
    }

    /** Logs in, searches from the home search bar and opens the named company from the results. */
    private static Activity openProfile(String mobile, String keyword, String name) {
        TestEnv.logIn(mobile);
        Activity top = searchAndOpen(launch(), keyword, name);
        waitShows(top, name);
        return top;
    }

    /** From the home page: the search bar, the keyword, then the named row of the results; returns the top activity. */
    private static Activity searchAndOpen(Activity home, String keyword, String name) {
        open(home, R.id.rl_home_search);
        Activity top = TestEnv.follow(home);
        ((EditText) top.findViewById(R.id.et_company)).setText(keyword);
        open(top, R.id.btn_search_company);
        waitShows(top, name);
        // Only rows laid out on screen are searched.
        assertTrue(clickRow(top.findViewById(R.id.xListView_company_search), name));
        return TestEnv.follow(top);
    }

    private static void waitDialog(String text) {
        TestEnv.waitUntil(() -> {
            // A dialog may exist before its text is set, so each poll checks both after idling.
            idle(100);
            return ShadowDialog.getLatestDialog() != null
                    && TestEnv.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
        });
    }

    /** Clicks the first row of a list under the view that shows the text. */
    private static boolean clickRow(View view, String text) {
        // A list is searched among its laid-out children only. The first row whose texts include
        // the string exactly is clicked with its adapter position and id.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (TestEnv.texts(row).contains(text)) {
                    TestEnv.waitOutPageGuard();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    idle(100);
                    return true;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // The result is false when no list or row under the view shows the text.
        return false;
    }

    /** A click that opens a page: the app ignores a page opened within 500 ms of the one before. */
    private static void open(Activity top, int id) {
        TestEnv.waitOutPageGuard();
        click(top, id);
    }


    /** Clicks the view of the page on screen (pages below it keep their views). */
    private static void click(Activity top, int id) {
        // Searching the top page's view first means an id shared with pages below finds the one on
        // screen. With no page, the whole window is searched.
        View page = TestEnv.page(top) == null ? null : TestEnv.page(top).getView();
        View view = (page == null ? top.getWindow().getDecorView() : page).findViewById(id);
        if (view == null) {
            // A missing id fails with the page and activity named, instead of a
            // NullPointerException later.
            throw new AssertionError("no view " + id + " on " + TestEnv.page(top) + " of " + top);
        }
        view.performClick();
        // 100 ms of looper time runs the work the click posted.
        idle(100);
    }

    /** The rows of a pull list, without its pull header and load-more footer. */
    private static int rows(XListView list) {
        // For example, 10 rows plus one header and one footer give getCount 12, and the result is
        // 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void idle(long ms) {
        // This advances the main looper's clock and runs whatever falls due, without any real time
        // passing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the page's delayed work and the stand-in's answers arrive until the screen shows the text. */
    private static void waitShows(Activity top, String text) {
        try {
            TestEnv.waitUntil(() -> {
                idle(100);
                // The match is a substring match, unlike clickRow's exact one, so a longer label
                // that contains the text also counts.
                return TestEnv.texts(top.getWindow().getDecorView()).stream().anyMatch(shown -> shown.contains(text));
            });
        } catch (AssertionError e) {
            // On timeout, the error lists every text on screen in place of the error waitUntil
            // would give.
            throw new AssertionError("no " + text + " in " + TestEnv.texts(top.getWindow().getDecorView()));
        }
    }
}
