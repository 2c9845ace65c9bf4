/*
 * Helpers around the legacy android.hardware.Camera API: detecting camera hardware, opening the
 * default camera and choosing a picture size. getOptimalPictureSize picks a size by pixel-count
 * bounds scaled to device memory. initialCameraPictureSize instead walks a resource array of "WxH"
 * strings in order and applies the first one the camera supports through setCameraPictureSize.
 */
package com.selnoren.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraUtil {
  private static final int NOT_FOUND = -1;

  public static boolean checkCameraHardware(Context context) {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);

  }

  /**
   * Any exception from Camera.open() is swallowed and yields null, so callers must check the
   * result before use.
   */
  public static Camera getCameraInstance() {
    Camera camera = null;
    try {
      camera = Camera.open();
    } catch (Exception e) {
      // camera unavailable: null is returned
    }
    return camera;
  }

  public static Camera.Size getOptimalPictureSize(final Camera.Parameters parameters) {
    // max is about 6M pixels
    int maxPictureSize = 3000 * 2048;
    // min is about 1.5M pixels
    int minPictureSize = 1500 * 1024;

    // use half the max size when the total memory is at most 300M
    long memNum = Env.getTotalMemory();
    // 300 * 1024 * 1024 is 314572800 bytes; at or below it the upper bound drops from 6144000 to
    // 3072000 pixels, while a result of -1 skips the halving.
    if ((memNum <= (300 * 1024 * 1024)) && (memNum != -1)) {
      maxPictureSize = maxPictureSize / 2;
    }

    List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
    if (supportedPictureSizes != null) {
      // sort the list from large value to small value
      Collections.sort(supportedPictureSizes, new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
          int lhsSize = lhs.width * lhs.height;
          int rhsSize = rhs.width * rhs.height;
          return rhsSize - lhsSize;
        }
      });

      // the largest non-square size within the bounds
      for (Camera.Size size : supportedPictureSizes) {
        int pictureSize = size.width * size.height;
        // Example: with bounds 1536000..6144000, 4000x3000 (12000000) is skipped and 2592x1944
        // (5038848) is returned; square sizes never match, and null comes back if nothing fits.
        if ((pictureSize <= maxPictureSize) && (pictureSize >= minPictureSize)
            && (size.width != size.height)) {
          return size;
        }
      }

      return null;

    } else {
      return null;
    }
  }

  public static String initialCameraPictureSize(final Context context,
      final Camera.Parameters parameters) {
    List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
    if (pictureSizes != null) {
      // Entries are tried in array order, so the first supported one wins and is both applied to
      // parameters and returned.
      String[] entryValues = context.getResources().getStringArray(
          Res.get().getArray("ry_pref_camera_picturesize_entryvalues"));

      for (String string : entryValues) {
        if (setCameraPictureSize(string, pictureSizes, parameters)) {
          return string;
        }
      }
      return null;
    } else {
      return null;
    }
  }

  public static boolean setCameraPictureSize(String pkgSize, List<Camera.Size> sizeList,
      Camera.Parameters parameters) {
    // pkgSize must look like "1280x720"; without an 'x' it returns false, but non-numeric parts
    // throw NumberFormatException.
    int index = pkgSize.indexOf('x');
    if (index == NOT_FOUND) {
      return false;
    }
    int width = Integer.parseInt(pkgSize.substring(0, index));
    int height = Integer.parseInt(pkgSize.substring(index + 1));

    for (Camera.Size size : sizeList) {
      if (size.width == width && size.height == height) {
        // Only the Parameters object changes; it still has to be passed to Camera.setParameters
        // for the size to take effect.
        parameters.setPictureSize(width, height);
        return true;
      }
    }
    return false;
  }

}
