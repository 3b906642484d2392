/*
 * Converts Chinese text to pinyin with pinyin4j in several forms: full upper-case readings with
 * other characters kept, lower-case full pinyin keeping only CJK characters, digits and letters,
 * per-character initials, and the initial of the first character. Each method builds its own
 * toneless format and uses only the first reading PinyinHelper returns, so characters with several
 * readings get one.
 */
package com.valronex.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanyuPinyinUtils {
    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     *
     * @param inputString
     * @return
     */
    public static String getPinyin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        char[] input = inputString.toCharArray();
        String output = "";

        for (int i = 0; i < input.length; i++) {
            if (!Character.isWhitespace(input[i])) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(
                            input[i], format);

                    if (temp != null) {
                        output += temp[0];
                    } else {
                        output += input[i];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    output += input[i];
                }
            }
        }

        // The final upper-casing also raises Latin letters and any other cased characters that
        // were copied unchanged.
        return output.toUpperCase();


    }

    /**
     * 提取每个汉字的首字母(大写)
     *
     * @param str
     * @return
     */
    public static String getFirstLettersUp(String str) {
        return getFirstLetters(str, HanyuPinyinCaseType.UPPERCASE);
    }

    /**
     * 提取每个汉字的首字母(小写)
     *
     * @param str
     * @return
     */
    public static String getFirstLettersLo(String str) {
        return getFirstLetters(str, HanyuPinyinCaseType.LOWERCASE);
    }

    /**
     * 获取首字母
     *
     * @param str
     * @param type
     * @return
     */
    public static String getFirstLetters(String str, HanyuPinyinCaseType type) {
        char[] chars = str.trim().toCharArray();
        String pinyinName = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(type);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            for (int i = 0; i < chars.length; i++) {
                if (String.valueOf(chars[i]).matches("[\u4e00-\u9fa5]+")) {// 如果字符是中文,则将中文转为汉语拼音,并取第一个字母
                    pinyinName += PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0].substring(0, 1);
                } else if (String.valueOf(chars[i]).matches("[0-9]+")) {// 如果字符是数字,取数字
                    pinyinName += chars[i];
                } else if (String.valueOf(chars[i]).matches("[a-zA-Z]+")) {// 如果字符是字母,取字母
                    pinyinName += chars[i];
                } else {// 否则不转换
                    pinyinName += chars[i];
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinName;
    }

    /**
     * 获取汉字的拼音,拼音全拼
     *
     * @param str
     * @return
     */
    public static String getPinyinString(String str) {
        char[] chars = str.trim().toCharArray();
        String pinyinName = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            for (int i = 0; i < chars.length; i++) {
                if (String.valueOf(chars[i]).matches("[\u4e00-\u9fa5]+")) {// 如果字符是中文,则将中文转为汉语拼音
                    pinyinName += PinyinHelper.toHanyuPinyinStringArray(chars[i], format)[0];
                } else if (String.valueOf(chars[i]).matches("[0-9]+")) {//如果字符是数字,取数字
                    pinyinName += chars[i];
                } else if (String.valueOf(chars[i]).matches("[a-zA-Z]+")) {// 如果字符是字母,取字母
                    pinyinName += chars[i];
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinName;
    }

    /**
     * 汉字首字母
     *
     * @param str
     * @return
     */
    public static String getFirstLetter(String str) {
        char[] chars = str.trim().toCharArray();
        String pinyinName = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        try {// 判断字符的首字符类型
            if (String.valueOf(chars[0]).matches("[\u4e00-\u9fa5]+")) {// 如果字符是中文,则将中文转为汉语拼音
                pinyinName += PinyinHelper.toHanyuPinyinStringArray(chars[0], format)[0].substring(0, 1);
            } else if (String.valueOf(chars[0]).matches("[0-9]+")) {//如果字符是数字,取数字
                pinyinName += chars[0];
            } else if (String.valueOf(chars[0]).matches("[a-zA-Z]+")) {// 如果字符是字母,取字母
                pinyinName += chars[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            System.out.println("字符不能转成汉语拼音");
        }
        return pinyinName;
    }

}
