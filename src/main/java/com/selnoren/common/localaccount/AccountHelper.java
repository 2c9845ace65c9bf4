/*
 * Builds a checklist of accounts, each holding its contact groups, and stores the user's selection
 * in shared preferences. getSystemAccounts puts a system entry at index 0 and adds each device
 * account that passes AccountInfo.isLeagleAccount. It then hands out the visible contact groups by
 * matching account name and type, with leftovers going to the system entry, and restores check
 * marks from the saved string. saveSelectedAccounts writes checked accounts and groups in the
 * delimited format that getSavedAccounts parses, so the two must change together.
 */
package com.selnoren.common.localaccount;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;

import com.selnoren.common.LibApp;
import com.selnoren.common.util.ArrayUtils;
import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;

import java.util.ArrayList;
import java.util.Iterator;

public class AccountHelper {

    private AccountHelper() {

    }

    private static final String TAG = "AccountHelper";

    public static final ArrayList<AccountInfo> getSystemAccounts(Context context) {
        ArrayList<AccountInfo> accountInfos = new ArrayList<AccountInfo>();
        // This unchecked system entry must stay at index 0, since fillGroupIntoAccount skips it
        // when matching and gives it every unmatched group.
        AccountInfo sysAccount = new AccountInfo(
                context.getString(Res.get().getString("ry_audit_account_system")),
                context.getString(Res.get().getString("ry_audit_account_system")),
                false, AccountInfo.ACCOUNT_TYPE_SYSTEM);
        accountInfos.add(sysAccount);
        Account[] accounts = AccountManager.get(LibApp.get()).getAccounts();
        AccountInfo accountItem;
        for (Account account : accounts) {
            if (AccountInfo.isLeagleAccount(account)) {
                accountItem = new AccountInfo(getAppName(account), account.name);
                accountItem.setAccountType(account.type);
                accountInfos.add(accountItem);
            }
        }
        // Grouping has to run first: assignSystemAccounts matches saved groups against each
        // account's children and adds a default group only to accounts left with none.
        fillGroupIntoAccount(accountInfos);
        assignSystemAccounts(accountInfos);
        return accountInfos;
    }

    /**
     * Returns the label of the first authenticator whose type equals the account's type and whose
     * label resolves. Returns null for a null account or when no authenticator yields a label.
     */
    private static String getAppName(Account account) {
        String name = null;
        if (account != null) {
            AuthenticatorDescription[] types = AccountManager.get(LibApp.get())
                    .getAuthenticatorTypes();
            for (AuthenticatorDescription authen : types) {
                if (account.type.equals(authen.type)) {
                    CharSequence appName = LibApp
                            .get().getPackageManager().getText(authen.packageName, authen.labelId, null);
                    if (appName != null) {
                        return appName.toString();
                    }
                }
            }
        }
        return name;
    }

    /**
     * Each group goes to the first account from index 1 with an equal, non-empty account name and
     * type, and is removed from the pool. Every remaining group, which is all of them when only
     * the system entry exists, goes to index 0. If the query failed or found nothing, all accounts
     * stay childless.
     */
    private static void fillGroupIntoAccount(ArrayList<AccountInfo> accountInfos) {
        ArrayList<GroupInfo> groupInfos = getSystemGroups();
        if (ArrayUtils.isEmpty(groupInfos)) {
            return;
        }

        Iterator<GroupInfo> iterator = groupInfos.iterator();
        if (accountInfos.size() > 1) {
            while (iterator.hasNext()) {
                GroupInfo gInfo = iterator.next();
                AccountInfo aInfo;
                for (int i = 1; i < accountInfos.size(); i++) {
                    aInfo = accountInfos.get(i);
                    if (!TextUtils.isEmpty(aInfo.getAccountName())
                            && aInfo.getAccountName().equals(gInfo.getAccountName())
                            && !TextUtils.isEmpty(aInfo.getAccountType())
                            && aInfo.getAccountType().equals(gInfo.getAccountType())) {
                        aInfo.addChild(gInfo);
                        iterator.remove();
                        break;
                    }
                }
            }
        }

        iterator = groupInfos.iterator();
        AccountInfo sysAccountInfo = accountInfos.get(0);
        while (iterator.hasNext()) {
            sysAccountInfo.addChild(iterator.next());
        }
    }

