/*
 * Converts between the card holder's CardInfoNew and the login UserInfo. The card-to-user
 * direction flattens each multi-value list to its first element and serialises the company list as
 * JSON into the company field. The user-to-card direction wraps each single value in a one-element
 * list and reads that JSON back through parseJson. Null strings are mostly replaced by empty
 * strings, or by a single space for name and qq.
 */
package com.selsator.qijia.utils;

import android.text.TextUtils;

import com.selsator.qijia.application.EntPlusApplication;
import com.selsator.qijia.business.businesscardholder.bean.CardCompanyInfo;
import com.selsator.qijia.business.businesscardholder.bean.CardInfoNew;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.login.bean.UserEnt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 类型转换
 * 
 */
public class CastChange {

	/**
	 * 
	 * CardInfoNew对象转化userinfo对象,
	 * 
	 * */
	public static LoginResponse.UserInfo cardInfoNewToUserInfo(CardInfoNew result) {
		// Fields whose source list is null or empty are left unset on the result rather than set
		// to an empty string.
		LoginResponse.UserInfo resultInfo = new LoginResponse.UserInfo();
		resultInfo.setName(result.getName() != null ? result.getName() : "");
		resultInfo.setDept(result.getDept() != null ? result.getDept() : "");
		resultInfo.setImg_path(result.getImg_path() != null ? result.getImg_path() : "");
		// The password is not taken from the card; it comes from the stored login password.
		resultInfo.setPwd(SharedPreferenceHelper.getLoginPassword());
		resultInfo.setQq(result.getQq() != null ? result.getQq() : "");
		resultInfo.setZip_code(result.getZip_code() != null ? result.getZip_code() : "");
		resultInfo.setUserId(result.getUserId() != null ? result.getUserId() : "");
		ArrayList<String> addressList = result.getAddressList();
		if (addressList != null && addressList.size() > 0) {
			resultInfo.setAddress(addressList.get(0) != null ? addressList.get(0) : "");
		}
		ArrayList<CardCompanyInfo> entList = result.getEntList();
		if (entList != null && entList.size() > 0) {
			ArrayList<UserEnt> userEntList = new ArrayList<UserEnt>();
			for (int i = 0; i < entList.size(); i++) {
				// A null entry still adds an empty UserEnt, so the output list keeps the same
				// length as entList.
				CardCompanyInfo entListInfo = entList.get(i);
				UserEnt userEntInfo = new UserEnt();
				if (entListInfo != null) {
					userEntInfo.setCompanyName(entListInfo.getCompanyName() != null ? entListInfo.getCompanyName() : "");
					userEntInfo.setLcid(entListInfo.getLcid() != null ? entListInfo.getLcid() : "");
					// The user id comes from the application's current user, not from the card.
					userEntInfo.setUserId(EntPlusApplication.getInstance().getUserInfo().getUserId());
				}
				userEntList.add(userEntInfo);
			}
			resultInfo.setUserEntList(userEntList);
			// The list is kept twice, as objects and as JSON in company; userInfoToCardInfo reads
			// only the JSON form.
			String json = EntPlusJsonParser.toJsonStr(userEntList);
			resultInfo.setCompany(json);
		}
		ArrayList<String> emailList = result.getEmailList();
		if (emailList != null && emailList.size() > 0) {
			resultInfo.setEmail(emailList.get(0) != null ? emailList.get(0) : "");
		}
		ArrayList<String> mobileList = result.getMobileList();
		if (mobileList != null && mobileList.size() > 0) {
			resultInfo.setMobile(mobileList.get(0) != null ? mobileList.get(0) : "");
		}

		ArrayList<String> positionList = result.getPositionList();
		if (positionList != null && positionList.size() > 0) {
			resultInfo.setPosition(positionList.get(0) != null ? positionList.get(0) : "");
		}
		ArrayList<String> telephoneList = result.getTelephoneList();
		if (telephoneList != null && telephoneList.size() > 0) {
			resultInfo.setTelephone(telephoneList.get(0) != null ? telephoneList.get(0) : "");
		}

		ArrayList<String> websiteList = result.getWebsiteList();
		if (websiteList != null && websiteList.size() > 0) {
			resultInfo.setWebsite(websiteList.get(0) != null ? websiteList.get(0) : "");
		}

		return resultInfo;
	}

