/*
 * Replaces bracketed face codes in a string with the characters mapped to them, and wraps the
 * result in a SpannableString. One lazily created instance holds the code table. The constructor
 * fills the table once, and later code only reads it. getExpressionString scans the text with a
 * regex, looks each match up in the table, and keeps any code it does not know unchanged.
 */
package com.soltedor.org.base.circle.view.input.emoji;

import android.content.Context;
import android.text.SpannableString;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: 文字中的表情代码 (如 "[微笑]") 换成表情字符显示, 不认识的代码原样保留
 */
public class FaceConversionUtil {

    /**
     * Matches one bracket pair around one to four non-bracket characters. So "[OK]" matches,
     * "[abcde]" is left alone, and in "[[OK]" only "[OK]" matches.
     */
    private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

    private static FaceConversionUtil instance;

    private final Map<String, String> faces = new HashMap<>();

    private FaceConversionUtil() {
        String[][] table = {
                {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE03"}, {"[呲牙]", "\uD83D\uDE01"},
                {"[偷笑]", "\uD83E\uDD2D"}, {"[可爱]", "\uD83D\uDE0A"}, {"[害羞]", "\u263A"},
                {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"}, {"[调皮]", "\uD83D\uDE1C"},
                {"[得意]", "\uD83D\uDE0E"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"},
                {"[难过]", "\uD83D\uDE1E"}, {"[发怒]", "\uD83D\uDE21"}, {"[惊讶]", "\uD83D\uDE32"},
                {"[疑问]", "\uD83E\uDD14"}, {"[睡]", "\uD83D\uDE34"}, {"[晕]", "\uD83D\uDE35"},
                {"[尴尬]", "\uD83D\uDE05"}, {"[再见]", "\uD83D\uDC4B"}, {"[强]", "\uD83D\uDC4D"},
                {"[弱]", "\uD83D\uDC4E"}, {"[握手]", "\uD83E\uDD1D"}, {"[胜利]", "\u270C"},
                {"[OK]", "\uD83D\uDC4C"}, {"[爱心]", "\u2764"}, {"[心碎]", "\uD83D\uDC94"},
                {"[玫瑰]", "\uD83C\uDF39"}, {"[蛋糕]", "\uD83C\uDF82"}, {"[礼物]", "\uD83C\uDF81"},
                {"[太阳]", "\u2600"}, {"[月亮]", "\uD83C\uDF19"}
        };
        for (String[] face : table) {
            faces.put(face[0], face[1]);
        }
    }

    /**
     * Synchronized so that two threads cannot each build a table on first use.
     */
    public static synchronized FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    /**
     * text 为 null 时为空串
     */
    public SpannableString getExpressionString(Context context, String text) {
        if (text == null) {
            return new SpannableString("");
        }
        Matcher matcher = FACE_CODE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String face = faces.get(matcher.group());
            // quoteReplacement stops a "$" or "\" in the face or in the kept code from being read
            // as a group reference or an escape.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(face != null ? face : matcher.group()));
        }
        // Copies the text after the last match; without it, everything past the final code would
        // be dropped.
        matcher.appendTail(sb);
        return new SpannableString(sb.toString());
    }
}
