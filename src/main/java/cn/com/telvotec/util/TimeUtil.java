/*
 * Converts between epoch milliseconds and the shared date-time pattern, using a new China-locale
 * formatter in the default time zone on each call.
 */
package cn.com.telvotec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具, 时间字符串格式为 "yyyy-MM-dd HH:mm:ss" (与服务器一致)
 */
public class TimeUtil {

    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时间字符串转毫秒. 无法解析时返回 0.
     */
    public static long getStringToDate(String time) {
        if (time == null) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed; text that does not parse gives 0, the same as null.
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 当前时间
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间加 min 分钟
     */
    public static String getTimeAfterAddMin(int min) {
        // The 60L widens the product to long before multiplying, so a large minute count cannot
        // overflow int.
        long time = System.currentTimeMillis() + min * 60L * 1000L;
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date(time));
    }
}