    /**
     * The column indexes read below follow this projection order: title, id, account name, type.
     * Returns an empty list for a cursor with no rows. Returns null when no cursor comes back or a
     * caught error is not an IllegalStateException; that exception is rethrown.
     */
    private static ArrayList<GroupInfo> getSystemGroups() {
        try {
            Cursor groupCur = LibApp.get().getContentResolver().query(
                    Groups.CONTENT_URI,
                    new String[] { Groups.TITLE, Groups._ID, Groups.ACCOUNT_NAME,
                            Groups.ACCOUNT_TYPE }, Groups.GROUP_VISIBLE
                            + "= 1 ", null, null);
            if (groupCur != null) {
                ArrayList<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
                GroupInfo groupInfo;
                if (groupCur.moveToFirst()) {
                    do {
                        groupInfo = new GroupInfo();
                        groupInfo.setTitle(groupCur.getString(0));
                        groupInfo.setGroupId(groupCur.getLong(1));
                        groupInfo.setAccountName(groupCur.getString(2));
                        groupInfo.setAccountType(groupCur.getString(3));
                        if (groupInfo.isLeagleGroup()) {
                            groupInfos.add(groupInfo);
                        }
                    } while (groupCur.moveToNext());

                    // Later duplicates are nulled rather than removed, so the loop indexes stay
                    // valid. For example, [a, b, a2] with a2 the same as a becomes [a, b, null],
                    // and the pass below drops the null, keeping the first of each set.
                    GroupInfo item;
                    for (int i = 0; i < groupInfos.size(); i++) {
                        item = groupInfos.get(i);
                        for (int j = i + 1; j < groupInfos.size(); j++) {
                            if (item != null && item.isSame(groupInfos.get(j))) {
                                groupInfos.set(j, null);
                            }
                        }
                    }

                    Iterator<GroupInfo> iterator = groupInfos.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next() == null) {
                            iterator.remove();
                        }
                    }
                }
                groupCur.close();

                return groupInfos;
            }
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * For each account, the first saved entry with the same account and app name checks it. Each
     * saved group then checks the first child that GroupInfo.isSame matches, and saved groups with
     * no match are ignored.
     */
    private static void assignSystemAccounts(ArrayList<AccountInfo> accountInfos) {
        ArrayList<AccountInfo> infos = getSavedAccounts();
        for (AccountInfo item : accountInfos) {
            for (AccountInfo savedItem : infos) {
                if (item != null && item.isSame(savedItem)) {
                    item.setChecked(true);
                    for (GroupInfo savedGroup : savedItem.getChilds()) {
                        outer: for (GroupInfo child : item.getChilds()) {
                            if (child != null && child.isSame(savedGroup)) {
                                child.setChecked(true);
                                break outer;
                            }
                        }
                    }
                    break;
                }
            }

            // A childless account gets a default group with id 0, checked like its account and of
            // the account's type. saveSelectedAccounts skips ids of 0 or less, so this group is
            // never stored.
            if (item != null && item.getChildSum() == 0) {
                item.addChild(new GroupInfo(LibApp
                        .get().getString(Res.get().getString("ry_audit_account_default_group")),
                        item.isChecked(), item.getType(), 0));
            }
        }
    }

    /**
     * A missing or empty value, as before any save, yields just the system entry, so the system
     * account starts out checked. The empty-selection sentinel yields an empty list, so nothing is
     * checked.
     */
    private static ArrayList<AccountInfo> getSavedAccounts() {
        ArrayList<AccountInfo> savedAccounts = new ArrayList<AccountInfo>();
        String accounts = getPreferenceValue("com.selnoren.scanner.account_name");
        AccountInfo item;
        if (!TextUtils.isEmpty(accounts)) {
            if (!"com_selnoren_scanner_null_text".equals(accounts)) {
                // In each record, the part before the account-group separator must split into
                // exactly an account name and an app name, in that order, or the record is
                // dropped. The optional part after it holds the groups.
                String[] accArr = accounts.split("selnoren_seperate_account&account\n");
                if (accArr != null && accArr.length > 0) {
                    for (String s : accArr) {
                        String[] total = s.split("selnoren_seperate_account&group");
                        String[] accountMsgs = total[0].split("selnoren_seperate_account_app&name");
                        if (accountMsgs.length == 2) {
                            String account = accountMsgs[0];
                            String app = accountMsgs[1];
                            item = new AccountInfo(app, account);
                            if (total.length > 1) {
                                ArrayList<GroupInfo> childs = getChildsFromPreference(total[1],
                                        item);
                                if (childs != null) {
                                    item.getChilds().addAll(childs);
                                }
                            }
                            savedAccounts.add(item);
                        }
                    }
                }
            }
        } else {
            String system = LibApp.get().getString(
                    Res.get().getString("ry_audit_account_system"));
            item = new AccountInfo(system, system);
            savedAccounts.add(item);
        }
        return savedAccounts;
    }

