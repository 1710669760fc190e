package com.soltedor.org.base.circle.util.pinyin;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母: the first letter of a name, upper case, used as its sort and section key.
 * Chinese characters are placed by their GB2312 position: the 3755 common characters (level 1)
 * are ordered by pinyin there, so a table of the first position of each initial is enough.
 * Latin letters give themselves; anything else (digits, rare characters) gives "#".
 */
public class CcCharacterParser {

    /**
     * GB2312 区位码 where each initial starts; the last value ends level 1.
     */
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
            3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] INITIALS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};

    private static CcCharacterParser instance;
    private final Charset gb2312;

    private CcCharacterParser() {
        Charset charset;
        try {
            charset = Charset.forName("GB2312");
        } catch (Exception e) {
            charset = null;
        }
        gb2312 = charset;
    }

    public static synchronized CcCharacterParser getInstance() {
        if (instance == null) {
            instance = new CcCharacterParser();
        }
        return instance;
    }

    /**
     * "张三" gives "Z", "alice" gives "A", "" or "1号" gives "#".
     */
    public String getFirstChar(String text) {
        if (text == null || text.trim().length() == 0) {
            return "#";
        }
        char c = text.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        if (gb2312 == null || c < 0x4E00 || c > 0x9FA5) {
            return "#";
        }
        byte[] bytes = String.valueOf(c).getBytes(gb2312);
        if (bytes.length != 2) {
            return "#";
        }
        int position = ((bytes[0] & 0xff) - 0xA0) * 100 + ((bytes[1] & 0xff) - 0xA0);
        for (int i = 0; i < INITIALS.length; i++) {
            if (position >= SECTION_START[i] && position < SECTION_START[i + 1]) {
                return String.valueOf(INITIALS[i]);
            }
        }
        return "#";
    }
}
