// Stand-in for the card engine's reference image of a field: one byte a pixel (0xff white), rows stored bottom-up.
package com.selnoren.scanner.util;

import android.os.Parcel;
import android.os.Parcelable;

public class Ref_Img_Data implements Parcelable {

    private final byte[] data;
    private final int width;
    private final int height;

    public Ref_Img_Data(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The image turned 90 degrees clockwise when it is taller than wide, else the image itself; null stays null. */
    public static Ref_Img_Data rotateImgIfHeightBiggerThanWidth(Ref_Img_Data img) {
        if (img == null || img.height <= img.width || img.data == null || img.data.length < img.width * img.height) {
            return img;
        }
        int w = img.width;
        int h = img.height;
        byte[] rotated = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                rotated[x * h + (h - 1 - y)] = img.data[y * w + x];
            }
        }
        return new Ref_Img_Data(rotated, h, w);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Parcelable.Creator<Ref_Img_Data> CREATOR = new Parcelable.Creator<Ref_Img_Data>() {

        @Override
        public Ref_Img_Data createFromParcel(Parcel source) {
            return new Ref_Img_Data(source.createByteArray(), source.readInt(), source.readInt());
        }

        @Override
        public Ref_Img_Data[] newArray(int size) {
            return new Ref_Img_Data[size];
        }
    };
}