	/**
	 * 将UserInfo转换为cardInfo
	 * */
	public static CardInfoNew userInfoToCardInfo(LoginResponse.UserInfo userInfo) {
		CardInfoNew cardInfo = new CardInfoNew();

		String name = userInfo.getName();
		if (!TextUtils.isEmpty(name)) {
			cardInfo.setName(name);
		} else {
			// An empty or null name becomes a single space, not an empty string.
			cardInfo.setName(" ");
		}

		String position = userInfo.getPosition();
		// The list is built on every call but only attached when position is non-empty.
		ArrayList<String> positonList = new ArrayList<String>();
		if (!TextUtils.isEmpty(position)) {
			positonList.add(position);
			cardInfo.setPositionList(positonList);
		}

		String mobile = userInfo.getMobile();
		if (!TextUtils.isEmpty(mobile)) {
			ArrayList<String> moblieList = new ArrayList<String>();
			moblieList.add(mobile);
			cardInfo.setMobileList(moblieList);

		}

		String telephone = userInfo.getTelephone();
		if (!TextUtils.isEmpty(telephone)) {
			ArrayList<String> telephoneList = new ArrayList<String>();
			telephoneList.add(telephone);
			cardInfo.setTelephoneList(telephoneList);
		}

		String email = userInfo.getEmail();
		if (!TextUtils.isEmpty(email)) {
			ArrayList<String> emailList = new ArrayList<String>();
			emailList.add(email);
			cardInfo.setEmailList(emailList);
		}

		String webSite = userInfo.getWebsite();
		if (!TextUtils.isEmpty(webSite)) {
			ArrayList<String> webSiteList = new ArrayList<String>();
			webSiteList.add(webSite);
			cardInfo.setWebsiteList(webSiteList);
		}

		String address = userInfo.getAddress();
		if (!TextUtils.isEmpty(address)) {
			ArrayList<String> addressList = new ArrayList<String>();
			addressList.add(address);
			cardInfo.setAddressList(addressList);
		}

		// 将json字符串解析成实体类，或entList
		String companys = userInfo.getCompany();
		// Gson yields null for a null or empty string, which the size check below treats as no
		// companies; malformed JSON throws out of this method.
		ArrayList<UserEnt> userEntList = parseJson(companys);

		// 所有公司共用UserInfo中的lcid
		String lcid = userInfo.getLcid();
		ArrayList<CardCompanyInfo> entList = new ArrayList<CardCompanyInfo>();
		// entList is attached even when it stays empty, so the result's company list is never
		// null.
		cardInfo.setEntList(entList);
		if (userEntList != null && userEntList.size() > 0) {
			for (int i = 0; i < userEntList.size(); i++) {
				// 将UserEntList解析出来的对象保存到CardInfoNew的entList字段中
				UserEnt userEntInfo = userEntList.get(i);
				if (userEntInfo != null) {
					CardCompanyInfo cardCompanyInfo = new CardCompanyInfo();
					// Example: company JSON holding one object with companyName A, and lcid L on
					// the user, gives one entry named A with lcid L that can be deleted; any lcid
					// inside the JSON is ignored.
					cardCompanyInfo.setCanDel(true);
					cardCompanyInfo.setCompanyName(userEntInfo.getCompanyName());
					cardCompanyInfo.setLcid(lcid);
					entList.add(cardCompanyInfo);
				}
			}
		}

		// userId is set only when non-empty; dept, image path and zip code default to an empty
		// string, and qq to a single space.
		String userId = userInfo.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			cardInfo.setUserId(userId);
		}
		cardInfo.setDept(userInfo.getDept() != null ? userInfo.getDept() : "");
		cardInfo.setImg_path(userInfo.getImg_path() != null ? userInfo.getImg_path() : "");
		cardInfo.setZip_code(userInfo.getZip_code() != null ? userInfo.getZip_code() : "");
		cardInfo.setQq(userInfo.getQq() != null ? userInfo.getQq() : " ");
		return cardInfo;
	}

	/**
	 * Parses a JSON array of UserEnt objects into a list; no exception is caught here.
	 */
	public static ArrayList<UserEnt> parseJson(String gsonString) {
		Gson gson = new Gson();
		ArrayList<UserEnt> userEntList = gson.fromJson(gsonString, new TypeToken<List<UserEnt>>() {
		}.getType());
		return userEntList;
	}

}
