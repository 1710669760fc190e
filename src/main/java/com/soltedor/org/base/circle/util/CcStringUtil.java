package com.soltedor.org.base.circle.util;

import com.soltedor.org.base.circle.app.CcViewInject;

import java.util.List;

/**
 * 字符串工具类: 判空, 比较, 数字转换
 */
public class CcStringUtil {

    /**
     * Strings, EditText texts and other values are accepted; null and blank text count as empty.
     */
    public static boolean checkNotEmpty(Object s) {
        return s != null && s.toString().trim().length() > 0;
    }

    /**
     * Same check; when empty the message is shown as a toast.
     */
    public static boolean checkNotEmpty(Object s, String toastIfEmpty) {
        boolean notEmpty = checkNotEmpty(s);
        if (!notEmpty && checkNotEmpty(toastIfEmpty)) {
            CcViewInject.toast(toastIfEmpty);
        }
        return notEmpty;
    }

    /**
     * 判断XML返回码, null 不等于任何值
     */
    public static boolean checkRt(String rt, String expected) {
        return rt != null && rt.trim().equals(expected);
    }

    public static boolean isSame(String a, String b) {
        return a != null && a.equals(b);
    }

    /**
     * emptyIsSame: whether two empty values (null or "") count as equal.
     */
    public static boolean isSame(String a, String b, boolean emptyIsSame) {
        if (!checkNotEmpty(a) || !checkNotEmpty(b)) {
            return emptyIsSame && !checkNotEmpty(a) && !checkNotEmpty(b);
        }
        return a.trim().equals(b.trim());
    }

    public static int toInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Text that is no number gives 0.0.
     */
    public static Double toDouble(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Digits only (car plates are checked for being a barcode number this way).
     */
    public static boolean isNumber(String s) {
        return s != null && s.matches("[0-9]+");
    }

    public static boolean checkListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }
}
