/*
 * Drives the card holder's three scanning paths end to end under Robolectric. In the first, a
 * recognition result is planted in DataTruck before the camera preview returns. In the second, a
 * QR code drawn by the app's own share page is fed back through CaptureActivity. In the third, the
 * user's own card gets a new avatar by camera and crop, and its bottom buttons are checked. Each
 * test logs in its own phone number, moves through pages with cardHolder, addMenu and myCard, and
 * hands activity results back with returnResult. TestEnv.waitOutPageGuard comes before every tap
 * that opens a page, because a page opened too soon after another is dropped.
 */
package com.selsator.qijia.business.businesscardholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdatix.qijia.R;
import com.google.zxing.client.android.CaptureActivity;
import com.selnoren.common.DataTruck;
import com.selnoren.common.cardcapture.PreviewActivity;
import com.selnoren.common.util.JsonTool;
import com.selnoren.scanner.util.Ref_Img_Data;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoEditFragment;
import com.selsator.qijia.business.share.fragment.ShareQRCodeFragment;
import com.selsator.qijia.business.qijia.bean.CardInfoNewResponse;
import com.selsator.qijia.business.qijia.bean.CardInfoSaveResponse;
import com.selsator.qijia.business.qijia.db.UserBehaviorLogDao;
import com.selsator.qijia.constants.Constants;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.EntPlusJsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The scanning jobs: a paper card by camera, a QR card, and the user's own card. */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    /** The app's LocalBroadcastManager outlives a test: the pages of earlier tests would still answer its broadcasts. */
    @Test
    public void aRecognisedPaperCardOpensTheEditPageFilledIn() {
        // Each test uses its own phone number, so the cards it saves belong to a user no other
        // test in these files touches.
        TestEnv.logIn("13900001001");
        Activity host = cardHolder();
        // Row 0 of the "+" menu opens the camera preview. The QR test below uses row 1, which
        // opens the scanner.
        addMenu(host, 0);
        Activity preview = TestEnv.follow(host);
        assertTrue(preview instanceof PreviewActivity);

        // What CardDealActivity leaves in DataTruck before toSDK's expiry check.
        Ref_Img_Data none = new Ref_Img_Data(new byte[0], 0, 0);
        DataTruck.get().setrResult(JsonTool.parseRecogResult("{\"RESULT\":[{\"FIELD\":\"NAME\",\"VALUE\":\"李雷\"},"
                + "{\"FIELD\":\"COMPANY\",\"VALUE\":\"北京蓝天科技有限公司\"}]}", new Ref_Img_Data[] {none, none}));
        // The succ status makes the planted result count as a finished recognition once the host
        // gets the preview's result.
        DataTruck.get().setRecogStatus(DataTruck.RecogStatus.succ);
        preview.finish();
        // No result data is passed because the recognition travels through DataTruck, not the
        // result intent. Even with RESULT_CANCELED, the host is expected to open the edit page.
        returnResult(host, preview, Activity.RESULT_CANCELED, null);

        // The edit page must show the scan heading and both recognised fields taken from
        // DataTruck.
        assertTrue(TestEnv.page(host) instanceof CardInfoEditFragment);
        List<String> texts = TestEnv.texts(host.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("编辑扫描名片") && texts.contains("李雷")
                && texts.contains("北京蓝天科技有限公司"));
    }

    @Test
    public void theQrCardOfMyCardIsReadBackIntoTheEditPage() {
        TestEnv.logIn("13900001002");
        // The own card has to exist on the server before the holder loads, or the header never
        // shows the name that myCard waits for.
        saveMyCard("韩梅梅", "北京蓝天科技有限公司");
        Activity host = cardHolder();
        Activity myCard = myCard(host, "韩梅梅");
        TestEnv.waitOutPageGuard();
        TestEnv.page(myCard).getView().findViewById(R.id.ib_common_head_right_function_icon).performClick();
        TestEnv.follow(myCard);
        GridView platforms = (GridView) TestEnv.page(myCard).getView().findViewById(R.id.share_grid);
        TestEnv.waitOutPageGuard();
        // Position 5 of the share grid is the entry that opens the QR card page, as the
        // ShareQRCodeFragment check shows.
        platforms.performItemClick(null, 5, 5);
        Activity qrCard = TestEnv.follow(myCard);
        assertTrue(TestEnv.page(qrCard) instanceof ShareQRCodeFragment);
        ImageView code = (ImageView) qrCard.findViewById(R.id.img_share_qrcode);

        // The drawn QR bitmap is given to CaptureActivity before the scanner is opened from the
        // menu, so the scan reads back the code the app itself made.
        CaptureActivity.setPicture(((BitmapDrawable) code.getDrawable()).getBitmap());
        addMenu(host, 1);
        Activity scanner = TestEnv.follow(host);
        TestEnv.waitOutPageGuard();
        // The scanner's result code and intent, as recorded by its shadow, are replayed to the
        // host, so whatever the scanner decoded reaches the card holder.
        returnResult(host, scanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        assertTrue(TestEnv.page(host) instanceof CardInfoEditFragment);
        List<String> texts = TestEnv.texts(host.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("编辑二维码名片") && texts.contains("韩梅梅")
                && texts.contains("北京蓝天科技有限公司"));
    }

    @Test
    public void myCardShowsMyCardAndTakesANewAvatarFromTheCamera() throws Exception {
        TestEnv.logIn("13900001003");
        // The saved card's id is kept so the server can be polled for the uploaded avatar later.
        String id = saveMyCard("张伟", "天津海河物流有限公司");
        Activity myCard = myCard(cardHolder(), "张伟");
        List<String> texts = TestEnv.texts(myCard.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("张伟") && texts.contains("天津海河物流有限公司"));

        // External storage is reported as mounted before the camera is chosen, since the photo
        // goes to a file at Constants.SAVE_PHOTO_PATH.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        myCard.findViewById(R.id.vp_iv_card_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_phone).performClick();
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns no data. The page is expected to go on and ask for a crop, which
        // becomes the next started intent.
        shadowOf(myCard).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = nextStarted();
        // The crop app writes the square picture where it was asked to.
        FileOutputStream out = new FileOutputStream(Constants.SAVE_PHOTO_PATH);
        // A 30 by 30 JPEG at quality 90 only has to exist for the upload; its content is never
        // checked.
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(myCard).receiveResult(crop, Activity.RESULT_OK, null);

        // The avatar upload does not finish within the click, so the card is fetched again by id
        // until its personImg is no longer empty.
        TestEnv.waitUntil(() -> {
            CardInfoNewResponse card = TestEnv.send(RequestMaker.getInstance().getSingleCardInfoNewRequest(id));
            return !TextUtils.isEmpty(card.getData().getPersonImg());
        });

        // 转发, 扫描 and 编辑 sit in one row with room to be tapped.
        for (int button : new int[] {R.id.rb_transmit, R.id.rb_saomiao, R.id.rb_edit}) {
            assertTrue(myCard.findViewById(button).getWidth() > 0);
        }
        myCard.findViewById(R.id.rb_transmit).performClick();
        // The transmit tap must leave a user behaviour record in the local UserBehaviorLogDao
        // whose JSON carries targetId 72.
        assertTrue(new UserBehaviorLogDao(myCard).all().stream()
                .anyMatch(r -> EntPlusJsonParser.toJsonStr(r).contains("\"targetId\":72")));
        myCard.findViewById(R.id.rb_saomiao).performClick();
        assertEquals("当前的个人名片将被覆盖，是否继续？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_builder_content)).getText().toString());
        // Presses the overwrite dialog's second button. Waiting out the guard afterwards keeps the
        // edit tap below from being dropped.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_second).performClick();
        TestEnv.waitOutPageGuard();
        myCard.findViewById(R.id.rb_edit).performClick();
        // The edit button must open the edit page in the activity that follows my card.
        assertTrue(TestEnv.page(TestEnv.follow(myCard)) instanceof CardInfoEditFragment);
    }

    /** Opens my card from the card holder's header once the holder shows it. */
    private static Activity myCard(Activity host, String name) {
        // The header view is clicked, but the name is searched in its parent because the holder
        // fills the name in beside it once its request returns.
        View header = tab(host).getView().findViewById(R.id.layout_self_info);
        TestEnv.waitUntil(() -> TestEnv.texts((View) header.getParent()).contains(name));
        TestEnv.waitOutPageGuard();
        header.performClick();
        return TestEnv.follow(host);
    }

    private static Intent nextStarted() {
        // Runs pending main-looper work first, so the click's startActivity is recorded before the
        // next started intent is taken from the application's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }


    /** Stores the user's own card at the stand-in, as the edit page does. */
    private static String saveMyCard(String name, String company) {
        CardInfoNew card = new CardInfoNew();
        card.setName(name);
        CardCompanyInfo companyInfo = new CardCompanyInfo();
        companyInfo.setCompanyName(company);
        card.setEntList(new ArrayList<CardCompanyInfo>(Collections.singletonList(companyInfo)));
        // The save is sent directly, without the edit page. The id in the response is what later
        // reads of this card need.
        CardInfoSaveResponse saved = TestEnv.send(RequestMaker.getInstance().getSaveCardInfoRequest("1", card, "3"));
        return saved.getData().getId();
    }

    /** The activity built for the tab "card holder" of a logged-in user. */
    private static Activity cardHolder() {
        TestEnv.waitOutPageGuard();
        // A launch with a logged-in user shows HomeFragment. Child 1 of home_tabcontent is the
        // card holder tab, and follow returns the activity on top after the tap.
        Activity top = TestEnv.launch();
        ((ViewGroup) top.findViewById(R.id.home_tabcontent)).getChildAt(1).performClick();
        return TestEnv.follow(top);
    }

    /** The visible tab page of the home page. */
    private static Fragment tab(Activity host) {
        // Returns null when no child fragment is visible. Callers use the result at once, so the
        // tab must already be showing.
        for (Fragment fragment : TestEnv.page(host).getChildFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /** Opens the card holder's "+" menu and picks a row. */
    private static void addMenu(Activity host, int row) {
        tab(host).getView().findViewById(R.id.ib_common_head_right_function_icon).performClick();
        // The "+" icon opens a PopupWindow. Its content view's children are the menu rows, counted
        // from 0.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(row).performClick();
    }

    /** Hands the result of a finished activity to the one that started it, as Android does. */
    private static void returnResult(Activity host, Activity started, int resultCode, Intent data) {
        TestEnv.waitOutPageGuard();
        // The started activity's own intent is passed so Robolectric matches it to the request
        // code the host used. follow then picks up any page the host opens in response.
        shadowOf(host).receiveResult(started.getIntent(), resultCode, data);
        TestEnv.follow(host);
    }
}
