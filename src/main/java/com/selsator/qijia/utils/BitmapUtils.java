/*
 * Reduces a picture in two steps before upload. First it subsamples by a power of two while
 * decoding, which saves memory. Then it scales exactly so that the longer side equals maxSize. The
 * result is written as a JPEG at quality 90 into the app cache folder.
 */
package com.selsator.qijia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selsator.qijia.application.EntPlusApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before they are uploaded.
 */
public class BitmapUtils {

    /**
     * Writes a JPEG copy of the picture whose longer side is at most maxSize into the cache
     * folder and returns its path. Throws when the picture cannot be read or written.
     */
    public static String getThumbUploadPath(String path, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        // When decodeFile cannot read the file, it leaves outWidth and outHeight non-positive.
        if (longer <= 0) {
            throw new IOException("not a picture: " + path);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving still keeps the longer side at least
        // maxSize. For example, with longer 4000 and maxSize 800: 2000 and 1000 both pass, but 500
        // does not, so inSampleSize ends at 4 and decoding gives about 1000 px.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        float scale = (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Only ever shrinks; a picture already within maxSize keeps its size.
        if (scale < 1) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // The file is named after the source file, so a later thumbnail of a file with the same
        // name overwrites this one.
        File thumb = new File(EntPlusApplication.mContext.getCacheDir(), "thumb_" + new File(path).getName());
        FileOutputStream out = new FileOutputStream(thumb);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return thumb.getAbsolutePath();
    }
}
