package com.soltedor.org.base.circle.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class CcDateUtil {

    /**
     * Reads "yyyy-MM-dd" (a time after the date is allowed and ignored).
     */
    public static Date convertStringToDate(String s) throws ParseException {
        if (s == null) {
            throw new ParseException("no date", 0);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s.trim());
    }
}
