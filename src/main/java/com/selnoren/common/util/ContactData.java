/*
 * Parcelable holder for a list of Item records, each with a key, that can be filtered by key. The
 * list is created lazily, so it stays null until the first addItem or unparceling. Parceling
 * writes the item list followed by a second String list that is always empty. The Parcel
 * constructor reads the two back in that same order.
 */
package com.selnoren.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ContactData implements Parcelable {

  private List<Item> items;

  private ContactData(Parcel source) {
    items = new ArrayList<Item>();
    // Reads must mirror writeToParcel: the second list is read into a local and discarded, which
    // keeps the read order matching the write order.
    source.readList(items, Item.class.getClassLoader());

    List<String> hhIds = new ArrayList<String>();
    source.readList(hhIds, String.class.getClassLoader());
  }

  public ContactData() {
  }

  public void addItem(Item item) {
    if (items == null) {
      items = new ArrayList<Item>();
    }
    items.add(item);
  }

  public ArrayList<Item> getByKey(String key) {
    ArrayList<Item> filteredItems = new ArrayList<Item>(3);
    if (items == null) {
      return filteredItems;
    }
    for (Item item : items) {
      // Matching ignores case; a null key throws NullPointerException here once items holds at
      // least one entry.
      if (key.equalsIgnoreCase(item.getKey())) {
        filteredItems.add(item);
      }
    }
    return filteredItems;
  }

  public ArrayList<Item> getByKeys(String[] keys) {
    ArrayList<Item> filteredItems = null;
    // This branch returns null, not an empty list, for null or empty keys or when no item was ever
    // added.
    if (keys == null || keys.length == 0 || items == null) {

    } else if (keys.length == 1) {
      filteredItems = getByKey(keys[0]);
    } else {
      filteredItems = new ArrayList<Item>(4);
      for (Item item : items) {
        // With several keys the item key is upper-cased before lookup in keys, whereas a single
        // key goes through getByKey and ignores case.
        String key = item.getKey().toUpperCase();
        if (ArrayUtils.contains(keys, key)) {
          filteredItems.add(item);
        }
      }
    }
    return filteredItems;
  }

  public static final Parcelable.Creator<ContactData> CREATOR = new Parcelable.Creator<ContactData>() {

    @Override
    public ContactData createFromParcel(Parcel source) {
      return new ContactData(source);
    }

    @Override
    public ContactData[] newArray(int size) {
      return new ContactData[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(items);
    List<String> hhIds = new ArrayList<String>();
    dest.writeList(hhIds);
  }
}
