/*
 * Models one account row, with an app label, an account name, an account type and GroupInfo
 * children, plus the checked flag and type inherited from AccountItem. Turning the account off, by
 * setChecked(false) or changeChecked, unchecks every child, while turning it on leaves the
 * children unchanged. Saved selections are matched on account name plus app name only.
 */
package com.selnoren.common.localaccount;

import android.accounts.Account;
import android.text.TextUtils;

import com.selnoren.common.LibApp;
import com.selnoren.common.util.L;
import com.selnoren.common.util.Res;

import java.util.ArrayList;

public class AccountInfo extends AccountItem {

    private String mAppName;
    private String mAccountName;
    private String mAccountType;
    private ArrayList<GroupInfo> mChildItems;
    private static final String TAG = "AccountInfo";

    /**
     * The type must be registered in AccountItem, or the super constructor throws. The account
     * type stays null until setAccountType is called.
     */
    public AccountInfo(String appName, String accountName, boolean isChecked, int type) {
        super(type, isChecked);
        mAppName = appName;
        mAccountName = accountName;
        mChildItems = new ArrayList<GroupInfo>();
    }

    /**
     * Creates an unchecked entry of the non-system type.
     */
    public AccountInfo(String appName, String accountName) {
        this(appName, accountName, false, AccountInfo.ACCOUNT_TYPE_OTHER);
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String mAccountType) {
        this.mAccountType = mAccountType;
    }

    public void addChild(GroupInfo child) {
        mChildItems.add(child);
    }

    @Override
    public void setChecked(boolean isChecked) {
        super.setChecked(isChecked);
        if (!isChecked) {
            for (GroupInfo item : mChildItems) {
                item.setChecked(false);
            }
        }
    }

    @Override
    public void changeChecked() {
        super.changeChecked();
        if (!isChecked()) {
            for (GroupInfo item : mChildItems) {
                item.setChecked(false);
            }
        }
    }

    /**
     * Returns the live list, so callers such as getSavedAccounts add to it directly.
     */
    public ArrayList<GroupInfo> getChilds() {
        return mChildItems;
    }

    public int getChildSum() {
        return mChildItems.size();
    }

    /**
     * True only for another AccountInfo with equal account name and app name. It is false whenever
     * this entry's names are null, even if the other's are null too.
     */
    @Override
    public boolean isSame(AccountItem item) {
        boolean isSameAccount = false;
        if (item != null && item instanceof AccountInfo) {
            if (mAccountName != null && mAppName != null) {
                AccountInfo other = (AccountInfo) item;
                if (mAccountName.equals(other.mAccountName) && mAppName.equals(other.mAppName)) {
                    isSameAccount = true;
                }
            }
        }
        return isSameAccount;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AccountGroupItem{app=").append(mAppName).append(",name=")
                .append(mAccountName).append(",check=").append(isChecked());
        if (mChildItems.size() > 0) {
            builder.append("");
            for (GroupInfo item : mChildItems) {
                builder.append("\n").append(item.toString());
            }
        }
        builder.append("}\n");
        return builder.toString();
    }

    /**
     * Accepts only a non-null account with a non-empty name and type, whose name is at most 30
     * characters, does not contain "contacts", and differs from a localized filter string.
     */
    public static boolean isLeagleAccount(Account account) {
        L.v(TAG, "isLeagleAccount");
        return account != null && !TextUtils.isEmpty(account.name)
                && !TextUtils.isEmpty(account.type) && account.name.length() <= 30
                && !account.name.contains("contacts")
                && !account.name.equals(LibApp.get().getString(
                        Res.get().getString("ry_audit_account_filter_htc_weather")));
    }

    /**
     * Applies the same test to this entry's own fields, so it is false before setAccountType is
     * called.
     */
    public boolean isLeagleAccount() {
        L.v(TAG, "isLeagleAccount");
        return !TextUtils.isEmpty(mAccountName) && !TextUtils.isEmpty(mAccountType)
                && mAccountName.length() <= 30 && !mAccountName.contains("contacts")
                && !mAccountName.equals(LibApp.get().getString(
                        Res.get().getString("ry_audit_account_filter_htc_weather")));
    }
}
