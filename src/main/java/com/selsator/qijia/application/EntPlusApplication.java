/*
 * Sets up process-wide state when the app starts: onCreate builds the device and app description
 * (AppInfo), a CompilationConfig, the image loader, and the push and analytics SDKs. Request code
 * then reads that static state through getAuthJsonObject or getAuthHashMap to build per-request
 * auth fields, and sends requests through requestNetWork. Login state is kept twice: in the static
 * isLogin and userInfo fields, and in stored copies (an ISLoginDao row and SharedPreferences).
 * setLoginStatus, setUserInfo and logout write to storage, while isLogin() and getUserInfo() read
 * it back. The static getters need onCreate to have run first, because mContext and appInfo are
 * only assigned there.
 */
package com.selsator.qijia.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.selsator.qijia.business.login.bean.IsLogin;
import com.selsator.qijia.business.login.bean.LoginResponse;
import com.selsator.qijia.business.login.dao.ISLoginDao;
import com.selsator.qijia.business.qijia.bean.SimpleCompnayInfo;
import com.selsator.qijia.framework.config.AppConfig;
import com.selsator.qijia.framework.config.AppInfo;
import com.selsator.qijia.framework.network.HttpRequestAsyncTask;
import com.selsator.qijia.framework.network.Request;
import com.selsator.qijia.utils.CompilationConfig;
import com.selsator.qijia.utils.CrcUtil;
import com.selsator.qijia.utils.DateUtil;
import com.selsator.qijia.utils.NetUtil;
import com.selsator.qijia.utils.SharedPreferenceHelper;
import com.selsator.qijia.utils.Utils;
import com.galdatix.qijia.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.selnoren.common.LibApp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class EntPlusApplication extends LibApp {

    public static List<Activity> activityList = new ArrayList<Activity>();
    public Handler mLoginHandler;
    /**
     * Used as the crc secret in getAuthJsonObject while logged in; this class itself only sets it
     * to its initial value.
     */
    private static String passwordWithMd5 = "";
    /**
     * Static self-reference set in onCreate; getInstance, exitApp, initAppInfo and
     * getLocalBroadcastManager read it, so calls made before onCreate see null.
     */
    public static EntPlusApplication mContext;
    private static AppInfo appInfo;
    private static LocalBroadcastManager mLocalBroadcatManager;
    private static LoginResponse.UserInfo userInfo;
    /**
     * In-memory login flag, false at process start; both auth builders read it directly without
     * consulting the database, so it holds whatever the last setLoginStatus, logout or isLogin()
     * call left.
     */
    private static boolean isLogin;
    /**
     * Unlike most state here this is an instance field and is kept only in memory, never
     * persisted.
     */
    private SimpleCompnayInfo companyInfo;
    private static CompilationConfig compilationConfig;

    public static CompilationConfig getCompilationConfig() {
        return compilationConfig;
    }

    public static void setCompilationConfig(CompilationConfig config2) {
        compilationConfig = config2;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initAppInfo, which passes mContext to
        // AppConfig.getAppConfigInfo.
        mContext = this;
        appInfo = initAppInfo();
        setCompilationConfig(new CompilationConfig());
        initImageLoader(mContext);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Called after init so that push delivery restarts if it had been stopped earlier.
        JPushInterface.resumePush(this.getApplicationContext());
        // Turns off Umeng's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static EntPlusApplication getInstance() {
        return mContext;
    }

    private AppInfo initAppInfo() {
        AppInfo appInfo = AppConfig.getAppConfigInfo(mContext);
        // A null from NetUtil is replaced with an empty string, so imei and imsi never reach the
        // auth fields or crc as null; NetUtil is queried twice per field.
        appInfo.imei = NetUtil.getIMEI(getApplicationContext()) == null ? "" : NetUtil.getIMEI(getApplicationContext());
        appInfo.imsi = NetUtil.getIMSI(getApplicationContext()) == null ? "" : NetUtil
                .getIMSI(getApplicationContext());
        appInfo.osVersion = getOSVersion();
        appInfo.appVersion = getAppVersionName();
        // Same fixed literal that both auth builders also write directly.
        appInfo.districtCode = "123456";
        return appInfo;
    }

    public String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads this package's versionCode and returns 0 if the lookup throws NameNotFoundException.
     */
    public int getAppVersionCode() {

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        int versionCode = 0;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Returns an empty string if the lookup fails, so appInfo.appVersion falls back to "".
     */
    public String getAppVersionName() {

        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
        String versionCode = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /*
     * 退出应用
     */

    public static void exitApp() {
        // Reports the process kill to analytics before broadcasting the exit; both rely on
        // mContext having been set.
        MobclickAgent.onKillProcess(mContext);
        Utils.broadcastAppExit();
    }

    /**
     * 获取app信息
     */
    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static void setAppInfo(AppInfo info) {
        EntPlusApplication.appInfo = info;
    }

    /**
     * Created on the first call and reused for every later call.
     */
    public static LocalBroadcastManager getLocalBroadcastManager() {
        if (mLocalBroadcatManager == null) {
            mLocalBroadcatManager = LocalBroadcastManager
                    .getInstance(mContext);
        }
        return mLocalBroadcatManager;
    }

    /**
     * 请求网络接口
     */
    public void requestNetWork(Request requestParams, HttpRequestAsyncTask.OnLoadingListener listener) {
        // A fresh task is made for every request because an Android AsyncTask instance can be
        // executed only once; the listener receives the result.
        HttpRequestAsyncTask httpRequestTask = new HttpRequestAsyncTask();
        httpRequestTask.setOnCompleteListener(listener);
        httpRequestTask.execute(requestParams);
    }

    /**
     * Returns the auth fields plus a crc signature as a JSON string, or null if anything throws.
     * For example, before onCreate appInfo is null, and the resulting NullPointerException is
     * caught here.
     */
    public String getAuthJsonObject(String datajson) {
        try {
            // One timestamp is shared by the time_stamp field and the crc input, so the two always
            // match.
            String time_stamp = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
            JSONObject authJson = new JSONObject();
            authJson.put("app_key", appInfo.appKey);
            authJson.put("imei", appInfo.imei);
            authJson.put("os", appInfo.os);
            authJson.put("os_version", appInfo.osVersion);
            authJson.put("appVersion", appInfo.appVersion);
            authJson.put("source_id", appInfo.sourceId);
            authJson.put("ver", appInfo.ver);
            // Reads the static isLogin flag directly and, like getAuthHashMap, falls back to
            // getUserInfo(), so userInfo is reloaded from SharedPreferences when not in memory.
            authJson.put("uid", isLogin ? getUserInfo().getUserId() : appInfo.uid);
            authJson.put("time_stamp", time_stamp);
            authJson.put("districtCode", "123456");
            // The crc combines the timestamp, imei, and the same uid chosen above. Its secret is
            // passwordWithMd5 when logged in, otherwise the MD5 of appInfo.crc, plus the caller's
            // datajson. If logged in while getUserInfo() returns null, getUserId throws and the
            // method returns null.
            authJson.put(
                    "crc",
                    CrcUtil.getCrc(time_stamp, appInfo.imei,
                            isLogin ? getUserInfo().getUserId() : appInfo.uid,
                            isLogin ? passwordWithMd5
                                    : CrcUtil.MD5(appInfo.crc), datajson));
            return authJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same base fields as a map, without a crc, adding districtLevel and using the key
     * userId instead of uid; returns null if anything throws.
     */
    public HashMap<String, String> getAuthHashMap() {
        try {
            String time_stamp = DateUtil.getCurrentDateTimeyyyyMMddHHmmss();
            HashMap<String, String> basicMaps = new HashMap<String, String>();
            basicMaps.put("app_key", appInfo.appKey);
            basicMaps.put("imei", appInfo.imei);
            basicMaps.put("os", appInfo.os);
            basicMaps.put("os_version", appInfo.osVersion);
            basicMaps.put("appVersion", appInfo.appVersion + "");
            basicMaps.put("source_id", appInfo.sourceId);
            basicMaps.put("ver", appInfo.ver);
            basicMaps.put("districtCode", "123456");
            basicMaps.put("districtLevel", "4");
            // With an in-memory user, that user's id is used; otherwise getUserInfo tries
            // SharedPreferences. When no user is found, or not logged in, userId is stored as an
            // explicit null value, so the key is always present.
            if (isLogin) {
                if (userInfo == null) {
                    userInfo = getUserInfo();
                    if (userInfo == null) {
                        basicMaps.put("userId", null);
                    } else {
                        basicMaps.put("userId", userInfo.getUserId());
                    }
                } else {
                    basicMaps.put("userId", userInfo.getUserId());
                }
            } else {
                basicMaps.put("userId", null);
            }
            basicMaps.put("time_stamp", time_stamp);
            return basicMaps;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Always replaces the in-memory user but persists only a non-null one, so passing null leaves
     * the saved copy intact, unlike logout.
     */
    public void setUserInfo(LoginResponse.UserInfo data) {
        userInfo = data;
        if (userInfo != null) {
            SharedPreferenceHelper.setUserInfo(userInfo);
        }
    }

    /**
     * Updates the static flag first, then replaces the stored record. deleteAll before insertToDB
     * keeps at most one IsLogin row, so find() in isLogin() reads the latest. Database errors are
     * only printed, leaving memory and storage possibly different.
     */
    public void setLoginStatus(boolean isLogin) {
        EntPlusApplication.isLogin = isLogin;
        IsLogin info = new IsLogin(isLogin, UUID.randomUUID().toString());
        ISLoginDao IsLogindao = new ISLoginDao(this);
        try {
            IsLogindao.deleteAll();
            IsLogindao.insertToDB(info);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取用户信息，内存中没有时从SharedPreferences读取
     */
    public static LoginResponse.UserInfo getUserInfo() {
        // A null result from SharedPreferences is not cached, so the next call reads storage
        // again.
        if (userInfo != null) {
            return userInfo;
        }
        userInfo = SharedPreferenceHelper.getUserInfo();
        return userInfo;
    }

    /**
     * Clears memory first, then writes null through SharedPreferenceHelper and records false in
     * the database via setLoginStatus.
     */
    public void logout() {
        userInfo = null;
        isLogin = false;
        SharedPreferenceHelper.setUserInfo(userInfo);
        setLoginStatus(isLogin);
    }

    /**
     * 设置单个的公司info信息
     *
     * @param companyInfo
     */
    public void setCompanyInfo(SimpleCompnayInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public SimpleCompnayInfo getCompanyInfo() {
        return this.companyInfo;
    }

    /**
     * Overwrites the static flag with the stored value and keeps the current value if no row
     * exists or the read throws. For example, after a restart the flag starts false; a stored true
     * makes this return true, and both auth builders then act as logged in.
     */
    public boolean isLogin() {
        IsLogin param = null;
        ISLoginDao isLogindao = null;
        isLogindao = new ISLoginDao(this);
        try {
            param = isLogindao.find();
            if (param != null) {
                isLogin = param.isLogin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLogin;

    }

    /***
     * 普通图片的缓存机制
     */
    public static DisplayImageOptions getDefaultImageOptions(int errorResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageForEmptyUri(errorResId).showImageOnFail(errorResId)
                .showImageOnLoading(errorResId).resetViewBeforeLoading(true)
                .cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        return options;
    }

    // default_person_img
    public static DisplayImageOptions getDefaultImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()


                .showImageForEmptyUri(R.drawable.default_person_img)
                .showImageOnFail(R.drawable.default_person_img)

                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        return options;
    }

    /***
     * 验证码的缓存机制
     */
    public static DisplayImageOptions getNoCacheImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()

                .showImageOnLoading(R.drawable.default_yanzhengma)
                .showImageForEmptyUri(R.drawable.default_yanzhengma)
                .showImageOnFail(R.drawable.default_yanzhengma)

                .resetViewBeforeLoading(true).cacheOnDisk(false)
                .cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        return options;
    }

    /**
     * 图片加载框架初始化 (Universal Image Loader)
     */
    public static void initImageLoader(Context context) {

        // Threads run at NORM_PRIORITY - 2 = 3, and only one size per image is kept in memory.
        // Disk files are named by the MD5 of the URI, capped at 50*1024*1024 = 52,428,800 bytes,
        // and LIFO loads the newest request first. This must run before any ImageLoader use, which
        // onCreate ensures.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Does nothing while compilationConfig is still null, that is, before onCreate.
     */
    public static void setDev(int envMode) {
        if (compilationConfig != null) {
            compilationConfig.setEnvMode(envMode);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears the memory cache at every trim level, whatever its value; the disk cache is kept.
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Plain static flag shared across screens; this class only gives it its starting value.
     */
    public static boolean isFromPush = false;
    /**
     * tab切换
     */
    public static int tabIndex = 0;

    /**
     * 游客点击他人首页跳转公司简介的标识
     */
    public static boolean isVistorToCompanyDetail = false;

}
