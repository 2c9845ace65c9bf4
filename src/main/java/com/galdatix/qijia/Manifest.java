/*
 * Permission name strings held as constants in the nested permission class, for code that checks
 * or requests them by name.
 */
package com.galdatix.qijia;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String ACCESS_MOCK_LOCATION="android.permission.ACCESS_MOCK_LOCATION";
        public static final java.lang.String JPUSH_MESSAGE="com.selsator.qijia.permission.JPUSH_MESSAGE";
        /**  百度定位服务 权限定义 */
        public static final java.lang.String qijia="android.permission.BAIDU_LOCATION_SERVICE.com.galdatix.qijia";
    }
}
