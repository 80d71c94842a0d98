// Stand-in for the Youzan spiderman SDK's StringUtils: isEmpty is true for null and "".
package com.youzan.spiderman.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
