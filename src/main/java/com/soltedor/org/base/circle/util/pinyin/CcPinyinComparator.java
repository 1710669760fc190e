/*
 * Orders objects by the string from a public getFirstName method found by reflection. A missing
 * getter, an exception or a null value reads as "#", so such objects sort last. For example, "@"
 * comes before "A", "A" before "#", and "@" before "#"; other keys compare as plain strings.
 */
package com.soltedor.org.base.circle.util.pinyin;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Sorts models by their getFirstName() ("@" first, "#" last, then A-Z), like
 * base.util.city.PinyinComparator; any model with that getter works.
 */
public class CcPinyinComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        String a = firstName(o1);
        String b = firstName(o2);
        if (a.equals(b)) {
            return 0;
        }
        if (a.equals("@") || b.equals("#")) {
            return -1;
        }
        if (a.equals("#") || b.equals("@")) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static String firstName(Object o) {
        try {
            Method getter = o.getClass().getMethod("getFirstName");
            Object value = getter.invoke(o);
            return value == null ? "#" : value.toString();
        } catch (Exception e) {
            return "#";
        }
    }
}
