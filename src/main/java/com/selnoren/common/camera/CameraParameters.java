/*
 * Mutable holder for the settings CameraConfigureManager computes and stores in LibApp;
 * CameraManager reads it back to configure the device and gate focusing, and PreviewDecodeStatus
 * reads its preview area to map points.
 */
package com.selnoren.common.camera;

import android.graphics.Rect;
import android.hardware.Camera;

public class CameraParameters {
	
	private Camera.Size mPreSize;
	private Camera.Size mCapSize;
	/**
	 * Set to the capture size's width and height by CameraConfigureManager.
	 */
	private int mReImgW;
	private int mReImgH;
	/**
	 * View rectangle where the preview is shown; PreviewDecodeStatus scales preview-image points
	 * into its width and height.
	 */
	private Rect mPreArea;
	/**
	 * Guide frame inside the preview area, relative to the area's own origin because it is
	 * computed from Rect(0, 0, width, height).
	 */
	private Rect mPreFrame;
	private int mPicFormat;
	private String mWhiteBalance;
	/**
	 * Null until setFlashMode is called; setParameters applies it only if the camera lists it as
	 * supported.
	 */
	private String mFlashMode;
	/**
	 * Boxed, so it is null until set; CameraManager unboxes it when checking focus support.
	 */
	private Boolean bCanAutoFocus;
	/**
	 * Both gaps are set to zero by CameraConfigureManager.
	 */
	private int mHGap;
	private int mVGap;
	
	public Camera.Size getPreSize() {
		return mPreSize;
	}
	public void setPreSize(Camera.Size preSize) {
		this.mPreSize = preSize;
	}
	public Camera.Size getCapSize() {
		return mCapSize;
	}
	public void setCapSize(Camera.Size capSize) {
		this.mCapSize = capSize;
	}
	public int getReImgW() {
		return mReImgW;
	}
	public void setReImgW(int reImgW) {
		this.mReImgW = reImgW;
	}
	public int getReImgH() {
		return mReImgH;
	}
	public void setReImgH(int reImgH) {
		this.mReImgH = reImgH;
	}
	public Rect getPreArea() {
		return mPreArea;
	}
	public void setPreArea(Rect preArea) {
		this.mPreArea = preArea;
	}
	public Rect getPreFrame() {
		return mPreFrame;
	}
	public void setPreFrame(Rect preFrame) {
		this.mPreFrame = preFrame;
	}
	public int getPicFormat() {
		return mPicFormat;
	}
	public void setPicFormat(int picFormat) {
		this.mPicFormat = picFormat;
	}
	public String getWhiteBalance() {
		return mWhiteBalance;
	}
	public void setWhiteBalance(String whiteBalance) {
		this.mWhiteBalance = whiteBalance;
	}
	public String getFlashMode() {
		return mFlashMode;
	}
	public void setFlashMode(String flashMode) {
		this.mFlashMode = flashMode;
	}
	
	@Override
	public String toString() {
		StringBuilder return_str = new StringBuilder();
		if (mPreSize != null) {
			return_str.append("preview_size").append(mPreSize.width).append("*").append(mPreSize.height).append(";");
		}
		
		if (mPreFrame != null) {
			return_str.append("preview_frame_size").append(mPreFrame.width()).append("*").append(mPreFrame.height()).append(";");
		}
		
		if (mCapSize != null) {
			return_str.append("capture_size").append(mCapSize.width).append("*").append(mCapSize.height);
		}
		return return_str.toString();
	}
	public Boolean getCanAutoFocus() {
		return bCanAutoFocus;
	}
	public void setCanAutoFocus(Boolean bCanAutoFocus) {
		this.bCanAutoFocus = bCanAutoFocus;
	}
	public int getHGap() {
		return mHGap;
	}
	public void setHGap(int hGap) {
		this.mHGap = hGap;
	}
	public int getVGap() {
		return mVGap;
	}
	public void setVGap(int vGap) {
		this.mVGap = vGap;
	}
	
	
}
