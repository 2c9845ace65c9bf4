/*
 * Reads per-model camera settings from the phone_refer.xml asset, picks the entry whose model
 * string equals Build.MODEL, and copies that entry's sizes, rectangles, picture format, white
 * balance and focus mode into its own fields. The constructor does all the work in a fixed order:
 * parse the list, log it, read the model, then match. Because of that, every getter is ready as
 * soon as the object exists. When no entry matches, IsSetParaByHand returns false and the getters
 * return 0 or null.
 */
package com.selnoren.common.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * @brief 白名单类，保存特定机型的参数设置。
 * 
 * @details 从assets中的phone_refer.xml读取机型参数，按当前手机型号匹配需要手工设置的参数
 *          
 */

public class ManualList {
	/**
	 * Never null once the constructor ends, so the logging loop and queryParameters can iterate it
	 * without a check.
	 */
	ArrayList<ManualListReferences> mlrList;
	
	private String cell_model;				//手机型号
	
	private int pre_size_width;				//预览宽度
	private int pre_size_height;			//预览高度
	private int cap_size_width;				//帧宽度
	private int cap_size_height;			//帧高度
	private Rect preArea;					//预览原矩形
	private Rect preFrame;					//预览照片
	private int PicFormat;
	private String WhiteBalance;			//白平衡
	private String FocusMode;				//对焦模式
	
	/**
	 * Set once from queryParameters and only reported by IsSetParaByHand.
	 */
	private boolean query_successful;		//匹配是否成功
	
	//构造函数，通过手机型号匹配需要设置的参数
	public ManualList(Context context) {	
		
		//1.初始化xml，录入手机型号与参数
		try {
			InputStream input =  context.getAssets().open("phone_refer.xml");
			if(input!=null)
			{
				Log.i("XML", "input != null ");
				mlrList = ManualListReferencesXmlPullParse.prase(input );
			}
			else
			{
				mlrList = new ArrayList<ManualListReferences>();
			}
		}
		catch (IOException e){
			e.printStackTrace();
		}
		// Covers two cases: a failed open, where the assignment above never ran, and a null return
		// from the parser, which happens when parsing fails before the document starts. Either way
		// the list becomes empty.
		if (mlrList == null) {
			mlrList = new ArrayList<ManualListReferences>();
		}
		
		L.i("Manual", "----ManualList--------------------------");
		L.i("Manual", "List.size(): " + mlrList.size());
		for (ManualListReferences list : mlrList) {
			L.i("Manual", "phone model: " + list.getm());
			L.i("Manual", "pre_size_w: " + list.getps_w() + " pre_size_h: " +list.getps_h());
			L.i("Manual", "cap_size_w: " + list.getcs_w() + " cap_size_h: " +list.getcs_h());
			// getpa and getpf return null for an entry whose XML had no preArea or preFrame tag,
			// and such an entry is logged as null.
			L.i("Manual", "pre_area: " + (list.getpa() == null ? "null" : list.getpa().left + " " + list.getpa().top
					                                  + " " + list.getpa().right
					                                  + " " + list.getpa().bottom));
			L.i("Manual", "pre_frame: " + (list.getpf() == null ? "null" : list.getpf().left + " " + list.getpf().top
					                                  + " " + list.getpf().right
					                                  + " " + list.getpf().bottom));
			L.i("Manual", "PicFormat:" + list.getPicFormat());
			L.i("Manual", "WhiteBalance:" + list.getWhiteBalance());
			L.i("Manual", "FocusMode:" + list.getFocusMode());
		}
		L.i("Manual", "---End-of-List---------------------------");
		
		//2.得到设备的型号
		cell_model = queryModel();
		L.i("Manual", "cell_model: " + cell_model);
		
		//3.查看手机型号是否在初始化列表中，3.1若在，则返回true；若不在，则返回false
		
		query_successful = queryParameters();	
		
		if(query_successful)
			L.i("Manual", "query_successful!");
		else 
			L.i("Manual", "query_failed!");
	}
	
	
	/**
	 * @brief 查询手机型号
	 */
	private String queryModel() {
		return Build.MODEL;
	}
	
	/**
	 * @brief 参数查询，得到修改过的参数
	 */
	private boolean queryParameters() {
		boolean found = false;					//匹配是否成功
		String temp_string;
		
		// Scans the list in file order, and the break keeps the first entry whose model equals
		// cell_model, so a later duplicate for the same model is ignored. An entry with a null
		// model never matches, because equals(null) is false.
		for (ManualListReferences list : mlrList) {
			temp_string = list.getm();
			
			if (cell_model.equals(temp_string)) {
				found = true;
				pre_size_width  = list.getps_w();
				pre_size_height = list.getps_h();
				cap_size_width  = list.getcs_w();
				cap_size_height = list.getcs_h();
				
				// The Rect objects are shared with the list entry, not copied, so changes made
				// through getPreArea or getPreFrame also change the entry.
				preArea = list.getpa();
				preFrame = list.getpf();
				PicFormat = list.getPicFormat();
				WhiteBalance = list.getWhiteBalance(); //白平衡
				FocusMode = list.getFocusMode();      //对焦模式
				 
				break;
			}
		}
		return found;
	}

	/**
	 * @brief 是否手工设置参数
	 */
	public boolean IsSetParaByHand() {						
		// False means every field below keeps its default: 0 for the sizes and the format, and
		// null for the rectangles and strings.
		return query_successful;
	}

	/**
	 * @brief 返回预览大小宽度
	 */
	public int getPreSizeWidth() {
		return pre_size_width;
	}
	
	/**
	 * @brief 返回预览大小高度
	 */
	public int getPreSizeHeight() {
		return pre_size_height;
	}
	
	/**
	 * @brief 返回帧大小宽度
	 */
	public int getCapSizeWidth() {
		return cap_size_width;
	}
	
	/**
	 * @brief 返回帧大小高度
	 */
	public int getCapSizeHeight() {
		return cap_size_height;
	}
	
	/**
	 * @brief 返回预览原矩形
	 */
	public Rect getPreArea(){
		return preArea;
	}
	
	/**
	 * @brief 返回预览照片
	 */
	public Rect getPreFrame(){
		return preFrame;
	}
	/**
	 * @brief 返回预览格式
	 */
	public int getPicFormat(){
		return PicFormat;
	}
	
	/**
	 * @brief 返回白平衡
	 */
	public String getWhiteBalance(){
		return WhiteBalance;
	}
	
	/**
	 * @brief 返回对焦模式
	 */
	public String getFocusMode(){
		return FocusMode;
	}
	
}
