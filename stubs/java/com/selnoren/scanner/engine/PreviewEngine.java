// Stand-in for the card engine's native preview detector: finds the card in a camera frame as the box of the frame's bright region.
package com.selnoren.scanner.engine;

import com.selnoren.common.engine.EngineMessager;

public class PreviewEngine {

    /** Below this mean brightness a frame is too dark. */
    private static final int DARK_LEVEL = 40;
    /** A frame whose brightest and darkest pixels differ less than this shows no card. */
    private static final int MIN_CONTRAST = 32;

    private static PreviewEngine sEngine;

    public static synchronized PreviewEngine get() {
        if (sEngine == null) {
            sEngine = new PreviewEngine();
        }
        return sEngine;
    }

    /**
     * The card's corners in an NV21 preview frame, in the preview image size of EngineMessager, as
     * {"img_coords":[{"x":..,"y":..},...]} from the top left corner clockwise, followed by DARK
     * when the frame is too dark. Null when the frame shows no card and is not dark.
     */
    public String handlePreImg(byte[] nv21, int width, int height) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height) {
            return null;
        }
        // The first width * height bytes of an NV21 frame are its brightness.
        int[] box = findCard(nv21, width, height);
        String result = "";
        if (box != null) {
            EngineMessager messager = EngineMessager.getInstanse();
            result = corners(box, messager.getPreImgW() / (float) width, messager.getPreImgH() / (float) height);
        }
        long sum = 0;
        for (int i = 0; i < width * height; i++) {
            sum += nv21[i] & 0xff;
        }
        if (sum / (width * height) < DARK_LEVEL) {
            result += "DARK";
        }
        return result.length() == 0 ? null : result;
    }

    /** Nothing is held between frames. */
    public void releaseEngine() {
    }

    /**
     * The box {left, top, right, bottom} (right and bottom exclusive) of the bright region of a
     * width x height brightness map, or null when there is none. Pixels above the middle of the
     * darkest and brightest level are bright; the box spans the rows and columns holding at least
     * half as many bright pixels as the fullest one, so specks outside the card do not count.
     */
    static int[] findCard(byte[] luma, int width, int height) {
        int min = 255;
        int max = 0;
        for (int i = 0; i < width * height; i++) {
            int v = luma[i] & 0xff;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        if (max - min < MIN_CONTRAST) {
            return null;
        }
        int threshold = (min + max) / 2;
        int[] rows = new int[height];
        int[] cols = new int[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((luma[y * width + x] & 0xff) > threshold) {
                    rows[y]++;
                    cols[x]++;
                }
            }
        }
        int[] top = span(rows);
        int[] left = span(cols);
        if (top == null || left == null || top[1] - top[0] < 2 || left[1] - left[0] < 2) {
            return null;
        }
        return new int[] { left[0], top[0], left[1], top[1] };
    }

    /** First and one past the last index whose count is at least half the largest count. */
    private static int[] span(int[] counts) {
        int max = 0;
        for (int c : counts) {
            max = Math.max(max, c);
        }
        if (max == 0) {
            return null;
        }
        int first = -1;
        int last = -1;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] * 2 >= max) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return new int[] { first, last + 1 };
    }

    /** The box's corners, scaled by sx and sy, as the engine's corner JSON. */
    static String corners(int[] box, float sx, float sy) {
        int l = Math.round(box[0] * sx);
        int t = Math.round(box[1] * sy);
        int r = Math.round(box[2] * sx);
        int b = Math.round(box[3] * sy);
        return "{\"img_coords\":[" + point(l, t) + "," + point(r, t) + "," + point(r, b) + "," + point(l, b) + "]}";
    }

    private static String point(int x, int y) {
        return "{\"x\":" + x + ",\"y\":" + y + "}";
    }
}
