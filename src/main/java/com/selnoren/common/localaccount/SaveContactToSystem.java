/*
 * Writes one contact, built from a name and from lists of field maps, into the Android contacts
 * provider once for each checked account. saveContactToSystem walks the accounts and calls save
 * for each checked one. save queues a raw-contact insert, then data-row inserts that
 * back-reference it, and sends the whole list in one applyBatch call. The per-kind type methods
 * turn a field's label text into a platform type constant by comparing it with string arrays that
 * the constructor loads from resources, so the order of each array fixes the mapping.
 */
package com.selnoren.common.localaccount;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.selnoren.common.util.ArrayUtils;
import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;
import com.selnoren.common.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SaveContactToSystem {

    private static final String TAG = "SaveContactToSystem";
    private Context mContext;
    private ContentResolver mResolver;
    /**
     * These arrays are read once in the constructor and indexed directly, so a shorter array than
     * phoneType's 4, emailType's 3, organizationType's 1 or websiteType's 7 entries can throw
     * ArrayIndexOutOfBoundsException once a label matches none of the earlier entries.
     */
    private String[] phoneType;
    private String[] emailType;
    private String[] organizationType;
    private String[] websiteType;

    public SaveContactToSystem(Context context) {
        mContext = context;
        mResolver = context.getContentResolver();
        phoneType = context.getResources().getStringArray(Res.get().getArray("ry_type_phone"));
        emailType = context.getResources().getStringArray(Res.get().getArray("ry_type_email"));
        organizationType = context.getResources().getStringArray(Res.get().getArray("ry_type_organization"));
        websiteType = context.getResources().getStringArray(Res.get().getArray("ry_type_website"));
    }

    /**
     * Returns false only when ArrayUtils reports the account list empty; otherwise it returns true
     * even if no account is checked or a batch fails, because save's result is ignored. Each
     * checked account gets its own raw contact and batch, so the same person is written once per
     * account.
     */
    public boolean saveContactToSystem(String strName, String strCompany, ArrayList<HashMap<String, String>> phoneList, ArrayList<HashMap<String, String>> orgList, ArrayList<HashMap<String, String>> emailList, ArrayList<HashMap<String, String>> webList, ArrayList<HashMap<String, String>> addressList, ArrayList<HashMap<String, String>> imList, ArrayList<HashMap<String, String>> noteList, ArrayList<AccountInfo> accounts) {
        L.i(TAG, "Accounts: " + accounts);
        if (!ArrayUtils.isEmpty(accounts)) {
            for (AccountInfo account : accounts) {
                // Null entries and unchecked accounts are skipped and do not affect the return
                // value.
                if (null != account && account.isChecked()) {
                    L.i(TAG, "Account: " + account);
                    save(strName, strCompany, phoneList, orgList, emailList, webList, addressList, imList, noteList, account);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the operations for one account and applies them; it always returns true, and provider
     * failures are only logged.
     */
    private boolean save(String strName, String strCompany, ArrayList<HashMap<String, String>> phoneList, ArrayList<HashMap<String, String>> orgList, ArrayList<HashMap<String, String>> emailList, ArrayList<HashMap<String, String>> webList, ArrayList<HashMap<String, String>> addressList, ArrayList<HashMap<String, String>> imList, ArrayList<HashMap<String, String>> noteList, AccountInfo account) {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        /*********************************** insert raw contacts ****************************************/
        int rawContactInsertIndex = operationList.size();
        // Type 1 files the contact under the account's own name and type; type 0 inserts it with a
        // null account name and type, as a local contact.
        if (account.getType() == 1) {
            L.i("save", "---------------account---------------" + account);
            operationList.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, account.getAccountType())
                    .withValue(RawContacts.ACCOUNT_NAME, account.getAccountName())
                    .build());
        } else if (account.getType() == 0) {
            operationList.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null)
                    .build());
        }

        /*********************************** insert name ****************************************/
        if (strName != null) {
            L.i("save", "---------------name---------------" + strName);
            // The whole name goes into DISPLAY_NAME with a trailing space added; no given or
            // family name parts are split out here.
            operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                    .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(StructuredName.DISPLAY_NAME, strName + " ")
                    .build());
        }

        /*********************************** insert phone ****************************************/
        if (phoneList != null && phoneList.size() > 0) {
            for (HashMap<String, String> aPhoneListData : phoneList) {
                String lable = aPhoneListData.get("fieldType");
                String number = aPhoneListData.get("fieldName");
                // A label that matches no array entry gives TYPE_CUSTOM, and because the raw label
                // is also stored in LABEL, its text is kept for custom types.
                int type = phoneType(aPhoneListData.get("fieldType"));

                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
                        .withValue(Phone.NUMBER, number)
                        .withValue(Phone.TYPE, type)
                        .withValue(Phone.LABEL, lable)
                        .build());
            }
        }

        /*********************************** insert email ****************************************/
        if (emailList != null && emailList.size() > 0) {
            for (HashMap<String, String> anEmailListData : emailList) {
                String label = anEmailListData.get("fieldType");
                String email = anEmailListData.get("fieldName");
                int type = emailType(label);

                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Email.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, Email.CONTENT_ITEM_TYPE)
                        .withValue(Email.DATA, email)
                        .withValue(Email.TYPE, type)
                        .withValue(Email.LABEL, label)
                        .build());
            }
        }

        /*********************************** insert address ****************************************/
        if (addressList != null && addressList.size() > 0) {
            for (HashMap<String, String> anAddressListData : addressList) {
                String lable = anAddressListData.get("fieldType");
                String street = anAddressListData.get("fieldStreet");
                // Map keys are matched exactly, including the upper-case "fieldCITY"; a missing
                // key yields null for that column.
                String city = anAddressListData.get("fieldCITY");
                String province = anAddressListData.get("fieldProvince");
                String zip = anAddressListData.get("fieldPostcode");

                int type = addressType(lable);

                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(
                                StructuredPostal.RAW_CONTACT_ID,
                                rawContactInsertIndex)
                        .withValue(Data.MIMETYPE,
                                StructuredPostal.CONTENT_ITEM_TYPE)
                        .withValue(StructuredPostal.STREET, street)
                        .withValue(StructuredPostal.CITY, city)
                        .withValue(StructuredPostal.REGION, province)
                        .withValue(StructuredPostal.POSTCODE, zip)
                        .withValue(
                                StructuredPostal.TYPE, type)
                        .withValue(StructuredPostal.LABEL, lable)
                        .build());
            }
        }

        /*********************************** insert organization ****************************************/
        if (orgList != null && orgList.size() > 0) {
            for (HashMap<String, String> anOrgListData : orgList) {
                String lable = anOrgListData.get("fieldType");
                String company = anOrgListData.get("fieldCompany");
                String title = anOrgListData.get("fieldJobtitle");

                int type = organizationType(lable);

                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Organization.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE)
                        .withValue(Organization.COMPANY, company)
                        .withValue(Organization.TITLE, title)
                        .withValue(Organization.TYPE, type)
                        .withValue(Organization.LABEL, lable)
                        .build());
            }
        }

        /*********************************** insert note ****************************************/
        // notes, stamped with the current date, are only written for local contacts
        if (account.getType() == 0) {
            // A null list is replaced so that the date stamp is still written. The stamp is
            // appended to the list that was passed in, so the caller's list grows by one entry for
            // each local account saved.
            if (null == noteList) noteList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> _note = new HashMap<String, String>();
            // The current date from TimeUtil is wrapped in double asterisks, so a date string D is
            // stored as "**D**".
            _note.put("fieldName", "**" + TimeUtil.getCurrentDate() + "**");
            noteList.add(_note);
            for (HashMap<String, String> aNoteListData : noteList) {
                String note = aNoteListData.get("fieldName");
                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Note.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, Note.CONTENT_ITEM_TYPE)
                        .withValue(Note.NOTE, note)
                        .build());
            }
        }

        /*********************************** insert web ****************************************/
        if (webList != null && webList.size() > 0) {
            for (HashMap<String, String> aWebListData : webList) {
                String lable = aWebListData.get("fieldType");
                String web = aWebListData.get("fieldName");
                int type = websiteType(lable);

                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Website.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, Website.CONTENT_ITEM_TYPE)
                        .withValue(Website.URL, web)
                        .withValue(Website.TYPE, type)
                        .withValue(Website.LABEL, lable)
                        .build());
            }
        }

        /*********************************** insert IM ****************************************/
        if (imList != null && imList.size() > 0) {
            for (HashMap<String, String> im : imList) {
                String lable = im.get("fieldType");
                String content = im.get("fieldName");

                // IM rows are always typed TYPE_OTHER and get no protocol, so only the label
                // carries the service text.
                operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                        .withValueBackReference(Im.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(Data.MIMETYPE, Im.CONTENT_ITEM_TYPE)
                        .withValue(Im.DATA, content)
                        .withValue(Im.TYPE, Im.TYPE_OTHER)
                        .withValue(Im.LABEL, lable)
                        .build());
            }
        }

        /*********************************** insert photo ****************************************/
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), Res.get().getDrawable("ic_launcher"));
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bm.compress(CompressFormat.PNG, 100, baos);
        byte[] photo = baos.toByteArray();

        // Back-reference 0 is the same slot as rawContactInsertIndex, the first operation in the
        // list.
        operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Photo.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE)
                .withValue(Photo.PHOTO, photo)
                .build());
        // The bitmap can be recycled here because toByteArray has already returned its own copy of
        // the encoded bytes.
        bm.recycle();

        try {
            // Closing a ByteArrayOutputStream has no effect; the catch exists only because close
            // declares IOException.
            baos.close();
        } catch (IOException e) {
            L.e(TAG, "icon: " + e.getLocalizedMessage());
        }

        /*********************************** insert group ****************************************/
        if (account.getChilds() != null) {
            for (GroupInfo group : account.getChilds()) {
                // Only checked groups with a positive row id become memberships, so a GroupInfo
                // left at the default id of 0 is skipped.
                if (group.getGroupId() > 0 && group.isChecked()) {
                    operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                            .withValueBackReference(GroupMembership.RAW_CONTACT_ID, rawContactInsertIndex)
                            .withValue(GroupMembership.GROUP_ROW_ID, group.getGroupId())
                            .withValue(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE)
                            .build());
                }
            }
        }

        try {
            // All queued inserts go to the provider in this one call. A RemoteException or
            // OperationApplicationException is logged and swallowed, and the method still returns
            // true.
            mResolver.applyBatch(ContactsContract.AUTHORITY, operationList);
        } catch (RemoteException e) {
            L.e(TAG, "RemoteException: " + e.getLocalizedMessage());
        } catch (OperationApplicationException e) {
            L.e(TAG, "OperationApplicationException: " + e.getLocalizedMessage());
        }

        return true;
    }

    public int phoneType(String value) {
        // equals is called on the array entry, so a null value matches nothing and yields
        // TYPE_CUSTOM. For example, a value equal to phoneType[1] gives TYPE_MOBILE, and one that
        // matches no entry gives TYPE_CUSTOM.
        int type = Phone.TYPE_CUSTOM;

        if (phoneType[0].equals(value)) {
            type = Phone.TYPE_WORK;
        } else if (phoneType[1].equals(value)) {
            type = Phone.TYPE_MOBILE;
        } else if (phoneType[2].equals(value)) {
            type = Phone.TYPE_FAX_WORK;
        } else if (phoneType[3].equals(value)) {
            type = Phone.TYPE_OTHER;
        }

        return type;
    }

    public int emailType(String value) {
        // Entries 0 to 2 map to work, home and other; any other value, including null, gives
        // TYPE_CUSTOM.
        int type = Email.TYPE_CUSTOM;

        if (emailType[0].equals(value)) {
            type = Email.TYPE_WORK;
        } else if (emailType[1].equals(value)) {
            type = Email.TYPE_HOME;
        } else if (emailType[2].equals(value)) {
            type = Email.TYPE_OTHER;
        }

        return type;
    }

    public int addressType(String value) {
        // The value is not read and no resource array is consulted, so every address is typed
        // TYPE_WORK whatever its label.
        int type = StructuredPostal.TYPE_WORK;

        return type;
    }

    public int organizationType(String value) {
        // Only entry 0 maps to TYPE_WORK; any other label stays TYPE_CUSTOM, and the stored LABEL
        // text keeps its name.
        int type = Organization.TYPE_CUSTOM;

        if (organizationType[0].equals(value)) {
            type = Organization.TYPE_WORK;
        }

        return type;
    }

    public int websiteType(String value) {
        // The seven entries map in order to work, blog, FTP, homepage, profile, home and other; a
        // value matching none of them, or null, gives TYPE_CUSTOM.
        int type = Website.TYPE_CUSTOM;

        if (websiteType[0].equals(value)) {
            type = Website.TYPE_WORK;
        } else if (websiteType[1].equals(value)) {
            type = Website.TYPE_BLOG;
        } else if (websiteType[2].equals(value)) {
            type = Website.TYPE_FTP;
        } else if (websiteType[3].equals(value)) {
            type = Website.TYPE_HOMEPAGE;
        } else if (websiteType[4].equals(value)) {
            type = Website.TYPE_PROFILE;
        } else if (websiteType[5].equals(value)) {
            type = Website.TYPE_HOME;
        } else if (websiteType[6].equals(value)) {
            type = Website.TYPE_OTHER;
        }

        return type;
    }

}
