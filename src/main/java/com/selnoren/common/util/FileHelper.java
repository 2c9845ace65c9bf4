/*
 * File output helpers: copyFile drains an input stream into a file, and saveFile encodes a bitmap
 * as JPEG into a named folder. Both close their streams in finally through close, which swallows
 * close errors, and both report failure by return value rather than by exception.
 */
package com.selnoren.common.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams to files and saves pictures.
 */
public class FileHelper {

    private static final String TAG = FileHelper.class.getSimpleName();

    /**
     * Copies the stream into dst and closes it; false when anything failed.
     */
    public static boolean copyFile(InputStream in, File dst) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            // Reads up to 8192 bytes at a time and writes only the n bytes actually read, so the
            // last partial chunk is not padded.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            L.e(TAG, "copyFile: " + e.getMessage());
            return false;
        } finally {
            // The caller's stream is closed too, even on failure, so it cannot be read again after
            // this call.
            close(in);
            close(out);
        }
    }

    /**
     * Writes the picture as a JPEG named name into the folder dir, which is made when missing.
     * Returns the file's absolute path, or null when it could not be written.
     */
    public static String saveFile(Bitmap bm, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false result from compress is handled like an exception: null is returned and the
            // stream is still closed in finally.
            if (!bm.compress(Bitmap.CompressFormat.JPEG, Constants.IMG_QUALITY, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            L.e(TAG, "saveFile: " + e.getMessage());
            return null;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
