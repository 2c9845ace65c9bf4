package com.selsator.qijia.constants;

import android.os.Environment;

/**
 * App-wide constants.
 */
public class Constants {

    // respCode of a reply whose login session is no longer valid
    public static final int LOG_IN_FAILURE = 401;

    // folder of the camera shots for the head photo (ends with "/")
    public static final String SAVE_IMG_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/qijia/img/";
    // the cropped head photo that is uploaded
    public static final String SAVE_PHOTO_PATH = SAVE_IMG_PATH + "photo.jpg";
}
