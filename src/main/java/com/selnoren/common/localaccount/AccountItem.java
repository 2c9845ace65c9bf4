/*
 * Base for checklist entries, holding a checked flag and a type that must appear in a static list
 * shared by every instance. The constructor rejects any unregistered type with
 * IllegalArgumentException. getTypeSum reports how many types are registered, and AccountAdapter
 * uses that count as its view type count.
 */
package com.selnoren.common.localaccount;

import java.util.ArrayList;

public abstract class AccountItem {
    private boolean isChecked;
    private int mType;
    private static final ArrayList<Integer> ACCOUNT_TYPES = new ArrayList<Integer>();
    public static final int ACCOUNT_TYPE_SYSTEM = 0;
    public static final int ACCOUNT_TYPE_OTHER = 1;

    static {
        ACCOUNT_TYPES.add(ACCOUNT_TYPE_SYSTEM);
        ACCOUNT_TYPES.add(ACCOUNT_TYPE_OTHER);
    }

    public AccountItem(int type, boolean isChecked) {
        if (!ACCOUNT_TYPES.contains(type)) {
            throw new IllegalArgumentException("Wrong AccountItem type! " + type + ", Only "
                    + ACCOUNT_TYPES.toString() + " Can be chosen!");
        }
        mType = type;
        this.isChecked = isChecked;
    }

    public int getType() {
        return mType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void changeChecked() {
        isChecked = !isChecked;
    }

    protected abstract boolean isSame(AccountItem item);

    /**
     * The type number must be contiguous!
     */
    public void addType(int type) {
        // Registers the type for all instances; a duplicate is ignored.
        if (!ACCOUNT_TYPES.contains(type)){
            ACCOUNT_TYPES.add(type);
        }
    }

    public static final int getTypeSum() {
        return ACCOUNT_TYPES.size();
    }
}
