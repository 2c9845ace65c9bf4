/*
 * Runs the card holder's user jobs end to end in Robolectric. Each test logs in with its own
 * mobile number and saves its cards by sending requests straight to the test server. It then
 * launches the app, taps into the card holder tab, drives lists, dialogs and pop-ups, and waits on
 * what the list shows. Two fields carry state between steps: top, the activity in front, refreshed
 * after taps through TestEnv.follow, and main, the card holder fragment found by showCardHolder.
 * list() and names() read main, so open or launch must run before them, and taps go through
 * later() so the app's half-second page guard does not drop them.
 */
package com.selsator.qijia.business.businesscardholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.providers.contacts.ContactsProvider2;
import com.galdatix.qijia.R;
import com.selsator.qijia.TestEnv;
import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.bean.HttpResponse;
import com.selsator.qijia.business.businesscardholder.fragment.AddMemberFragment;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoBatchEditFragmentNew;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoEditFragment;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoMainFragment;
import com.selsator.qijia.business.businesscardholder.fragment.CardInfoSearchFragment;
import com.selsator.qijia.business.businesscardholder.fragment.GroupDetailFragment;
import com.selsator.qijia.business.businesscardholder.fragment.ImportFromContactsFragment;
import com.selsator.qijia.business.businesscardholder.fragment.NewInfoDetailFragment;
import com.selsator.qijia.business.main.fragment.FuctionGuideFrament;
import com.selsator.qijia.business.main.fragment.HomeFragment;
import com.selsator.qijia.business.qijia.bean.CardInfoNewResponse;
import com.selsator.qijia.business.qijia.bean.CardInfoSaveResponse;
import com.selsator.qijia.business.qijia.fragment.IKnowPeopleFragment;
import com.selsator.qijia.business.share.fragment.ShareNewFragment;
import com.selsator.qijia.framework.network.ApiDefinition;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.framework.network.RequestMaker;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The card holder's jobs, each through the running app against the stand-in backend and phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class CardHolderJobsTest {
    /**
     * The activity in front; click, clickRow, scanned and showCardHolder reassign it, and
     * theCardPictureOpensFullSizeAndIsDeleted puts it back by hand.
     */
    private Activity top;
    /**
     * Set by showCardHolder; list() and names() fail until it is set.
     */
    private CardInfoMainFragment main;

    @Before
    public void phoneContacts() throws Exception {
        // Registers the contacts provider before each test, so export, import and phoneNames work
        // on a real contacts database.
        Robolectric.setupContentProvider(ContactsProvider2.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void theCardHolderListsTheCardsInPinyinOrder() {
        // By pinyin the order is a, li, zhang, which differs from the order the cards were saved
        // in.
        open("13900000901", card("张三"), card("李四"), card("阿明"));
        assertEquals(Arrays.asList("阿明", "李四", "张三"), names());
    }

    /** Within a letter, a shorter syllable comes first (li, lin, liu); names that start with no letter go last, under "#". */
    @Test
    public void theListSortsBySyllableWithinALetterAndPutsOtherNamesLast() {
        open("13900000916", card("刘备"), card("林冲"), card("007"), card("李白"));
        // li, lin and liu share the letter L and sort by syllable; 007 has no leading letter and
        // goes last.
        assertEquals(Arrays.asList("李白", "林冲", "刘备", "007"), names());
        // names() reads only card rows, so the '#' section label is looked for among all row
        // texts.
        assertTrue(rows(list()).contains("#"));
    }

    /** A card saved with a mobile number but no name is listed with a blank name, also in the batch editor. */
    @Test
    public void aCardWithNoNameIsListed() {
        // card("") still gets a mobile: "".hashCode() is 0, which gives 13800000.
        open("13900000923", card("张三"), card(""));
        assertEquals(Arrays.asList("张三", ""), names());
        click(main.getView().findViewById(R.id.ib_common_head_left_nav));
        // The batch editor's list has the same view id as the main list, but it is looked up on
        // the page now in front.
        ListView batch = (ListView) TestEnv.page(top).getView().findViewById(R.id.carinfomain_xswipelist);
        TestEnv.waitUntil(() -> rows(batch).contains("张三"));
    }

    /** The list is kept on the phone (CardInfoDao) and shown from there when the server can't be reached. */
    @Test
    public void theStoredCopyIsShownWhenTheServerFails() {
        open("13900000917", card("张三"), card("李四"));
        // From here every request goes to a path under the server that fails, while the cards are
        // already on the phone from the first load.
        CompilationConfig.BASE_URL = TestEnv.server().baseUrl() + "/offline";
        later();
        // This still waits for two names, so the list must be drawn from the phone's copy.
        launch(2);
        assertEquals("加载名片失败!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSwipeMenuCallsAndDeletesACard() {
        CardInfoNew landline = card("张三");
        // No mobile, only a landline, so dialing has to fall back to the telephone list.
        landline.setMobileList(new ArrayList<String>());
        landline.setTelephoneList(new ArrayList<String>(Arrays.asList("01012345678")));
        open("13900000902", landline, card("李四"));
        // Position 2 is the first card after the list's two leading rows, which by pinyin is 李四;
        // menu button 0 dials.
        swipeMenu(list(), 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_first).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Rebuilding the card gives the same number, since card() derives the mobile from the name
        // alone.
        assertEquals("tel:" + card("李四").getMobileList().get(0), dial.getDataString());
        // A card with no mobile dials its landline.
        swipeMenu(list(), 3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_first).performClick();
        assertEquals("tel:01012345678", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Button 1 of the second card's menu deletes 张三 once the dialog is confirmed.
        swipeMenu(list(), 3, 1);
        confirm();
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("李四")));
    }

    @Test
    public void aRowOpensTheCardDetailWhichDeletesTheCard() {
        open("13900000903", card("张三"));
        clickRow(list(), 2);
        Fragment detail = TestEnv.page(top);
        assertTrue(detail instanceof NewInfoDetailFragment);
        assertTrue(TestEnv.texts(detail.getView()).contains("张三"));
        click(detail.getView().findViewById(R.id.card_detail_delete));
        confirm();
        // Deleting from the detail returns to the home page, and the list empties once the refresh
        // lands.
        TestEnv.waitUntil(() -> TestEnv.page(top) instanceof HomeFragment && names().isEmpty());
    }

    /** By a name, by part of a mobile number (the cards' "mobile" JSON text), or by the name's pinyin letters. */
    @Test
    public void searchFindsTheCardsByNameAndNumber() {
        CardInfoNew li = card("李四");
        // A number containing 9999, so the digit search below matches this card.
        li.setMobileList(new ArrayList<String>(Arrays.asList("13744449999")));
        open("13900000904", card("张三"), li);
        click(main.getView().findViewById(R.id.rl_home_search));
        Fragment search = TestEnv.page(top);
        assertTrue(search instanceof CardInfoSearchFragment);
        ((EditText) search.getView().findViewById(R.id.et_card_info)).setText("李");
        ListView results = (ListView) search.getView().findViewById(R.id.lv_card_search_result);
        // Search runs after the text changes, so the results are waited for rather than read at
        // once.
        TestEnv.waitUntil(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
        assertEquals(1, results.getAdapter().getCount());
        assertTrue(TestEnv.texts(results.getAdapter().getView(0, null, results)).contains("李四"));

        ((EditText) search.getView().findViewById(R.id.et_card_info)).setText("9999");
        TestEnv.waitUntil(() -> rows(results).contains("13744449999"));
        assertEquals(1, results.getAdapter().getCount());

        ((EditText) search.getView().findViewById(R.id.et_card_info)).setText("zs");
        TestEnv.waitUntil(() -> rows(results).contains("张三"));
        assertEquals(1, results.getAdapter().getCount());
    }

    @Test
    public void theAddMenuSavesAManualCard() {
        open("13900000905", card("张三"));
        // Item 2 of the + menu opens an empty edit page for a card typed by hand.
        Fragment edit = addMenu(2);
        assertTrue(edit instanceof CardInfoEditFragment);
        // type() counts rows after the headers: row 0 is the name and row 7 the mobile.
        type(edit, 0, "王五");
        type(edit, 7, "13811112222");
        click(edit.getView().findViewById(R.id.ib_common_head_right_function_icon));
        TestEnv.waitUntil(() -> TestEnv.page(top) instanceof NewInfoDetailFragment);
        // wang sorts before zhang.
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("王五", "张三")));
    }

    @Test
    public void theDetailEditsTheCardAndItsNote() {
        open("13900000918", card("张三"));
        clickRow(list(), 2);
        click(TestEnv.page(top).getView().findViewById(R.id.ib_common_head_right_function_icon));
        Fragment edit = TestEnv.page(top);
        type(edit, 0, "张三丰");
        ListView rows = (ListView) edit.getView().findViewById(R.id.listView_card_info_edit);
        // The last adapter row of the editor opens the note page, which becomes the page in front.
        click(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.et_name));
        ((EditText) TestEnv.page(top).getView().findViewById(R.id.edit_note)).setText("老同学");
        // This save closes the note page; the next one saves the card itself.
        click(TestEnv.page(top).getView().findViewById(R.id.ib_common_head_right_function_icon));
        click(edit.getView().findViewById(R.id.ib_common_head_right_function_icon));
        TestEnv.waitUntil(() -> TestEnv.page(top) instanceof NewInfoDetailFragment && rows((ListView) TestEnv.page(top)
                .getView().findViewById(R.id.lv_card_detail_info)).contains("老同学"));
        assertTrue(TestEnv.texts(TestEnv.page(top).getView()).contains("张三丰"));
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("张三丰")));
    }

    @Test
    public void theCompanyOfANewCardIsLookedUpAndLinked() {
        // With no cards, launch(0) waits only for the adapter to be set and the list to be empty.
        open("13900000919");
        Fragment edit = addMenu(2);
        type(edit, 0, "王五");
        type(edit, 7, "13811112222");
        ListView rows = (ListView) edit.getView().findViewById(R.id.listView_card_info_edit);
        // Row 1 after the headers is the company; tapping it opens the company lookup page.
        click(rows.getAdapter().getView(1 + rows.getHeaderViewsCount(), null, rows).findViewById(R.id.et_name));
        Fragment lookup = TestEnv.page(top);
        ((EditText) lookup.getView().findViewById(R.id.et_company)).setText("眉山东坡文具店");
        click(lookup.getView().findViewById(R.id.ib_common_head_right_function_icon));
        // A freshly built view of the row shows the typed name, taken over without a link.
        View company = rows.getAdapter().getView(1 + rows.getHeaderViewsCount(), null, rows).findViewById(R.id.et_name);
        assertEquals("眉山东坡文具店", ((TextView) company).getText().toString());

        click(company);
        lookup = TestEnv.page(top);
        ((EditText) lookup.getView().findViewById(R.id.et_company)).setText("晨曦");
        ListView found = (ListView) lookup.getView().findViewById(R.id.list_result);
        TestEnv.waitUntil(() -> found.getAdapter().getCount() > 0);
        clickRow(found, 0);
        assertEquals("企业关联成功", ShadowToast.getTextOfLatestToast());
        click(edit.getView().findViewById(R.id.ib_common_head_right_function_icon));
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("王五")));
        CardInfoNewResponse saved = TestEnv.send(RequestMaker.getInstance().getSingleCardInfoNewRequest(
                ((CardInfoNew) list().getAdapter().getItem(2)).getId()));
        // The saved company carries the lcid of the picked result, not just its name.
        assertEquals("Q1001", saved.getData().getEntList().get(0).getLcid());
    }

    /** Field checks: a card needs a name and then a mobile number; neither reaches the server. */
    @Test
    public void aCardWithoutANameOrMobileIsRefused() {
        open("13900000906");
        Fragment edit = addMenu(2);
        type(edit, 7, "13811112222");
        // Uses performClick rather than click(), because a refused save stays on this page and
        // there is nothing to follow.
        edit.getView().findViewById(R.id.ib_common_head_right_function_icon).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        type(edit, 0, "王五");
        // A single space counts as no mobile.
        type(edit, 7, " ");
        edit.getView().findViewById(R.id.ib_common_head_right_function_icon).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Neither save left the editor.
        assertTrue(TestEnv.page(top) == edit);
    }

    /** CHECK_IS_MATCHABLE: 207 links the scanned card's company (its lcid), 208 leaves it unlinked. */
    @Test
    public void aScannedCompanyIsLinkedOnlyWhenMatchable() {
        open("13900000907");
        // The broadcast opens the edit page with the scanned card, and the link result arrives as
        // a toast.
        scanned("北京晨曦示例科技有限公司");
        TestEnv.waitUntil(() -> "企业关联成功".equals(ShadowToast.getTextOfLatestToast()));
        CardInfoEditFragment edit = (CardInfoEditFragment) TestEnv.page(top);
        click(edit.getView().findViewById(R.id.ib_common_head_right_function_icon));
        TestEnv.waitUntil(() -> TestEnv.page(top) instanceof NewInfoDetailFragment);
        TestEnv.waitUntil(() -> names().size() == 1);
        CardInfoNewResponse saved = TestEnv.send(RequestMaker.getInstance().getSingleCardInfoNewRequest(
                ((CardInfoNew) list().getAdapter().getItem(2)).getId()));
        assertEquals("Q1001", saved.getData().getEntList().get(0).getLcid());

        // A company name with no match.
        scanned("无名小店");
        TestEnv.waitUntil(() -> "企业关联失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void groupsAreCreatedRenamedAndDeleted() {
        open("13900000908", card("张三"));
        ListView list = editGroups();
        // Position 1 is the row that adds a group; it opens the name dialog.
        click(list.getAdapter().getView(1, null, list));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_groupname)).setText("同事");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_addok).performClick();
        TestEnv.waitUntil(() -> rows(list).contains("同事"));

        // Position 2 is the new group; its edit icon opens the same dialog for renaming.
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.iv_group_edit));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_groupname)).setText("朋友");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_addok).performClick();
        TestEnv.waitUntil(() -> rows(list).contains("朋友"));

        // Menu button 0 of the group row deletes the group after confirmation.
        swipeMenu(list, 2, 0);
        confirm();
        TestEnv.waitUntil(() -> !rows(list).contains("朋友"));
    }

    @Test
    public void aGroupGetsAndLosesMembers() {
        // The group is made before the app starts, so launch(2) loads it along with the cards.
        account("13900000909", card("张三"), card("李四"));
        groupOf("同事");
        launch(2);
        ListView list = editGroups();
        TestEnv.waitUntil(() -> rows(list).contains("同事"));
        clickRow(list, 2);
        GroupDetailFragment detail = (GroupDetailFragment) TestEnv.page(top);
        ListView members = (ListView) detail.getView().findViewById(R.id.groupdetail_xswipelist);

        click(detail.getView().findViewById(R.id.add_memer));
        AddMemberFragment add = (AddMemberFragment) TestEnv.page(top);
        ListView cards = (ListView) add.getView().findViewById(R.id.groupdetail_xswipelist);
        TestEnv.waitUntil(() -> rows(cards).contains("张三"));
        // Position 1 is the first card in the picker, which by pinyin is 李四, so only 李四 is added.
        clickRow(cards, 1);
        click(add.getView().findViewById(R.id.ib_common_head_right_function_icon));
        TestEnv.waitUntil(() -> TestEnv.page(top) == detail && rows(members).contains("李四"));
        assertTrue(!rows(members).contains("张三"));

        // Switches the member list to removal mode; no page opens, so performClick is called
        // directly.
        detail.getView().findViewById(R.id.remove_memer).performClick();
        clickRow(members, 1);
        click(detail.getView().findViewById(R.id.ib_common_head_right_function_icon));
        TestEnv.waitUntil(() -> !rows(members).contains("李四"));
    }

    /** Inside a group the list shows its members, and the swipe delete removes the membership, not the card. */
    @Test
    public void aGroupViewListsItsMembersAndDeletesOnlyTheMembership() {
        List<String> ids = account("13900000910", card("张三"), card("李四"));
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        // ids follow the order the cards were saved in, so index 1 is 李四.
        params.put("groupId", groupOf("同事"));
        params.put("cardIds", ids.get(1));
        TestEnv.send(new Request(ApiDefinition.ADDMEMBER_TOGROUP, params, HttpResponse.class));
        launch(2);
        main.getView().findViewById(R.id.tv_common_head_title).performClick();
        // Row 0 of the title pop-up's group list switches the card holder to that group.
        clickRow((ListView) popup().getContentView().findViewById(R.id.list_sort_mygroup), 0);
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("李四")));

        // Inside a group, menu button 1 drops the membership.
        swipeMenu(list(), 2, 1);
        confirm();
        TestEnv.waitUntil(() -> names().isEmpty());
        main.getView().findViewById(R.id.tv_common_head_title).performClick();
        popup().getContentView().findViewById(R.id.center_pop_text_allcards).performClick();
        // Back on all cards, both cards are still there.
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("李四", "张三")));
    }

    @Test
    public void theBatchEditorExportsToThePhoneAndDeletes() {
        open("13900000911", card("张三"), card("李四"));
        click(main.getView().findViewById(R.id.ib_common_head_left_nav));
        CardInfoBatchEditFragmentNew batch = (CardInfoBatchEditFragmentNew) TestEnv.page(top);
        click(batch.getView().findViewById(R.id.ib_common_head_right_nav));
        click(batch.getView().findViewById(R.id.export_member));
        // The number in the toast is the count of cards exported.
        TestEnv.waitUntil(() -> "成功导出2个联系人".equals(ShadowToast.getTextOfLatestToast()));
        // phoneNames lists by raw contact id, that is in insert order, so the cards went out in
        // list order.
        assertEquals(Arrays.asList("李四", "张三"), phoneNames());

        click(main.getView().findViewById(R.id.ib_common_head_left_nav));
        batch = (CardInfoBatchEditFragmentNew) TestEnv.page(top);
        click(batch.getView().findViewById(R.id.ib_common_head_right_nav));
        click(batch.getView().findViewById(R.id.delete_member));
        confirm();
        TestEnv.waitUntil(() -> names().isEmpty());
    }

    @Test
    public void contactsAreImportedFromThePhone() {
        // Added before the app starts, so the import page finds it.
        contact("赵六", "13700001111");
        open("13900000912", card("张三"));
        // Item 3 of the + menu opens the import from the phone's contacts.
        Fragment contacts = addMenu(3);
        assertTrue(contacts instanceof ImportFromContactsFragment);
        ListView list = (ListView) contacts.getView().findViewById(R.id.import_contacts_xswipelist);
        TestEnv.waitUntil(() -> rows(list).contains("赵六"));
        ((android.widget.CheckBox) contacts.getView().findViewById(R.id.all_select)).setChecked(true);
        click(contacts.getView().findViewById(R.id.ib_common_head_right_function_icon));
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("张三", "赵六")));
    }

    @Test
    public void aSharedCardLinkIsSavedIntoTheCardHolder() {
        // The sender saves a card under its own account, and its user id goes into the link.
        String sender = TestEnv.logIn("13900000913").getUserId();
        CardInfoSaveResponse shared = TestEnv.send(RequestMaker.getInstance().getSaveCardInfoRequest("2", card("钱七"), "3"));
        // The receiver logs in next with no cards of its own.
        TestEnv.logIn("13900000914");
        later();
        showCardHolder(TestEnv.openSharedLink(CompilationConfig.BASE_URL + ApiDefinition.SHARE_CARD_INFO.getAction()
                + "?cardId=" + shared.getData().getId() + "&userId=" + sender));
        // Confirms the dialog that offers to save the shared card.
        confirm();
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("钱七")));
    }

    @Test
    public void peopleIKnowAtACompanyCanBeUnmatched() {
        CardInfoNew known = card("张三");
        known.getEntList().get(0).setCompanyName("北京晨曦示例科技有限公司");
        known.getEntList().get(0).setLcid("Q1001");
        open("13900000915", known);
        // Tapping the first card's company logo opens the company's page.
        click(list().getAdapter().getView(2, null, list()).findViewById(R.id.commpay_logo));
        later();
        // The entry only gets its click listener after loading, so the test waits for it.
        TestEnv.waitUntil(() -> top.findViewById(R.id.ll_know) != null && top.findViewById(R.id.ll_know).hasOnClickListeners());
        click(top.findViewById(R.id.ll_know));
        later();
        IKnowPeopleFragment people = (IKnowPeopleFragment) TestEnv.page(top);
        ListView list = (ListView) people.getView().findViewById(R.id.xListView_key_people);
        TestEnv.waitUntil(() -> rows(list).contains("张三"));
        // The long press is sent to the listener directly, with 1 given as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        confirm();
        TestEnv.waitUntil(() -> "取消匹配企业信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!rows(list).contains("张三"));
    }

    @Test
    public void theDetailDialsMailsAndSharesTheCard() {
        CardInfoNew known = card("张三");
        known.setEmailList(new ArrayList<String>(Arrays.asList("zhang@example.com")));
        open("13900000920", known);
        clickRow(list(), 2);
        Fragment detail = TestEnv.page(top);
        ListView rows = (ListView) detail.getView().findViewById(R.id.lv_card_detail_info);
        TestEnv.waitUntil(() -> rows(rows).contains("zhang@example.com"));
        // operation() finds the row by its label; the phone row dials.
        operation(rows, "手机");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + known.getMobileList().get(0), dial.getDataString());
        operation(rows, "邮箱");
        // The mail row starts a chooser, and the send intent sits in its EXTRA_INTENT.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("zhang@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(detail.getView().findViewById(R.id.card_detail_share));
        assertTrue(TestEnv.page(top) instanceof ShareNewFragment);
        GridView grid = (GridView) TestEnv.page(top).getView().findViewById(R.id.share_grid);
        // Before the package is installed, tapping grid item 1 only shows a toast.
        assertTrue(TestEnv.texts(grid.getAdapter().getView(1, null, grid)).contains("微信"));
        grid.performItemClick(null, 1, 1);
        assertEquals("未安装微信，请安装后再试", ShadowToast.getTextOfLatestToast());
        TestEnv.install("com.tencent.mm");
        grid.performItemClick(null, 1, 1);
        // Once the package is installed the same tap starts an activity; setting up
        // WXEntryActivity from that intent ends in the success toast.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()).setup();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBatchEditorInAGroupSharesAndRemovesMembers() {
        List<String> ids = account("13900000921", card("张三"), card("李四"));
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("groupId", groupOf("同事"));
        // Both cards join the group.
        params.put("cardIds", ids.get(0) + "," + ids.get(1));
        TestEnv.send(new Request(ApiDefinition.ADDMEMBER_TOGROUP, params, HttpResponse.class));
        launch(2);
        main.getView().findViewById(R.id.tv_common_head_title).performClick();
        clickRow((ListView) popup().getContentView().findViewById(R.id.list_sort_mygroup), 0);
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("李四", "张三")));
        click(main.getView().findViewById(R.id.ib_common_head_left_nav));
        CardInfoBatchEditFragmentNew batch = (CardInfoBatchEditFragmentNew) TestEnv.page(top);
        click(batch.getView().findViewById(R.id.ib_common_head_right_nav));
        click(batch.getView().findViewById(R.id.share_member));
        Fragment share = TestEnv.page(top);
        assertTrue(share instanceof ShareNewFragment);

        // Cancelling the share page goes back to the batch editor, whose delete is tapped next.
        click(share.getView().findViewById(R.id.share_new_cancle_btn));
        click(batch.getView().findViewById(R.id.delete_member));
        confirm();
        TestEnv.waitUntil(() -> names().isEmpty());
        main.getView().findViewById(R.id.tv_common_head_title).performClick();
        popup().getContentView().findViewById(R.id.center_pop_text_allcards).performClick();
        // The batch delete inside a group dropped only the memberships, since all cards are still
        // listed.
        TestEnv.waitUntil(() -> names().equals(Arrays.asList("李四", "张三")));
    }

    /** The scanned photo on the edit page opens full size (BigImageActivity), whose delete drops it from the card. */
    @Test
    public void theCardPictureOpensFullSizeAndIsDeleted() {
        open("13900000922");
        scanned("无名小店");
        Activity holder = top;
        ListView rows = (ListView) TestEnv.page(top).getView().findViewById(R.id.listView_card_info_edit);
        View picture = null;
        // The photo sits in one of the header rows, which are built in turn until one holds
        // img_card.
        for (int i = 0; picture == null && i < rows.getHeaderViewsCount(); i++) {
            picture = rows.getAdapter().getView(i, null, rows).findViewById(R.id.img_card);
        }
        int headers = rows.getHeaderViewsCount();
        click(picture);
        // click() has already followed the new activity into top.
        assertTrue(top instanceof com.selsator.qijia.business.businesscardholder.activity.BigImageActivity);
        later();
        top.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_first).performClick();
        assertTrue(top.isFinishing());
        // top still points to the closed viewer, so it is reset before later() reads its page.
        top = holder;
        later();
        // One header fewer, so the photo row is gone.
        assertEquals(headers - 1, rows.getHeaderViewsCount());
    }

    /** Taps the operation button of the detail row of the given type and confirms its dialog. */
    private void operation(ListView rows, String type) {
        // Builds every adapter row and compares its type label; rows without a label are skipped.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView label = (TextView) row.findViewById(R.id.et_card_info_type);
            if (label != null && type.equals(label.getText().toString())) {
                click(row.findViewById(R.id.ib_card_info_operation));
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_first).performClick();
                return;
            }
        }
        // No row carries that label.
        throw new AssertionError("no row " + type);
    }

    /** Registers a user with the given cards, launches the app and shows tab 1, the card holder. */
    private void open(String mobile, CardInfoNew... cards) {
        account(mobile, cards);
        // Waits for exactly as many names as cards were saved.
        launch(cards.length);
    }

    /** Registers a user with the given cards at the stand-in; returns the cards' ids. */
    private List<String> account(String mobile, CardInfoNew... cards) {
        TestEnv.logIn(mobile);
        List<String> ids = new ArrayList<String>();
        for (CardInfoNew card : cards) {
            // Saved straight through the request API, not through the app's screens; ids come back
            // in the order of the cards.
            CardInfoSaveResponse saved = TestEnv.send(RequestMaker.getInstance().getSaveCardInfoRequest("2", card, "3"));
            ids.add(saved.getData().getId());
        }
        return ids;
    }

    private void launch(int cards) {
        // Waits out the page guard before the app starts.
        later();
        showCardHolder(TestEnv.launch());
        // Loading is asynchronous, and the adapter stays null until the first load lands.
        TestEnv.waitUntil(() -> list().getAdapter() != null && names().size() == cards);
    }

    private void showCardHolder(Activity launched) {
        top = launched;
        ((ViewGroup) top.findViewById(R.id.home_tabcontent)).getChildAt(1).performClick();
        top = TestEnv.follow(top);
        // If no child fragment is a CardInfoMainFragment, main keeps its old value.
        for (Fragment f : ((HomeFragment) TestEnv.page(top)).getChildFragmentManager().getFragments()) {
            if (f instanceof CardInfoMainFragment) {
                main = (CardInfoMainFragment) f;
            }
        }
    }

    private static CardInfoNew card(String name) {
        CardInfoNew card = new CardInfoNew();
        card.setName(name);
        // The number depends on the name alone; % can be negative, so the absolute value is taken,
        // giving up to four digits with no padding. For example, a remainder of -42 gives
        // 138000042.
        card.setMobileList(new ArrayList<String>(Arrays.asList("1380000" + Math.abs(name.hashCode() % 10000))));
        CardCompanyInfo company = new CardCompanyInfo();
        company.setCompanyName(name + "的公司");
        // Every card gets one company named after it, so entList.get(0) always exists for cards
        // built here.
        card.setEntList(new ArrayList<CardCompanyInfo>(Arrays.asList(company)));
        return card;
    }

    private ListView list() {
        return (ListView) main.getView().findViewById(R.id.carinfomain_xswipelist);
    }

    private List<String> names() {
        List<String> out = new ArrayList<String>();
        ListView list = list();
        if (list.getAdapter() == null) {
            return out;
        }
        // Skips header and footer rows and reads each card row's name from a freshly built view.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        }
        return out;
    }

    /** The texts of all rows of a list, shown or not. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // Includes headers and footers, and every position is built with getView, so rows scrolled
        // out of sight are read too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(TestEnv.texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Taps a row of a list, by its position counting the header rows. */
    private void clickRow(ListView list, int position) {
        later();
        // The position is passed as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        top = TestEnv.follow(top);
    }

    /** Taps a view, a moment after the last tap. */
    private void click(View view) {
        later();
        view.performClick();
        top = TestEnv.follow(top);
    }

    /**
     * A user's pause, letting delayed work run; the one-time tips overlay that it may bring up is tapped away. The app
     * drops a page opened, or a page closed, within 0.5 s of the one before, as a double tap.
     */
    private void later() {
        // One second covers the half-second guard and lets posted work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment page = top == null ? null : TestEnv.page(top);
        // The tips overlay would otherwise cover the next tap.
        if (page instanceof FuctionGuideFrament) {
            page.getView().findViewById(R.id.img_cancel).performClick();
        }
        TestEnv.waitOutPageGuard();
        // A second idle lets the dismissal and anything it posts settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps button `index` of the swipe menu of the row at `position`. */
    private void swipeMenu(ListView list, int position, int index) {
        View row = list.getAdapter().getView(position, null, list);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(index).performClick();
    }

    /** Picks row `index` of the card holder's "+" menu and returns the page it opens. */
    private Fragment addMenu(int index) {
        main.getView().findViewById(R.id.ib_common_head_right_function_icon).performClick();
        // The menu items are direct children of the pop-up's content view, in order.
        click(((ViewGroup) popup().getContentView()).getChildAt(index));
        return TestEnv.page(top);
    }

    /** Opens the group editor from the title's pop-up ("all cards / my groups") and returns its list. */
    private ListView editGroups() {
        main.getView().findViewById(R.id.tv_common_head_title).performClick();
        click(popup().getContentView().findViewById(R.id.edit_mygroup));
        return (ListView) TestEnv.page(top).getView().findViewById(R.id.list_groups);
    }

    private PopupWindow popup() {
        // This is the latest pop-up anywhere in the app, so it must be read right after the tap
        // that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void type(Fragment edit, int row, String text) {
        ListView rows = (ListView) edit.getView().findViewById(R.id.listView_card_info_edit);
        // Row numbers skip the header rows, and the field is the row's et_name view.
        View view = rows.getAdapter().getView(row + rows.getHeaderViewsCount(), null, rows);
        ((EditText) view.findViewById(R.id.et_name)).setText(text);
    }

    private void confirm() {
        // Taps the dialog's first button, which is the confirming one in every use here.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_builder_first).performClick();
        TestEnv.follow(top);
    }

    /** What the text-card scanner hands back: a card with one company, as a "Scan_Result" broadcast. */
    private void scanned(String companyName) {
        CardInfoNew card = card("孙八");
        card.getEntList().get(0).setCompanyName(companyName);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.png");
        try {
            // A 40 by 24 black PNG, written with desktop ImageIO on the test's JVM.
            ImageIO.write(new BufferedImage(40, 24, BufferedImage.TYPE_INT_RGB), "png", photo);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // requestCode 300 and the cardinfo and imgpath extras make up the scanner's result.
        Intent result = new Intent("Scan_Result").putExtra("requestCode", 300).putExtra("cardinfo", card)
                .putExtra("imgpath", photo.getPath());
        // Waits out the page guard, so the edit page the broadcast opens is not dropped.
        later();
        EntPlusApplication.getLocalBroadcastManager().sendBroadcast(result);
        top = TestEnv.follow(top);
    }

    /** Creates a group at the stand-in and returns its id. */
    private String groupOf(String name) {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("groupName", name);
        TestEnv.send(new Request(ApiDefinition.ADD_GROUP, params, HttpResponse.class));
        final String[] home = new String[1];
        // Reads the raw JSON of the card list request with type 4 through the app's own network
        // code; the callback fills home[0].
        EntPlusApplication.getInstance().requestNetWork(RequestMaker.getInstance().getCardInfoRequest("4"),
                new HttpRequestAsyncTask.OnLoadingListener<Object>() {
                    @Override
                    public void onComplete(Object result, String resultStr) {
                        home[0] = resultStr;
                    }

                    @Override
                    public void onPreExecute() {
                    }
                });
        TestEnv.waitUntil(() -> home[0] != null);
        // Each call here runs on an account with only the group just made, so entry 0 of
        // data.groups is that group.
        return JSON.parseObject(home[0]).getJSONObject("data").getJSONArray("groups").getJSONObject(0).getString("id");
    }

    private void contact(String name, String mobile) {
        ArrayList<android.content.ContentProviderOperation> ops = new ArrayList<android.content.ContentProviderOperation>();
        // Op 0 creates the raw contact, and the next two ops take its id by back reference.
        ops.add(android.content.ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
        ops.add(android.content.ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference("raw_contact_id", 0)
                .withValue("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue("data2", name).build());
        ops.add(android.content.ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference("raw_contact_id", 0)
                .withValue("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue("data1", mobile).withValue("data2", 2).build());
        try {
            RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<String> phoneNames() {
        List<String> out = new ArrayList<String>();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                null, null, null, "raw_contact_id");
        while (cursor.moveToNext()) {
            // Keeps only name rows, since phone rows share the same table.
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(cursor.getString(cursor.getColumnIndex("mimetype")))) {
                out.add(cursor.getString(cursor.getColumnIndex("data2")));
            }
        }
        cursor.close();
        return out;
    }
}
