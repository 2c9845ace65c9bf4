/*
 * Parcelable description of a page jump, holding the target class name, page name, argument
 * bundle, animation, a request code and flags for back stack, new activity and double check.
 * writeToParcel writes the fields in a fixed order and the private Parcel constructor reads them
 * back in that same order, with booleans carried as "1" or "0" strings. Unless set, addToBackStack
 * and needDoubleCheck are true and requestCode is -1.
 */
package com.selsator.qijia.framework.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.selsator.qijia.framework.base.SuperBaseFragment.Anim;

public class JumpBean implements Parcelable {

	/**
	 * No constructor sets this; only setPageName changes it.
	 */
	private String pageName = ""; // 页面名称
	private String className = "";    // 类路径
	private Bundle bundle; // 数据
	private Anim anim; // 动画
	private boolean addToBackStack = true; // 是否需要加入回退栈
	private boolean isNewActivity = false;
	private boolean needDoubleCheck = true;
	/**
	 * Stays -1 unless the constructor taking an int or setRequestCode supplies another value.
	 */
	private int requestCode = -1;
	
	public JumpBean() {}
	
	/**
	 * Reads must follow writeToParcel's order exactly: className, pageName, bundle, anim,
	 * addToBackStack, isNewActivity, requestCode, needDoubleCheck.
	 */
	private JumpBean(Parcel in) {
		className = in.readString();
		pageName = in.readString();
		bundle = in.readBundle();
		anim = (Anim) in.readSerializable();
		//0: false; 1:true;
		addToBackStack = in.readString().equalsIgnoreCase("1")?true:false; 
		isNewActivity = in.readString().equalsIgnoreCase("1")?true:false;
		requestCode = in.readInt();
		needDoubleCheck = in.readString().equalsIgnoreCase("1")?true:false;
	}
	
	/**
	 * Leaves needDoubleCheck true and requestCode -1.
	 */
	public JumpBean(String className,Bundle bundle, Anim anim,boolean addToBackStack, boolean isNewActivity) {
		this.className = className;
		this.bundle = bundle;
		this.anim = anim;
		this.addToBackStack = addToBackStack;
		this.isNewActivity = isNewActivity;
	}
	
	public JumpBean(String className,Bundle bundle, Anim anim,boolean addToBackStack, boolean isNewActivity, int requestCode) {
		this.className = className;
		this.bundle = bundle;
		this.anim = anim;
		this.addToBackStack = addToBackStack;
		this.isNewActivity = isNewActivity;
		this.requestCode = requestCode;
	}
	
	/**
	 * Leaves requestCode at -1.
	 */
	public JumpBean(String className,Bundle bundle, Anim anim,boolean addToBackStack, boolean isNewActivity, boolean needDoubleCheck) {
		this.className = className;
		this.bundle = bundle;
		this.anim = anim;
		this.addToBackStack = addToBackStack;
		this.isNewActivity = isNewActivity;
		this.needDoubleCheck = needDoubleCheck;
	}
	
	public boolean isNeedDoubleCheck() {
		return needDoubleCheck;
	}

	public void setNeedDoubleCheck(boolean needDoubleCheck) {
		this.needDoubleCheck = needDoubleCheck;
	}
	
	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public boolean isNewActivity() {
		return isNewActivity;
	}

	public void setNewActivity(boolean isNewActivity) {
		this.isNewActivity = isNewActivity;
	}

	@Override
	public String toString() {
		// className, requestCode and needDoubleCheck are not included.
		return "JumpBean [pageName=" + pageName + ", bundle=" +(bundle!=null?bundle.toString():"")
				+ ", anim=" + anim + ", addToBackStack=" + addToBackStack
				+ ", isNewActivity=" + isNewActivity + "]";
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public Anim getAnimations() {
		return anim;
	}

	public void setAnimations(Anim animations) {
		this.anim = animations;
	}

	public boolean isAddToBackStack() {
		return addToBackStack;
	}

	public void setAddToBackStack(boolean addToBackStack) {
		this.addToBackStack = addToBackStack;
	}
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * Required by Parcelable to rebuild instances through the private Parcel constructor.
	 */
	public static final Creator<JumpBean> CREATOR = new Creator<JumpBean>() {
		public JumpBean createFromParcel(Parcel in) {
			return new JumpBean(in);
		}

		public JumpBean[] newArray(int size) {
			return new JumpBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Null fields are replaced on this object itself before writing, so after writing, and
		// after a round trip, null className or pageName reads back as "", a null bundle as an
		// empty Bundle and a null anim as Anim.none.
		if(className == null){
			className = "";
		}
		out.writeString(className);
		if(pageName == null){
			pageName = "";
		}
		out.writeString(pageName);
		if(bundle == null){
			bundle = new Bundle();
		}
		// Written with Bundle.writeToParcel so that in.readBundle can read it back on the other
		// side.
		bundle.writeToParcel(out, flags);
		if(anim == null){
			anim = Anim.none;
		}
		out.writeSerializable(anim);
		//0: false; 1:true;
		out.writeString(addToBackStack?"1":"0");
		out.writeString(isNewActivity?"1":"0");
		// Written as an int between the isNewActivity and needDoubleCheck strings; the reader
		// follows the same position.
		out.writeInt(requestCode);
		out.writeString(needDoubleCheck?"1":"0");
	}
}
