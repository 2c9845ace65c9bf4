package com.selnoren.common.engine;

import android.graphics.Rect;
import android.hardware.Camera;

import com.selnoren.common.LibApp;
import com.selnoren.common.camera.CameraParameters;

/**
 * Singleton that scales the camera preview down to a 320-wide image and derives the gaps between
 * the preview area and the info frame, for both the preview image and the recognizer image.
 */
public class EngineMessager {

    private static final String TAG = EngineMessager.class.getSimpleName();
    /* preview size relate param */
    //preview img's height shouldn't be bigger than 240 or smaller than 120
    private static final int PRE_IMG_WIDTH = 320;
    private static final int MIN_PRE_IMG_HEIGHT = 120;
    private static final int MAX_PRE_IMG_HEIGHT = 240;
    //preview img's edge length will be used for judging whether image is qualified or not
    private int preImgW;
    private int preImgH;
    //recognizer img's edge length will be used for judging whether image is qualified or not
    private int recImgW;
    private int recImgH;
    //the lengths of preimge to camera preview image's borders
    private int pHGap;//horizontal informatinWindow to camera preview
    private int pVGap;//vertical inforamtionWindow to camera preview
    //the lengths of recimgae to camera preview image's borders
    private int rHGap;
    private int rVGap;

    private static EngineMessager mInstanse;

    private EngineMessager() {
        dealCameraInfo();
    }

    /**
     * Not synchronized; the first caller builds the instance and later changes to the camera
     * parameters are not picked up.
     */
    public static EngineMessager getInstanse() {
        if(mInstanse == null) {
            mInstanse = new EngineMessager();
        }
        return mInstanse;
    }

    /**
     * Size must be computed before the borders, because the border gaps are scaled by preImgW and
     * preImgH.
     */
    private void dealCameraInfo() {
        computeImgSize(LibApp.get().getCameraParameters().getPreSize());
        computeImgBorder();
    }

    /**
     * Scales the preview to a fixed 320 width, keeping its aspect ratio. For example, 640x480
     * gives rate 2 and height 240, which is accepted; 1280x480 gives height 120. On null or an
     * out-of-range height the fields stay 0 and the result is COMPUTE_SIZE_FAIL, which the
     * constructor ignores.
     */
    private int computeImgSize(Camera.Size previewSize) {
        int res = COMPUTE_SIZE_FAIL;
        if (previewSize != null) {
            int preWidth = previewSize.width;
            int preHeight = previewSize.height;
            float rate = preWidth / (float)PRE_IMG_WIDTH;
            int temH = Math.round(preHeight / rate);
            if (temH <= MAX_PRE_IMG_HEIGHT && temH >= MIN_PRE_IMG_HEIGHT) {
                preImgW = PRE_IMG_WIDTH;
                preImgH = temH;
                res = COMPUTE_SIZE_SUC;
            }
        }
        return res;
    }

    public int getPreImgW() {
        return preImgW;
    }

    public int getPreImgH() {
        return preImgH;
    }

    public int getRecImgW() {
        return recImgW;
    }

    public int getRecImgH() {
        return recImgH;
    }

    public int getpVGap() {
        return pVGap;
    }

    public int getpHGap() {
        return pHGap;
    }

    public int getrVGap() {
        return rVGap;
    }

    public int getrHGap() {
        return rHGap;
    }

    /**
     * The horizontal gap comes from the width difference and the vertical gap from the height
     * difference, each halved and scaled to the target image. For example, area 640 and frame 600
     * give py 20, which becomes pHGap 10 at width 320. recImgW and recImgH are never assigned
     * here, so the rec gaps stay 0.
     */
    private void computeImgBorder() {
        CameraParameters cameraParameters = LibApp.get().getCameraParameters();
        Rect preArea = cameraParameters.getPreArea();
        int preAreaW = preArea.right - preArea.left;
        int preAreaH = preArea.bottom - preArea.top;
        Rect infoWin = cameraParameters.getPreFrame();
        int infoWinW = infoWin.right - infoWin.left;
        int infoWinH = infoWin.bottom - infoWin.top;
        // distances between the preview area's edges and the frame's edges
        int px = (preAreaH - infoWinH) / 2;
        int py = (preAreaW - infoWinW) / 2;
        int preImgW = this.preImgW;
        int preImgH = this.preImgH;
        // Zero-width or zero-height preview areas divide by zero in float, and rounding then
        // yields an extreme or zero int instead of throwing.
        float rate = preImgW / (float)preAreaW;
        float rateY = preImgH / (float)preAreaH;
        pHGap = Math.round(py * rate);
        pVGap = Math.round(px * rateY);
        int recImgW = this.recImgW;
        int recImgH = this.recImgH;
        rate = recImgW / (float)preAreaW;
        rateY = recImgH / (float)preAreaH;
        rHGap = Math.round(py * rate);
        rVGap = Math.round(px * rateY);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EngineMessager:");
        sb.append("rec[(width=").append(recImgW).append(",height=").append(recImgH)
                .append("),(hGap=").append(rHGap).append(",vGap=").append(rVGap).append(")]\n");
        sb.append("pre[(width=").append(preImgW).append(",height=").append(preImgH)
                .append("),(hGap=").append(pHGap).append(",vGap=").append(pVGap).append(")]");
        return sb.toString();
    }

    //computing for imge size fail
    public static final int COMPUTE_SIZE_FAIL = -1;
    public static final int COMPUTE_SIZE_SUC = 0;
}
