/*
 * Parses "yyyy-MM-dd HH:mm:ss" text into a Calendar.
 */
package com.melriza.ybgjj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    /** "yyyy-MM-dd HH:mm:ss" 转 Calendar */
    public static Calendar strToCalendar(String str) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str));
        } catch (ParseException e) {
            // Text that fails to parse leaves the calendar at the current time; a null string is
            // not caught here.
            e.printStackTrace();
        }
        return calendar;
    }
}
