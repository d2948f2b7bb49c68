/*
 * String helpers: a width count where non-ASCII characters weigh double, and case-insensitive
 * keyword highlighting that returns a SpannableString with a colour span on each match.
 */
package cn.com.telvotec.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * 字符串工具
 */
public class Strings {

    /**
     * 字节长度: ASCII 字符算 1, 其他字符 (如汉字) 算 2. null 为 0.
     */
    public static int length(String value) {
        if (value == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < value.length(); i++) {
            // Counts UTF-16 units, so "a汉" gives 3, and a character outside the BMP, being two
            // units, gives 4.
            length += value.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    /**
     * 把 text 中每处 key 染成 color. key 为空时不染色.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String key) {
        // A null or empty key is skipped by the array overload, which leaves the text uncoloured.
        return matcherSearchTitle(color, text, new String[]{key});
    }

    /**
     * 把 text 中每个 key 的每处出现都染成 color (不区分大小写). 空的 key 跳过.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String[] keys) {
        String source = text == null ? "" : text;
        SpannableString s = new SpannableString(source);
        if (keys == null) {
            return s;
        }
        String lower = source.toLowerCase();
        for (String key : keys) {
            if (key == null || key.length() == 0) {
                continue;
            }
            String k = key.toLowerCase();
            int start = lower.indexOf(k);
            while (start >= 0) {
                int end = start + k.length();
                s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of the last match, so matches never overlap: key
                // "aa" in "aaa" colours only 0–2.
                start = lower.indexOf(k, end);
            }
        }
        return s;
    }
}
