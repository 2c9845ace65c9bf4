/*
 * Carries the login reply: the BaseResponse status fields plus a UserInfo payload, which
 * LoginFragment and LoginManager hand to the application when the response code is 0. UserInfo is
 * a serializable bag of profile strings, the raw company string, the UserEnt list and the state
 * flag, with plain accessors and no logic.
 */
package com.selsator.qijia.business.login.bean;

import com.selsator.qijia.framework.network.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/** 登录返回bean */
public class LoginResponse extends BaseResponse {

	/**
	 * Fixed so a serialized LoginResponse stays readable after the class changes; altering it
	 * breaks reading previously serialized instances.
	 */
	private static final long serialVersionUID = 3471508126473928556L;

	/**
	 * Both login paths pass this unchanged to setUserInfo, null included when the reply has no
	 * payload.
	 */
	private UserInfo data;

	public UserInfo getData() {
		return data;
	}

	public void setData(UserInfo data) {
		this.data = data;
	}

	/**
	 * 用户信息。company为所在企业列表的json串，state为"3"时是游客
	 */
	public static class UserInfo implements Serializable {
		/**
		 * Fixed for the same reason as the outer class, since UserInfo is serialized on its own.
		 */
		private static final long serialVersionUID = -3858105718946016273L;
		private String userId;
		private String name;
		private String mobile;
		private String pwd;
		private String dept;
		private String position;
		private String email;
		private String telephone;
		private String website;
		private String address;
		private String zip_code;
		private String qq;
		private String img_path;
		private String lcid;
		/**
		 * Kept as text; the UserEnt objects for the companies live in userEntList, which is filled
		 * through its own setter.
		 */
		private String company;
		private ArrayList<UserEnt> userEntList;
		/**
		 * A string, so the guest check must compare the text "3", not a number.
		 */
		private String state;

		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		public void setPwd(String pwd) {
			this.pwd = pwd;
		}
		public String getDept() {
			return dept;
		}
		public void setDept(String dept) {
			this.dept = dept;
		}
		public String getPosition() {
			return position;
		}
		public void setPosition(String position) {
			this.position = position;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			this.email = email;
		}
		public String getTelephone() {
			return telephone;
		}
		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}
		public String getWebsite() {
			return website;
		}
		public void setWebsite(String website) {
			this.website = website;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getZip_code() {
			return zip_code;
		}
		public void setZip_code(String zip_code) {
			this.zip_code = zip_code;
		}
		public String getQq() {
			return qq;
		}
		public void setQq(String qq) {
			this.qq = qq;
		}
		public String getImg_path() {
			return img_path;
		}
		public void setImg_path(String img_path) {
			this.img_path = img_path;
		}
		public String getLcid() {
			return lcid;
		}
		public String getCompany() {
			return company;
		}
		public void setCompany(String company) {
			this.company = company;
		}
		public void setUserEntList(ArrayList<UserEnt> userEntList) {
			this.userEntList = userEntList;
		}
		public String getState() {
			return state;
		}
	}
}
