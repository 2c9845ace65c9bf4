/*
 * Holds one contact group of an account as a selectable AccountItem: its group row id, its display
 * title and the owning account's name and type. isSame matches groups by id, and isLeagleGroup
 * both rejects unsuitable groups and rewrites the title of a kept group, so getTitle() can return
 * a different value after a successful check.
 */
package com.selnoren.common.localaccount;

import android.text.TextUtils;

import com.selnoren.common.util.L;

public class GroupInfo extends AccountItem {
    private static final String TAG = "GroupInfo";

    private long mGroupId;

    private String mTitle;
    private String mAccountName;
    private String mAccountType;

    public GroupInfo(String title, boolean checked, int type, long groupId) {
        super(type, checked);

        mTitle = title;
        mGroupId = groupId;
    }

    public GroupInfo() {
        // Defaults to no title, unchecked, item type 1 and id 0; an id of 0 fails isLeagleGroup
        // until setGroupId changes it.
        this(null, false, 1, 0);
    }

    public long getGroupId() {
        return mGroupId;
    }

    public GroupInfo setGroupId(long groupId) {
        mGroupId = groupId;
        return this;
    }

    public final String getTitle() {
        return mTitle;
    }

    public void setTitle(String name) {
        mTitle = name;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String name) {
        mAccountName = name;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String type) {
        mAccountType = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("AccountChildItem[name=").append(mTitle)
                .append(",groupId=").append(mGroupId)
                .append(",accountName=").append(mAccountName)
                .append(",accountType").append(mAccountType)
                .append(",checked=").append(isChecked())
                .append(",type=").append(getType())
                .append("]");
        return sb.toString();
    }

    @Override
    public boolean isSame(AccountItem item) {
        // The null-title and negative-id tests look only at this object; when they pass, groups
        // match by id alone, whatever their titles.
        if ((item == null) || !(item instanceof GroupInfo)
                || (mTitle == null) || (mGroupId < 0)) {
            return false;
        } else {
            GroupInfo child = (GroupInfo) item;
            return mGroupId == child.mGroupId;
        }
    }

    public boolean isLeagleGroup() {
        L.v(TAG, "isLeagleGroup " + this.toString());
        // Accepts a group only if it has a positive id, a non-empty account name, account type and
        // title, an account name of at most 30 characters, and a title that contains neither
        // built-in group name.
        if ((mGroupId > 0) && !TextUtils.isEmpty(mAccountName) && !TextUtils.isEmpty(mAccountType) &&
                !TextUtils.isEmpty(mTitle)&& (mAccountName.length() <= 30) &&
                !mTitle.contains("Starred in Android") && !mTitle.contains("My Contacts")) {

            // Runs only for accepted groups and overwrites mTitle, so "System Group: Family"
            // becomes "Family"; "Group: Favorite_1" is first cut to "Favorite_1", then matches the
            // next test and ends as "Favorites".
            if (mTitle.contains("Group:")) {
                mTitle = mTitle.substring(mTitle.indexOf("Group:") + "Group:".length()).trim();
            }
            if (mTitle.contains("Favorite_")) {
                mTitle = "Favorites";
            }

            return true;
        } else {
            return false;
        }
    }
}
