/*
 * Builds request bodies holding an action name and a params object, and turns server time strings
 * or epoch numbers into a given display pattern.
 */
package cn.com.telvotec.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 请求体与数据格式工具
 */
public class DataUtil {

    /** 服务器时间的格式 */
    private static final String[] SERVER_TIME_FORMATS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * 生成请求体 {"action": action, "params": {...params...}}.
     * 值为集合、数组或 Map 时转成 JSON; null 值发送为 JSON null.
     */
    public static JSONObject getReqParams(Map<String, ?> params, String action) throws JSONException {
        JSONObject jsonParams = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                Object value = entry.getValue();
                // JSONObject.wrap turns collections, arrays and maps into their JSON forms. A null
                // value is put as JSONObject.NULL, because putting a Java null would remove the
                // key instead of sending null.
                jsonParams.put(entry.getKey(), value == null ? JSONObject.NULL : JSONObject.wrap(value));
            }
        }
        return getReqParams(jsonParams, action);
    }

    /**
     * 生成请求体 {"action": action, "params": params}.
     */
    public static JSONObject getReqParams(JSONObject params, String action) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("action", action);
        // A null params still produces an empty params object, so the body always has both keys.
        obj.put("params", params == null ? new JSONObject() : params);
        return obj;
    }

    /**
     * 把服务器时间 (如 "2017-03-08 14:05:09", 或毫秒数) 换成 pattern 格式, 如 "MM.dd" 得 "03.08".
     * 无法解析时原样返回 (null 返回 "").
     */
    public static String changeFormat(String time, String pattern) {
        if (time == null) {
            return "";
        }
        String text = time.trim();
        // Strings of ten to thirteen digits are read as epoch time: a ten-digit value is taken as
        // seconds and multiplied by 1000, while a longer one is already in milliseconds.
        if (text.matches("\\d{10,13}")) {
            long value = Long.parseLong(text);
            // 10 位是秒
            return changeFormat(text.length() == 10 ? value * 1000 : value, pattern);
        }
        // Formats are tried from most to least detailed, so a value with hours and minutes but no
        // seconds fails the first format and matches the second.
        for (String format : SERVER_TIME_FORMATS) {
            try {
                Date date = new SimpleDateFormat(format, Locale.CHINA).parse(text);
                return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
            } catch (ParseException ignored) {
            }
        }
        // Returns the untrimmed input when no format matches.
        return time;
    }

    /**
     * 把毫秒时间换成 pattern 格式.
     */
    public static String changeFormat(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
