/*
 * isNumber needs one or more ASCII digits, so "" gives false and null throws; isEmpty treats null
 * and "" the same.
 */
package com.cylebex.tools;

public class Stringtools {

    /** 是否全是数字（手机号校验） */
    public static boolean isNumber(String str) {
        return str.matches("[0-9]+");
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
