/*
 * Prints one Java field declaration line for each distinct tag name found in a string of adjacent
 * XML-like elements. When run through main, it uses the sample held in str.
 */
package com.soltedor.org.base.util;

import java.util.ArrayList;
import java.util.List;

public class testFile {
    static String str = "<rt>0</rt><couponName>asdas</couponName><address>B2K033</address><couponPic>http://203.0.113.10/ecm/data/files/store_1338/other/coupon_14.jpg</couponPic><couponInfoPic></couponInfoPic><oldPrice></oldPrice><operateTime>10:00-22:00</operateTime><couponId>14</couponId><storeId>1339</storeId><type>0</type><nowPrice></nowPrice><phone>55501234</phone><couponDesc></couponDesc><storeName>asda</storeName><startTime>2016-07-14 16:11</startTime><endTime>2016-07-15 16:11</endTime>";

    public static void changeToModel(String str) {
        List<String> strList = new ArrayList<>();
        // Splitting on "><" leaves pieces such as "name>value</name". The first piece and the
        // middle pieces keep the text after the last slash, so that piece yields "String name;",
        // and a trailing ">" on the final piece is dropped.
        String[] strs = str.split("><");
        for (String piece : strs) {
            String strStart = "String ";
            String strTest = "";
            if (piece.substring(0, 1).equals("<")) {
                strTest = piece.substring(piece.lastIndexOf("/") + 1, piece.length());
            } else if (piece.substring(0, 1).equals("/")) {
                strTest = piece.substring(1, piece.length());
            } else if ("</".indexOf(piece) != 0) {
                strTest = piece.substring(piece.lastIndexOf("/") + 1, piece.endsWith(">") ? piece.length() - 1 : piece.length());
            } else {
                strTest = piece;
            }
            strStart += strTest + ";";
            // Each declaration is printed once even when a tag repeats. An empty input makes
            // substring(0, 1) throw.
            if (!strList.contains(strStart)) {
                strList.add(strStart);
            }
        }
        for (String line : strList) {
            System.out.print(line + "\n");
        }

    }

    public static void main(String[] args) {
        changeToModel(str);
    }

}
