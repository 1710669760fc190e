/*
 * Orders CityPubModel objects by their first-name string, with "@" ahead of all other values and
 * "#" after them.
 */
package com.soltedor.org.base.util.city;

import java.util.Comparator;

/**
 * 用来对ListView中的元素进行排序
 */
public class PinyinComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        CityPubModel city1 = (CityPubModel) o1;
        CityPubModel city2 = (CityPubModel) o2;
        //这里主要是用来对ListView里面的数据根据ABCDEFG…来排序

        if (city1.getFirstName().equals(city2.getFirstName())) {
            return 0;
        } else if (city1.getFirstName().equals("@")
                || city2.getFirstName().equals("#")) {
            return -1;
        } else if (city1.getFirstName().equals("#")
                || city2.getFirstName().equals("@")) {
            return 1;
        } else {
            // Any other pair falls back to String.compareTo, so "B" against "D" gives -2 and B
            // sorts first.
            return city1.getFirstName().compareTo(city2.getFirstName());
        }
    }
}
