package cn.com.telvotec.bean;

import android.text.TextUtils;

/**
 * The result text the Alipay client hands back after a payment, split into its parts. The text is
 * a list of key={value} pairs joined by ';', e.g.
 * resultStatus={9000};memo={};result={...}
 * resultStatus "9000" is paid, "8000" is still being confirmed, anything else is not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
        memo = getValue(rawResult, "memo");
    }

    /**
     * The value of key={value} in the raw text, or null when the key is missing. A value ends at
     * the first '}' that is followed by ';' or by the end of the text, so a value that itself
     * holds ';' or braces is kept whole.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int from = 0;
        while (true) {
            int at = raw.indexOf(prefix, from);
            if (at < 0) {
                return null;
            }
            // The key must start the text or follow a ';', so "result" does not match inside
            // "resultStatus".
            if (at == 0 || raw.charAt(at - 1) == ';') {
                int begin = at + prefix.length();
                int end = begin;
                while (true) {
                    end = raw.indexOf('}', end);
                    if (end < 0) {
                        return raw.substring(begin);
                    }
                    if (end == raw.length() - 1 || raw.charAt(end + 1) == ';') {
                        return raw.substring(begin, end);
                    }
                    end++;
                }
            }
            from = at + 1;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
