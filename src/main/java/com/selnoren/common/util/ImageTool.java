/*
 * Static helpers convert images between Android Bitmaps, packed ARGB int arrays and raw byte
 * buffers, and handle cropping, rotation, scaling, file output and sampled decoding. The byte
 * layouts pair up: getRGBData writes three bytes per pixel as blue, green, red, and
 * getPixelsFromRgb reads them back in that order. rawToPixels and getGrayPicturePixelsFromCRaw
 * turn one byte per pixel into opaque ARGB ints. The decode helpers first read only the image
 * bounds, then pick an inSampleSize that halves the image while it stays at or above the target.
 * No method keeps state between calls.
 */
package com.selnoren.common.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.selnoren.common.LibApp;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTool {
    private final static String TAG = ImageTool.class.getSimpleName();

    /**
     * Pixel-count divisor used by getPortraitFromPath to choose its sample size.
     */
    private static final float PORTRAIT_PIXEL = 5000;

    /**
     * Thresholds each byte: only 0xff maps to white, and every other value, including mid greys,
     * maps to black. The output has one int per input byte.
     */
    public static int[] rawToPixels(byte[] raw) {
        int[] p = new int[raw.length];
        for (int i = 0, length = p.length; i < length; i++) {
            if (raw[i] == (byte) 0xff) {
                // white:
                p[i] = Color.WHITE;
            } else {
                // black:
                p[i] = Color.BLACK;
            }
        }
        return p;
    }

    /**
     * 裁剪原图，生成新图
     * 
     * @param bm , 原mbp
     * @param dstWidth ,赛剪后的宽度
     * @param dstHeight ，裁剪后的高度
     * @param src，裁剪原图的四个角点
     * @return
     */
    public final static Bitmap cropBitmap(Bitmap bm, int dstWidth, int dstHeight, float[] src) {
        // A null bitmap or a non-positive target size yields null instead of a crop.
        if (bm == null || dstWidth <= 0 || dstHeight <= 0) {
            return null;
        }
        L.d(TAG, "height=" + dstHeight + ",width=" + dstWidth);
        L.d(TAG, "height=" + bm.getHeight() + ",width=" + bm.getWidth());
        // RGB_565 has no alpha channel, so any transparency in the source is lost in the crop.
        Bitmap bm_Crop = Bitmap.createBitmap(dstWidth, dstHeight, Config.RGB_565);
        Canvas canvas = new Canvas(bm_Crop);
        Matrix matrix = new Matrix(); // 原图变换矩阵
        float[] dst = {
                0, 0, dstWidth, 0, dstWidth, dstHeight, 0, dstHeight
        };
        // src holds four x,y pairs (eight floats) that are mapped in order onto top-left,
        // top-right, bottom-right and bottom-left of the output, so a skewed quadrilateral is
        // drawn out as a flat rectangle.
        matrix.setPolyToPoly(src, 0, dst, 0, 4);
        canvas.drawBitmap(bm, matrix, null);
        return bm_Crop;

    }

    /**
     * 获取灰度图的数据 1byte站一个灰度像素
     * 
     * @param bitmap
     * @return 原图的对应像素灰度，与原图大小相同
     */
    public final static byte[] getGrayData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The names are swapped here: width holds the bitmap height and height holds its width, so
        // getPixels below uses the real bitmap width as its stride and reads rows in order.
        int width = bitmap.getHeight();
        int height = bitmap.getWidth();
        byte[] grayData = new byte[width * height];
        int[] rgb = new int[grayData.length];
        float r = 0;
        float g = 0;
        float b = 0;
        bitmap.getPixels(rgb, 0, height, 0, 0, height, width);
        for (int i = 0; i < rgb.length; i++) {
            // Bits 16-23 (red) are weighted 0.299 and the low byte (blue) gets 0.114. Each result
            // is at most 255, and the byte cast stores values of 128 and up as negative.
            r = ((rgb[i] >> 16) & 0xff) * 0.299f;
            g = ((rgb[i] >> 8) & 0xff) * 0.587f;
            b = (rgb[i] & 0xff) * 0.114f;
            grayData[i] = (byte) (r + g + b);
        }
        return grayData;
    }

    /**
     * 获取图像的RGB数据，每个像素占3个字节
     * 
     * @param bm
     * @return
     */
    public final static byte[] getRGBData(Bitmap bm) {
        L.v(TAG, "getRGBData");
        // A recycled bitmap cannot be read, so it is treated like null.
        if (bm == null || bm.isRecycled()) {
            return null;
        }
        byte[] result = null;
        try {

            int h = bm.getHeight();
            int w = bm.getWidth();
            L.v(TAG, "getRGBData-->w=" + w + ",h=" + h);
            // The int buffer and the 3x byte buffer exist together; for a 1000x1000 image that is
            // 4 MB plus 3 MB, which is why OutOfMemoryError is caught and turned into null.
            int[] pixels = new int[w * h];
            bm.getPixels(pixels, 0, w, 0, 0, w, h);
            result = new byte[pixels.length * 3];
            int index = 0;
            // Alpha is dropped; each pixel becomes three bytes, so a 100x100 bitmap gives 30000
            // bytes.
            for (int new_pixel : pixels) {
                result[index++] = (byte) (new_pixel & 0xff); // blue
                result[index++] = (byte) ((new_pixel >> 8) & 0xff);// green
                result[index++] = (byte) ((new_pixel >> 16) & 0xff); // red
            }
        } catch (OutOfMemoryError e) {
            return null;
        }
        return result;
    }

    /**
     * 将RGB图片数据转换为像素值
     * 
     * @param rgb_code
     * @return
     */
    public final static int[] getPixelsFromRgb(byte[] rgb_code, int f_w) {
        L.d(TAG, "getPixelsFromRgb");
        if (rgb_code == null) {
            L.w(TAG, "getPixelsFromRgb: EMPTY!");
            return null;
        }
        int[] output_image = null; // 解码后的图片数据
        int w = f_w; // 图片的宽度
        // The height is not passed in but taken as three fifths of the width; for example, w=500
        // gives h=300 and needs at least 450000 bytes.
        int h = w * 3 / 5; // 图片的高度，5：3 长方形
        L.d(TAG, "getPixelsFromRgb: " + rgb_code.length + ",w=" + w + ",h=" + h);
        // If the length is zero, not a multiple of three, or shorter than w*h*3, nothing is
        // decoded and null is returned. Extra trailing bytes are ignored.
        if (rgb_code.length != 0 && rgb_code.length % 3 == 0 && rgb_code.length >= w * 3 * h) // 数据是三的倍数才可以哦
        {
            output_image = new int[w * h];
            int r_index = 0;
            int pixels = 0;
            for (int j = 0; j < output_image.length; j++) {

                // Shifting left by one and masking with 0x1fe keeps the low 8 bits. This undoes
                // sign extension, so byte -1 becomes 255. The first byte lands in bits 0-7, the
                // second in 8-15 and the third in 16-23. Alpha is set opaque.
                pixels = 0xff000000 | (((rgb_code[r_index++] << 1) & 0x1fe) >> 1);
                pixels |= (((rgb_code[r_index++] << 1) & 0x1fe) << 7);
                pixels |= ((rgb_code[r_index++] << 1) & 0x1fe) << 15;
                output_image[j] = pixels;
            }
        }
        return output_image;
    }

    /**
     * 还原C::RAW图像数据 生成原始图像
     * 
     * @param image, CRSAW数据，数据量应该是w*h
     */
    public static int[] getGrayPicturePixelsFromCRaw(byte[] image) {
        int[] pixels = new int[image.length];
        int pixel;
        int alpha = 0xFF000000;
        for (int i = 0, length = pixels.length; i < length; i++) {
            pixel = image[i] & 0xFF;//与0xFF 只是让负数变为正数
            // The same grey level goes into red, green and blue with full alpha; for example, byte
            // 0x80 becomes 0xFF808080.
            pixels[i] = alpha | pixel << 16 | pixel << 8 | pixel;
        }
        return pixels;
    }

    /**
     * rotate the raw data to right by 90 degrees
     * 
     * @param inverseData
     * @param w
     * @param h
     * @return
     */
    public static int[] rotatePixels(int[] inverseData, int w, int h) {
        int length = inverseData.length;
        int[] rightData = new int[length];
        // Row i of the source is copied to row h-1-i of the result, so rows come out in reverse
        // order. Each row is w ints, and anything past w*h in the result stays 0.
        for (int i = h - 1, j = 0; i >= 0; --i, ++j) {
            // 需要copy所有数据
            System.arraycopy(inverseData, i * w, rightData, j * w, w);
        }
        return rightData;
    }

    /**
     * 旋转图片
     * 
     * @param b
     * @param degrees
     * @return
     */
    public static Bitmap rotate(Bitmap b, int degrees) {
        // With zero degrees, a null bitmap or a recycled one, the input is returned unchanged;
        // otherwise a new filtered bitmap is created and the input is left as it is.
        if (degrees != 0 && b != null && !b.isRecycled()) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            // createBitmap sizes the result to the rotated bounds, so turning a 400x300 bitmap by
            // 90 degrees gives 300x400.
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        }
        return b;
    }

    public static byte[] rotate(byte[] raw, int w, int h) {
        if (raw == null) {
            return null;
        }
        // The result has w rows of h bytes each. Output (row i, column j) takes source (row h-1-j,
        // column i), which rotates clockwise; with w=2 and h=3, output index 0 takes raw[4], the
        // bottom-left byte.
        byte[] rotateData = new byte[w * h];
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                rotateData[i * h + j] = raw[((h - 1 - j) * w + i)];
            }
        }
        return rotateData;
    }

    /**
     * 合并图片数据，这个方法不适宜批量处理图片。
     * 
     * @param bmp1
     * @param bmp2
     * @return
     */
    public static Bitmap mergeBitmap(Bitmap bmp1, Bitmap bmp2) {
        // The bitmaps are stacked vertically with bmp2 directly below bmp1. Where one is narrower
        // than the other, that area stays transparent in the ARGB_8888 result.
        int h = bmp1.getHeight() + bmp2.getHeight();
        int w = Math.max(bmp1.getWidth(), bmp2.getWidth());
        Bitmap bit = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        Canvas canvas = new Canvas(bit);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, 0, bmp1.getHeight(), null);
        return bit;
    }

    /**
     * 缩小图片
     * 
     * @param bitmap
     * @return
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Both sides go to a fixed 100 pixels, so the aspect ratio is not kept; for example, a
        // 400x200 bitmap is scaled by 0.25 and 0.5.
        int newWidth = 100;
        int newHeight = 100;

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
    }

    /**
     * 将view转化为bitmap数据
     */
    public static Bitmap loadBitmapFromView(View v) {
        // A view that has not been measured or laid out has zero size and gives null.
        if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // The view is laid out at its current size before it draws, so it draws at the origin of
        // the new bitmap.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }

    public static void saveBitmap(Bitmap bm, String picName) {
        // The file goes into the directory Constants.PIC_PATH_IN_SDCARD under picName, as
        // quality-100 JPEG.
        File f = new File(Constants.PIC_PATH_IN_SDCARD, picName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));
            bm.compress(CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
            L.e(TAG, e.getMessage());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled on every path, success or failure, so the caller must not use
            // it after this call.
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * 此方法可在不加载原始图像的情况下获取合适大小的图片
     * 
     * @param path 源图片的路径
     */
    public static Bitmap resizeBitmapImage(String path, int targetWidth,
                                           int targetHeight) {
        Bitmap bitmap = null;
        File f = new File(path);
        // When the file is missing, the app launcher icon scaled to the target size is returned in
        // place of the image.
        if (!f.exists()) {
            return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(LibApp.get().getResources(),
                    Res.get().getDrawable("ic_launcher")), targetWidth, targetHeight, true);
        }
        FileInputStream in = null;
        try {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            in = new FileInputStream(f);
            // This pass reads only the header into outWidth and outHeight. It consumes the stream,
            // so a new stream is opened for the real decode below.
            BitmapFactory.decodeStream(in, null, option);
            closeQuietly(in);
            int width_tmp = option.outWidth;
            int height_tmp = option.outHeight;
            int scale = 1;
            // scale doubles per halving. For example, 1600x1200 with a 400x300 target halves
            // twice and gives scale 4.
            while (width_tmp / 2 >= targetWidth && height_tmp / 2 >= targetHeight) {
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            option = new BitmapFactory.Options();
            option.inSampleSize = scale;
            in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, option);
        } catch (FileNotFoundException e) {
        } finally {
            closeQuietly(in);
        }
        return bitmap;
    }

    private static void closeQuietly(FileInputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        // ARGB_8888 is used unless the drawable reports itself as opaque, in which case RGB_565
        // saves memory. The output size is the drawable's intrinsic size.
        final Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
                        : Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        // Wrapping with the app's Resources lets the drawable use the screen density.
        Drawable drawable = new BitmapDrawable(LibApp.get().getResources(), bitmap);
        return drawable;
    }

    /**
     * target is the view's width and height, if can decode the opts will be the
     * calculate the bitmap sample. if the picPath is empty, the opts
     * will be null.
     * 
     * @param targetWidth
     * @param targetHeight
     * @param picPath
     * @return
     */
    public static BitmapFactory.Options getDecodeOpts(int targetWidth, int targetHeight, String picPath) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opts);
        // Example: a 4000x3000 file with an 800x600 target halves to 2000x1500 and then to
        // 1000x750; the next halving gives 500 < 800, so scale is 4.
        int w = Math.max(targetWidth, targetHeight);
        int h = Math.min(targetWidth, targetHeight);
        float width_tmp = Math.max(opts.outWidth, opts.outHeight);
        float height_tmp = Math.min(opts.outWidth, opts.outHeight);
        int scale = 1;
        // The longer sides are compared with each other and the shorter sides with each other, so
        // orientation does not matter. scale doubles per halving; a zero target leaves it at 1.
        while (h > 0 && Math.round(width_tmp / 2) >= w && Math.round(height_tmp / 2) >= h) {
            width_tmp = Math.round(width_tmp / 2);
            height_tmp = Math.round(height_tmp / 2);
            scale *= 2;
        }

        opts.inSampleSize = scale;
        // Bounds-only mode is turned off, so the returned options can be passed to decodeFile for
        // the real decode.
        opts.inJustDecodeBounds = false;

        return opts;
    }

    public static BitmapFactory.Options getDecodeOpts(int targetWidth, int targetHeight, byte[] picData) {
        if (picData == null || picData.length == 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picData, 0, picData.length, opts);
        int w = Math.max(targetWidth, targetHeight);
        int h = Math.min(targetWidth, targetHeight);
        float width_tmp = Math.max(opts.outWidth, opts.outHeight);
        float height_tmp = Math.min(opts.outWidth, opts.outHeight);
        L.d(TAG, "orignal:" + width_tmp + "--" + height_tmp);
        int scale = 1;
        // This stops once the ratio rounds to 1 or less. Unlike the path variant, it can stop
        // while the image is still up to 1.5 times the target. A zero target dimension leaves the
        // sample size at 1.
        while (h > 0 && Math.round(width_tmp / w) > 1 && Math.round(height_tmp / h) > 1) {
            width_tmp = Math.round(width_tmp / 2);
            height_tmp = Math.round(height_tmp / 2);
            scale *= 2;
        }
        L.d(TAG, "target:" + w + "--" + h + " @@ " + scale);
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        return opts;
    }

    public final static Bitmap getPortraitFromPath(String picPath) {
        if (picPath == null) return null;
        File f = new File(picPath);
        if (!f.exists()) return null;
        Bitmap p = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, opts);
        // The sample size is the floor of the square root of pixels divided by 5000. For 1000x500
        // that is sqrt(100)=10, which BitmapFactory rounds down to a power of two, 8. Small images
        // give 0, which is treated as 1.
        opts.inSampleSize = (int) Math.sqrt((opts.outHeight) * (opts.outWidth) / PORTRAIT_PIXEL);
        opts.inJustDecodeBounds = false;
        L.d(TAG, "options: " + opts.inSampleSize);
        p = BitmapFactory.decodeFile(picPath, opts);
        return p;
    }

    /**
     * convert bitmap to byte array of jpeg data.
     * 
     * @param bmp
     * @param needRecycle true if this bitmap not used by any other
     * @return
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(CompressFormat.JPEG, 100, output);
        // The JPEG bytes are already in the stream by this point, so recycling here does not
        // affect the result.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
