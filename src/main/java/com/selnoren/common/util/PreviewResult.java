/*
 * Carries one camera preview outcome: an array of detected points and a too-dark flag, both set
 * and read through plain accessors.
 */
package com.selnoren.common.util;

import android.graphics.PointF;

/**
 * 摄像头预览返回结果及参数
 */
public class PreviewResult {

    // 左上点
    public final static int P_LEFTUP = 0;
    // 右上点
    public final static int P_RIGHTUP = 1;
    // 右下点
    public final static int P_RIGHTDOWN = 2;
    // 左下点
    public final static int P_LEFTDOWN = 3;
    // 全部点个数
    public final static int P_NUM = 4;

    // 点列表
    private PointF prePoints[] = null;
    // 是否过暗
    private boolean isDark;

    /**
     * 获取检测的点
     * 
     * @return
     */
    public PointF[] getPrePoints() {
        return prePoints;
    }

    /**
     * 设置检测的点
     * 
     * @param prePoints
     */
    public void setPrePoints(PointF[] prePoints) {
        // Stores the caller's array by reference, with no copy made.
        this.prePoints = prePoints;
    }

    /**
     * 是否过暗
     * 
     * @return
     */
    public boolean isDark() {
        return isDark;
    }

    /**
     * 设置是否过暗
     * 
     * @param isDark
     */
    public void setDark(boolean isDark) {
        this.isDark = isDark;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PreviewResult{");
        // A null or empty array prints as PreviewResult{null}. Otherwise each point gets its own
        // line, so points (1,2) and (3,4) print as PreviewResult{0:[1.0,2.0], newline,
        // 1:[3.0,4.0], newline, }.
        if (prePoints != null && prePoints.length > 0) {
            for (int i = 0; i < prePoints.length; ++i) {
                sb.append(i).append(":[").append(prePoints[i].x).append(",").append(prePoints[i].y)
                        .append("]\n");
            }
            sb.append("}");
        } else {
            sb.append("null}");
        }
        return sb.toString();
    }
}
