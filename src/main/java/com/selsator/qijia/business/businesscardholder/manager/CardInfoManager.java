/*
 * Moves business-card records between three stores: the app's local database through CardInfoDao,
 * the Android system contacts provider, and a list of cards with index letters built by reading
 * that provider back. Each public static entry point builds a short-lived instance bound to the
 * given Context and calls one private worker, so no state is shared between calls beyond what the
 * DAO writes. Writing to the system uses one ContentProviderOperation batch per card, in which
 * every data row refers back to the raw-contact insert at index 0. Reading walks every Data row
 * sorted by raw contact id and folds consecutive rows into one CardInfoNew.
 */
package com.selsator.qijia.business.businesscardholder.manager;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;

import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.businesscardholder.dao.CardInfoDao;
import com.selsator.qijia.utils.ChineseComparatorUtils;
import com.selsator.qijia.utils.EntPlusJsonParser;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no static state; instances are only created by the static helpers through the private
 * constructors, each with its own Context and DAO.
 */
public class CardInfoManager {

	/**
	 * Created in the Context constructor and left null by the no-argument one; the two import
	 * workers skip their write when it is null.
	 */
	private CardInfoDao cardInfoDao;
	/**
	 * Source of the ContentResolver for both writing and reading system contacts; it lives only as
	 * long as the instance, which is one static call.
	 */
	private Context context;
	private static final String HOME_NUMBER = "1";
	private static final String PHONE_NUMBER = "2";
	private static final String COMPANY_NUMBER = "3";

	/**
	 * Each instance opens its own CardInfoDao for the given Context.
	 */
	private CardInfoManager(Context context) {
		this.context = context;
		cardInfoDao = new CardInfoDao(context);
	}

	private CardInfoManager() {
		super();
	}

	/**
	 * Inserts the cards into the local database without clearing it first, unlike
	 * saveCardInfoToLocal; the insert runs on the caller's thread, and a DbException from the DAO
	 * reaches the caller.
	 */
	public static void importContactInfo(List<CardInfoNew> cards, Context context) throws DbException {
		new CardInfoManager(context).importContactData(cards);
	}

	// replace the local database contents in a background thread
	public static void saveCardInfoToLocal(List<CardInfoNew> cards, Context context) throws DbException {
		// Returns at once; any DbException is caught and printed on the worker thread, so the
		// caller is never told whether the save succeeded.
		new CardInfoManager(context).saveCardInfoToLocal(cards);
	}

	private void importContactData(List<CardInfoNew> cards) throws DbException {
		if (cardInfoDao != null) {
			cardInfoDao.insertToDB(cards);
		}
	}

	/**
	 * Single-card form of the list import, with the same synchronous insert and the same
	 * DbException behaviour.
	 */
	public static void importContactInfo(CardInfoNew card, Context context) throws DbException {
		new CardInfoManager(context).importContactData(card);

	}

	private void importContactData(CardInfoNew card) throws DbException {
		if (cardInfoDao != null) {
			cardInfoDao.insertToDB(card);
		}
	}

	/**
	 * @return 0=done 1=empty list 2=exception
	 * */
	public static int importToSystemContact(Context context, List<CardInfoNew> cards) {
		// Code 2 means AddContact threw for some card; cards before it are already in the system
		// contacts because each card is its own batch, so nothing is rolled back.
		return new CardInfoManager(context).importDataToSystemContact(cards);
	}

	/**
	 * @param cards
	 * @return 0=done 1=empty list 2=exception
	 */
	private int importDataToSystemContact(List<CardInfoNew> cards) {

		// A null or empty list returns 1 without touching the provider. Otherwise cards are added
		// in order, and a false result stops the loop but still returns 0, so 0 means no exception
		// rather than every card written: with three cards where the second returns false, the
		// third is skipped and 0 is returned.
		if (cards != null && cards.size() > 0) {
			boolean flag = true;
			for (CardInfoNew card : cards) {
				try {
					flag = AddContact(card);
				} catch (Exception e) {
					e.printStackTrace();
					flag = false;
					// Returns at the first exception, leaving later cards in the list unprocessed.
					return 2;
				}
				if (!flag) {
					break;
				}
			}
		} else {
			return 1;
		}
		return 0;
	}

	/**
	 * Gives false when AddContact throws or returns false; the exception is printed, not rethrown.
	 */
	public static boolean importToSystemContact(Context context, CardInfoNew cardinfo) {
		return new CardInfoManager(context).importDataToSystemContact(cardinfo);
	}

