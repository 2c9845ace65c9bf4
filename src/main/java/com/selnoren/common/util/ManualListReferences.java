/*
 * Plain holder for one parsed device entry, filled in one step by the ten-argument constructor
 * that the XML parser calls. The fields are public, and the getters return them unchanged.
 */
package com.selnoren.common.util;

import android.graphics.Rect;

/** @breif 手机型号与主流参数存储类
 *
 *	 @function 子类构造器，用于形成List
 */

public class ManualListReferences {
	public String m;
	public int ps_w;
	public int ps_h;
	public int cs_w;
	public int cs_h;
	
	public Rect pa;
	public Rect pf;
	public int PicFormat;
	public String WhiteBalance;
	public String FocusMode;
	
	//构造函数1
	public ManualListReferences(){}
	
	//构造函数2
	public ManualListReferences(String name, int psw, int psh, int csw, int csh, Rect area, Rect frame, int picformat, String awbmode, String 	focactualpara){
		// The Rect arguments are stored by reference, so the caller's objects become the entry's
		// own.
		m  = name;
		ps_w = psw;
		ps_h = psh;
		cs_w = csw;
		cs_h = csh;
		pa = area;
		pf = frame;
		PicFormat  = picformat;
	    WhiteBalance = awbmode;
	    FocusMode = focactualpara;
	}
		
	//获取参数
	public String getm() {
		return m;
	}
	/**
	 * ps_w and ps_h hold the two preSize attribute values, and cs_w and cs_h the two capSize
	 * values, each in the order the XML gives them.
	 */
	public int getps_w() {
		return ps_w;
	}
	public int getps_h() {
		return ps_h;
	}
	public int getcs_w() {
		return cs_w;
	}
	public int getcs_h() {
		return cs_h;
	}
	public Rect getpa(){
		return pa;
	}
	public Rect getpf(){
		return pf;
	}
	public int getPicFormat(){
		return PicFormat;
	}
	public String getWhiteBalance(){
		return WhiteBalance;
	}
	public String getFocusMode(){
		return FocusMode;
	}
}
