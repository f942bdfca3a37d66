/*
 * Holds shared constants: a success code string, two dialog close types and two login-timeout code
 * strings.
 */
package com.melriza.appcommon;

public class AppCommonConstant {

    public static final String SUCCESS = "000000";
    public static final int DIALOG_CLICK_CANCEL = 2;
    public static final int DIALOG_CLICK_DISMISS = 3;
    public static final String LOGIN_TIMEOUT1 = "299998";
    public static final String LOGIN_TIMEOUT2 = "100002";
}
