package com.selnoren.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间格式转换工具类
 *
 */
public class TimeUtil {

    //时间标签的格式
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss_SSS");

    /**
     * The product is computed in int first; 604800000 still fits in an int, but a larger
     * multiplier would overflow before widening.
     */
    private static final long WEEK_MILL_SECONDS = 7 * 24 * 3600 * 1000;
    private static final long DAY_MILL_SECONDS = 24 * 3600 * 1000;


    /**
     * 获取当前系统时间的字符串
     * 
     * @return 系统时间的字符串
     */
    public static String getCurrentDate() {
        // sdf is shared and SimpleDateFormat is not thread-safe, so access to it is synchronized.
        long timeNow = System.currentTimeMillis();
        Date curDate = new Date(timeNow);
        synchronized (sdf) {
            return sdf.format(curDate);
        }
    }

    /**
     * 判断两个时间值是否在同一天
     * 
     * @param time1
     *            时间值1
     * @param time2
     *            要判断的时间值
     * @return 是否在同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        if (Math.abs(time1 - time2) >= DAY_MILL_SECONDS) {
            return false;
        }
        // Days are counted from local midnight, so each time is shifted by its zone offset.
        TimeZone zone = TimeZone.getDefault();
        return ((time1 + zone.getOffset(time1)) / DAY_MILL_SECONDS)
                == ((time2 + zone.getOffset(time2)) / DAY_MILL_SECONDS);
    }

    /**
     * 判断两个时间值是否在同一周
     * 
     * @param time1
     *            时间值1
     * @param time2
     *            要判断的时间值
     * @return 是否在同一周
     */
    public static boolean isSameWeek(long time1, long time2) {
        if (Math.abs(time1 - time2) >= WEEK_MILL_SECONDS) {
            return false;
        }
        // Weeks start on epoch day zero, which is a Thursday, not a local calendar week start.
        return (time1 / WEEK_MILL_SECONDS) == (time2 / WEEK_MILL_SECONDS);
    }

}
