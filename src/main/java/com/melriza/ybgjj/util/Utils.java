package com.melriza.ybgjj.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {
    /** "yyyy-MM-dd HH:mm:ss"（或 "yyyy-MM-dd"）转 Calendar */
    public static Calendar strToCalendar(String str) {
        Calendar calendar = Calendar.getInstance();
        String pattern = str.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }
}
