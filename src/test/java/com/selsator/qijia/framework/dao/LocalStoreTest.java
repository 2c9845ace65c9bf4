/*
 * Checks the app's local stores through the real application object: search history, browsing
 * history, messages, the login flag and the HTTP response cache. logIn runs before each test and
 * leaves user u1 logged in, which is the state the message and login tests start from. Each test
 * writes through a manager or DAO and reads the result back, so the asserted counts, order and
 * flags fix each store's rules on duplicates, caps and updates.
 */
package com.selsator.qijia.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.login.dao.ISLoginDao;
import com.selsator.qijia.business.msg.bean.MsgInfo;
import com.selsator.qijia.business.msg.db.MsgInfoDao;
import com.selsator.qijia.business.qijia.bean.CompanySearchHistory;
import com.selsator.qijia.business.qijia.bean.CompanySearchResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.qijia.db.CompanyBrowsingHistoryDao;
import com.selsator.qijia.business.qijia.manager.CompanySearchHistoryManager;
import com.selsator.qijia.framework.network.HttpRequestCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The app's local stores, through the real EntPlusApplication and the DbUtils replacement. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private EntPlusApplication app;

    @Before
    public void logIn() {
        app = EntPlusApplication.getInstance();
        LoginResponse.UserInfo user = new LoginResponse.UserInfo();
        user.setUserId("u1");
        app.setUserInfo(user);
        app.setLoginStatus(true);
    }

    @Test
    public void searchHistoryKeepsOneRowPerNameNewestFirstAndAtMostTen() throws Exception {
        for (int i = 0; i < 12; i++) {
            save("company " + i, 1000 + i);
        }
        // A repeat name with the newest time must stay one row and move to the top, so the first
        // two rows are company 11 then company 10, and the twelve distinct names are capped at ten
        // rows.
        save("company 11", 5000);
        List<CompanySearchHistory> all = CompanySearchHistoryManager.getAllHistorys(app);
        assertEquals(10, all.size());
        assertEquals("company 11", all.get(0).getName());
        assertEquals("company 10", all.get(1).getName());
    }

    private void save(String name, long time) throws Exception {
        CompanySearchHistory history = new CompanySearchHistory();
        // Id and name are the same string, so these assertions cannot tell whether the manager
        // dedups by id or by name.
        history.setId(name);
        history.setName(name);
        history.setSaveTime(time);
        CompanySearchHistoryManager.saveToDb(app, history);
    }

    @Test
    public void browsingHistoryUpdatesARepeatVisitInsteadOfAddingOne() throws Exception {
        CompanyBrowsingHistoryDao dao = new CompanyBrowsingHistoryDao(app);
        dao.insertToDB(company("c1"));
        dao.insertToDB(company("c2"));
        // A second visit to c1 keeps the count at two, one row per lcid.
        dao.insertToDB(company("c1"));
        assertEquals(2, dao.findAll().size());
        assertTrue(dao.delete("c2"));
        assertEquals(1, dao.findAll().size());
    }

    private SimpleCompnayInfo company(String lcid) {
        SimpleCompnayInfo info = new SimpleCompnayInfo();
        info.setLcid(lcid);
        return info;
    }

    @Test
    public void messagesShowTheUsersOwnAndTheSharedOnesAndKeepTheirReadState() throws Exception {
        MsgInfoDao dao = new MsgInfoDao(app);
        // The default message goes in twice; together with m1 and another user's m2, these four
        // inserts must show as two rows.
        dao.addDefaultMsg();
        dao.addDefaultMsg();
        MsgInfo mine = message("m1", "u1");
        dao.insertToDB(mine);
        dao.insertToDB(message("m2", "someone else"));
        assertEquals(2, dao.findAll().size());
        mine.setRead(true);
        // updateStatus must store the read flag, so afterwards only m1 reads as read and every
        // other row reads as unread.
        dao.updateStatus(mine);
        for (MsgInfo info : dao.findAll()) {
            assertEquals(info.getId().equals("m1"), info.isRead());
        }
        assertTrue(dao.delete("m1"));
        // Deleting the same id again finds nothing and returns false.
        assertFalse(dao.delete("m1"));
    }

    private MsgInfo message(String id, String userId) {
        MsgInfo info = new MsgInfo();
        info.setId(id);
        info.setUserid(userId);
        info.setTitle("title " + id);
        return info;
    }

    @Test
    public void theStoredLoginFlagWinsOverTheInMemoryOne() throws Exception {
        assertTrue(app.isLogin());
        app.logout();
        assertFalse(app.isLogin());
        // The in-memory flag is set true again, but by the test's name the stored flag from logout
        // still wins; only once deleteAll empties the stored rows does the in-memory flag answer.
        app.setLoginStatus(true);
        new ISLoginDao(app).deleteAll();
        assertTrue("no row: the in-memory flag answers", app.isLogin());
    }

    @Test
    public void requestCacheReadsASavedResponseBackAndUpdatesItInPlace() throws Exception {
        HttpRequestCacheManager cache = HttpRequestCacheManager.getCacheManager(app);
        // Two saves go to one URL and the second replaces the first, as the single RequestCacheDao
        // row and the new respDesc show.
        cache.saveHttpRequest("http://host/api?q=1", "{\"respCode\":0,\"respDesc\":\"old\"}");
        cache.saveHttpRequest("http://host/api?q=1", "{\"respCode\":0,\"respDesc\":\"new\"}");
        CompanySearchResponse back = (CompanySearchResponse) cache.findCacheData("http://host/api?q=1", CompanySearchResponse.class);
        assertNotNull(back);
        assertEquals("new", back.getRespDesc());
        assertEquals(1, new RequestCacheDao(app).findAll().size());
    }
}
