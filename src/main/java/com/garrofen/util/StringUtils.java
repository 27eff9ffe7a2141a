/*
 * String checks and resource lookup through the static application context.
 */
package com.garrofen.util;

import android.text.TextUtils;

import com.garrofen.MainApplication;

/**
 * 字符串工具
 */
public class StringUtils {
    // 只含字母和数字，且两者都有
    public static boolean isLetterDigit(String str) {
        // The lookaheads require at least one letter and one digit; for example, "abc123" passes,
        // while "abcdef" and "abc_12" fail.
        return str != null && str.matches("^(?=.*[a-zA-Z])(?=.*\\d)[a-zA-Z\\d]+$");
    }

    public static boolean isValid(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static String getRString(int resId) {
        return MainApplication.applicationContext.getString(resId);
    }
}
