/*
 * Server response type for an update check: on top of BaseResponse it carries an UpdateInfo with
 * the update text, a download address and two flags, options and newest, each reached through a
 * plain getter and setter.
 */
package com.selsator.qijia.business.main.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

public class UpdateResponse extends BaseResponse{
	private UpdateInfo data;

	public UpdateInfo getData() {
		return data;
	}
	public void setData(UpdateInfo data) {
		this.data = data;
	}

	
	/**
	 * Holds the four fields exactly as named; booleans default to false and strings to null when
	 * unset.
	 */
	public static class UpdateInfo{
		private String upd_content;
		private String downloadurl;
		private boolean options;
		private boolean newest;
		
		
		public String getUpd_content() {
			return upd_content;
		}

		public void setUpd_content(String upd_content) {
			this.upd_content = upd_content;
		}

		public String getDownloadurl() {
			return downloadurl;
		}
		public void setDownloadurl(String downloadurl) {
			this.downloadurl = downloadurl;
		}
		public boolean isOptions() {
			return options;
		}
		public void setOptions(boolean options) {
			this.options = options;
		}
		public boolean isNewest() {
			return newest;
		}
		public void setNewest(boolean newest) {
			this.newest = newest;
		}
		
		
		
	}
	
	
}
