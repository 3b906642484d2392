/*
 * Classifies file names by extension. geType takes the lower-cased text after the last dot, or
 * "unknown" if there is none. isImage checks that result against imageType, and getTypeMode maps
 * an extension, not a full name, to an int code for archive, slides, document, spreadsheet or
 * unknown.
 */
package com.valronex.common.utils;

import android.text.TextUtils;

public class FileType {
    public static final int ZIP_TYPE = 1;
    public static final int PPT_TYPE = 2;
    public static final int WORD_TYPE = 3;
    public static final int EXCEL_TYPE = 4;
    public static final int UNKNOWN_TYPE = 5;

    public static final String UN_KNOWN = "unknown";

    /**
     * Lower-case extensions that isImage accepts.
     */
    public static String[] imageType = new String[]{"jpeg", "jpg", "gif", "png"};

    public static String[] videoType = new String[]{"mp4", "mkv", "mov", "mpg", "mpeg", "3gp", "3gpp", "3g2", "3gpp2",
            "webm", "ts", "avi", "flv", "swf", "wmv", "vob", "m4v"};

    //获取文件后缀
    public static String geType(String name) {
        if (TextUtils.isEmpty(name)) {
            return UN_KNOWN;
        }
        String result = UN_KNOWN;
        if (name.toLowerCase().contains(".")) {
            result = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        }
        return result;
    }

    /**
     * Checks run in the order zip, ppt, word, excel, and "rar" also counts as ZIP_TYPE. Any other
     * value, including "unknown", gives UNKNOWN_TYPE.
     */
    public static int getTypeMode(String type) {
        if (isZip(type)) {
            return ZIP_TYPE;
        } else if (isPPT(type)) {
            return PPT_TYPE;
        } else if (isWord(type)) {
            return WORD_TYPE;
        } else if (isExcel(type)) {
            return EXCEL_TYPE;
        } else {
            return UNKNOWN_TYPE;
        }
    }

    public static boolean isImage(String name) {
        String type = geType(name);
        String parmType = type.toLowerCase();
        for (String cType : imageType) {
            if (StringUtil.isEquals(parmType, cType)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isZip(String type) {
        return StringUtil.isEquals(type, "zip") || StringUtil.isEquals(type, "rar");
    }

    public static boolean isWord(String type) {
        return StringUtil.isEquals(type, "doc") || StringUtil.isEquals(type, "docx");
    }

    public static boolean isPPT(String type) {
        return StringUtil.isEquals(type, "ppt") || StringUtil.isEquals(type, "pptx");
    }

    public static boolean isExcel(String type) {
        return StringUtil.isEquals(type, "xls") || StringUtil.isEquals(type, "xlsx");
    }
}
