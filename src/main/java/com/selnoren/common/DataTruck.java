/*
 * Single shared holder that carries capture bytes, a ContactData recognition result, an enhanced
 * image path and a recognition status from one activity to the next. Callers set values, the next
 * screen reads them, and the clean methods drop them.
 */
package com.selnoren.common;

import com.selnoren.common.util.ContactData;

public class DataTruck {
	//本地图片所需的拍照数据
	private byte[] mCapImgData;
	//本地图片名片识别Activity 跳转其他Activity 时的名片识别结果
	private ContactData rResult;
	private String mEnhancedCardPath;  //增强后的图片存储路经
	
	/**
	 * Stays succ until setRecogStatus changes it, and neither clean method resets it.
	 */
	private RecogStatus mRecogStatus = RecogStatus.succ;  //默认是成功
	
	//静态数据
	private static DataTruck truck = null;
	private DataTruck(){
		
	}
	public static final DataTruck get(){
		if (truck == null) {
			truck = new DataTruck();
		}
		
		return truck;
	}
	public static enum RecogStatus{
		succ,  //识别成功
		overdue //识别的时候超时
	}
	
	/**
	 * 请使用:<br>
	 * 1、静态方法 get() 获取DataTruck实例<br>
	 * 2、{@link #setrResult(ContactData result)}<br>
	 * 3、{@link #setCapImgData(byte[] capImgData)}
	 * 方法设置其参数值
	 */
	public ContactData getrResult() {
		return rResult;
	}

	public void setrResult(ContactData rResult) {
		this.rResult = rResult;
	}

	public void setCapImgData(byte[] capImgData){
		this.mCapImgData = capImgData;
	}
	
	public byte[] getCapImgData(){
		return mCapImgData;
	}
	
	public void cleanCapImgData(){
		if (mCapImgData != null) {
			mCapImgData = null;
		}
	}

	public void cleanrResult(){
		if (rResult != null) {
			rResult=null;
		}
		// The enhanced path is reset to an empty string, not null, so callers see null only before
		// the first set.
		mEnhancedCardPath = "";
	}
	public String getEnhancedCardPath() {
		return mEnhancedCardPath;
	}
	public void setEnhancedCardPath(String enhancedCardPath) {
		this.mEnhancedCardPath = enhancedCardPath;
	}
	public void setRecogStatus(RecogStatus recogStatus){
		this.mRecogStatus = recogStatus;
	}
	public RecogStatus getRecogStatus(){
		return this.mRecogStatus;
	}

}
