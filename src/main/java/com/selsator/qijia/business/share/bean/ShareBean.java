/*
 * Serializable entry for one share target: a drawable resource id that ShareNewAdapter passes to
 * setImageResource, the platform label it shows, and an isPlatgorm flag.
 */
package com.selsator.qijia.business.share.bean;

import java.io.Serializable;

public class ShareBean  implements Serializable{
	private static final long serialVersionUID = 2784999912789571474L;
	private int shareIcon;
	private String sharePlatform;
	private boolean isPlatgorm = true;
	
	public ShareBean() {
		
	}
	
	/**
	 * Leaves isPlatgorm at its default of true.
	 */
	public ShareBean(int id, String platform){
		this.shareIcon = id;
		this.sharePlatform = platform;
	}
	
	public int getShareIcon() {
		return shareIcon;
	}
	public void setShareIcon(int shareIcon) {
		this.shareIcon = shareIcon;
	}
	public String getSharePlatform() {
		return sharePlatform;
	}
	public void setSharePlatform(String sharePlatform) {
		this.sharePlatform = sharePlatform;
	}

	public boolean isPlatgorm() {
		return isPlatgorm;
	}

	public void setPlatgorm(boolean isPlatgorm) {
		this.isPlatgorm = isPlatgorm;
	}
	
}
