/*
 * Wraps a key-value preference store (PreferenceUtil) with typed getters and setters for app
 * flags, remembered login details, update-download data, the user profile and cached server
 * responses, each pair bound to one key. Every boolean getter here falls back to true when nothing
 * is stored. The remembered password passes through AESEncryptor on both write and read. The
 * shared-card list is kept as one JSON array string that each card method parses, changes and
 * writes back whole. The user-info and focus caches are saved as JSON and read back as objects, or
 * null when the stored string is empty.
 */
package com.selsator.qijia.utils;

import android.text.TextUtils;

import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.qijia.bean.CityModel;
import com.selsator.qijia.business.qijia.bean.FocusInfosResponse;
import com.selsator.qijia.business.qijia.bean.HomeFocusDataResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SharedPreferenceHelper {

    // a flag : if is the first time to use the application
    private static String IS_FIRST_OPEN = "is_first_open";
    // record the account of the user
    private static String REMEMBER_ACCOUNT = "rememberAccount";
    // record the password of the user
    private static final String REMEMBER_PASSWORD = "remember_password";
    // record the phone of the user
    private static String REMEMBER_PHONE = "remember_phone";
    // is to autologin
    private static String ISAUTOLOGIN = "IsAutoLogin";
    // auto download id for version update
    private static String DOWNLOADID = "DownLoadID";
    // key used to encrypt the remembered password
    private static String PASSWORD_CODE = "PASSWORD_CODE_PLACEHOLDER";
    // the cards which user has shared to exchange card group
    private static String LOCAL_SHARE_CARD = "local_shared_card";

    // 获取首次使用状态的标志位
    public static boolean getIsFirstUseApp() {
        // With no stored value this reads as a first launch, and it stays that way until
        // setIsFirstUserApp(false) is written.
        return PreferenceUtil.getBoolean(IS_FIRST_OPEN, true);
    }

    // 设置首次使用状态的标志位
    public static void setIsFirstUserApp(boolean b) {
        PreferenceUtil.putBoolean(IS_FIRST_OPEN, b);
    }

    // 记住账号的标志
    public static boolean isRememberAccount() {
        return PreferenceUtil.getBoolean(REMEMBER_ACCOUNT, true);
    }

    // 设置是否记住账号的标志
    public static void setRememberAccout(boolean b) {
        PreferenceUtil.putBoolean(REMEMBER_ACCOUNT, b);
    }

    // 获取记住的手机号
    public static String getLoginPhone() {
        return PreferenceUtil.getString(REMEMBER_PHONE, "");
    }

    // 获取记住的密码
    public static String getLoginPassword() {
        // The stored value is whatever setLoginPassword wrote; if decryption throws, the string
        // read from the store is returned as it is.
        String result = PreferenceUtil.getString(REMEMBER_PASSWORD, "");
        try {
            result = AESEncryptor.decrypt(PASSWORD_CODE, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 设置记住的手机号
    public static void setLoginPhone(String phone) {
        PreferenceUtil.putString(REMEMBER_PHONE, phone);
    }

    // 设置记住的密码
    public static void setLoginPassword(String password) {
        String result = password;
        try {
            // If encryption throws, result still holds the password as passed in, and that is what
            // gets stored under the same key.
            result = AESEncryptor.encrypt(PASSWORD_CODE, password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PreferenceUtil.putString(REMEMBER_PASSWORD, result);
    }

    // 获取自动登录标识
    public static boolean getIsAutoLogin() {
        return PreferenceUtil.getBoolean(ISAUTOLOGIN, true);
    }

    // 设置自动登录
    public static void getIsAutoLogin(boolean isAutoLogin) {
        // This overload takes a value and writes the flag that the no-argument getIsAutoLogin
        // reads; with nothing stored that reader returns true.
        PreferenceUtil.putBoolean(ISAUTOLOGIN, isAutoLogin);
    }

    // get the id of the apkUrl which is downloading
    public static long getDownLoadID() {
        return PreferenceUtil.getLong(DOWNLOADID);
    }

    // set the id of the apkUrl
    public static void setDownLoadID(long id) {
        PreferenceUtil.putLong(DOWNLOADID, id);
    }

    // set the new version apk url
    public static void setApkDownloadURL(String url) {
        // The key is the literal "apkurl", which getApkDownloadURL must match exactly.
        PreferenceUtil.putString("apkurl", url);
    }

    // get the new version apk url
    public static String getApkDownloadURL() {
        return PreferenceUtil.getString("apkurl");
    }

    // set user share name
    public static void setShareName(String name) {
        PreferenceUtil.putString("name", name);
    }

    // get user share name
    public static String getShareName() {
        return PreferenceUtil.getString("name", "");
    }

    // set user share qq
    public static void setShareQQName(String name) {
        PreferenceUtil.putString("qq", name);
    }

    // get user share qq
    public static String getShareQQName() {
        return PreferenceUtil.getString("qq", "");
    }

    public static boolean isNeedGetZoneData() {
        return PreferenceUtil.getBoolean("isNeedGetZoneData", true);
    }

    public static void setIsNeedGetZoneData(boolean isneed) {
        PreferenceUtil.putBoolean("isNeedGetZoneData", isneed);
    }

    /**
     * @param title :the key of the boolean value to judgment if is need to show the Guide page
     * @return ：true is need to show Guide page, false is not need to show guide page
     */
    public static boolean getIsNeedGuide(String title) {
        // The caller's string is the preference key itself, so each guide keeps its own flag; an
        // unseen key reads as true until setIsNeedShowGuide stores false under the same string.
        return PreferenceUtil.getBoolean(title, true);
    }

    public static void setIsNeedShowGuide(String isneedguide, boolean b) {
        PreferenceUtil.putBoolean(isneedguide, b);
    }

    public static String getLocalSharedCard() {
        return PreferenceUtil.getString(LOCAL_SHARE_CARD);
    }

    public static void saveLocalSharedCard(String jsonStr) {
        PreferenceUtil.putString(LOCAL_SHARE_CARD, jsonStr);
    }

    /**
     * Parses the stored array, appends cardId only if absent, and writes the whole list back, or
     * starts a one-element list when nothing is stored; with ["a","b"] stored, adding "b" leaves
     * it unchanged and adding "c" gives ["a","b","c"].
     */
    public static void saveLocalsSharedCard(String cardId) {
        String sharedCards = getLocalSharedCard();

        if (!TextUtils.isEmpty(sharedCards)) {
            ArrayList<String> cardList = EntPlusJsonParser.gson.fromJson(sharedCards, new TypeToken<List<String>>() {
            }.getType());

            if (!cardList.contains(cardId)) {
                cardList.add(cardId);
            }

            saveLocalSharedCard(EntPlusJsonParser.toJsonStr(cardList));
        } else {
            ArrayList<String> cardList = new ArrayList<>();
            cardList.add(cardId);

            saveLocalSharedCard(EntPlusJsonParser.toJsonStr(cardList));
        }
    }

    /**
     * Returns null, not an empty list, when nothing is stored, so callers must check for null
     * before iterating.
     */
    public static ArrayList<String> getLocalSharedCardList() {
        String sharedCards = getLocalSharedCard();
        ArrayList<String> cardList = null;

        if (!TextUtils.isEmpty(sharedCards)) {
            cardList = EntPlusJsonParser.gson.fromJson(sharedCards, new TypeToken<List<String>>() {
            }.getType());

        }
        return cardList;
    }

    public static void removeLocalSharedCard(String cardId) {
        String sharedCards = getLocalSharedCard();

        if (!TextUtils.isEmpty(sharedCards)) {
            ArrayList<String> cardList = EntPlusJsonParser.gson.fromJson(sharedCards, new TypeToken<List<String>>() {
            }.getType());
            Iterator<String> iterator = cardList.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                // equals is called on cardId, so it must not be null; the loop stops after the
                // first matching entry.
                if (cardId.equals(next)) {
                    iterator.remove();
                    break;
                }
            }
            saveLocalSharedCard(EntPlusJsonParser.toJsonStr(cardList));
        }
    }

    /**
     * Empties the list but keeps the key, writing the empty list back instead of deleting it; when
     * nothing is stored it does nothing.
     */
    public static void removeLocalSharedCard() {
        String sharedCards = getLocalSharedCard();
        if (!TextUtils.isEmpty(sharedCards)) {
            ArrayList<String> cardList = EntPlusJsonParser.gson.fromJson(sharedCards, new TypeToken<List<String>>() {
            }.getType());
            cardList.clear();
            saveLocalSharedCard(EntPlusJsonParser.toJsonStr(cardList));
        }
    }

    public static void setUnReadMsgCount(Integer result) {
        // The Integer is unboxed for putInt, so passing null throws NullPointerException.
        PreferenceUtil.putInt("UNREADMSGCOUNT", result);
    }

    public static int getUnReadMsgCount() {
        return PreferenceUtil.getInt("UNREADMSGCOUNT");
    }

    public static void setUserInfo(LoginResponse.UserInfo userInfo) {
        if (userInfo == null) {
            // An empty string stands for no user, which getUserInfo turns back into null.
            PreferenceUtil.putString("userInfo", "");
            return;
        }
        PreferenceUtil.putString("userInfo", EntPlusJsonParser.toJsonStr(userInfo));
    }

    public static LoginResponse.UserInfo getUserInfo() {
        String userInfo = PreferenceUtil.getString("userInfo");
        if (TextUtils.isEmpty(userInfo))
            return null;

        return EntPlusJsonParser.parse(userInfo, LoginResponse.UserInfo.class);
    }

    public static void saveFocusPageInfos(String focusPageInfos) {
        // Stores the response JSON exactly as given; getFocusPageInfos parses it on read.
        PreferenceUtil.putString("focusInfo", focusPageInfos);
    }

    public static FocusInfosResponse.FocusInfosResponseBody getFocusPageInfos() {
        String string = PreferenceUtil.getString("focusInfo", "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        return EntPlusJsonParser.parse(string,
                FocusInfosResponse.FocusInfosResponseBody.class);
    }


    public static void saveHomeFocusPageInfos(String focusPageInfos) {
        // The key "focusInfos" differs from "focusInfo" by one letter; the two caches are separate
        // and must not be swapped.
        PreferenceUtil.putString("focusInfos", focusPageInfos);
    }

    public static HomeFocusDataResponse.HomeFocusDataResponseBody getHomeFocusPageInfos() {
        String string = PreferenceUtil.getString("focusInfos", "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        return EntPlusJsonParser.parse(string,
                HomeFocusDataResponse.HomeFocusDataResponseBody.class);
    }


    public static void saveCityList(List<CityModel> cityModels) {
        String cityModelStr = EntPlusJsonParser.toJsonStr(cityModels);
        PreferenceUtil.putString("cityList", cityModelStr);
    }

    public static ArrayList<CityModel> getCityList() {
        // Unlike the other readers here, it uses a fresh Gson and does no empty check; Gson
        // returns null for a null or empty string, so this yields null when the store returns
        // either.
        Gson gs = new Gson();
        ArrayList<CityModel> patientInfos = gs.fromJson(
                PreferenceUtil.getString("cityList"),
                new TypeToken<ArrayList<CityModel>>() {
                }.getType());
        return patientInfos;
    }


    public static void saveLastSaveTime(long currentTimeMillis) {
        // Stores whatever long the caller passes; getLastSaveTime returns it unchanged.
        PreferenceUtil.putLong("lastSaveTime", currentTimeMillis);
    }

    public static long getLastSaveTime() {
        return PreferenceUtil.getLong("lastSaveTime");
    }
}
