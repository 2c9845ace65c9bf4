/*
 * Singleton that decides whether detected corners have stayed aligned with the guide frame long
 * enough to shoot. getRealCoordsInView scales four corner points from preview-image pixels to view
 * pixels. verifyPoints classifies them against a rectangle, and the caller records the result code
 * with recordLastedState into a 12-slot window. canShoot is true once that window holds at least 7
 * OK codes, and cleanLastedStates empties the window.
 */
package com.selnoren.common.camera;

import android.graphics.PointF;
import android.graphics.Rect;

import com.selnoren.common.LibApp;
import com.selnoren.common.engine.EngineMessager;
import com.selnoren.common.util.L;

public class PreviewDecodeStatus {
	public enum PosState
	{
		OUT,//由于某些边超出预览框而无法进行解析
		OK,//已经检查到边界
		NOTOK//边界未完全满足要求，故不进一步加载canshoot
	}
	private static final PreviewDecodeStatus uniqueInstance = new PreviewDecodeStatus();
	private final String TAG = PreviewDecodeStatus.class.getSimpleName();
	public static final int STATE_CODE_NOTOK = 1;
	public static final int STATE_CODE_OK = 2;
	private static final int NUM_CAN_SHOOT = 7;
	/**
	 * A tolerance of 16 dp converted to pixels once, at class load; for example, density 3 gives
	 * 48 px.
	 */
	private static final int PRE_RECT_OK_RANGE = (int)(16*LibApp.sDensity);
	private static final int NUM_LASTED_STATES = 12;
	private PreviewDecodeStatus() {
		mIArrlatestStates = new int[NUM_LASTED_STATES];
	}
	public static PreviewDecodeStatus get() {
		return uniqueInstance;
	}
	private int[] mIArrlatestStates;
	/**
	 * Expects exactly four points, since the result has four slots. Example: a 1080-wide area and
	 * a 1280-wide preview image give wScale 0.84375, so x = 640 maps to 540.
	 */
	public PointF[] getRealCoordsInView(PointF[] points)
	{
		PointF[] realPoints = new PointF[4];
		Rect preArea = LibApp.get().getCameraParameters().getPreArea();
		int preWidth = preArea.right - preArea.left;
		int preHeight = preArea.bottom - preArea.top;
		int preImgW = EngineMessager.getInstanse().getPreImgW();
		int preImgH = EngineMessager.getInstanse().getPreImgH();
		float wScale = preWidth/(float)preImgW;
		float hScale = preHeight/(float)preImgH;
		for(int i = 0; i < points.length; ++ i)
		{
			realPoints[i] = new PointF();
			realPoints[i].x = points[i].x*wScale;
			realPoints[i].y = points[i].y*hScale;
		}
		return realPoints;
	}
	/**
	 * Points are taken as top-left, top-right, bottom-right, bottom-left. The result is OK when
	 * all four x values lie within tolerance of the left and right edges, or all four y values lie
	 * within tolerance of the top and bottom edges, so one aligned pair of sides is enough.
	 */
	public PosState verifyPoints(PointF[] points, Rect rect)
	{
		PosState state = PosState.NOTOK;
		float lu_dValueX = points[0].x - rect.left;
		float lu_dValueY = points[0].y - rect.top;
		float ru_dValueX = points[1].x - rect.right;
		float ru_dValueY = points[1].y - rect.top;
		float rd_dValueX = points[2].x - rect.right;
		float rd_dValueY = points[2].y - rect.bottom;
		float ld_dValueX = points[3].x - rect.left;
		float ld_dValueY = points[3].y - rect.bottom;
		if(Math.abs(lu_dValueX)<=PRE_RECT_OK_RANGE&&Math.abs(ld_dValueX)<=PRE_RECT_OK_RANGE
				&&Math.abs(ru_dValueX)<=PRE_RECT_OK_RANGE&&Math.abs(rd_dValueX)<=PRE_RECT_OK_RANGE
				||Math.abs(lu_dValueY)<=PRE_RECT_OK_RANGE&&Math.abs(ru_dValueY)<=PRE_RECT_OK_RANGE
				&&Math.abs(rd_dValueY)<=PRE_RECT_OK_RANGE&&Math.abs(ld_dValueY)<=PRE_RECT_OK_RANGE)
		{
			state = PosState.OK;
		}
		return state;
	}
	/**
	 * Zero marks an empty slot: codes fill the first empty slot until the last slot is used, after
	 * which entries shift left, dropping the oldest. A code of 0 would count as empty.
	 */
	public void recordLastedState(int stateCode) {
		L.d(TAG, "add state ==> "+stateCode);
		int arrLen = mIArrlatestStates.length;
        if(mIArrlatestStates[arrLen - 1] == 0)
        {
            for (int i = 0; i < arrLen; ++i) {
	            if (mIArrlatestStates[i] == 0) {
	            	mIArrlatestStates[i] = stateCode;
	                return;
	            }
            }
        }
        for (int i =0; i < arrLen; ++i) {
            if(i==arrLen-1)
            {
            	mIArrlatestStates[i] = stateCode;
                break;
            }
            mIArrlatestStates[i] = mIArrlatestStates[i+1];
        }
	}

	/**
	 * Counts OK codes anywhere in the window, so 7 of the last 12 suffice even when they are not
	 * consecutive.
	 */
	public boolean canShoot() {
		//dependent on detect times.
		boolean bShoot = false;
        int okNum = 0;
        for (int state : mIArrlatestStates) {
            if (state == STATE_CODE_OK) {
                okNum++;
            }
        }
		
		L.d(TAG, "okNum == "+okNum);
        if(okNum >= NUM_CAN_SHOOT)
        {
        	bShoot = true;
        }
		return bShoot;

	}
	/**
	 * Resets every slot to 0, the empty marker that recordLastedState fills first.
	 */
	public void cleanLastedStates() {
		for(int i = 0; i < mIArrlatestStates.length; ++ i)
		{
			mIArrlatestStates[i] = 0;
		}
	}
}
