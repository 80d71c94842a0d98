package cn.zalvilor.jibuqi.ui.classes.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 汉字转拼音工具
 */
public class PinYinUtils {

    /**
     * 首字母: the upper-case pinyin initial of each Chinese character; other characters are kept,
     * letters upper-cased.
     */
    public static String getPinYinHeadChar(String str) {
        // Null input gives an empty string instead of throwing.
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                // For a character with several readings, the first one returned is used.
                sb.append(pinyin[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        // Upper-casing the whole result also upper-cases Latin input, for example "张a" gives "ZA".
        return sb.toString().toUpperCase();
    }
}