	private boolean importDataToSystemContact(CardInfoNew cardinfo) {
		boolean flag = true;
		try {
			flag = AddContact(cardinfo);
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 向系统中插入一条联系人
	 * 
	 * @throws Exception
	 */
	public boolean AddContact(CardInfoNew cardInfo) throws Exception {

		// Builds one batch per card: operation 0 inserts an empty raw contact, and every later
		// insert into the data table uses withValueBackReference on raw_contact_id with index 0 to
		// take the id the provider assigns to that row, so the whole card lands as one contact.
		// The raw-contact insert must stay first in the list or the back references resolve to the
		// wrong result.
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = context.getContentResolver();
		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		// A null account_name creates a contact that belongs to no sync account.
		ContentProviderOperation op1 = ContentProviderOperation.newInsert(uri)
				.withValue("account_name", null).build();
		operations.add(op1);

		// 生成一个联系人的基本信息
		uri = Uri.parse("content://com.android.contacts/data");
		// The name goes into data2, which is the given-name column for the name mimetype, so the
		// whole card name is stored as the given name.
		ContentProviderOperation contentName = ContentProviderOperation.newInsert(uri)
				.withValueBackReference("raw_contact_id", 0)
				.withValue("mimetype", "vnd.android.cursor.item/name")
				.withValue("data2", cardInfo.getName()).build();
		operations.add(contentName);
		// 家庭电话
		ArrayList<String> telephone = cardInfo.getTelephoneList();
		// Each list is optional: a null list adds no rows and each element adds one row, so a card
		// with two mobiles and one email gives 1 + 1 + 2 + 1 = 5 operations.
		if (telephone != null) {
			for (String string : telephone) {
				ContentProviderOperation contentTel = null;
				// data1 holds the number and data2 the phone type code; 1 is Phone.TYPE_HOME,
				// which getSystemContact reads back into the mobile list along with the other
				// handled types.
				contentTel = ContentProviderOperation.newInsert(uri)
						.withValueBackReference("raw_contact_id", 0)
						.withValue("mimetype", "vnd.android.cursor.item/phone_v2")
						.withValue("data1", string).withValue("data2", "1").build();
				operations.add(contentTel);
			}
		}
		// 手机号码
		ArrayList<String> mobile = cardInfo.getMobileList();
		if (mobile != null) {
			for (String string : mobile) {
				// Type code 2 is Phone.TYPE_MOBILE.
				ContentProviderOperation contentNumber = ContentProviderOperation
						.newInsert(uri).withValueBackReference("raw_contact_id", 0)
						.withValue("mimetype", "vnd.android.cursor.item/phone_v2")
						.withValue("data1", string).withValue("data2", "2").build();
				operations.add(contentNumber);
			}
		}
		// 公司名称
		ArrayList<CardCompanyInfo> company = cardInfo.getEntList();
		if (company != null) {
			for (CardCompanyInfo cardCompanyInfo : company) {
				// Organization type 0 is TYPE_CUSTOM with no label set; getSystemContact accepts
				// TYPE_CUSTOM and TYPE_WORK, so these companies are read back, though their
				// position is not written here.
				ContentProviderOperation content = ContentProviderOperation
						.newInsert(uri)
						.withValueBackReference("raw_contact_id", 0)
						.withValue("mimetype", "vnd.android.cursor.item/organization")
						.withValue("data1", cardCompanyInfo.getCompanyName())
						.withValue("data2", "0").build();
				operations.add(content);
			}
		}
		// address
		ArrayList<String> addresses = cardInfo.getAddressList();
		if (addresses != null) {
			for (String string : addresses) {
				// The whole address string goes into data1, the formatted-address column, with
				// type 1 (TYPE_HOME); getSystemContact rebuilds addresses from the separate part
				// columns, not from data1.
				ContentProviderOperation content = ContentProviderOperation
						.newInsert(uri)
						.withValueBackReference("raw_contact_id", 0)
						.withValue("mimetype",
								"vnd.android.cursor.item/postal-address_v2")
						.withValue("data1", string).withValue("data2", "1").build();
				operations.add(content);
			}
		}
		// email
		ArrayList<String> emailes = cardInfo.getEmailList();
		if (emailes != null) {
			for (String string : emailes) {
				// Email type 1 is Email.TYPE_HOME.
				ContentProviderOperation content = ContentProviderOperation
						.newInsert(uri)
						.withValueBackReference("raw_contact_id", 0)
						.withValue("mimetype", "vnd.android.cursor.item/email_v2")
						.withValue("data1", string).withValue("data2", "1").build();
				operations.add(content);
			}
		}
		// website
		ArrayList<String> websiteList = cardInfo.getWebsiteList();
		if (websiteList != null) {
			for (String string : websiteList) {
				// Website type 1 is Website.TYPE_HOMEPAGE.
				ContentProviderOperation content = ContentProviderOperation
						.newInsert(uri)
						.withValueBackReference("raw_contact_id", 0)
						.withValue("mimetype", "vnd.android.cursor.item/website")
						.withValue("data1", string).withValue("data2", "1").build();
				operations.add(content);
			}
		}

		// applyBatch runs the operations in order and throws RemoteException or
		// OperationApplicationException on failure, which is how errors reach the import workers;
		// any returned array counts as success.
		ContentProviderResult[] applyBatch = resolver.applyBatch(
				"com.android.contacts", operations);
		return applyBatch != null;
	}

	/**
	 * 拿到数据库中的所有手机联系人
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<CardInfoNew> geContract(Context context) {
		return new CardInfoManager(context).getSystemContact();
	}

	/**
	 * 拿到数据库中的所有手机联系人
	 * 
	 * @return
	 */
	private ArrayList<CardInfoNew> getSystemContact() {
		// Builds one CardInfoNew per raw contact by scanning the Data table once. oldrid starts at
		// -1, which no row id matches, so the first row always opens a new card and cardInfo is
		// never null in the branches below.
		ArrayList<CardInfoNew> arrayList = new ArrayList<CardInfoNew>();
		String mimetype;
		int oldrid = -1;
		CardInfoNew cardInfo = null;

		// No projection or selection, so every column of every mimetype comes back, including rows
		// the branches below ignore. Sorting by RAW_CONTACT_ID keeps all rows of one contact
		// adjacent; without it the oldrid test would split one contact into several cards.
		Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, null,
				null, null, Data.RAW_CONTACT_ID);
		while (cursor.moveToNext()) {

			// Holds the row's raw contact id, which is compared with oldrid to detect the start of
			// the next contact.
			int columnIndex = cursor.getInt(cursor
					.getColumnIndex(Data.RAW_CONTACT_ID));
			if (oldrid != columnIndex) {
				// 遇到新的联系人时创建一个联系人对象
				cardInfo = new CardInfoNew();
				// Every list is created empty when the bean does not supply one, so the branches
				// below can append without null checks.
				ArrayList<String> mobileList = cardInfo.getMobileList();
				if (mobileList == null) {
					mobileList = new ArrayList<String>();
					cardInfo.setMobileList(mobileList);
				}
				ArrayList<String> emailList = cardInfo.getEmailList();
				if (emailList == null) {
					emailList = new ArrayList<String>();
					cardInfo.setEmailList(emailList);
				}
				ArrayList<String> notesList = cardInfo.getNotesList();
				if (notesList == null) {
					notesList = new ArrayList<String>();
					cardInfo.setNotesList(notesList);
				}
				ArrayList<String> websiteList = cardInfo.getWebsiteList();

				if (websiteList == null) {
					websiteList = new ArrayList<String>();
					cardInfo.setWebsiteList(websiteList);
				}
				ArrayList<String> addressList = cardInfo.getAddressList();

				if (addressList == null) {
					addressList = new ArrayList<String>();
					cardInfo.setAddressList(addressList);
				}
				ArrayList<CardCompanyInfo> entList = cardInfo.getEntList();
				if (entList == null) {
					entList = new ArrayList<CardCompanyInfo>();
					cardInfo.setEntList(entList);
				}
				ArrayList<String> positionList = cardInfo.getPositionList();
				if (positionList == null) {
					positionList = new ArrayList<String>();
					cardInfo.setPositionList(positionList);
				}
				// The card joins the result before its rows are read; later rows of the same
				// contact fill it in place.
				arrayList.add(cardInfo);
				oldrid = columnIndex;
			}
			// Rows whose mimetype matches no branch, such as photos or group memberships, are
			// skipped.
			mimetype = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
			if (StructuredName.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// 如果是名字
				String prefix = cursor.getString(cursor
						.getColumnIndex(StructuredName.PREFIX));
				String firstname = cursor.getString(cursor
						.getColumnIndex(StructuredName.FAMILY_NAME));
				if (TextUtils.isEmpty(prefix)) {
					prefix = "";
				}
				if (TextUtils.isEmpty(firstname)) {
					firstname = "";
				}
				String middle = cursor.getString(cursor
						.getColumnIndex(StructuredName.MIDDLE_NAME));
				if (TextUtils.isEmpty(middle)) {
					middle = "";
				}
				String lastname = cursor.getString(cursor
						.getColumnIndex(StructuredName.GIVEN_NAME));
				if (TextUtils.isEmpty(lastname)) {
					lastname = "";
				}
				// Joins prefix, family, middle and given names with no separator, which keeps
				// Chinese names whole: family 张 and given 三 give 张三, while family Smith and given
				// John give SmithJohn.
				String nameValue = prefix + firstname + middle + lastname;
				// If every part is empty, GIVEN_NAME is read once more; a card still without a
				// name gets # as both name and index letter.
				if (TextUtils.isEmpty(nameValue)) {
					nameValue = cursor.getString(cursor
							.getColumnIndex(StructuredName.GIVEN_NAME));
				}
				// step 1 set name;
				if (!TextUtils.isEmpty(nameValue)) {
					cardInfo.setName(nameValue);
					cardInfo.setName_pinyin(getFirstLetter(nameValue));
				} else {
					cardInfo.setName("#");
					cardInfo.setName_pinyin("#");
				}
			} else if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) { // 电话
				// Mobile, home, work, work fax, home fax, company main and main numbers all go
				// into the mobile list with dashes and spaces removed, so 138-0000 0000 becomes
				// 13800000000; empty numbers are skipped and other types, such as pager, are
				// dropped.
				int type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
				if (type == Phone.TYPE_MOBILE) {//	手机
					String data = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (!TextUtils.isEmpty(data)) {
						data = data.replaceAll("-", "").replaceAll(" ", "");
						cardInfo.getMobileList().add(data);
					}
				} else if (type == Phone.TYPE_HOME) { // 家庭
					String data = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (!TextUtils.isEmpty(data)) {
						data = data.replaceAll("-", "").replaceAll(" ", "");
						cardInfo.getMobileList().add(data);
					}
				} else if (type == Phone.TYPE_WORK) {	// 工作
					String data = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (!TextUtils.isEmpty(data)) {
						data = data.replaceAll("-", "").replaceAll(" ", "");
						cardInfo.getMobileList().add(data);
					}
				} else if (type == Phone.TYPE_FAX_WORK) {
					String data = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (!TextUtils.isEmpty(data)) {
						data = data.replaceAll("-", "").replaceAll(" ", "");
						cardInfo.getMobileList().add(data);
					}
				} else if (type == Phone.TYPE_FAX_HOME) {
					String data = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (!TextUtils.isEmpty(data)) {
						data = data.replaceAll("-", "").replaceAll(" ", "");
						cardInfo.getMobileList().add(data);
					}
				} else if (type == Phone.TYPE_COMPANY_MAIN) {// 公司总机
					String data = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (!TextUtils.isEmpty(data)) {
						data = data.replaceAll("-", "").replaceAll(" ", "");
						cardInfo.getMobileList().add(data);
					}
				} else if (type == Phone.TYPE_MAIN) {	// main
					String data = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
					if (!TextUtils.isEmpty(data)) {
						data = data.replaceAll("-", "").replaceAll(" ", "");
						cardInfo.getMobileList().add(data);
					}
				}

			} else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// Custom, home, work, other and mobile emails are appended unchanged with no empty
				// check, so a null address can be added; other types are dropped.
				int type = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
				// 第四步 设置email
				if (type == Email.TYPE_CUSTOM) {
					String data = cursor.getString(cursor.getColumnIndex(Email.DATA));
					cardInfo.getEmailList().add(data);
				} else if (type == Email.TYPE_HOME) {
					String data = cursor.getString(cursor.getColumnIndex(Email.DATA));
					cardInfo.getEmailList().add(data);
				} else if (type == Email.TYPE_CUSTOM) {
					String data = cursor.getString(cursor.getColumnIndex(Email.DATA));
					cardInfo.getEmailList().add(data);
				} else if (type == Email.TYPE_WORK) {
					String data = cursor.getString(cursor.getColumnIndex(Email.DATA));
					cardInfo.getEmailList().add(data);
				} else if (type == Email.TYPE_OTHER) {
					String data = cursor.getString(cursor.getColumnIndex(Email.DATA));
					cardInfo.getEmailList().add(data);
				} else if (type == Email.TYPE_MOBILE) {
					String data = cursor.getString(cursor.getColumnIndex(Email.DATA));
					cardInfo.getEmailList().add(data);
				}

			} else if (Im.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// Only the QQ protocol is kept, and setQq overwrites, so with several QQ rows the
				// last one read wins.
				int protocal = cursor.getInt(cursor.getColumnIndex(Im.PROTOCOL));
				if (Im.PROTOCOL_QQ == protocal) {
					String data = cursor.getString(cursor.getColumnIndex(Im.DATA));
					cardInfo.setQq(data);
				}

			} else if (Note.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// 如果是备注
				String note = cursor.getString(cursor.getColumnIndex(Note.NOTE));
				// Notes are appended without an empty check, so a null note is kept.
				List<String> notesList = cardInfo.getNotesList();
				notesList.add(note);
			} else if (Organization.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// Custom and work organizations each add a CardCompanyInfo. A position is added
				// only when the department is set, as department-title: Sales and Manager give
				// Sales-Manager, and Sales with no title gives Sales-. A title without a
				// department is dropped.
				int type = cursor.getInt(cursor.getColumnIndex(Organization.TYPE));
				if (type == Organization.TYPE_CUSTOM) {
					String data = cursor.getString(cursor.getColumnIndex(Organization.COMPANY));
					CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
					cardCompanyInfo.setCompanyName(data);
					cardInfo.getEntList().add(cardCompanyInfo);
					String string = cursor.getString(cursor.getColumnIndex(Organization.TITLE));
					String de = cursor.getString(cursor.getColumnIndex(Organization.DEPARTMENT));
					if (TextUtils.isEmpty(string)) {
						string = "";
					}
					if (!TextUtils.isEmpty(de)) {
						cardInfo.getPositionList().add(de + "-" + string);
					}
				} else if (type == Organization.TYPE_WORK) {
					String data = cursor.getString(cursor
							.getColumnIndex(Organization.COMPANY));
					CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
					cardCompanyInfo.setCompanyName(data);
					cardInfo.getEntList().add(cardCompanyInfo);
					String string = cursor.getString(cursor.getColumnIndex(Organization.TITLE));
					String de = cursor.getString(cursor.getColumnIndex(Organization.DEPARTMENT));
					if (TextUtils.isEmpty(string)) {
						string = "";
					}
					if (!TextUtils.isEmpty(de)) {
						cardInfo.getPositionList().add(de + "-" + string);
					}
				}

			} else if (Website.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// The six listed website types are handled alike; other types, such as blog and
				// FTP, are dropped.
				int type = cursor.getInt(cursor.getColumnIndex(Website.TYPE));
				if (type == Website.TYPE_CUSTOM) {
					String data = cursor.getString(cursor.getColumnIndex(Website.URL));
					cardInfo.getWebsiteList().add(data);
				} else if (type == Website.TYPE_HOME) {
					String data = cursor.getString(cursor.getColumnIndex(Website.URL));
					cardInfo.getWebsiteList().add(data);
				} else if (type == Website.TYPE_HOMEPAGE) {
					String data = cursor.getString(cursor.getColumnIndex(Website.URL));
					cardInfo.getWebsiteList().add(data);
				} else if (type == Website.TYPE_WORK) {
					String data = cursor.getString(cursor.getColumnIndex(Website.URL));
					cardInfo.getWebsiteList().add(data);
				} else if (type == Website.TYPE_PROFILE) {
					String data = cursor.getString(cursor.getColumnIndex(Website.URL));
					cardInfo.getWebsiteList().add(data);
				} else if (type == Website.TYPE_OTHER) {
					String data = cursor.getString(cursor.getColumnIndex(Website.URL));
					cardInfo.getWebsiteList().add(data);
				}
			} else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimetype)) {
				// Home, work and other addresses are rebuilt from parts in the order country,
				// city, region, neighborhood, street, PO box, postcode with no separators, so
				// China, Beijing and Chaoyang give ChinaBeijingChaoyang. An address with no parts
				// adds an empty string, and custom-type addresses are dropped.
				int type = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));
				if (type == StructuredPostal.TYPE_HOME) {

					StringBuilder sb = new StringBuilder();
					// 国家
					String data = cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// city
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// region
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// neighborhood
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// street
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// pobox
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.POBOX));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// postcode
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					cardInfo.getAddressList().add(sb.toString());
				} else if (type == StructuredPostal.TYPE_WORK) {
					StringBuilder sb = new StringBuilder();
					// 国家
					String data = cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// city
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// region
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// neighborhood
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// street
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// pobox
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.POBOX));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// postcode
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					cardInfo.getAddressList().add(sb.toString());

				} else if (type == StructuredPostal.TYPE_OTHER) {
					StringBuilder sb = new StringBuilder();
					// 国家
					String data = cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// city
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// region
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// neighborhood
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// street
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// pobox
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.POBOX));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					// postcode
					data = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
					if (!TextUtils.isEmpty(data)) {
						sb.append(data);
					}
					cardInfo.getAddressList().add(sb.toString());

				}
			}
		}
		// The cursor is closed only after the loop ends normally; the list comes back in
		// raw-contact-id order, not sorted by name.
		cursor.close();
		return arrayList;
	}

	/**
	 * Converts the name with ChineseComparatorUtils.cn2py, takes the first character in upper case
	 * and returns it only if it is one letter A to Z, else #. A leading space is removed, leaving
	 * an empty string and so #; a leading digit also gives #.
	 */
	private String getFirstLetter(String str) {
		String pinyin = ChineseComparatorUtils.cn2py(str).substring(0, 1)
				.toUpperCase();
		pinyin = pinyin.replaceAll(" ", "");
		if (TextUtils.isEmpty(pinyin)) {
			return "#";
		} else {
			if (pinyin.matches("[A-Z]")) {
				return pinyin.toUpperCase();
			} else {
				return "#";
			}
		}
	}

	/**
	 * A null or empty list does nothing, so this never clears the table on its own. Otherwise
	 * deleteAll then insertToDB run on a new thread; if the delete succeeds and the insert throws,
	 * the table stays empty. Two calls made close together run on separate threads with no
	 * ordering between them.
	 */
	protected void saveCardInfoToLocal(final List<CardInfoNew> cards) {
		if (cards != null && cards.size() > 0) {
			// A copy, so the caller's list (often an adapter's) can be sorted or refilled meanwhile.
			final List<CardInfoNew> snapshot = new ArrayList<CardInfoNew>(cards);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						cardInfoDao.deleteAll();
						cardInfoDao.insertToDB(snapshot);
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}).start();

		}
	}

	private void saveLocalsSharedCard(String cardId) {
		String s = SharedPreferenceHelper.getLocalSharedCard();
		if (!TextUtils.isEmpty(s)) {
			ArrayList<String> cardids = EntPlusJsonParser.gson.fromJson(s, new TypeToken<List<String>> () {}.getType());
			if(!cardids.contains(cardId)){
				cardids.add(cardId);
			}
			SharedPreferenceHelper.saveLocalSharedCard(EntPlusJsonParser.toJsonStr(cardids));
		} else {
			ArrayList<String> cardids = new ArrayList<String>();
			cardids.add(cardId);
			SharedPreferenceHelper.saveLocalSharedCard(EntPlusJsonParser.toJsonStr(cardids));
		}
	}

	private ArrayList<String> getLocalSharedCard() {
		ArrayList<String> cardids = null;
		String s = SharedPreferenceHelper.getLocalSharedCard();
		if (!TextUtils.isEmpty(s)) {
			cardids = EntPlusJsonParser.gson.fromJson(s, new TypeToken<List<String>> () {}.getType());
		}
		return cardids;
	}

	private void removeLocalSharedCard(String cardId) {
		String s = SharedPreferenceHelper.getLocalSharedCard();
		if (!TextUtils.isEmpty(s)) {
			ArrayList<String> cardids = EntPlusJsonParser.gson.fromJson(s, new TypeToken<List<String>> () {}.getType());
			Iterator<String> iter = cardids.iterator();
			while(iter.hasNext()){
				String cid = iter.next();
				if(cardId.equals(cid)){
					iter.remove();
					break;
				}
			}
			SharedPreferenceHelper.saveLocalSharedCard(EntPlusJsonParser.toJsonStr(cardids));
		}
	}
}
