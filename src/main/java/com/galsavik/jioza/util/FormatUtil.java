package com.galsavik.jioza.util;

import java.util.IllegalFormatException;

public class FormatUtil {

    /** Fills the text's placeholders; a text whose placeholders do not fit is given as it is. */
    public static String format(CharSequence text, Object... args) {
        String pattern = String.valueOf(text);
        try {
            return String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
