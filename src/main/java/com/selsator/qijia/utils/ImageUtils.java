/*
 * Hands image display to Universal Image Loader. It first turns a bare file path into a file URI,
 * then applies the app's default display options for the given placeholder.
 */
package com.selsator.qijia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.selsator.qijia.application.EntPlusApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads an image into a view through Universal Image Loader.
 */
public class ImageUtils {

    /**
     * url may be a web address or a local file path; defaultResId shows while loading and when
     * there is no image.
     */
    public static void setImageView(Context context, String url, ImageView imageView, int defaultResId) {
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        ImageLoader.getInstance().displayImage(url, imageView,
                EntPlusApplication.getDefaultImageOptions(defaultResId));
    }
}