    private static String getPreferenceValue(String key) {
        SharedPreferences preferences = LibApp.get().getSharedPreferences(
                "selnoren_setting",
                Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    private static void editPreference(String value, String key) {
        SharedPreferences preferences = LibApp.get().getSharedPreferences(
                "selnoren_setting",
                Context.MODE_PRIVATE);
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Each piece must split into exactly a title and an id. A malformed piece is skipped, and a
     * non-numeric id is logged and skipped. Groups take the account's name and type, which is null
     * for entries built by getSavedAccounts. Returns null for an empty string.
     */
    private static ArrayList<GroupInfo> getChildsFromPreference(String msg, AccountInfo account) {
        L.d(TAG, "getChildsFromPreference " + msg);
        ArrayList<GroupInfo> items = null;
        if (TextUtils.isEmpty(msg)) {
            return items;
        }

        String[] childs = msg.split("selnoren_seperate_group&group");
        items = new ArrayList<GroupInfo>();
        GroupInfo item;
        long id;
        String[] nameAndId;
        for (String childStr : childs) {
            if (TextUtils.isEmpty(childStr)) {
                continue;
            }
            nameAndId = childStr.split("selnoren_seperate_group_name&id");
            if (nameAndId.length == 2) {
                item = new GroupInfo();
                item.setTitle(nameAndId[0]);
                try {
                    id = Long.parseLong(nameAndId[1]);
                    item.setGroupId(id);
                    if (account != null) {
                        item.setAccountName(account.getAccountName());
                        item.setAccountType(account.getAccountType());
                    }
                    items.add(item);
                } catch (NumberFormatException e) {
                    L.e(TAG, "getChildsFromPreference " + childStr + " "
                            + e.getLocalizedMessage());
                }
            }
        }
        return items;
    }

    /**
     * Only checked accounts are written, each as the account separator, account name, app-name
     * separator and app name. Their checked groups with ids above 0 follow as title, name-id
     * separator and id, joined by the group separator. For example, account a of app x with groups
     * f (id 5) and g (id 7) gives a, app separator, x, account-group separator, f, name-id
     * separator, 5, group separator, g, name-id separator, 7.
     */
    public static void saveSelectedAccounts(ArrayList<AccountInfo> accountInfos) {
        if (ArrayUtils.isEmpty(accountInfos)) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        ArrayList<GroupInfo> childs;
        StringBuilder groupSb;
        int index;
        for (AccountInfo account : accountInfos) {
            if (account.isChecked()) {
                builder.append("selnoren_seperate_account&account\n").append(account.getAccountName())
                        .append("selnoren_seperate_account_app&name").append(account.getAppName());
                childs = account.getChilds();
                groupSb = new StringBuilder();
                for (GroupInfo group : childs) {
                    if (group.isChecked() && group.getGroupId() > 0) {
                        groupSb.append(group.getTitle()).append("selnoren_seperate_group_name&id")
                                .append(group.getGroupId()).append("selnoren_seperate_group&group");
                    }
                }
                // This trims the trailing group separator. If no group qualified, the index is -1
                // and no group part is written.
                index = groupSb.lastIndexOf("selnoren_seperate_group&group");
                if (index > 0) {
                    groupSb.delete(index, groupSb.length());
                    builder.append("selnoren_seperate_account&group").append(groupSb);
                }
            }
        }

        // Drops the separator before the first record, so separators sit only between records.
        index = builder.indexOf("selnoren_seperate_account&account\n");
        if (index == 0) {
            builder.delete(0, "selnoren_seperate_account&account\n".length());
        }

        L.d(TAG, "saved accounts: " + builder.toString());
        // With no checked account, the sentinel is stored instead, and getSavedAccounts reads it
        // as an empty selection rather than as a first run.
        if (TextUtils.isEmpty(builder)) {
            builder.append("com_selnoren_scanner_null_text");
        }

        L.d(TAG, "saved accounts: " + builder.toString());
        editPreference(builder.toString(), "com.selnoren.scanner.account_name");
    }
}
