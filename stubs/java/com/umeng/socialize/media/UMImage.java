// Stand-in for the Umeng social SDK's UMImage: a shared picture, here an app resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {

    private final int mResId;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }
}
