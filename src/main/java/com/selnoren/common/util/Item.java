/*
 * A Parcelable value holding one card field, so it can travel between screens in an Intent.
 * writeToParcel and CREATOR must handle id, key, value and picture in the same order.
 */
package com.selnoren.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnoren.scanner.util.Ref_Img_Data;

/**
 * One recognised field of a card: its engine key, its text and the picture of it on the card.
 * The id is the position in the engine result, -1 for a field added by hand.
 */
public class Item implements Parcelable {

    private int id;
    private String key;
    private String value;
    private Ref_Img_Data refImgData;

    public Item(int id, String key, String value, Ref_Img_Data refImgData) {
        this.id = id;
        this.key = key;
        this.value = value;
        this.refImgData = refImgData;
    }

    public Item(String key, String value, Ref_Img_Data refImgData) {
        this(-1, key, value, refImgData);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    // may be null
    public Ref_Img_Data getRefImgData() {
        return refImgData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(key);
        dest.writeString(value);
        // The picture is written as a nested Parcelable, so a null refImgData is carried through
        // and read back as null.
        dest.writeParcelable(refImgData, flags);
    }

    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {

        @Override
        public Item createFromParcel(Parcel source) {
            // Ref_Img_Data's own class loader is passed so the nested object can be rebuilt; the
            // four reads follow the write order exactly.
            return new Item(source.readInt(), source.readString(), source.readString(),
                    (Ref_Img_Data) source.readParcelable(Ref_Img_Data.class.getClassLoader()));
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
