/*
 * Chooses the camera's picture and preview sizes and works out the on-screen guide frame, all
 * inside the constructor, then stores them as one CameraParameters object in the shared LibApp
 * holder. setParameters later reads that stored object back and applies it to an opened Camera, so
 * the constructor must run before it. The picture size is chosen first and its aspect ratio steers
 * the preview size choice. If the chosen preview is wider than 1.75:1, both fall back: the
 * device's current preview size is kept and findBestCaptureSize picks a picture size matching its
 * ratio.
 */
package com.selnoren.common.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.selnoren.common.LibApp;
import com.selnoren.common.util.CameraUtil;
import com.selnoren.common.util.L;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CameraConfigureManager {

	private static final String TAG = CameraConfigureManager.class
			.getSimpleName();
	/**
	 * findBestCaptureSize uses only the products of these bounds, as a pixel-count range: 1600*960
	 * = 1,536,000 up to 3200*1920 = 6,144,000.
	 */
	public static final int CAP_IMG_MINWIDTH = 1600;
	public static final int CAP_IMG_MAXWIDTH = 3200;
	public static final int CAP_IMG_MINHEIGHT = 960;
	public static final int CAP_IMG_MAXHEIGHT = 1920;

	/**
	 * Divisor for the guide frame's margin: the inset is 1/20 of the preview area's limiting side.
	 */
	private static final int OUT_PF_GAP_SCALE = 20;

	/**
	 * Largest aspect-ratio difference a supported picture size may have and still be picked as a
	 * match; the EQUAL threshold is the tighter tolerance for keeping the current picture size
	 * unchanged.
	 */
	private static final float WH_SCALE_TH = 0.2f;
	private static final float WH_SCALE_EQUAL_TH = 0.0002f;

	CameraConfigureManager(Context context, Rect canPreArea,
			Camera.Parameters parameters) {

		Camera.Size pictureSize = CameraUtil.getOptimalPictureSize(parameters);
		if (pictureSize == null) {// default
			pictureSize = parameters.getPictureSize();
		}
		// Example: a 1600x1200 picture gives 1.333, and preview sizes near that ratio are
		// preferred.
		float capWH_scale = pictureSize.width / (float) pictureSize.height;
		List<Camera.Size> supportPreviewSizes = parameters.getSupportedPreviewSizes();
		Camera.Size previewSize = getOptimalPreviewSize((Activity) context,
				supportPreviewSizes, capWH_scale);

		float preWH_scale = previewSize.width / (float) previewSize.height;
		// A 1920x1080 preview (about 1.78) exceeds the limit and triggers this fallback; a
		// 1280x960 preview (1.333) does not.
		if (preWH_scale > 1.75) {
			previewSize = parameters.getPreviewSize();
			pictureSize = findBestCaptureSize(parameters, (float) previewSize.width / previewSize.height);
			Log.i("old size", "");
		}

		Rect realPreArea = canPreArea;
		int previewAreaHeight = realPreArea.height();
		int previewSizeHeight = previewSize.height;
		int picSizeHeight = pictureSize.height;
		int previewAreaWidth = realPreArea.width();
		int previewSizeWidth = previewSize.width;
		int picSizeWidth = pictureSize.width;
		float previewVScale = ((float) previewAreaHeight) / (float) previewSizeHeight;
		float previewHScale = ((float) previewAreaWidth) / (float) previewSizeWidth;
		// Gives the frame a 5:3 shape in preview-size pixels, converted into view pixels by the
		// area's horizontal and vertical scales; when both scales are equal this is just 5/3,
		// about 1.667.
		float preFrameWH_scale = (5 * previewHScale) / (3 * previewVScale);
		Rect preFrame = null;
		String strModel = android.os.Build.MODEL.replace(' ', '_');
		// Model M040 uses divisor 6, so its margin is 1/6 of the limiting side rather than 1/20.
		if ("M040".equalsIgnoreCase(strModel)) {
			preFrame = computeDstArea(new Rect(0, 0, realPreArea.width(),
					realPreArea.height()), preFrameWH_scale, 6);
		} else {
			preFrame = computeDstArea(new Rect(0, 0, realPreArea.width(),
					realPreArea.height()), preFrameWH_scale,
					OUT_PF_GAP_SCALE);
		}

		// Converts the area's leftover space around the frame into capture-image pixels per side;
		// for example, a 720 area height, 648 frame height and 1440 picture height give scale 0.5
		// and a margin of 72/(2*0.5) = 72.
		float capVScale = ((float) previewAreaHeight) / (float) picSizeHeight;
		float capHScale = ((float) previewAreaWidth) / (float) picSizeWidth;
		int picH_margine = Math.round((realPreArea.height() - preFrame
				.height()) / (2 * capVScale));
		int picW_margine = Math.round((realPreArea.width() - preFrame.width())
				/ (2 * capHScale));

		int h_gap = 0;
		int v_gap = 0;

		// These are only requests; setParameters applies them only when the camera lists them as
		// supported.
		int pictureFormat = ImageFormat.JPEG;
		String whiteBalance = "auto";

		CameraParameters c_p = new CameraParameters();
		c_p.setPreSize(previewSize);
		c_p.setCapSize(pictureSize);
		c_p.setReImgH(pictureSize.height);
		c_p.setReImgW(pictureSize.width);
		c_p.setHGap(h_gap);
		c_p.setVGap(v_gap);
		c_p.setPreArea(realPreArea);
		c_p.setPreFrame(preFrame);
		c_p.setPicFormat(pictureFormat);
		c_p.setWhiteBalance(whiteBalance);
		// True when either auto or macro focus is supported; CameraManager skips autofocus calls
		// when this is false.
		c_p.setCanAutoFocus(isCanAutoFocus(parameters.getSupportedFocusModes(),
				Camera.Parameters.FOCUS_MODE_AUTO,
				Camera.Parameters.FOCUS_MODE_MACRO));
		L.d(TAG, c_p.toString());
		LibApp.get().setCameraParameters(c_p);

	}

	/**
	 * Among sizes within 0.05 of the target ratio, returns the one whose height is closest to the
	 * display's shorter side; if none is close enough, ratio is ignored. Example: a 1080x1920
	 * display and a 1.333 target pick 1440x1080 over 960x720. Returns null for a null or empty
	 * list.
	 */
	private Camera.Size getOptimalPreviewSize(Activity currentActivity,
			List<Camera.Size> previewSizes, double targetRatio) {
		final double ASPECT_TOLERANCE = 0.05;
		if (previewSizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		
		Display display = currentActivity.getWindowManager().getDefaultDisplay();
		int targetHeight = Math.min(display.getHeight(), display.getWidth());

		// Falls back to the window manager's display height when the reported size is not
		// positive.
		if (targetHeight <= 0) {
			// We don't know the size of SurfaceView, use screen height
			WindowManager windowManager = (WindowManager) currentActivity
					.getSystemService(Context.WINDOW_SERVICE);
			targetHeight = windowManager.getDefaultDisplay().getHeight();
		}

		// Try to find an size match aspect ratio and size
		for (Camera.Size size : previewSizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// Strict comparison keeps the first of several equally close sizes.
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			Log.v(TAG, "No preview size match the aspect ratio");
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : previewSizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Returns true as soon as any desired mode is in the supported list; a null list gives false.
	 */
	private static Boolean isCanAutoFocus(Collection<String> supportedModes,
			String... desiredModes) {
		if (null != supportedModes) {
			for (String desiredMode : desiredModes) {
				if (supportedModes.contains(desiredMode)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Fits a rectangle of ratio dstAreaScale inside superArea, centered. When the area is at least
	 * as wide as the target ratio, top and bottom are inset by height/OutGapScale and the width
	 * follows from the ratio; otherwise left and right are inset and the height follows. Example:
	 * 1280x720 area, ratio 1.667, divisor 20: the inset is 36, the height 648, the width 1080, and
	 * the side gap 100, giving (100, 36, 1180, 684).
	 */
	private Rect computeDstArea(Rect superArea, float dstAreaScale,
			int OutGapScale) {
		L.d(TAG, "computeDstArea.superArea = " + superArea);
		int areaW = superArea.width();
		int areaH = superArea.height();
		Rect computedArea = new Rect();
		float superAreaScale = ((float) areaW / (float) areaH);
		if (superAreaScale >= dstAreaScale) {
			int hGap = Math.round((float) (1.0 * areaH / OutGapScale));
			int vGap = hGap;
			computedArea.top = superArea.top + vGap;
			computedArea.bottom = superArea.bottom - vGap;
			int rectHeigth = computedArea.bottom - computedArea.top;
			int rectWidth = Math.round(rectHeigth * dstAreaScale);
			// Integer division drops an odd remainder, so the result can be one pixel narrower
			// than rectWidth.
			hGap = (areaW - rectWidth) / 2;
			computedArea.left = superArea.left + hGap;
			computedArea.right = superArea.right - hGap;
		} else {
			int hGap = Math.round((float) (1.0 * areaW / OutGapScale));
			int vGap = hGap;
			computedArea.left = superArea.left + hGap;
			computedArea.right = superArea.right - hGap;
			int rectWidth = computedArea.right - computedArea.left;
			int rectHeigth = Math.round(rectWidth / dstAreaScale);
			vGap = (areaH - rectHeigth) / 2;
			computedArea.top = superArea.top + vGap;
			computedArea.bottom = superArea.bottom - vGap;
		}
		return computedArea;
	}

	/**
	 * Keeps the current picture size if it is inside the pixel range and its ratio is within
	 * 0.0002 of cap_scale. Otherwise it scans supported sizes in ascending pixel count. temSize
	 * ends as the largest in-range size, and sSize as the in-range size with the smallest ratio
	 * difference of at most 0.2, where a later, larger size wins ties. The current size is
	 * returned if nothing is in range.
	 */
	private Camera.Size findBestCaptureSize(
			Camera.Parameters c_p, float cap_scale) {
		Camera.Size result = c_p.getPictureSize();
		int pixels = result.width * result.height;
		float dvScale = Math.abs(((float) result.width)
				/ (float) result.height - cap_scale);
		if (pixels <= CAP_IMG_MAXWIDTH * CAP_IMG_MAXHEIGHT
				&& pixels >= CAP_IMG_MINWIDTH * CAP_IMG_MINHEIGHT
				&& dvScale < WH_SCALE_EQUAL_TH) {
			return result;
		}
		List<Camera.Size> supSizes = c_p.getSupportedPictureSizes();
		Collections.sort(supSizes, new Comparator<Camera.Size>() {
			@Override
			public int compare(Camera.Size lhs, Camera.Size rhs) {
				int lhsSize = lhs.width * lhs.height;
				int rhsSize = rhs.width * rhs.height;
				return lhsSize - rhsSize;
			}
		});
		Camera.Size sSize = null;
		Camera.Size temSize = null;
		float min_dvScale = WH_SCALE_TH;
		for (Camera.Size size : supSizes) {
			pixels = size.width * size.height;
			dvScale = Math.abs(((float) size.width)
					/ (float) size.height - cap_scale);
			if (pixels <= CAP_IMG_MAXWIDTH * CAP_IMG_MAXHEIGHT
					&& pixels >= CAP_IMG_MINWIDTH * CAP_IMG_MINHEIGHT) {
				temSize = size;
				if (dvScale <= min_dvScale) {
					sSize = size;
					min_dvScale = dvScale;
				}
			}
		}
		if (temSize == null) {
			Log.d(TAG, "no proper capture size");
			return result;
		}
		if (sSize == null) {
			return temSize;
		}
		return sSize;
	}

	/**
	 * Preview and picture sizes are applied unconditionally from the stored object; format, white
	 * balance and flash are applied only when supported. The configure constructor never sets a
	 * flash mode.
	 */
	public void setParameters(Camera camera) {
		Camera.Parameters c_p = camera.getParameters();
		CameraParameters cam_p = LibApp.get().getCameraParameters();
		c_p.setPreviewSize(cam_p.getPreSize().width, cam_p.getPreSize().height);
		c_p.setPictureSize(cam_p.getCapSize().width, cam_p.getCapSize().height);
		if (c_p.getSupportedPictureFormats() != null
				&& c_p.getSupportedPictureFormats().contains(
						cam_p.getPicFormat())) {
			c_p.setPictureFormat(cam_p.getPicFormat());
		}
		if (c_p.getSupportedWhiteBalance() != null
				&& c_p.getSupportedWhiteBalance().contains(
						cam_p.getWhiteBalance())) {
			c_p.setWhiteBalance(cam_p.getWhiteBalance());
		}
		if (c_p.getSupportedFlashModes() != null
				&& c_p.getSupportedFlashModes().contains(cam_p.getFlashMode())) {
			c_p.setFlashMode(cam_p.getFlashMode());
		}
		if (Build.VERSION.SDK_INT >= 14) {
			if (c_p.getMaxNumFocusAreas() > 0) {
				List<Camera.Area> areas = new ArrayList<Camera.Area>();
				// Camera area coordinates run from -1000 to 1000, so this single area covers the
				// whole field of view at the maximum weight of 1000.
				areas.add(new Camera.Area(new Rect(-1000, -1000, 1000, 1000), 1000));
				c_p.setFocusAreas(areas);
			}

			// Sets +1 exposure compensation only when the supported range strictly brackets 1.
			if (c_p.getMaxExposureCompensation() > 1
					&& c_p.getMinExposureCompensation() < 1) {
				c_p.setExposureCompensation(1);
			}
		}
		camera.setParameters(c_p);
	}
}
