package com.selsator.qijia;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.galdatix.qijia.R;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoMainFragment;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.main.activity.MainActivity;
import com.selsator.qijia.business.main.fragment.GuideFragment;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.qijia.fragment.QijiaHomeFragment;
import com.selsator.qijia.framework.base.SuperStubActivity;
import com.selnoren.common.DataTruck;
import com.selnoren.common.util.ContactData;
import com.selnoren.common.util.Item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H8PagesTest {

    private SuperStubActivity start() {
        EntPlusApplication app = (EntPlusApplication) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(app, MainActivity.class);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        SuperStubActivity stub = Robolectric.buildActivity(SuperStubActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return stub;
    }

    @Test
    public void loggedInStartShowsHomeAndTabs() {
        EntPlusApplication app = (EntPlusApplication) RuntimeEnvironment.getApplication();
        LoginResponse.UserInfo u = new LoginResponse.UserInfo();
        u.setUserId("1");
        app.setUserInfo(u);
        app.setLoginStatus(true);
        SuperStubActivity stub = start();
        Fragment f = stub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(f), f instanceof HomeFragment);
        Fragment tab = f.getChildFragmentManager().findFragmentById(R.id.home_content);
        assertTrue(String.valueOf(tab), tab instanceof QijiaHomeFragment);
        View tabs = f.getView().findViewById(R.id.home_tabcontent);
        ((android.view.ViewGroup) tabs).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment card = f.getChildFragmentManager().findFragmentByTag(CardInfoMainFragment.class.getName());
        assertNotNull(card);
        assertTrue(card.isVisible());
        assertFalse(tab.isVisible());

        // OCR bridge
        final List<Intent> got = new ArrayList<Intent>();
        EntPlusApplication.getLocalBroadcastManager().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { got.add(i); }
        }, new IntentFilter("Scan_Result") {{ addCategory(Intent.CATEGORY_DEFAULT); addAction("ScanQRSucess"); addAction("ScanQRFailWithMADD"); addAction("cutSucess"); }});
        ContactData cd = new ContactData();
        cd.addItem(new Item("name", "张三", null));
        DataTruck.get().setrResult(cd);
        DataTruck.get().setEnhancedCardPath("/x.jpg");
        stub.startActivityForResult(new Intent(), 300);
        shadowOf(stub).receiveResult(shadowOf(stub).getNextStartedActivity(), 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("Scan_Result", got.get(0).getAction());
        assertEquals("张三", ((CardInfoNew) got.get(0).getSerializableExtra("cardinfo")).getName());
        assertEquals(300, got.get(0).getIntExtra("requestCode", 0));

        // QR bridge
        Intent qr = new Intent(); qr.putExtra("flagRequest", 1);
        CardInfoNew c = new CardInfoNew(); c.setName("李四"); qr.putExtra("CardInfoNew", c);
        stub.startActivityForResult(new Intent(), 1001);
        shadowOf(stub).receiveResult(shadowOf(stub).getNextStartedActivity(), android.app.Activity.RESULT_OK, qr);
        Intent qr2 = new Intent(); qr2.putExtra("flagRequest", 4);
        stub.startActivityForResult(new Intent(), 1001);
        shadowOf(stub).receiveResult(shadowOf(stub).getNextStartedActivity(), android.app.Activity.RESULT_CANCELED, qr2);
        // crop
        stub.startActivityForResult(new Intent(), 1011);
        Intent pick = new Intent(); pick.setData(android.net.Uri.parse("content://x/1"));
        shadowOf(stub).receiveResult(shadowOf(stub).getNextStartedActivity(), android.app.Activity.RESULT_OK, pick);
        Intent crop = shadowOf(stub).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(stub).receiveResult(crop, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, got.size());
        assertEquals("ScanQRSucess", got.get(1).getAction());
        assertEquals(1, got.get(1).getIntExtra("flagRequest", -1));
        assertEquals("ScanQRFailWithMADD", got.get(2).getAction());
        assertEquals(4, got.get(2).getIntExtra("flagRequest", -1));
        assertEquals("cutSucess", got.get(3).getAction());
        assertEquals(233, got.get(3).getIntExtra("flagRequest", -1));

        // deep-link style reset to tab 1 and back to 0
        ((HomeFragment) f).onFragmentDataReset(new android.os.Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.isVisible());
    }

    @Test
    public void guestStartShowsGuideThenLoginPage() {
        SuperStubActivity stub = start();
        Fragment f = stub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(String.valueOf(f), f instanceof GuideFragment);
        f.getView().findViewById(R.id.btn_guide_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment login = stub.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("com.selsator.qijia.business.login.fragment.LoginFragment", login.getClass().getName());
        login.getView().findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
