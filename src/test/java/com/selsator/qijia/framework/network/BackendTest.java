/*
 * Sends real requests end to end: RequestMaker builds each one, and TestEnv.send delivers it to
 * the backend and returns the typed response it parsed. Every test calls TestEnv.server() first.
 * The login test also uses the returned server to read back the SMS code it issued.
 */
package com.selsator.qijia.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galdatix.stubserver.StandInServer;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.qijia.bean.CompanySearchResponse;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.business.regist.bean.RegisterResponse;
import com.selsator.qijia.framework.network.bean.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests built by RequestMaker, sent by HttpRequestAsyncTask to the stand-in backend, parsed back. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private final RequestMaker maker = RequestMaker.getInstance();

    @Test
    public void aRegisteredUserLogsInAndAWrongPasswordIsRefusedWithTheServersReason() {
        StandInServer server = TestEnv.server();
        // This must run first, because it makes the server issue the code that the register
        // request then reads with lastSmsCode.
        TestEnv.send(maker.getSendSmsRequest("13900000001", 1));
        RegisterResponse registered = TestEnv.send(maker.getRegisterRequest("13900000001",
                server.lastSmsCode("13900000001"), "secret1", "channel"));
        assertEquals(0, registered.getRespCode());

        LoginResponse login = TestEnv.send(maker.getLoginRequest("13900000001", "secret1"));
        assertEquals(0, login.getRespCode());
        assertEquals("13900000001", login.getData().getMobile());

        // The same number with a wrong password must give a nonzero respCode and a non-empty
        // respDesc, the server's reason.
        BaseResponse refused = TestEnv.send(maker.getLoginRequest("13900000001", "wrong"));
        assertNotEquals(0, refused.getRespCode());
        assertFalse(refused.getRespDesc().isEmpty());
    }

    @Test
    public void aCompanySearchReturnsTheMatchingCompaniesWithTheirTotal() {
        TestEnv.server();
        CompanySearchResponse found = TestEnv.send(maker.getCompanySearchByAreaRequest("示例", "", 1, 10));
        assertEquals(0, found.getRespCode());
        // The backend must hold at least one company whose name contains 示例, and every returned
        // name must contain it.
        assertTrue(found.getData().getTotal() > 0);
        for (SimpleCompnayInfo company : found.getData().getList()) {
            assertTrue(company.getFei_entname().contains("示例"));
        }
    }
}
