/*
 * Wraps RecogEngine for a card bitmap and returns null for any invalid input or failed step.
 * getCorners asks the engine for the card's corners, parses the JSON reply and validates it. It
 * returns the corners as a flat array x0,y0,…,x3,y3. getEnhancedPixels passes those eight values
 * with the bitmap's RGB data to the engine and turns the buffer back into pixels.
 */
package com.selnoren.common.carddeal;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;

import com.selnoren.common.util.ImageTool;
import com.selnoren.common.util.JsonTool;
import com.selnoren.common.util.L;
import com.selnoren.common.util.PreviewResult;
import com.selnoren.scanner.engine.RecogEngine;

public class CardAnimation {

	private static final String TAG = "CardCrop";
	private static final int POINT_NUM = 4;
	private static final int ARR_LENGTH = POINT_NUM * 2;
	private static final float HEIGHT_WIDTH_SCALE = 0.6f;
	
	public static final int[] getEnhancedPixels(Bitmap bmp, float[] p){	
		L.v(TAG, "enhance");
		
		int[] pixels = null;
		
		// p must hold exactly eight values, four x,y pairs in the form getCorners returns.
		if(bmp == null || bmp.isRecycled() || p == null || p.length != ARR_LENGTH){
			return pixels;
		}
		
		byte[] rgb = ImageTool.getRGBData(bmp);
		if(rgb == null){
			return pixels;
		}
		
		// Output buffer sized as width * width * 0.6 pixels of three bytes each; e.g. width 1000 gives 1800000 bytes.
		int dstLength = 3 * (int) (HEIGHT_WIDTH_SCALE * bmp.getWidth() * bmp.getWidth());
		L.d(TAG, "dstLength = " + dstLength);
		L.d(TAG, "width = " + bmp.getWidth());
		L.d(TAG, "height = " + bmp.getHeight());
		// Grows the buffer to dstLength when it is too small, keeping the original bytes at the
		// front and leaving the rest zero; rgb is read back as the output afterwards.
		if(dstLength > rgb.length){
			byte[] result = new byte[dstLength];
			System.arraycopy(rgb, 0, result, 0, rgb.length);		
			rgb = result;
		}
		
		RecogEngine.getInstance().getEnhanceImg(rgb, bmp.getWidth(), bmp.getHeight(), p);	
		pixels = ImageTool.getPixelsFromRgb(rgb, bmp.getWidth());
		return pixels;
	}
	
	
	
	public static final float[] getCorners(Bitmap bmp){	
		L.v(TAG, "getCorners");
		
		float[] points = null;
		
		if(bmp == null || bmp.isRecycled()){
			return points;
		}
		
		byte[] rgb = ImageTool.getRGBData(bmp);
		if(rgb == null){
			return points;
		}
		
		String result = RecogEngine.getInstance().getRecCorners(rgb, bmp.getWidth(), bmp.getHeight());
		L.d(TAG, "result=" + result);

		// A null or empty engine reply means no corners were found.
		if (TextUtils.isEmpty(result)) {
			return points;
		}
		
		PreviewResult pResult = JsonTool.parsePreResult(result);
		if(pResult != null){
			points = getPoints(pResult.getPrePoints(), bmp.getWidth(), bmp.getHeight());
		}
		
		return points;
	}

	private static float[] getPoints(PointF[] points, int w, int h) {
		if(isRecognizedSuc(points, w, h)){
			float[] result = new float[ARR_LENGTH];
			int index = 0;
			
			for(int i = 0; i < POINT_NUM; i++){
				// Points are flattened as x,y pairs in the order the engine returned them.
				result[index++] = points[i].x;
				result[index++] = points[i].y;
			}
			return result;			
		}		
		
		return null;
	}
	
	/**
	 * Accepts only exactly four non-null, pairwise distinct points, each inside [0,w]×[0,h]
	 * inclusive; with w=800 and h=600, (800,600) passes while (801,0) fails.
	 */
	private static boolean isRecognizedSuc(PointF[] points, int w, int h){
		boolean issuc = false;
		
		if(points == null || points.length != POINT_NUM){
			return issuc;
		}
		
		L.v(TAG, "isRecognizedSuc:" + w + "," + h);
		for(int i = 0; i < POINT_NUM; i++){
			
			//scope check
			if(points[i] == null || points[i].x < 0 || points[i].x > w || points[i].y < 0 || points[i].y > h){
				L.v(TAG, "isRecognizedSuc:" + (points[i] == null ? "null" : points[i].x + "," + points[i].y) + "@" + i);
				return issuc;
			}
			
			//point check
			for(int j = i + 1; j < points.length; j++){
				// Later points are also checked for null here, so a null anywhere fails before the
				// range check reaches it.
				if(points[j] == null || (points[i].x == points[j].x && points[i].y == points[j].y)){
					L.v(TAG, "isRecognizedSuc:" + i + "," + j);
					return issuc;
				}
			}
		}
		issuc = true;
		return issuc;	
	}
}
