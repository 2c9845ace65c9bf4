/*
 * Plain holder of app, device, server and account strings with public fields and no behavior; each
 * field stays null until some caller assigns it.
 */
package com.selsator.qijia.framework.config;

public class AppInfo {
    public String appKey;
    public String serverAddress;
    public String appVersion;
    public String ver;
    public String os;
    public String osVersion;
    public String api_user;
    public String api_pwd;
    public String districtCode;
    public String sourceId;
    public String imei;
    public String imsi;
    public String uid;
    public String crc;
}
