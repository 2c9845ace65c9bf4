/*
 * Builds the AppInfo that identifies this client to the server: a fixed visitor key, secret and
 * user id, the platform name, the interface version, a source id and the base address chosen at
 * build time. getAppConfigInfo makes a new AppInfo on every call, so a caller can change its copy
 * without affecting other callers.
 */
package com.selsator.qijia.framework.config;

import android.content.Context;

import com.selsator.qijia.utils.CompilationConfig;

/**
 * The fixed client settings that every request carries.
 */
public class AppConfig {

    /**
     * Identifies the client app and is copied into every AppInfo.
     */
    private static final String APP_KEY = "APP_KEY_PLACEHOLDER";
    // secret a visitor signs with
    private static final String VISITOR_CRC = "VISITOR_CRC_PLACEHOLDER";
    // user id a visitor signs with
    private static final String VISITOR_UID = "0";
    private static final String OS = "android";
    // version of the server interface
    private static final String API_VER = "1.0";
    private static final String SOURCE_ID = "1";

    /**
     * Device and app version fields are left for the caller to fill in.
     */
    public static AppInfo getAppConfigInfo(Context context) {
        AppInfo appInfo = new AppInfo();
        appInfo.appKey = APP_KEY;
        appInfo.crc = VISITOR_CRC;
        appInfo.uid = VISITOR_UID;
        appInfo.os = OS;
        appInfo.ver = API_VER;
        appInfo.sourceId = SOURCE_ID;
        // The address comes from CompilationConfig, so it follows the build and not anything read
        // from the context.
        appInfo.serverAddress = CompilationConfig.BASE_URL;
        return appInfo;
    }
}
